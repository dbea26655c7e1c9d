/*
 * Feeds the photo grid for one album, one CheckableImageView per Item. Each cell's select control
 * and image get tags carrying the item position, which PhotoActivity's onClick parses to toggle
 * that item. The cell's checked state is redrawn from the item's selected flag.
 */
package cn.talreno.esign.util.photo.choosephotos.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.talreno.esign.SignApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

public class PhotoGridAdapter extends BaseAdapter {
    private PhotoAlbum album;
    private Map<String, Bitmap> bitmapCache = new HashMap();
    private Context context;
    DisplayImageOptions imageOptions;

    public PhotoGridAdapter(Context context, PhotoAlbum album) {
        this.context = context;
        this.album = album;
        initOptions();
    }

    void initOptions() {
        // Images are cached in memory and on disk, scaled to fit the view exactly, decoded as
        // ARGB_8888 and rotated according to their EXIF data.
        this.imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
    }

    public int getCount() {
        return this.album.getItems().size();
    }

    public Object getItem(int position) {
        return this.album.getItems().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableImageView ci;
        if (convertView == null) {
            ci = new CheckableImageView(this.context);
            ci.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            ci = (CheckableImageView) convertView;
        }
        // Tags are set on every bind because a recycled cell may now show another position, and a
        // stale tag would toggle the wrong item.
        ci.getmSelect().setTag("select_" + position);
        ci.getmImageView().setTag("image_" + position);
        SignApplication.getInstance().displayImage("local_album://" + this.album.getItems().get(position).getPhotoId(), ci.imageView, Boolean.valueOf(true), this.imageOptions);
        // The checked state is taken from the item on each bind, so notifyDataSetChanged after a
        // toggle is enough to redraw it.
        ci.setChecked(this.album.getItems().get(position).isSelected());
        return ci;
    }
}
