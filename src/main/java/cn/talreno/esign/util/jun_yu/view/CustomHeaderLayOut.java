/*
 * Builds a title bar from an inflated layout. The attribute-taking constructors read a title
 * string and a color from XML, inflate the bar into this RelativeLayout, and wire its left image
 * button to a listener that callers may set at any time. The attributes must be read before the
 * views are built, because _initView applies the stored text and color while inflating. The
 * single-argument constructor reads no attributes and builds no views.
 */
package cn.talreno.esign.util.jun_yu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.StyleableAttrs;

public class CustomHeaderLayOut extends RelativeLayout {

	private View mHeader;
	/**
	 * This field is read on each click rather than captured, so a listener set after inflation
	 * still receives clicks; null means clicks are ignored.
	 */
	OnLeftImageButtonClickListener mLeftImageButtonClickListener;



	private ImageButton mLeftImageButton;

	private String mTitleText;

	private TextView mTitle;
	private Integer mTitleTextColor;

	public CustomHeaderLayOut(Context context) {
		super(context);
	}

	public CustomHeaderLayOut(Context context, AttributeSet attrs) {
		super(context, attrs);
		_setCustomAttributes(attrs, 0);
	}

	public CustomHeaderLayOut(Context context, AttributeSet attrs,
							  int defStyle) {
		super(context, attrs, defStyle);
		_setCustomAttributes(attrs, defStyle);
	}

	private void _initView() {
		mHeader = LayoutInflater.from(getContext()).inflate(
				R.layout.junyu_custom_header_bar_view, null);
		addView(mHeader);

		mLeftImageButton = (ImageButton) mHeader
				.findViewById(R.id.leftTitleBtn);
		mLeftImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLeftImageButtonClickListener != null) {
					mLeftImageButtonClickListener.onClick(v);
				}
			}
		});

		mTitle = (TextView) mHeader.findViewById(R.id.titleTV);
		if (mTitleText != null) {
			mTitle.setText(mTitleText);

		}
		// The color is applied even when the attribute was absent, in which case the -1 default
		// (opaque white as an ARGB int) is used.
		mTitle.setTextColor(mTitleTextColor);
	}

	private void _setCustomAttributes(AttributeSet attrs, int defStyle) {
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttrs.CustomHeaderLayOut, defStyle, 0);

		// index 0: title text, index 1: title text color
		mTitleText = typedArray.getString(0);
		mTitleTextColor= typedArray.getColor(1,-1);
		typedArray.recycle();

		_initView();

	}

	public void setOnLeftImageButtonClickListener(
			OnLeftImageButtonClickListener listener) {
		this.mLeftImageButtonClickListener = listener;
	}

	public interface OnLeftImageButtonClickListener {
		void onClick(View v);
	}


}
