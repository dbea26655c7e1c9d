/*
 * Guides a person through face and head actions in front of the camera and shows their progress.
 * onResume embeds CameraViewActivity inside this group, passes uiHandler to the
 * BodyCheckFlowInstance singleton and, when the config asks for it, starts a FrameShowTask timer.
 * Messages on uiHandler are routed by their what code to small helpers that swap texts, colors and
 * check icons, and some of those helpers also ask the flow to play a sound. onPause saves whether
 * media was playing, releases the flow and cancels the timer, and the next onResume rebuilds all
 * of it. Code 9 ends the check, and a result of 0 moves on to WaitJunYUAllCompareActivity.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.esign.util.jun_yu.instance.BodyCheckFlowInstance;
import cn.talreno.esign.util.jun_yu.instance.PictureBodyImpl;
import cn.talreno.esign.util.jun_yu.instance.PlaySoundInstance;
import cn.talreno.esign.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.util.jun_yu.util.App;
import cn.talreno.esign.view.Activity.WaitJunYUAllCompareActivity;

import java.util.Timer;

public class AuthActivity extends BaseActivityGroup {
    /**
     * Created once by initViews and handed to the embedded camera activity only when that activity
     * has no callback yet.
     */
    private AfterPictureInterfaceCallBack pictureCallback;
    /**
     * Set in onPause from the sound player so that onResume restarts only playback the pause
     * interrupted.
     */
    private boolean wasMediaPlaying = false;
    /**
     * Repeating FrameShowTask timer, non-null only between an onResume with frame display on and
     * the next onPause or onDestroy.
     */
    private Timer frameTimer = null;
    @SuppressLint("HandlerLeak") 
    final Handler uiHandler = new Handler() { 
        public void handleMessage(Message message) { 
        	processUIMessage(message);
        }
    };
	
	/**
	 * Every case except 10 returns early on a null obj and unboxes obj as an Integer, so senders
	 * must put an Integer there; case 10 expects a String.
	 */
	private void processUIMessage(Message message) {
		Object obj = message.obj;
		
		switch(message.what) {
		case 0: //显示提示消息
			if(obj == null)	return;
			showHintMessage((Integer)obj);
			break;
		case 1: //显示操作提示
			if(obj == null)	return;
			showOperationAction((Integer)obj);
			break;
		case 2: //显示操作提示中的计数提示
			if(obj == null)	return;
			showOperationCount((Integer)obj);
			// The same value both picks the count text and marks children 1 through that value of
			// the count range row as checked.
			showCountRange(R.id.operation_count_range, (Integer)obj);
			break;
		case 3: //切换操作失败与成功的文字颜色
			if(obj == null)	return;
			setResultColors((Integer)obj);
			break;
		case 4: //显示验证通过计数
			if(obj == null)	return;
			showDoneCount(R.id.operation_success_count, (Integer)obj);
			break;
		case 5: //显示验证失败计数
			if(obj == null)	return;
			showDoneCount(R.id.operation_fail_count, (Integer)obj);
			break;
		case 6: //操作提示背景(图片)进度
			if(obj == null)	return;
			showActionRange(R.id.operation_count_time, (Integer)obj);
			break;
		case 7:
			if(obj == null)	return;
			showCountProgress((Integer)obj);
			break;
		case 8:
			if(obj == null)	return;
			showCountRange(R.id.operation_action_range, (Integer)obj);
			break;
		case 9:
			if(obj == null)	return;
			finishBodyCheck((Integer)obj);
			break;
		case 10:
			String warning = (String)message.obj;
			TextView warningTV = (TextView)findViewById(R.id.CountTime_Warning);
			warningTV.setText(warning);
			break;
		default:
			break;
		}
	}

	/**
	 * Codes 0 to 7 map to fixed texts, and 0 clears the view; codes 3 and 4 also ask the flow to
	 * play a sound, while codes above 7 leave the text unchanged but still return true.
	 */
	private boolean showHintMessage(int nID) {
		if(nID < 0)
			return false;
		
		TextView hintMsg = (TextView)AuthActivity.this.findViewById(R.id.hint_msg);
		if(hintMsg == null)
			return  false;
		
		if(nID == 0)
			hintMsg.setText("");
		else if(nID == 1)
			hintMsg.setText(R.string.hint_msg_nodo_warn);
		else if(nID == 2)
			hintMsg.setText(R.string.hint_msg_nodo_fail);
		else if(nID == 3) {
			BodyCheckFlowInstance.getInstance().PlaySoundChanged(4, 0);
			hintMsg.setText(R.string.hint_msg_straight_camera);
		}
		else if(nID == 4) {
			BodyCheckFlowInstance.getInstance().PlaySoundChanged(3, 0);
			hintMsg.setText(R.string.hint_msg_close_camera);
		}
		else if(nID == 5)
			hintMsg.setText(R.string.hint_msg_moreface);
		else if(nID == 6)
			hintMsg.setText(R.string.hint_msg_nobody);
		else if(nID == 7)
			hintMsg.setText(R.string.hint_msg_timeout);
		
		return true;
	}
	
	/**
	 * Counts 0 to 3 pick a fixed text; larger counts change nothing yet still return true.
	 */
	private boolean showDoneCount(int nCountID, int nCount) {
		if(nCount < 0)
			return false;
	
		TextView countTV = (TextView)AuthActivity.this.findViewById(nCountID);
		if(countTV == null)
			return  false;
		
		if(nCount==0)
			countTV.setText(R.string.operation_done_count0);
		else if(nCount==1)
			countTV.setText(R.string.operation_done_count1);
		else if(nCount==2)
			countTV.setText(R.string.operation_done_count2);
		else if(nCount==3)
			countTV.setText(R.string.operation_done_count3);
		
		return true;
	}
	
	/**
	 * Sets the enabled icon on the first nCount children, counted from 1, and leaves the rest as
	 * they were; with nCount 2 only children 1 and 2 change.
	 */
	private boolean showEnabledChecks(LinearLayout container, int nCount) {
		if(container == null)
			return false;
		
		for(int i = 1; i <= container.getChildCount(); ++i) {
            ImageView checkView = (ImageView) container.getChildAt(i-1);
			
            if(1 <= i && i <= nCount)
            	checkView.setImageResource(R.drawable.check2_enable);  
		}
		
		return true;
	}
	
	/**
	 * Shows the checked icon on children whose 1-based position lies in [nMinIdx, nMaxIdx] and the
	 * unchecked icon on all others, so an empty range such as 1 to 0 clears the whole row.
	 */
	private boolean showCheckRange(LinearLayout container, int nMinIdx, int nMaxIdx) {
		if(container == null)
			return false;
		
		for(int i = 1; i <= container.getChildCount(); ++i) {
            ImageView checkView = (ImageView) container.getChildAt(i-1);
            if(nMinIdx <= i && i <= nMaxIdx)
            	checkView.setImageResource(R.drawable.check);  
            else
            	checkView.setImageResource(R.drawable.uncheck);
		}
		
		return true;
	}
    private boolean showOperationCount(int nActionsCount) {
    	if(nActionsCount < 0)
    		return false;
		
    	TextView actionCount = (TextView)AuthActivity.this.findViewById(R.id.operation_count);
    	if(actionCount == null)
    		return false;
		
		if(nActionsCount == 0)
			actionCount.setText(R.string.operation_default);
		else if(nActionsCount == 1) {
			actionCount.setText(R.string.operation_count1);
		}
		else if(nActionsCount == 2) {
			actionCount.setText(R.string.operation_count2);
		}
		else if(nActionsCount == 3) {
			actionCount.setText(R.string.operation_count3);
		}
		
		return true;
    }
    
	/**
	 * With nMaxIdx 3, children 1 to 3 become checked and the rest unchecked; with 0, none are
	 * checked.
	 */
	private boolean showCountRange(int nContainerID, int nMaxIdx) {
		if(nMaxIdx < 0)
			return false;
		
		LinearLayout container = (LinearLayout)AuthActivity.this.findViewById(nContainerID);
    	if(container == null)
    		return false;
    	
    	if(nMaxIdx >= 0)
    		showCheckRange(container, 1, nMaxIdx); 
    	
    	return true;
	}
	
    /**
     * Codes 1 to 7 pick an action instruction; codes 3, 5, 6 and 7 also play a matching sound
     * through the flow, while 1, 2 and 4 only change the text.
     */
    private boolean showOperationAction(int nActionsCount) {
    	if(nActionsCount < 0)
    		return false;
		
    	TextView actionOperation = (TextView)AuthActivity.this.findViewById(R.id.operation_action);
    	if(actionOperation == null)
    		return false;
		
		if(nActionsCount == 0)
			actionOperation.setText(R.string.operation_default);
		else if(nActionsCount == 1) {
			actionOperation.setText(R.string.operation_action_lefthead);
		}
		else if(nActionsCount == 2) {
			actionOperation.setText(R.string.operation_action_righthead);
		}
		else if(nActionsCount == 3) {
			BodyCheckFlowInstance.getInstance().PlaySoundChanged(7, 0);
			actionOperation.setText(R.string.operation_action_uphead);
		}
		else if(nActionsCount == 4) {
			actionOperation.setText(R.string.operation_action_downhead);
		}
		else if(nActionsCount == 5) {
			BodyCheckFlowInstance.getInstance().PlaySoundChanged(5, 0);
			actionOperation.setText(R.string.operation_action_openmouth);
		}
		else if(nActionsCount == 6) {
			BodyCheckFlowInstance.getInstance().PlaySoundChanged(6, 0);
			actionOperation.setText(R.string.operation_action_closeeye);
		}
		else if(nActionsCount == 7) {
			BodyCheckFlowInstance.getInstance().PlaySoundChanged(8, 0);
			actionOperation.setText(R.string.operation_action_shakehead);
		}
		
		return true;
    }

    /**
     * Checks a run that ends at child 5 and grows leftward as nMinIdx rises: 2 gives
     * showCheckRange(container, 4, 5), which checks children 4 and 5, and 0 gives the empty range
     * 6 to 5, which clears the row.
     */
    private boolean showActionRange(int nContainerID, int nMinIdx) {
    	if(nMinIdx < 0)
    		return false;
    	
    	LinearLayout container = (LinearLayout)AuthActivity.this.findViewById(nContainerID);    	
    	if(container == null)
    		return false;
    	
    	if(nMinIdx >= 0)
    		showCheckRange(container, 6-nMinIdx, 5);
    	
    	return true;
    }
    
    /**
     * Index 0 brightens success and dims fail, 1 does the reverse, and any higher index dims both.
     */
    private boolean setResultColors(int nResultsIndex) {
    	if(nResultsIndex < 0)
    		return false;
		
		TextView viewFail = (TextView)AuthActivity.this.findViewById(R.id.operation_fail);
		TextView viewSuccess = (TextView)AuthActivity.this.findViewById(R.id.operation_success);
		if(viewFail == null || viewSuccess == null)
			return false;
		
		if(nResultsIndex == 0) {
			viewSuccess.setTextColor(getResources().getColor(R.color.white));
			viewFail.setTextColor(getResources().getColor(R.color.lowwhite));
		}
		else if(nResultsIndex == 1) {
			viewFail.setTextColor(getResources().getColor(R.color.white));
			viewSuccess.setTextColor(getResources().getColor(R.color.lowwhite));
		}
		else {
			viewFail.setTextColor(getResources().getColor(R.color.lowwhite));
			viewSuccess.setTextColor(getResources().getColor(R.color.lowwhite));
		}
		
		return true;
    }
    
	/**
	 * Only values 0 to 3 are applied, through showEnabledChecks, which adds enabled icons without
	 * clearing ones set earlier.
	 */
	private boolean showCountProgress(int nPercent) {
		if(nPercent < 0)
			return false;
		
		LinearLayout container = (LinearLayout)AuthActivity.this.findViewById(R.id.operation_count_range);    	
    	if(container == null)
    		return false;
    	
    	if(nPercent >= 0 && nPercent <= 3)
    		showEnabledChecks(container, nPercent); 
    	
    	return true;
	}
	
    /**
     * Starts or reuses CameraViewActivity under a fixed id and moves its window into the
     * CameraActivity_TakeInfo frame; any false return makes onResume exit the app.
     */
    @SuppressLint("ResourceAsColor") private boolean initViews() {
        LocalActivityManager localActivityManager= getLocalActivityManager();
        if(localActivityManager == null)
        	return false;
        
		Intent cameraActivity = new Intent(AuthActivity.this, CameraViewActivity.class);  
		// These flags make repeated calls from onResume bring back the activity already held under
		// this id rather than start another.
		cameraActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if(SharedPrefCfgInstance.getInstance() != null)
			cameraActivity.putExtra("SURFACE_SIZE_RATE_FULL", SharedPrefCfgInstance.getInstance().getSurfaceSizeRate());
		localActivityManager.startActivity("CameraViewActivity_TakeInfo", cameraActivity);
		
		FrameLayout contentView = (FrameLayout) AuthActivity.this.findViewById(R.id.CameraActivity_TakeInfo);
		if(contentView == null)
			return false;
		
		// Cleared first so that the decor view added at the end is the frame's only child on every
		// resume.
		contentView.removeAllViews();

		CameraViewActivity  cameraActicity = (CameraViewActivity)localActivityManager.getActivity("CameraViewActivity_TakeInfo");
		if(cameraActicity == null)
			return false;
		if(cameraActicity.getPictureCallback() == null) {
			if(pictureCallback == null)
				pictureCallback = new PictureBodyImpl(this);
			cameraActicity.setPictureCallback((AfterPictureInterfaceCallBack)pictureCallback);
		}
		
		ImageView view = (ImageView) cameraActicity.findViewById(R.id.GreenSurface);
		if(view != null) {
			view.setBackgroundResource(R.drawable.saoyisao);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		contentView.addView(cameraActicity.getWindow().getDecorView());
		
		return true;
	}
	
	/**
	 * Releases the flow before acting on the result; on 0 it reuses this activity's own intent, so
	 * its extras, including person, go to the next screen.
	 */
	private boolean finishBodyCheck(int nFinishResult) {
		if(nFinishResult < 0)
			return false;
		
		if(BodyCheckFlowInstance.getInstance() != null)
			BodyCheckFlowInstance.getInstance().Release();
	
    	//如果验证失败不执行跳转
		Intent intent = getIntent();
		// Precondition: the starting intent carries a PersonTask under the person extra.
		PersonTask personTask = (PersonTask)getIntent().getSerializableExtra("person");
		if(nFinishResult == 0) {
			personTask.setbBodySuccess(true);

			intent.setClass(AuthActivity.this, WaitJunYUAllCompareActivity.class);
			startActivity(intent);
		}
		else {
			personTask.setbBodySuccess(false);
		}
		return true;
	}

	@Override
	protected void bindHistoryListener() {
		// historyButton, checkButton and titleText are filled by the base class before these hooks
		// run on the first resume.
		this.historyButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void bindCloseListener() {
		this.checkButton.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void applyTitleTexts() {
		this.titleText.setText("人脸识别");
		this.checkButton.setText("关闭");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set after the base onCreate, which is why the base class looks up
		// its title views in onResume.
		setContentView(R.layout.junyu_activity_auth);

		// Creates the sound player singleton with this context only if none exists; onDestroy
		// releases it.
		if(PlaySoundInstance.getInstance() == null)
			PlaySoundInstance.getInstance(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
  
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(PlaySoundInstance.getInstance() != null)
			PlaySoundInstance.getInstance().Release();
		
		if(this.frameTimer != null) {
			frameTimer.cancel();
			frameTimer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Saved before pausing so that onResume restarts playback only if it was running.
		wasMediaPlaying = PlaySoundInstance.getInstance().IsMediaPlaying();
		if(wasMediaPlaying == true)
			PlaySoundInstance.getInstance().pauseMediaPlay();
		
		if(BodyCheckFlowInstance.getInstance() != null)
			BodyCheckFlowInstance.getInstance().Release();
		
		if(this.frameTimer != null) {
			frameTimer.cancel();
			frameTimer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();	
		
		// Embedding the camera comes before the flow is set up, and a failure exits the app.
		if(initViews() == false)
			App.ExitApp();
		
		if(PlaySoundInstance.getInstance() != null) {
			if(PlaySoundInstance.getInstance().IsInit() == false)
				PlaySoundInstance.getInstance().Init();
		}
		
		// The flow singleton is created if needed and then always rebound to this handler, because
		// onPause released it.
		if(BodyCheckFlowInstance.getInstance() == null)
			BodyCheckFlowInstance.getInstance(this);
		if(BodyCheckFlowInstance.getInstance() != null) {
			BodyCheckFlowInstance.getInstance().setHandler(uiHandler);
			if(BodyCheckFlowInstance.getInstance().IsInit() == false)
				BodyCheckFlowInstance.getInstance().Init();
		}
		
		if(SharedPrefCfgInstance.getInstance() != null) {
			if(SharedPrefCfgInstance.getInstance().IsFrameShow() == true) {
				// onPause cancels and clears the timer, so each resume starts one fresh task.
				if(frameTimer == null)
					frameTimer = new Timer();
				// The first FrameShowTask runs 3 s after resume and then repeats every 3 s.
				frameTimer.schedule(new FrameShowTask(this), 3000, 3000);
			}
	    }
		
		if(wasMediaPlaying == true)
			PlaySoundInstance.getInstance().startMediaPlay();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);	
	}
}
