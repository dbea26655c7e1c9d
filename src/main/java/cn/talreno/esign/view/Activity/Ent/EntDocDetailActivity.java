/*
 * Shows one document, received in the launching Intent under "doc": its name, its creation date, a
 * horizontal strip of page images and a list of its signers. initData relies on initViews having
 * already found the widgets. It reads the document, builds both adapters, then asks
 * ValidatePresenter2 for page keys. The reply comes back through onFolderPicked, which appends
 * image keys to imagePaths, a list shared with the image adapter, and refreshes the strip. The
 * signer adapter keeps no list of its own and reads doc.signerRecords from this activity on every
 * call, and tapping a page opens the album activity at that index.
 */
package cn.talreno.esign.view.Activity.Ent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.view.HorizontalListView;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.esign.R;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.DocumentInfo;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.presenter2.ValidatePresenter2;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.ImageAlbum.EntDocImageAlbumActivity;
import cn.talreno.esign.view.mvp.DocumentFolderView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class EntDocDetailActivity extends BaseActivity implements DocumentFolderView{
    private DocumentInfo doc;
    /**
     * The same list object is handed to ImageListAdapter, so keys appended in onFolderPicked
     * appear once notifyDataSetChanged runs. Entries are only ever appended here, and nothing in
     * this class clears the list.
     */
    private List<String> imagePaths=new ArrayList<String>();
    TextView nameView;
    TextView timeView;
    ValidatePresenter2 presenter;
    /**
     * Built once in initDisplayOptions and used by getView for every page image. It caches in
     * memory and on disk, scales exactly, decodes as ARGB_8888, applies EXIF orientation, and
     * resets the view before each load.
     */
    DisplayImageOptions displayOptions;

    ImageListAdapter imageAdapter;
    private HorizontalListView imageList;

    private ListView signerList;
    private SignerAdapter signerAdapter;



    @Override
    protected void initViews() {
        nameView=(TextView)findViewById(R.id.tv_name);
        timeView=(TextView)findViewById(R.id.tv_time);
        imageList=(HorizontalListView)findViewById(R.id.lv_doc_imgs);
        signerList=(ListView)findViewById(R.id.lv_signer);
    }

    @Override
    public void onFolderPicked(PageKeysResponse apiResult) {
        // Each page key contributes its imageKey, which getView later passes unchanged to the
        // image loader as the image URI.
        for(PageKeysResponse.PageKey ele:apiResult.pageKeys){
            imagePaths.add(ele.imageKey);
        }
        // setItems receives the list the adapter already holds, so in effect only
        // notifyDataSetChanged makes the new rows show.
        imageAdapter.setItems(imagePaths);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFolderFile(ApiResult apiResult) {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        presenter=new ValidatePresenter2(this);
        // Every later line dereferences doc, so the launching Intent must carry a serializable
        // "doc" extra; EntDocListActivity supplies one.
        doc=(DocumentInfo)getIntent().getSerializableExtra("doc");
        initDisplayOptions();

        nameView.setText(doc.docName);
        // createTime is handed to the java.sql.Date millisecond constructor, so it is taken as
        // epoch milliseconds and printed with a year-month-day pattern.
        timeView.setText(DateUtil.formatDate(new Date(doc.createTime),"yyyy年MM月dd日"));

        imageAdapter=new ImageListAdapter(this,imagePaths);
        imageList.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();

        // The count and rows come from doc.signerRecords, so this adapter must be attached only
        // after doc is assigned above.
        signerAdapter=new SignerAdapter(this);
        signerList.setAdapter(signerAdapter);
        signerAdapter.notifyDataSetChanged();

        titleCheckButton.setVisibility(View.INVISIBLE);
        titleText.setText("文件详情");
        // Passes the document's ossKey, the string "1-5" and thumbnail size; the result arrives
        // asynchronously in onFolderPicked.
        presenter.validateWithCallback(doc.ossKey, "1-5", ImageSize.Thumb);
    }

    void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).
                cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).
                bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_doc_detail);
    }


    public class ImageListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String> items;
        private Context context;

        public ImageListAdapter(Context context, List<String> items) {

            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.items = items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the image path.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String imagePath = items.get(position);
            ImageViewHolder holder;
            if (convertView == null) {
                holder = new ImageViewHolder();
                convertView = inflater.inflate(R.layout.listview_ent_doc_detail_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // The loading callbacks are empty; resetViewBeforeLoading in displayOptions is what
            // clears a recycled view's previous page while the new one loads.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imagePath,holder.imageView,displayOptions,new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                }
            });
            // The listener is set again on every bind, so a recycled view opens the position it
            // currently shows, not the one it was first created for.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open the album at the tapped page
                    Intent intent=new Intent(EntDocDetailActivity.this,EntDocImageAlbumActivity.class);
                    intent.putExtra("doc",doc);
                    // The zero-based strip index goes along with the whole document, so the album
                    // can open at the tapped page.
                    intent.putExtra("specifiedPage",position);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    public class ImageViewHolder {
        ImageView imageView;
    }

    public class SignerViewHolder {
        public TextView nameView;
        public TextView statusView;
        public TextView timeView;
    }

    public class SignerAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public SignerAdapter(Context context){

            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Null-safe: with no document or no signer records the list is simply empty.
            return doc==null || doc.signerRecords==null?0:doc.signerRecords.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end, or a missing document or record list, give null.
            return doc==null || doc.signerRecords==null||position>=doc.signerRecords.size()?null: doc.signerRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row shares id 0, which works because BaseAdapter reports unstable ids by
            // default.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SignerViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lv_ent_doc_detail_signer_item, null);
                holder = new SignerViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.statusView=(TextView) convertView.findViewById(R.id.tv_signed);
                holder.timeView=(TextView)convertView.findViewById(R.id.signTime);
                convertView.setTag(holder);

            } else {
                holder = (SignerViewHolder) convertView.getTag();
            }

            // getView is only called for positions below getCount, so the record is in range here.
            DocumentInfo.SignerRecord item=(DocumentInfo.SignerRecord)this.getItem(position);
            holder.nameView.setText(item.account.creatorName);

            // The signed flag picks the status text. The time is blanked for unsigned signers so a
            // recycled row does not keep the previous signer's signedAgo.
            holder.statusView.setText(item.signed?"已签署":"未签署");
            if(item.signed){
                holder.timeView.setText(item.signedAgo);
            }else{
                holder.timeView.setText("");
            }

            return convertView;
        }

    }

}
