package cn.talreno.esign.view.Activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity2;
import cn.talreno.esign.view.Activity.SignMgrPassFragment;

import java.util.ArrayList;

public class SignActivity extends BaseActivity2 implements SignMgrPassFragment.OnSignMgrPassListener  {
	
	private RadioGroup tagGroup;
	private RadioButton passRadio, waitRadio, refuseRadio;
	private ViewPager pager;
	private ArrayList<SignMgrPassFragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);

	}

	@Override
	protected void initViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		tagGroup = (RadioGroup) findViewById(R.id.rg_tag);
		passRadio = (RadioButton) findViewById(R.id.rb_signPass);
		waitRadio = (RadioButton) findViewById(R.id.rb_signWait);
		refuseRadio = (RadioButton) findViewById(R.id.rb_signRefuse);
	}

	@Override
	protected void bindListeners() {
		tagGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_signPass) {
					pager.setCurrentItem(0);
				} else if (checkedId == R.id.rb_signWait) {
					pager.setCurrentItem(1);
				} else if (checkedId == R.id.rb_signRefuse) {
					pager.setCurrentItem(2);
				}
			}
		});
		
		titleCheckButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragments.get(pager.getCurrentItem()).createSignButton.performClick();
			}
		});
	}

	@Override
	protected void initData() {

		loadFragments();

		titleText.setText("");

		titleCheckButton.setText("");
		pager.setAdapter(new SignPagerAdapter(getSupportFragmentManager(), fragments));
		pager.clearAnimation();

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						passRadio.setChecked(true);
						break;
					case 1:
						waitRadio.setChecked(true);
						break;
					case 2:
						refuseRadio.setChecked(true);
						break;
				}
				
				fragments.get(position).refreshSeals();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

	}

	void loadFragments() {
		fragments = new ArrayList<SignMgrPassFragment>();
		SignMgrPassFragment passSignFragment = SignMgrPassFragment.newInstance(1);
		SignMgrPassFragment waitPassFragment = SignMgrPassFragment.newInstance(2);
		SignMgrPassFragment refusePassFragment = SignMgrPassFragment.newInstance(3);
		fragments.add(passSignFragment);
		fragments.add(waitPassFragment);
		fragments.add(refusePassFragment);
	}
	
	public class SignPagerAdapter extends FragmentPagerAdapter {
		ArrayList<SignMgrPassFragment> fragments;

		public SignPagerAdapter(FragmentManager fm, ArrayList<SignMgrPassFragment> fragmentList2) {
			super(fm);
			this.fragments = fragmentList2;
		}

		public int getCount() {
			return fragments.size();
		}

		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
	
	@Override
	public void showLoading() {
		showLoading("正在创建印章", true);
	}

	@Override
	public void hideLoadingProgress() {
		hideLoading();
	}

	@Override
	public void onSignActivityLaunched() {
		enterAnimation();
	}

	@Override
	public void onSignCreated() {
		passRadio.setChecked(true);
	}

	@Override
	public void onSealCreated() {
		waitRadio.setChecked(true);
	}
}
