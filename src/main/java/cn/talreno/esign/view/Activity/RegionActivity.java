/*
 * Lets the user pick an identity region for real-name verification and forwards them to that
 * region's first step. Mainland users go to the face flow with this screen's own intent, Hong Kong
 * and Macau share one screen, and Taiwan and foreign users share another, with person_area 1 to 4
 * telling them apart. The ShowSkip extra, read in onCreate, switches the title bar between a skip
 * button and a history button. It also decides whether back leaves at once or asks first through a
 * dialog.
 */
package cn.talreno.esign.view.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.Auth.AuthGangAoStep1Activity;
import cn.talreno.esign.view.Activity.Auth.AuthTaiWanOrForeignStep1Activity;
import cn.talreno.esign.view.Activity.Face.FaceStep1Activity;

public class RegionActivity extends BaseActivity
{
	RelativeLayout chineseLayout;
	RelativeLayout hongKongLayout;
	RelativeLayout macauLayout;
	RelativeLayout taiwanLayout;
	RelativeLayout foreignLayout;

	/**
	 * Set from the ShowSkip extra in onCreate, defaulting to true when the extra is absent;
	 * initViews and onBackPressed unbox it, so it must be assigned before either runs.
	 */
	Boolean showSkip;

	@Override
	protected void initViews()
	{

		chineseLayout = (RelativeLayout) findViewById(R.id.rlChinese);
		hongKongLayout = (RelativeLayout) findViewById(R.id.rlHongKong);
		macauLayout = (RelativeLayout) findViewById(R.id.rlAoMen);
		taiwanLayout = (RelativeLayout) findViewById(R.id.rlTaiWang);
		foreignLayout = (RelativeLayout) findViewById(R.id.rlForeign);

		titleText.setText("实名认证");
		if (showSkip)
		{
			titleCheckButton.setText("跳过");
			historyButton.setVisibility(View.INVISIBLE);

		} else
		{
			historyButton.setVisibility(View.VISIBLE);
			// Outside skip mode the title button is hidden, so its back-and-dialog path is only
			// reachable in skip mode.
			titleCheckButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void bindListeners()
	{

		chineseLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reuses the incoming intent instead of building a new one, so every extra this
				// screen received, ShowSkip included, travels on to the face step; setClass only
				// retargets it.
				Intent intent = getIntent();
				intent.setClass(RegionActivity.this, FaceStep1Activity.class);
				startActivity(intent);
				enterAnimation();
			}
		});

		hongKongLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RegionActivity.this, AuthGangAoStep1Activity.class);
				// Codes follow the layouts: 1 Hong Kong and 2 Macau on the shared screen, 3 Taiwan
				// and 4 foreign on the other.
				intent.putExtra("person_area", 1);
				startActivity(intent);
				enterAnimation();
			}
		});

		macauLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RegionActivity.this, AuthGangAoStep1Activity.class);
				intent.putExtra("person_area", 2);
				startActivity(intent);
				enterAnimation();
			}
		});

		taiwanLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RegionActivity.this, AuthTaiWanOrForeignStep1Activity.class);
				intent.putExtra("person_area", 3);
				startActivity(intent);
				enterAnimation();
			}
		});

		foreignLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RegionActivity.this, AuthTaiWanOrForeignStep1Activity.class);
				intent.putExtra("person_area", 4);
				startActivity(intent);
				enterAnimation();
			}
		});

		titleCheckButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!isDoubleClick())
				{
					// Goes through onBackPressed so the skip button gets the same confirmation as
					// the back key.
					onBackPressed();
				}
			}
		});


	}

	@Override
	protected void initData()
	{

	}

	@Override
	public void onBackPressed()
	{
		if (showSkip)
		{
			// The positive button only dismisses the dialog and keeps the user here; the negative
			// one opens MineActivity and finishes this screen.
			new AlertDialog.Builder(this)
					.setMessage("只有实名用户才能在线签名")
					.setPositiveButton("继续实名认证", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					})
					.setNegativeButton("跳过实名认证", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = new Intent(RegionActivity.this, MineActivity.class);
							startActivity(intent);
							finish();
							exitAnimation();
						}
					})
					.create()
					.show();
		} else
		{
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region);
		showSkip = getIntent().getBooleanExtra("ShowSkip",true);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Any later intent delivered to this instance closes it and reports RESULT_OK to a caller
		// that started it for a result.
		setResult(RESULT_OK);
		finish();
	}
}
