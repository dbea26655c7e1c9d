package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.PayType;
import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.SignPlacement;
import cn.talreno.esign.presenter.view.PhotoView;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;

import org.json.JSONObject;

public class EditPresenter extends BasePresenter {

    public EditPresenter(PhotoView view) {
        super(view);
    }

    // 支付订单（发送文档）
    public void attach(final int docId, PayType payType) {
        ApiClient.createPayOrder(docId, payType, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((PhotoView) view).hidePhoto(docId);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((PhotoView) view).hidePhotoError(docId, new ApiResult(data_j));
            }
        });
    }

    // 在页面指定位置盖章
    public void position(final int docId, String signPwd, String sealId, int page, float x, float y) {
        ApiClient.signWithSeal(docId, signPwd, sealId, page, x, y, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((PhotoView) view).showPhotoIndex(docId);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((PhotoView) view).showPhotoError(docId, new ApiResult(data_j));
            }
        });
    }

    // 上传图片文件
    public void photo(final Item item) {
        ApiClient.uploadFile(item.getPhotoPath(), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((PhotoView) view).showPhotoItem(c.a(data_j, "fileKey", ""), item);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((PhotoView) view).showPhotoFailure(item.getPhotoPath(), new ApiResult(data_j));
            }
        });
    }

    // 按 ossKey 新建文档
    public void nameChange(String docName, final String ossKey) {
        ApiClient.uploadDoc(docName, ossKey, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((PhotoView) view).showPhotoUrl(c.a(data_j, "docId", 0), ossKey);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((PhotoView) view).clearPhotos();
            }
        });
    }

    // 不使用 OSS 时，把印章图片上传到服务器，再按返回的 key 处理
    public void range(final String sealPath, final int sealType, final int index) {
        ApiClient.uploadFile(sealPath, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((PhotoView) view).showPhotoPage(c.a(data_j, "fileKey", ""), sealType, index);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((PhotoView) view).showPhotoFailure(sealPath, new ApiResult(data_j));
            }
        });
    }

    // 查询签署人的账户信息
    public void sealFor(final String receiverKey, final SignPlacement placement) {
        ApiClient.queryInfo(receiverKey, 0, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                placement.setReceiverKey(receiverKey);
                placement.realName = c.a(data_j, "name", "");
                placement.contact = c.a(data_j, "accountUUID", placement.contact);
                placement.logoKey = c.a(data_j, "head", "");
                ((PhotoView) view).showPhotoInfo(placement);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                ((PhotoView) view).showPhotoFailure(receiverKey, new ApiResult(data_j));
            }
        });
    }

    // 不使用 OSS 时，上传本地文件保存为草稿
    public void fields(String docName, final String filePath, String url, String isConvertedPdf) {
        draft(docName, DocumentStatus.Draft.getCode(), url, i.a((CharSequence) isConvertedPdf) ? "false" : isConvertedPdf, filePath, 1);
    }

    // 按 OSS 中的文件 key 保存为草稿
    public void fieldsFull(String docName, final String ossKey, String localKeys, String accountId, String isTmp) {
        ApiClient.preserveDocument(docName, accountId, "", i.a((CharSequence) ossKey) ? localKeys : ossKey, isTmp, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((PhotoView) view).showPhotoUrl(c.a(data_j, "docId", 0), c.a(data_j, "url", ossKey));
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((PhotoView) view).clearPhotos();
            }
        });
    }

    // 保存联系人（key 为 "0"）或删除一个签署人
    public void toggle(int docId, final String key, final boolean flag) {
        ApiClient.deleteReceiver(docId, key, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                if ("0".equals(key)) {
                    ((PhotoView) view).setPhotoFlag(key, flag);
                } else {
                    ((PhotoView) view).showPhotoFlag(key, flag);
                }
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                if ("0".equals(key)) {
                    ((PhotoView) view).setPhotoSelected(key, flag);
                } else {
                    ((PhotoView) view).setPhotoEnabled(key, flag);
                }
            }
        });
    }

    // 发送文档给签署人（mode 1）或仅接收人（mode 2）
    public void edit(int docId, final String receivers, int signType, int isSendMsg, final boolean flag, final int mode) {
        ApiClient.sendDoc(docId, receivers, signType, isSendMsg, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((PhotoView) view).showPhotoFlagAt(receivers, flag, mode);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((PhotoView) view).showPhotoName(receivers, flag, new ApiResult(data_j), mode);
            }
        });
    }

    // 上传文档到服务器保存为草稿
    public void draft(String docName, int docType, String url, String isConvertedPdf, String filePath, int isRealSign) {
        ApiClient.uploadDoc2(docName, docType, url, isConvertedPdf, filePath, isRealSign, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((PhotoView) view).showPhotoUrl(c.a(data_j, "docId", 0), c.a(data_j, "url", ""));
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((PhotoView) view).clearPhotos();
            }
        });
    }
}
