/*
 * Base screen for a swipeable album of page images. initViews finds the AlbumViewPager. initData
 * creates an empty imageUrls list and an ImageAdapter bound to it, and hides the progress bar.
 * Subclasses load keys into imageUrls and push them with pagerAdapter.setData and
 * notifyDataSetChanged, so they call super.initData before using the adapter.
 */
package cn.talreno.esign.view.Activity.ImageAlbum;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity2;
import cn.talreno.esign.view.AlbumViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseImageAlbumActivity extends BaseActivity2 {
    protected   AlbumViewPager       viewPager;
    protected   List<String>         imageUrls;
    protected   AlbumViewPager.ImageAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_image_album);
    }

    @Override
    protected void initViews() {
        viewPager     = (AlbumViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        imageUrls = new ArrayList<>();
        // ImageAdapter is an inner class of AlbumViewPager, so viewPager must already be found
        // before this line runs.
        pagerAdapter= viewPager.new ImageAdapter(imageUrls);

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.INVISIBLE);

    }

}
