/*
 * Shows one album's photos as a checkable grid and returns the user's picks to the album list
 * screen. It reaches the album by index through the PhotoAlbumActivity registered in
 * ActivityRegistry, so that screen must have registered and still be alive. Selection flags live
 * on the shared Item objects, which the grid adapter reads on every redraw. A tap on a photo or on
 * its select control toggles that item and updates the count in the title. The done button gathers
 * the selected items, sets them as the album screen's result, and closes both screens.
 */
package cn.talreno.esign.util.photo.choosephotos.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.talreno.esign.R;
import cn.talreno.esign.util.photo.choosephotos.ActivityRegistry;
import cn.talreno.esign.view.Activity.BaseActivity;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity implements android.view.View.OnClickListener {
    private PhotoAlbum album;
    private PhotoGridAdapter gridAdapter;
    private GridView gridView;
    /**
     * Seeded in initViews from flags already set on the items, then moved by one per toggle, so it
     * must stay in step with those flags.
     */
    private int selectedCount = 0;

    @Override
    protected void initViews() {
        // the album stays with the album screen: a large one would not fit in the intent
        this.album = ((PhotoAlbumActivity) ActivityRegistry.getActivity("PhotoAlbumActivity")).albums.get(getIntent().getIntExtra("album", 0));
        // Picks made during an earlier visit to this album survive on the shared items, so the
        // count starts from them.
        for (int i = 0; i < this.album.getItems().size(); i++) {
            if (this.album.getItems().get(i).isSelected()) {
                this.selectedCount++;
            }
        }
        this.gridView = (GridView) findViewById(R.id.photo_gridview);
        this.gridAdapter = new PhotoGridAdapter(this, this.album);
        this.gridView.setAdapter(this.gridAdapter);
        this.titleText.setText("选中" + this.selectedCount + "个");
        this.titleCheckButton.setText("完成");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
        this.titleCheckButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing is refused until at least one photo is picked.
                if (PhotoActivity.this.selectedCount <= 0) {
                    PhotoActivity.this.showToast("至少选择一张图片");
                    return;
                }
                ArrayList<Item> SelectedItems = new ArrayList();
                for (int i = 0; i < PhotoActivity.this.album.getItems().size(); i++) {
                    if (PhotoActivity.this.album.getItems().get(i).isSelected()) {
                        SelectedItems.add(PhotoActivity.this.album.getItems().get(i));
                    }
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("fileNames", SelectedItems);
                // The result goes on the album screen because that is the screen its caller
                // started. That screen is then finished and unregistered, so a later lookup by
                // this id returns null.
                ActivityRegistry.getActivity("PhotoAlbumActivity").setResult(RESULT_OK, intent);
                ActivityRegistry.getActivity("PhotoAlbumActivity").finish();
                ActivityRegistry.removeActivity("PhotoAlbumActivity");
                PhotoActivity.this.finish();
                PhotoActivity.this.exitAnimation();
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_photo_list_album_gridview);
    }

    public void onClick(View v) {
        if (v.getTag() != null) {
            String pos;
            // tags are "select_<position>" and "image_<position>"
            if (v.getTag().toString().startsWith("select")) {
                // For tag "select_12", substring(7) drops "select_" and leaves "12", the item
                // position.
                pos = v.getTag().toString().substring(7);
                if (this.album.getItems().get(Integer.parseInt(pos)).isSelected()) {
                    this.album.getItems().get(Integer.parseInt(pos)).setSelected(false);
                    this.selectedCount--;
                } else {
                    this.album.getItems().get(Integer.parseInt(pos)).setSelected(true);
                    this.selectedCount++;
                }
                this.titleText.setText("选中" + this.selectedCount + "个");
                this.gridAdapter.notifyDataSetChanged();
            }
            if (v.getTag().toString().startsWith("image")) {
                // For tag "image_3", substring(6) drops "image_" and leaves "3".
                pos = v.getTag().toString().substring(6);
                if (this.album.getItems().get(Integer.parseInt(pos)).isSelected()) {
                    this.album.getItems().get(Integer.parseInt(pos)).setSelected(false);
                    this.selectedCount--;
                } else {
                    this.album.getItems().get(Integer.parseInt(pos)).setSelected(true);
                    this.selectedCount++;
                }
                this.titleText.setText("选中" + this.selectedCount + "个");
                this.gridAdapter.notifyDataSetChanged();
            }
        }
    }
}
