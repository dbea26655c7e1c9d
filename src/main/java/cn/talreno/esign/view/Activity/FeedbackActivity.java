/*
 * Collects feedback text, a contact field and a row of picked images, then sends them through
 * TemplatePresenter2. Picking an image compresses it, starts an upload and inserts it at the slot
 * that was tapped. The presenter answers with an object key and the local path, and updateOssKey
 * stores that key on the matching item. Submit checks the text, joins the stored keys and calls
 * saveTemplate; onTextDone closes the screen.
 */
package cn.talreno.esign.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import cn.trinea.android.common.view.HorizontalListView;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.presenter2.TemplatePresenter2;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.view.MatrixImageView;
import cn.talreno.esign.view.mvp.TextEntryView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity2 implements TextEntryView {

    private TemplatePresenter2 presenter;

    /**
     * One image slot: localPath is the compressed file, ossKey is filled in when the upload
     * answers, matched by that path.
     */
    public class PicItem {
        public String localPath;
        public String ossKey;
    }

    private List<PicItem> picItems = new ArrayList<PicItem>();
    private final int pickMode = 1;
    ImagePicker imagePicker;
    /**
     * Slot tapped most recently; addPickedImage uses it as the insert position when the picker
     * returns.
     */
    private int selectedPosition;
    private PicAdapter picAdapter;
    private HorizontalListView picListView;
    private EditText feedbackEdit, contractEdit;
    private MatrixImageView previewImage;

    private class PicViewHolder {
        private ImageView picView;
        private ImageView deleteView;
    }

    public class PicAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public PicAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return picItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each slot shows its image with a delete badge, or in the other branch of the localPath
         * check the add_new_pic1 placeholder with no delete.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            PicViewHolder holder;
            if (convertView == null) {
                holder = new PicViewHolder();
                convertView = inflater.inflate(R.layout.listview_feedback, null);
                holder.picView = (ImageView) convertView.findViewById(R.id.pic);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (PicViewHolder) convertView.getTag();
            }

            final PicItem item = picItems.get(position);
            if (!cn.trinea.android.common.a.i.a(item.localPath)) {
                ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(item.localPath), holder.picView);
                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = position;
                        imagePicker.pickImage(FeedbackActivity.this, pickMode);
                    }
                });
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position bound when the view was made, then appends a
                        // fresh empty PicItem when the list is empty or its last item passes the
                        // localPath check, so an add slot remains.
                        picItems.remove(position);
                        if (picItems.isEmpty() || !cn.trinea.android.common.a.i.a(picItems.get(picItems.size() - 1).localPath))
                            picItems.add(new PicItem());
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }
            else {
                holder.picView.setImageResource(R.drawable.add_new_pic1);
                holder.deleteView.setVisibility(View.GONE);
                holder.deleteView.setOnClickListener(null);
            }
            // This listener replaces the one set above, so a tap either opens the picker for this
            // slot or shows the image full size in previewImage.
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cn.trinea.android.common.a.i.a(item.localPath)) {
                        selectedPosition = position;
                        imagePicker.pickImage(FeedbackActivity.this, pickMode);
                    } else {
                        ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(item.localPath), previewImage);
                        previewImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            return convertView;
        }
    }

    private void addPickedImage(String imagePath) {
        // Replaces the tapped item unless it was the last slot below index 2. With [A, add] and
        // slot 1 the new image goes before add, giving [A, new, add]. With slot 0 A is replaced.
        // With [A, B, add] and slot 2 add itself is replaced.
        if (selectedPosition == 2 || selectedPosition < picItems.size() - 1)
            picItems.remove(selectedPosition);

        PicItem item = new PicItem();
        item.localPath = ImageUtil.compressImage(imagePath, 640, 409600);
        // Uploads through updateTemplate with a helper-derived name when the server config enables
        // OSS, otherwise through loadTemplate; either way the answer comes back to onTextEntry or
        // onTextUpdate.
        if (SignApplication.getInstance().getServerConfig().isOssEnabled())
            presenter.updateTemplate(cn.trinea.android.common.a.b_2.b(item.localPath), item.localPath);
        else
            presenter.loadTemplate(item.localPath);
        picItems.add(selectedPosition, item);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the key on every item whose localPath equals localKey, so two slots holding the same
     * file both get it.
     */
    private void updateOssKey(String objectKey, String localKey) {
        //根据本地的名字进行更新
        for (int i = 0; i < picItems.size(); i++) {
            PicItem item = picItems.get(i);
            if (!cn.trinea.android.common.a.i.a(item.localPath) && item.localPath.equals(localKey)) {
                item.ossKey = objectKey;
                Log.d("sign_debug","imgPath="+item.localPath+"  ossKey="+objectKey);
            }
        }
    }


    /**
     * Comma-joins the keys that pass the helper check; images whose upload has not answered yet
     * are left out of the submission.
     */
    private String joinPicKeys() {
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < picItems.size(); i++) {
            if (!cn.trinea.android.common.a.i.a(picItems.get(i).ossKey))
                keys.add(picItems.get(i).ossKey);
        }
        return TextUtils.join(",", keys);
    }

    @Override
    protected void initViews() {
        titleText.setText("意见反馈");
        titleCheckButton.setText("提交");
        feedbackEdit = (EditText) findViewById(R.id.etFeedBack);
        contractEdit = (EditText) findViewById(R.id.etContract);
        previewImage = (MatrixImageView) findViewById(R.id.image);
        imagePicker = new ImagePicker(this);
        // The list starts with one empty item so the strip shows a slot to tap.
        picItems.add(new PicItem());
        picListView = (HorizontalListView) findViewById(R.id.horizon_pic_listview);
        picAdapter = new PicAdapter(this);
        picListView.setAdapter(picAdapter);
    }

    @Override
    public void onTextEntry(String osskey, String path) {
        updateOssKey(osskey, path);
    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isDoubleClick()) {
                    // The trimmed text must pass the helper check and be at most 500 characters,
                    // e.g. 501 shows the length message; the untrimmed text is what is sent.
                    if (cn.trinea.android.common.a.i.a(feedbackEdit.getText().toString().trim()))
                        showMessage("请在意见栏里填上您的宝贵意见");
                    else if (feedbackEdit.getText().toString().trim().length() > 500)
                        showMessage("意见内容仅限500字");
                    else
                        presenter.saveTemplate(feedbackEdit.getText().toString(), joinPicKeys(), contractEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void onTextUpdate(String path, String localPath) {
        updateOssKey(path, localPath);
    }

    @Override
    public void onTextDone() {
        showMessage("您的提交的反馈意见我们已经收到,感谢您对我们的支持与帮助!");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's request code; the returned URI is converted to a file path
        // before being added.
        if (resultCode == RESULT_OK && requestCode == pickMode) {
            Uri selectedImage = data.getData();
            String imagePath = ImagePicker.getPathFromUri(getApplicationContext(),
                    selectedImage);
            addPickedImage(imagePath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        presenter = new TemplatePresenter2(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back first closes an open preview and is consumed; only when no preview is shown does it
        // reach the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (previewImage.getVisibility() == View.VISIBLE) {
                previewImage.setVisibility(View.INVISIBLE);
                result = true;
            } else
                result = super.onKeyDown(keyCode, event);
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }
}
