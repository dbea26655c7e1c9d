/*
 * Same paged album as the document album, keyed by the "doc_osskey" extra and titled from "title",
 * with keys fetched through FlowPresenter. initData requests "1-5", and reaching the last entry
 * when i.a holds requests the next five pages. onFolderChosen merges keys by 1-based page number.
 * Inside the per-key loop, it appends a "" placeholder while the list is shorter than pageNum and
 * pushes the list to the adapter after each key.
 */
package cn.talreno.esign.view.Activity.ImageAlbum;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.trinea.android.common.a.i;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.presenter2.FlowPresenter;
import cn.talreno.esign.view.mvp.FolderView;

import java.util.ArrayList;

public class OssKeyImageAlbumActivity extends BaseImageAlbumActivity implements FolderView{
    private String         ossKey;
    private FlowPresenter flowPresenter;
    private String         docTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(tag, "onPageScrolled    position=" + position + "    positionOffset=" + positionOffset + "     positionOffsetPixels=" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(tag, "onPageSelected    position=" + position);
                if (position == imageUrls.size() - 1 && i.a(imageUrls.get(position))) {
                    showLoading("加载中...", true);
                    // Example: with 6 entries the range sent is "6-10".
                    flowPresenter.submitFlow(ossKey, imageUrls.size() + "-" +(imageUrls.size() + 5 - 1), ImageSize.Max);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(tag, "onPageScrollStateChanged        state=" + state);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        ossKey = getIntent().getStringExtra("doc_osskey");
        docTitle = getIntent().getStringExtra("title");
        // This replaces the list that super.initData gave the adapter, so the adapter sees this
        // list only after setData in onFolderChosen.
        imageUrls = new ArrayList<>();
        flowPresenter = new FlowPresenter(this);

        titleText.setText(docTitle);
        showLoading("加载中...", true);
        flowPresenter.submitFlow(ossKey, "1-" + 5, ImageSize.Max);
    }

    @Override
    public void onFolderChosen(PageKeysResponse response) {
        hideLoading();
        // Trace with pageNum 12 and keys for pages 1 to 5: page 1 gives [k1, ""]. Page 2
        // overwrites index 1 and appends "" again, and so on, ending at [k1..k5, ""] with one
        // trailing placeholder.
        for (PageKeysResponse.PageKey pageKey: response.pageKeys){
            if((pageKey.page - 1) < imageUrls.size()){
                imageUrls.set(pageKey.page - 1 , pageKey.imageKey);
            }else {
                imageUrls.add(pageKey.imageKey);
            }
            if(imageUrls.size() < response.pageNum){
                imageUrls.add("");
            }
            pagerAdapter.setData(imageUrls);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFolderDocument(ApiResult result) {
        // Only the loading indicator is cleared; the list and adapter stay unchanged.
        hideLoading();
    }

}
