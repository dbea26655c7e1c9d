/*
 * Shows a three-page swipeable intro with dot indicators and a caption that fades between slogans,
 * then offers a button to the login screen. whatNewImages sets the page count. onCreate builds one
 * full-screen image per entry and reads the dots, and BaseActivity's first onStart then runs
 * initViews and bindListeners to wire the caption and the enter button. Swipes reach
 * onPageSelected and dot taps reach onClick. Both go through switchIndicator, which moves
 * currentPage and starts the fade-out; onAnimationEnd then writes the new caption.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Animation.AnimationListener {

	/**
	 * The length of this array fixes the page count, the number of dots read from the layout, and
	 * the indexes used in titles and descriptions, which must have at least as many entries.
	 */
	private static final int[] whatNewImages = { R.drawable.whatnew_a, R.drawable.whatnew_b, R.drawable.whatnew_c };
	String[] titles = { "权威认证、合法合规", "技术先进、安全可靠", "功能丰富、简单易用" };
	String[] descriptions = { "国密、公安、CA认证，完全具备法律效力", "多项发明专利、多重安全保护", "多种签署模型，享受一键签署" };

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private List<View> pageViews;
	private ImageView[] indicators;
	/**
	 * Index of the page whose dot is disabled; onAnimationEnd also uses it to pick the caption.
	 */
	private int currentPage;
	private ImageView enterButton;
	private TextView subtitleView, titleView;

	/**
	 * Positions out of range are ignored. A valid one moves the pager, which then reports the
	 * change to onPageSelected.
	 */
	private void selectPage(int position) {
		// 防止越界
		if (position >= 0 && position < whatNewImages.length)
			viewPager.setCurrentItem(position);
	}

	private void switchIndicator(int newPage) {

		// 防止越界
		if (newPage < 0 || newPage > whatNewImages.length - 1 || currentPage == newPage)
			return;

		// A disabled dot marks the current page. The early return when the page is unchanged makes
		// a repeat call for the same page do nothing.
		indicators[newPage].setEnabled(false);
		indicators[currentPage].setEnabled(true);
		currentPage = newPage;

		// Only the fade-out runs here. The text swap and the fade-in follow in onAnimationEnd.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.text_fade_out);
		subtitleView.setAnimation(anim);
		titleView.setAnimation(anim);
		// 监听动画执行
		anim.setAnimationListener(this);
	}

	private void initIndicators() {
		// The container needs at least one ImageView child per page, in page order. The index
		// stored as each child's tag is what onClick reads back.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll);

		indicators = new ImageView[whatNewImages.length];
		for (int i = 0; i < whatNewImages.length; i++) {
			indicators[i] = (ImageView) layout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			indicators[i].setTag(i);
		}
		// Page 0 starts selected, which matches the pager's first item.
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
	}

	@Override
	protected void initViews() {
		enterButton = (ImageView) findViewById(R.id.ivEnter);
		subtitleView = (TextView) findViewById(R.id.tvTitle2);
		titleView = (TextView) findViewById(R.id.tvTitle1);

		SignApplication.getInstance().setWelcomeShown(true);

	}

	@Override
	protected void bindListeners() {
		enterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(WelcomeActivity.this, LoginActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	protected void initData() {

	}

	public class GuidePagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		public GuidePagerAdapter(List<View> views) {
			pageViews = views;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public int getCount() {
			// An adapter built with a null list reports zero pages.
			return pageViews != null ? pageViews.size() : 0;
		}

		/**
		 * Adds the view at child index 0 and returns that same view as the page key, so
		 * isViewFromObject can compare by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1), 0);
			return pageViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		// ViewPager
		pageViews = new ArrayList<View>();

		// Each page is a plain ImageView stretched with FIT_XY to fill the pager.
		for (int i = 0; i < whatNewImages.length; i++) {
			ImageView image = new ImageView(this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(whatNewImages[i]);
			pageViews.add(image);

		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new GuidePagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// indicators
		initIndicators();

	}

	// ViewPager
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// ViewPager
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// ViewPager
	@Override
	public void onPageSelected(int position) {
		switchIndicator(position);
		// 进入按钮的显示状态
		if (position == whatNewImages.length - 1) {
			// The enter button shows only on the last page, for example position 2 of 3. On other
			// pages it is hidden but still takes its space in the layout.
			enterButton.setVisibility(View.VISIBLE);
		} else {
			enterButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// switchIndicator has already moved currentPage, so this shows the new page's caption.
		titleView.setText(titles[currentPage]);
		titleView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_fade_in));
		subtitleView.setText(descriptions[currentPage]);
		subtitleView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_fade_in));

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View v) {
		// Only the dots use this listener, and their tags hold page indexes.
		int tag = (Integer) v.getTag();
		selectPage(tag); // 点击后，切换图片
		// If the pager has already reported the change through onPageSelected, this returns early
		// because currentPage equals tag.
		switchIndicator(tag); // 同时，切换indicator状态

	}

}
