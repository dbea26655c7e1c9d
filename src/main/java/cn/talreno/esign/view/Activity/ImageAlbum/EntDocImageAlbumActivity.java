/*
 * Shows the pages of the DocumentInfo passed in "doc", fetching image keys pageSize pages at a
 * time through ValidatePresenter2. initData requests "1-5". When the selected item is the last
 * entry and i.a holds for it, the next range is requested. onFolderPicked merges keys by page
 * number, appends one "" placeholder while pages remain, and refreshes the adapter. On the first
 * load it also jumps to the "specifiedPage" extra.
 */
package cn.talreno.esign.view.Activity.ImageAlbum;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.trinea.android.common.a.i;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.DocumentInfo;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.presenter2.ValidatePresenter2;
import cn.talreno.esign.view.mvp.DocumentFolderView;

public class EntDocImageAlbumActivity extends BaseImageAlbumActivity implements DocumentFolderView {
    private ValidatePresenter2 validatePresenter;
    private DocumentInfo       doc;
    /**
     * Range width. Example: with 6 entries (5 keys plus a placeholder), reaching position 5
     * requests "6-10".
     */
    private final int pageSize     = 5;
    /**
     * Zero-based pager index from the intent, used only on the first load; it defaults to 0.
     */
    private int  specifiedPage = 0;
    private boolean firstLoad      = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("specifiedPage")) {
           specifiedPage = getIntent().getIntExtra("specifiedPage",0);
        }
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
                // Example with pageNum 12: the first reply gives 5 keys plus "" (size 6);
                // selecting position 5 asks for "6-10". Page 6 then replaces the placeholder at
                // index 5, pages 7 to 10 are appended, and a new "" makes size 11.
                if (position == imageUrls.size() - 1 && i.a(imageUrls.get(position))) {
                    showLoading(null, true);
                    validatePresenter.validateWithCallback(doc.ossKey, imageUrls.size() + "-" +(imageUrls.size() + pageSize - 1), ImageSize.Max);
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
        validatePresenter = new ValidatePresenter2(this);

        doc = (DocumentInfo) getIntent().getSerializableExtra("doc");
        titleText.setText(doc.docName);

        showLoading(null, true);
        validatePresenter.validateWithCallback(doc.ossKey, "1-5", ImageSize.Max);
    }

    @Override
    public void onFolderPicked(PageKeysResponse res) {
        hideLoading();
        for (PageKeysResponse.PageKey pageKey : res.pageKeys) {

            // Pages are 1-based, so index page-1 is overwritten when it exists, which is how a
            // placeholder is replaced. Appending lands at index page-1 only when pages arrive in
            // ascending order without gaps.
            if ((pageKey.page - 1) < imageUrls.size()) {
                imageUrls.set(pageKey.page - 1 , pageKey.imageKey);
            } else {
                imageUrls.add(pageKey.imageKey);
            }
        }

        // At most one placeholder is added per reply, and none once the list covers pageNum.
        if(imageUrls.size() < res.pageNum){
            imageUrls.add("");
        }

        pagerAdapter.setData(imageUrls);
        pagerAdapter.notifyDataSetChanged();

        // firstLoad limits the jump to the first reply, so later range loads keep the user's
        // position.
        if(firstLoad){
            firstLoad = false;
            if(specifiedPage <= imageUrls.size()){
                viewPager.setCurrentItem(specifiedPage,false);
            }
        }
    }

    @Override
    public void onFolderFile(ApiResult result) {
        // Only the loading indicator is cleared; imageUrls and the adapter stay as they were.
        hideLoading();
    }
}
