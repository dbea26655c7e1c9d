/*
 * Shows the outcome of a liveness session: a swipeable pager with the ID photo, the on-site photo
 * and each best face frame from the native library, and a row of dots marking the current page.
 * Below the pager it shows either three comparison rows or one overall result line. onCreate sets
 * the layout, finds the views, builds the pictures and then the results, reading everything from
 * the CollectInfoInstance and InvokeSoLib singletons. The bitmaps kept in mBitmaps back the pager
 * pages and are recycled in onDestroy. The BaseActivity hooks are left empty because all setup
 * happens in onCreate.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.NV21PhotoBufParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.Check;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.Log;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity {

	private LinearLayout mContainner;
	private ViewPager mViewPager;
	private ImageView[] tips;
	private LinearLayout tipsBox;
	private int currentPage = 0;
	private TextView mDetailResul;
	private TextView mDescPoVSId;
	private TextView mDescSelVSBody;
	private TextView mDescSelVSId;
	private Button mBtnReac;
	private TextView mShowImageName;
	private ByteArrayOutputStream mOutStream;
	private Bitmap mBMPTemp = null;
	private YuvImage mYuvImg = null;
	/**
	 * Page order: index 0 is the ID photo, 1 the on-site photo, and 2 onward the native frames in
	 * index order.
	 */
	private List<Bitmap> mBitmaps;
	/**
	 * Number of best face frames reported by the native library; it stays 0 when that library has
	 * no instance.
	 */
	private int iTotalCount = 0;

	/**
	 * Type 0 reads the ID image bytes and type 1 the on-site image bytes. Any other type, a
	 * missing singleton or null bytes falls back to the warning drawable, so the pager always gets
	 * a bitmap.
	 */
	private Bitmap getPhoto(int iType) {
		byte[] dataHeadImg = null;

		if (null != CollectInfoInstance.getInstance()) {
			// 身份证照:0，人脸照片:1
			if (iType == 0) {
				dataHeadImg = CollectInfoInstance.getInstance().getFrontId();
			} else if (iType == 1) {
				// 现场照片
				dataHeadImg = CollectInfoInstance.getInstance().getSelBuffer();
			}
		}

		if (dataHeadImg == null) {
			return BmpUtil.getScaleBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.junyu_warn), 640, false);
		} else {
			Bitmap bitmapTemp = BitmapFactory.decodeByteArray(dataHeadImg, 0,
					dataHeadImg.length);
			bitmapTemp = BmpUtil.getScaleBitmap(bitmapTemp, 640, false);
			return bitmapTemp;
		}
	}

	private void initViewOnCreate() {
		mContainner = (LinearLayout) findViewById(R.id.linear_showimage);
		tipsBox = (LinearLayout) findViewById(R.id.tipsBox);
		// The pager is created in code rather than taken from the layout; showPicture adds it to
		// mContainner.
		mViewPager = new ViewPager(DetailActivity.this);
		mShowImageName = (TextView) findViewById(R.id.showimage_name);
		mBtnReac = (Button) findViewById(R.id.re_action);
		mDetailResul = (TextView) findViewById(R.id.detail_result);
		// The result line and the three comparison rows start hidden; showResult decides which of
		// them to reveal.
		mDetailResul.setVisibility(View.GONE);
		mDescPoVSId = (TextView) findViewById(R.id.DescPoVSId);
		mDescSelVSBody = (TextView) findViewById(R.id.DescSelVSBody);
		mDescSelVSId = (TextView) findViewById(R.id.DescSelVSId);
		mDescPoVSId.setVisibility(View.GONE);
		mDescSelVSBody.setVisibility(View.GONE);
		mDescSelVSId.setVisibility(View.GONE);

		mBtnReac.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}

	private Drawable getdrawable(int id) {
		return getApplication().getResources().getDrawable(id);
	}

	private void setTxtLeftDrawable(TextView Txt, int id) {
		Drawable drawable = this.getdrawable(id);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first; without this the icon would have empty bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		Txt.setCompoundDrawables(drawable, null, null, null);
	}

	private void setTxtStyle(TextView textview, boolean isRight) {
		if (isRight == true) {
			setTxtLeftDrawable(textview, R.drawable.junyu_right_bg);
			textview.setBackgroundDrawable(getdrawable(R.drawable.junyu_compare_right_bg));
			textview.setTextColor(getResources().getColor(R.color.desc_right));
		} else {
			setTxtLeftDrawable(textview, R.drawable.junyu_erro_bg);
			textview.setBackgroundDrawable(getdrawable(R.drawable.junyu_compare_erro_bg));
			textview.setTextColor(getResources().getColor(R.color.desc_erro));
		}
		// Applied after the background is set, so this padding is the one that remains.
		textview.setPadding(10, 10, 10, 10);
	}

	private void showCompareInfo() {

		if (null == CollectInfoInstance.getInstance())
			return;

		mDescPoVSId.setVisibility(View.VISIBLE);
		mDescSelVSBody.setVisibility(View.VISIBLE);
		mDescSelVSId.setVisibility(View.VISIBLE);

		// For each level, code 0 is styled as passed and shows its info even when that info is
		// empty. Any other code is styled as failed only when Check.IsStringNULL returns false for
		// the info; otherwise the row is visible but keeps its layout text.
		if (CollectInfoInstance.getInstance().getResponse_l1_code() == 0) {
			setTxtStyle(mDescPoVSId, true);
			mDescPoVSId.setText("L1："
					+ CollectInfoInstance.getInstance().getResponse_l1_info());
		} else {
			if (!Check.IsStringNULL(CollectInfoInstance.getInstance()
					.getResponse_l1_info())) {
				setTxtStyle(mDescPoVSId, false);
				mDescPoVSId.setText("L1："
						+ CollectInfoInstance.getInstance()
								.getResponse_l1_info());
			}
		}

		if (CollectInfoInstance.getInstance().getResponse_l2_code() == 0) {
			setTxtStyle(mDescSelVSBody, true);
			mDescSelVSBody.setText("L2："
					+ CollectInfoInstance.getInstance().getResponse_l2_info());
		} else {
			if (!Check.IsStringNULL(CollectInfoInstance.getInstance()
					.getResponse_l2_info())) {
				setTxtStyle(mDescSelVSBody, false);
				mDescSelVSBody.setText("L2："
						+ CollectInfoInstance.getInstance()
								.getResponse_l2_info());
			}
		}

		if (CollectInfoInstance.getInstance().getResponse_l3_code() == 0) {
			setTxtStyle(mDescSelVSId, true);
			mDescSelVSId.setText("L3: "
					+ CollectInfoInstance.getInstance().getResponse_l3_info());
		} else {
			if (!Check.IsStringNULL(CollectInfoInstance.getInstance()
					.getResponse_l3_info())) {
				setTxtStyle(mDescSelVSId, false);
				mDescSelVSId.setText("L3: "
						+ CollectInfoInstance.getInstance()
								.getResponse_l3_info());
			}
		}
	}

	private void showDetailResult() {

		// 活体返回结果
		if (null == CollectInfoInstance.getInstance())
			return;

		String strCompareResult = CollectInfoInstance.getInstance()
				.getStrCompareResult();

		int nSucess = CollectInfoInstance.getInstance().getiCompareSucess();

		// The literal text "null" is treated like a missing result. In that case the failure code
		// picks the label: with code -5 the line shows the timeout label. Codes other than -4, -5,
		// -6 and -15 leave the text unchanged.
		if (strCompareResult == null || "".equals(strCompareResult)
				|| "null".equals(strCompareResult)) {

			if (nSucess == -4)
				mDetailResul.setText(R.string.label_auth_body_fail);
			else if (nSucess == -5)
				mDetailResul.setText(R.string.label_auth_timeout);
			else if (nSucess == -6)
				mDetailResul.setText(R.string.label_auth_compare_error);
			else if (nSucess == -15)
				mDetailResul.setText(R.string.label_auth_nobestphoto);
		}
		else {
			mDetailResul.setText(strCompareResult);
		}

	}

	private Bitmap getPhoto(NV21PhotoBufParam photoBufParam, int Type) {
		if (InvokeSoLib.getInstance() != null) {
			// The native call fills photoBufParam with the NV21 frame at index Type and its width
			// and height.
			InvokeSoLib.getInstance().getPhotoNV21Buffer(Type, photoBufParam);
		}

		if (photoBufParam.FeatureBuf != null) {

			mOutStream = new ByteArrayOutputStream();
			// NV21 data is encoded to JPEG at quality 100 and decoded back, because BitmapFactory
			// cannot decode raw NV21.
			mYuvImg = new YuvImage(photoBufParam.FeatureBuf, ImageFormat.NV21,
					photoBufParam.iWidth, photoBufParam.iHeight, null);
			mOutStream.reset();
			mYuvImg.compressToJpeg(new Rect(0, 0, photoBufParam.iWidth,
					photoBufParam.iHeight), 100, mOutStream);
			mBMPTemp = BitmapFactory.decodeByteArray(mOutStream.toByteArray(),
					0, mOutStream.size());

			Matrix matTemp = new Matrix();

			// The scale factor is taken from the height before rotation. A 640x480 frame becomes
			// 480x640 after rotating by -90, and the factor 240/480 = 0.5 then gives 240x320.
			matTemp.postRotate(-90);
			if (mBMPTemp.getHeight() > 240) {
				float fRate = (240.0f / mBMPTemp.getHeight());
				matTemp.postScale(fRate, fRate);
			}

			mBMPTemp = Bitmap.createBitmap(mBMPTemp, 0, 0,
					mBMPTemp.getWidth(), mBMPTemp.getHeight(), matTemp, true);
		} else {
			// A frame without data gets the warning drawable, so the count of pages still matches
			// iTotalCount + 2.
			mBMPTemp = BmpUtil.getScaleBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.junyu_warn), 640, false);
		}
		return mBMPTemp;
	}

	private void showPicture() {
		if (InvokeSoLib.getInstance() != null) {
			iTotalCount = InvokeSoLib.getInstance().getOFPhotoNum();
			Log.i("最优人脸照片数量:" + iTotalCount);
		}

		final String[] imagenames = { "证件照", "现场照", "活体检测1", "活体检测2", "活体检测3" };
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels * 2 / 5));// 这里的高度设置为屏幕高度的2/5

		mContainner.setLayoutParams(mParam);
		mContainner.addView(mViewPager);

		mShowImageName.setText(imagenames[0]);

		// One dot per page: the two fixed photos plus each native frame, the same count that
		// mBitmaps ends up with.
		tips = new ImageView[iTotalCount + 2];

		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView
					.setLayoutParams(new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT)));
			tips[i] = imageView;

			// The first dot is marked current to match currentPage starting at 0.
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.junyu_dot_now);
			} else {
				imageView.setBackgroundResource(R.drawable.junyu_dot_def);
			}

			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayoutParams.leftMargin = 8;
			mLayoutParams.rightMargin = 8;
			tipsBox.addView(imageView, mLayoutParams);
		}

		mBitmaps = new ArrayList<Bitmap>();
		mBitmaps.add(getPhoto(0));
		mBitmaps.add(getPhoto(1));

		NV21PhotoBufParam nv21Buf = null;

		for (int i = 0; i < iTotalCount; i++) {

			nv21Buf = new NV21PhotoBufParam();
			mBitmaps.add(getPhoto(nv21Buf, i));
		}

		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity comparison works because instantiateItem returns the ImageView it added
				// as the page key.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mBitmaps.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				ImageView img = new ImageView(DetailActivity.this);
				img.setImageBitmap(mBitmaps.get(position));
				container.addView(img);
				return img;
			}
		};
		this.mViewPager.setAdapter(mPagerAdapter);

		this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Clears the dot of the page being left before marking the new one, so exactly one
				// dot shows as current.
				tips[currentPage].setBackgroundResource(R.drawable.junyu_dot_def);
				currentPage = position;
				tips[position].setBackgroundResource(R.drawable.junyu_dot_now);

				// Page titles come from imagenames by page position.
				mShowImageName.setText(imagenames[position]);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void showResult() {

		if (null == CollectInfoInstance.getInstance())
			return;

		// When all three comparison infos are empty, the single overall result line is shown
		// instead of the comparison rows.
		if (Check.IsStringNULL(CollectInfoInstance.getInstance()
				.getResponse_l1_info())
				&& Check.IsStringNULL(CollectInfoInstance.getInstance()
						.getResponse_l2_info())
				&& Check.IsStringNULL(CollectInfoInstance.getInstance()
						.getResponse_l3_info())) {

			mDetailResul.setVisibility(View.VISIBLE);

			showDetailResult();
		} else {
			showCompareInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.junyu_activity_detail);
		initViewOnCreate();
		showPicture();
		showResult();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Every non-null page bitmap is recycled here, so none of them may be drawn after the
		// activity is destroyed.
		for (int i = 0; i < mBitmaps.size(); i++) {
			if (mBitmaps.get(i) != null)
				mBitmaps.get(i).recycle();
		}

	}

	/**
	 * Left empty: the views are set up in onCreate rather than through the BaseActivity onStart
	 * hooks.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {

	}
}
