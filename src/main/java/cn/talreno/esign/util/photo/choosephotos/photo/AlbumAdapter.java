package cn.talreno.esign.util.photo.choosephotos.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends BaseAdapter {
    private List<PhotoAlbum> albums;
    private Map<String, Bitmap> bitmapCache = new HashMap();
    private Context context;
    /**
     * Holder for the row being bound. It is reassigned on each getView call, so it is only
     * meaningful within that call.
     */
    private ViewHolder holder;

    static class ViewHolder {
        ImageView image;
        TextView name;
    }

    public AlbumAdapter(List<PhotoAlbum> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    public int getCount() {
        return this.albums.size();
    }

    public Object getItem(int position) {
        return this.albums.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when there is no recycled view. Otherwise the holder saved
        // in the tag is reused, so findViewById is not repeated.
        if (convertView == null) {
            convertView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.choose_photo_list_album_item, null);
            this.holder = new ViewHolder();
            this.holder.image = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
            this.holder.name = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
            convertView.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
        }
        SignApplication.getInstance().displayImage("local_album://" + this.albums.get(position).getCoverId(), this.holder.image, Boolean.valueOf(true));
        // An album named Trip with count "12" is labelled "Trip ( 12 )".
        this.holder.name.setText(this.albums.get(position).getName() + " ( " + this.albums.get(position).getCount() + " )");
        return convertView;
    }
}
