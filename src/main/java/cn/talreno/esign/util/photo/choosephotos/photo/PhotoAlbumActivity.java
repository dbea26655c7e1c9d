/*
 * Lists the device's image albums and opens one in PhotoActivity when tapped. It queries external
 * MediaStore images newest first, groups the rows by bucket id into PhotoAlbum objects, and hands
 * the list to AlbumAdapter. It registers itself in ActivityRegistry on creation. PhotoActivity
 * then reads albums by position from it and, once the user is done, sets its result and finishes
 * it.
 */
package cn.talreno.esign.util.photo.choosephotos.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talreno.esign.R;
import cn.talreno.esign.util.photo.choosephotos.ActivityRegistry;
import cn.talreno.esign.view.Activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumActivity extends BaseActivity {
    /**
     * Cursor columns are read by index in loadAlbums, so this order matters: 3 is the id, 4 the
     * bucket id, 5 the bucket name, 6 the file path and 7 the date taken.
     */
    private static final String[] projection = new String[]{"_display_name", "latitude", "longitude", "_id", "bucket_id", "bucket_display_name", "_data", "datetaken"};
    /**
     * Package-visible so PhotoActivity can index into it with the position passed in the intent.
     */
    List<PhotoAlbum> albums;
    private GridView gridView;
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity.class);
            intent.putExtra("album", position);
            PhotoAlbumActivity.this.startActivity(intent);
            PhotoAlbumActivity.this.enterAnimation();
        }
    };

    private List<PhotoAlbum> loadAlbums() {
        List<PhotoAlbum> list = new ArrayList();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken desc");
        Map<String, PhotoAlbum> tempMap = new HashMap();
        // Rows arrive in datetaken desc order. The first row seen for a bucket is therefore its
        // newest photo, which becomes the cover, and each album's items stay newest first.
        while (cursor.moveToNext()) {
            String photoId = cursor.getString(3);
            String albumId = cursor.getString(4);
            String album = cursor.getString(5);
            String photoPath = cursor.getString(6);
            String dateTaken = cursor.getString(7);
            if (tempMap.containsKey(albumId)) {
                PhotoAlbum tempAbum = tempMap.get(albumId);
                // The count moves from "1" to "2" and so on by parsing the string and formatting
                // it back.
                tempAbum.setCount(String.valueOf(Integer.parseInt(tempAbum.getCount()) + 1));
                tempAbum.getItems().add(new Item(Integer.valueOf(photoId).intValue(), photoPath, dateTaken));
            } else {
                PhotoAlbum tempAbum2 = new PhotoAlbum();
                tempAbum2.setName(album);
                tempAbum2.setCoverId(Integer.parseInt(photoId));
                tempAbum2.setCount("1");
                tempAbum2.getItems().add(new Item(Integer.valueOf(photoId).intValue(), photoPath, dateTaken));
                tempMap.put(albumId, tempAbum2);
            }
        }
        cursor.close();
        // Albums come out in HashMap iteration order, not sorted by name or date.
        for (String name : tempMap.keySet()) {
            list.add(tempMap.get(name));
        }
        return list;
    }

    @Override
    protected void initViews() {
        this.gridView = (GridView) findViewById(R.id.album_gridview);
        this.titleText.setText("相册分类");
        this.titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
        Log.d(this.tag, "getPhotoAlbum.start");
        // Loading runs synchronously on the thread that calls bindListeners.
        this.albums = loadAlbums();
        Log.d(this.tag, "getPhotoAlbum.end");
        this.gridView.setAdapter(new AlbumAdapter(this.albums, this));
        this.gridView.setOnItemClickListener(this.onItemClickListener);
    }

    public void cancel(View view) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_photo_list_album);
        ActivityRegistry.putActivity(this, "PhotoAlbumActivity");
    }

    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
