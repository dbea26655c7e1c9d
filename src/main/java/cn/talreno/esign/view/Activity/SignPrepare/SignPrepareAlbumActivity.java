/*
 * Builds a signing draft from several album images. onCreate takes the Item list from the intent,
 * and initData starts a background thread that compresses each image and posts, per item, either
 * an OSS upload or a presenter photo request to the UI thread. Each finished upload lands in
 * submitItem, which stores the returned key or path as that item's tag; the tags are the shared
 * state that tracks completion. Once i.a returns false for every tag, the joined tags go to
 * signPresenter.requestFieldsFull, in an argument slot chosen by whether OSS is enabled.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.trinea.android.common.a.b_2;
import cn.trinea.android.common.a.i;
import cn.talreno.callback.AppConfig;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SignPrepareAlbumActivity extends SignPrepareActivity {
    /**
     * Filled in onCreate. List order matters, because item 0's photo path names the draft and the
     * joined tags follow the same order.
     */
    private List<Item> selectedItems;

    /**
     * Adds each tag for which i.a returns false, in list order, and joins them with commas, so
     * tags "k1" and "k2" give "k1,k2"; an empty list gives an empty string.
     */
    private String joinItemPaths() {
        List<String> paths = new ArrayList<String>();
        for(int index=0; index<selectedItems.size(); index++) {
            if (!i.a(selectedItems.get(index).getTag())) {
                paths.add(selectedItems.get(index).getTag());
            }
        }
        return TextUtils.join(",", paths);
    }

    /* saves the draft once every selected item has its upload key */
    private void submitItem (Item item, String pathOfItem, String isTmp) {
        // The tag is set before the check so that this item counts toward completion. Since the
        // check runs on every call, any call that arrives after all tags are set sends the request
        // again.
        item.setTag(pathOfItem);
        if (allPathsPresent()) {
            // With OSS on, the joined object keys go in the second argument and the third and
            // fourth are empty. With OSS off, the joined paths go in the third and the account id
            // in the fourth. The first argument comes from item 0's photo path, which uploadItems
            // has already replaced with its compressed copy.
            if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
                signPresenter.requestFieldsFull(b_2.d(selectedItems.get(0).getPhotoPath()), joinItemPaths(), "", "", isTmp);
            } else {
                signPresenter.requestFieldsFull(b_2.d(selectedItems.get(0).getPhotoPath()), "", joinItemPaths(), SignApplication.getInstance().getUserInfo().getAccountId(), isTmp);
            }
        }
    }

    /**
     * Returns false at the first tag for which i.a returns true. An empty list returns true,
     * though uploadItems then never calls submitItem.
     */
    private boolean allPathsPresent() {
        for(int index=0;index<selectedItems.size();index++) {
            if (i.a(selectedItems.get(index).getTag())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleCheckButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOperationLabel(int indexOfDoc, String title) {
        super.onOperationLabel(indexOfDoc, title);
    }

    @Override
    public void onOperationPhoto(String path, Item item) {
        // Results arriving here are marked with isTmp "1", while OSS uploads in uploadItems pass
        // "0".
        submitItem(item, path, "1");
    }

    @Override
    protected void initData() {
        super.initData();
        View.OnClickListener viewDocListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignPrepareAlbumActivity.this, DocumentShowActivity.class);
                intent.putExtra("doc_all_info", docInfo);
                intent.putExtra("doc_read_only", true);
                startActivity(intent);
            }
        };

        if (!restartSign) {
            titleText.setText(String.valueOf(System.currentTimeMillis()));
        }
        // Compression runs for every item on this thread, so all view and presenter work inside
        // uploadItems is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadItems(selectedItems);
            }
        }).start();
    }

    @Override
    public void onDocumentOpen(ApiResult result) {
    }

    /* compresses each image, then uploads it to OSS or through the presenter */
    protected void uploadItems(List<Item> selectedItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.VISIBLE);
            }
        });

        for(int i = 0; i<selectedItems.size(); i++) {
            final Item item = selectedItems.get(i);
            // The compressed path replaces photoPath on the Item itself, so later reads, including
            // the name taken from item 0 in submitItem, see the compressed file.
            item.setPhotoPath(ImageUtil.compressImage(item.getPhotoPath(), 640, 777600));
            if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
                runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      signPresenter.uploadPhoto(b_2.a(item.getPhotoPath()), item.getPhotoPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                          @Override
                                          public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                              // On failure the tag stays unset, so allPathsPresent
                                              // stays false and no request is sent for the batch.
                                              // The report carries the object key and either the
                                              // client message or the service exception text.
                                              MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(), "保存草稿到OSS失败 s:" + request.getObjectKey() + " msg " + (clientException != null ? clientException.getMessage() : String.valueOf(serviceException)) );
                                              runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      showSaveFailure();
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onSuccess(PutObjectRequest request, PutObjectResult putObjectResult) {
                                              runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                     // Posted to the UI thread so that tag writes and the
                                                     // completion check run on one thread; the object key
                                                     // reported back becomes the tag.
                                                     submitItem(item, request.getObjectKey(),"0");
                                                  }
                                              });
                                          }
                                      });
                                  }
                              }
                );
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signPresenter.requestPhoto(item);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedItems = (List<Item>)getIntent().getSerializableExtra("file_path");
    }
}
