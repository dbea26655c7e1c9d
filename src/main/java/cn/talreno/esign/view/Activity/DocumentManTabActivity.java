/*
 * Shows two embedded document lists, the ones sent back by others and the ones the user sent back,
 * as swipeable pages under a title. onCreate creates a LocalActivityManager. initViews then
 * measures the tab cursor, wires the two tab labels and starts one DocumentManActivity per page
 * through that manager, putting each one's decor view into the ViewPager. Tab clicks only change
 * the pager's current item, and the page-change listener then slides the cursor image under the
 * selected tab. The page listener reads cursorWidth and cursorOffset when it is constructed, so
 * initCursor must run before initViewPager.
 */
package cn.talreno.esign.view.Activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.enums.DocumentStatus;

import java.util.ArrayList;
import java.util.List;

public class DocumentManTabActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<View> pageViews;
    private ImageView cursorView;
    private TextView otherSendBackTab;
    private TextView iSendBackTab;
    private int cursorWidth;
    private int cursorOffset = 0;
    private int currentIndex = 0;
    /**
     * Created in onCreate with single mode on. It owns the embedded tab activities, keyed by the
     * tag passed to startTabActivity, and onResume looks them up by those same tags.
     */
    LocalActivityManager activityManager = null;

    /**
     * Launches the intent as a child activity under tabName and returns its window's decor view,
     * so the child can be added to the pager as a plain View.
     */
    private View startTabActivity(String tabName, Intent curIntent) {
        Window localActivityWindow = activityManager.startActivity(tabName, curIntent);
        return localActivityWindow.getDecorView();
    }

    private void initTabClicks() {
        otherSendBackTab = (TextView) findViewById(R.id.tv_otherSendBack);
        iSendBackTab = (TextView) findViewById(R.id.tv_iSendBack);
        otherSendBackTab.setOnClickListener(new TabClickListener(0));
        iSendBackTab.setOnClickListener(new TabClickListener(1));
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        pageViews = new ArrayList<View>();
        // Both pages open the same activity and differ only in doc_type, with "title" false passed
        // each time. The page order here must match the indices 0 and 1 used by the tab listeners,
        // onResume and the cursor animation.
        Intent newIntent = new Intent(DocumentManTabActivity.this, DocumentManActivity.class);
        newIntent.putExtra("title", false);
        newIntent.putExtra("doc_type", DocumentStatus.OtherSendBack.getCode());
        pageViews.add(startTabActivity("otherSendBack", newIntent));
        newIntent = new Intent(DocumentManTabActivity.this, DocumentManActivity.class);
        newIntent.putExtra("title", false);
        newIntent.putExtra("doc_type", DocumentStatus.ISendBack.getCode());
        pageViews.add(startTabActivity("iSendBack", newIntent));
        viewPager.setAdapter(new TabPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new CursorPageListener());
    }

    private void initCursor() {
        cursorView = (ImageView) findViewById(R.id.cursor);
        cursorWidth = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_tab_winter_a)
                .getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the cursor within one half of the screen. For example, a 1080-pixel-wide display
        // and a 100-pixel cursor image give (540 - 100) / 2 = 220 pixels of left margin.
        cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        // The image matrix shift places the cursor under the first tab before any page is
        // selected.
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    @Override
    protected void initViews() {
        // The order below matters: the cursor is measured before the pager installs a listener
        // that captures its width and offset.
        rightLayout.setVisibility(View.INVISIBLE);
        titleText.setText("退回的文件");
        initCursor();
        initTabClicks();
        initViewPager();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_man_tab);
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        activityManager.dispatchResume();
        // The pager is null until initViews has run, and then there is no page to refresh.
        if (viewPager != null) {
            DocumentManActivity activity = null;
            // Re-runs onResume on the child activity behind the visible page only, so returning
            // here refreshes that list. The tags must match those used in initViewPager.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    activity = (DocumentManActivity) activityManager.getActivity("otherSendBack");
                    break;
                case 1:
                    activity = (DocumentManActivity) activityManager.getActivity("iSendBack");
                    break;
            }
            if (activity != null) {
                activity.onResume();
            }
        }
    }

    /**
     * Each instance holds a fixed page index. A click only moves the pager, and the pager's page
     * listener then moves the cursor.
     */
    public class TabClickListener implements View.OnClickListener {
        // 选项卡ID
        private int pageIndex = 0;

        public TabClickListener(int PageIndex) {
            pageIndex = PageIndex;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Serves the views built in initViewPager. Pages are not created here, only attached to and
     * detached from the pager.
     */
    public class TabPagerAdapter extends PagerAdapter {
        public TabPagerAdapter(List<View> views) {
            this.views = views;
        }

        public List<View> views;

        /**
         * 获取选项卡数量
         */
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        /**
         * 销毁选项卡
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * 初始化选项卡
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            // Adds the view already built for this position and returns it as the page key.
            return pageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    public class CursorPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance from one tab slot to the next: cursorWidth plus both margins, which is half the
         * screen width. With the 220-pixel margin and 100-pixel cursor above, this is 540. It is
         * computed once, when the listener is built.
         */
        int pageOffset = cursorWidth + cursorOffset * 2;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Page 0 slides the cursor back from a pageOffset shift to none, and page 1 ends with a
         * pageOffset shift. setFillAfter keeps the end position after the 300 ms run, because the
         * animation does not move the view itself.
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    animation = new TranslateAnimation(pageOffset, 0, 0, 0);
                    break;
                case 1:
                    animation = new TranslateAnimation(cursorOffset, pageOffset, 0, 0);
                    break;
            }
            currentIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorView.startAnimation(animation);
        }
    }
}
