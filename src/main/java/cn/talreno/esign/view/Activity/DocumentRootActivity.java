/*
 * Home screen of the document section: a pull-to-refresh list of category rows, each opening the
 * document list for one status, with badge counts for three of them. RegisterPresenter2 is created
 * in onCreate with this activity as its CropView. Each checkRegister call, on resume, on pull-down
 * or on the enterprise-sign broadcast, reports back through onCropRect or onCropData, and both end
 * the refresh spinner. A broadcast receiver is registered in onResume and unregistered in onPause,
 * so it exists only while the screen is in the foreground. Back does not close the screen.
 */
package cn.talreno.esign.view.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.presenter2.RegisterPresenter2;
import cn.talreno.esign.util.UpdateManager;
import cn.talreno.esign.view.Activity.Guide.GuildSignActivity;
import cn.talreno.esign.view.mvp.CropView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;

public class DocumentRootActivity extends BaseActivity implements View.OnClickListener, CropView {
    /**
     * Built in onCreate, so it exists before onResume or a pull-down can call checkRegister.
     */
    private RegisterPresenter2 presenter;
    private View waitForMeView;
    private View waitForTaView;
    private View completeView;
    private View draftView;
    private View cloudView;
    private View fileSavedView;
    private View fileClosedView;
    private View sendBackView;
    private TextView forMeCountText;
    private TextView forTaCountText;
    private TextView completeCountText;
    /**
     * A fresh receiver is created on every onResume, and onPause unregisters that same instance,
     * so the two must stay paired.
     */
    private EntSignReceiver entSignReceiver;
    private ImageView divider;
    private PullToRefreshScrollView refreshScrollView;

    @Override
    protected void initViews() {
        // When isSouponSet returns false, the guide screen is launched on top, but the rest of
        // setup still runs so this screen is ready when the user comes back.
        if (!SignApplication.getInstance().isSouponSet()) {
            Intent intent = new Intent(this, GuildSignActivity.class);
            startActivity(intent);
        }
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        waitForMeView = findViewById(R.id.llSignWaitForMe);
        waitForTaView = findViewById(R.id.llSignWaitForTA);
        completeView = findViewById(R.id.llSignComplete);
        draftView = findViewById(R.id.llDarft);
        cloudView = findViewById(R.id.llCloud);
        fileSavedView = findViewById(R.id.llFileSaved);
        fileClosedView = findViewById(R.id.llFileClosed);
        sendBackView = findViewById(R.id.llSendBack);
        forMeCountText = (TextView) findViewById(R.id.tvDocForMeCount);
        forTaCountText = (TextView) findViewById(R.id.tvDocForTaCount);
        completeCountText = (TextView) findViewById(R.id.tvDocCompleteCount);
        // When the server config has cloud turned off, the cloud row and its divider are hidden.
        // bindListeners still attaches a listener to the hidden row.
        if (!SignApplication.getInstance().getServerConfig().isCloudEnabled()) {
            cloudView.setVisibility(View.GONE);
            divider = (ImageView) findViewById(R.id.line5);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the counts from the presenter. Each badge shows only for a positive count and is
     * otherwise set INVISIBLE, so the row keeps its layout: wait4MCount 3 shows "3", while 0 hides
     * that badge. The count is concatenated into a String because setText with an int would be
     * read as a string resource id.
     */
    @Override
    public void onCropRect(int wait4MCount, int wait4TACount, int signedCount, int cloudCount,
                           int draffCount) {
        if (wait4MCount > 0) {
            forMeCountText.setVisibility(View.VISIBLE);
            forMeCountText.setText("" + wait4MCount);
        } else {
            forMeCountText.setVisibility(View.INVISIBLE);
        }
        if (wait4TACount > 0) {
            forTaCountText.setVisibility(View.VISIBLE);
            forTaCountText.setText("" + wait4TACount);
        } else {
            forTaCountText.setVisibility(View.INVISIBLE);
        }
        if (signedCount > 0) {
            completeCountText.setVisibility(View.VISIBLE);
            completeCountText.setText("" + signedCount);
        } else {
            completeCountText.setVisibility(View.INVISIBLE);
        }
        // Ends the pull-to-refresh animation whether the refresh came from a pull or from
        // onResume.
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public void onCropData(JSONObject object) {
        // This callback only stops the refresh indicator.
        refreshScrollView.onRefreshComplete();
    }

    @Override
    protected void bindListeners() {
        waitForMeView.setOnClickListener(this);
        waitForTaView.setOnClickListener(this);
        cloudView.setOnClickListener(this);
        draftView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        fileSavedView.setOnClickListener(this);
        fileClosedView.setOnClickListener(this);
        sendBackView.setOnClickListener(this);
        titleText.setText("所有文件");
        rightLayout.setVisibility(View.INVISIBLE);
        // The check is skipped if the update dialog was already shown or the updating flag is set.
        // The flag is set to true afterwards in both cases, so a later bindListeners skips the
        // check unless something else clears it.
        if (!SignApplication.getInstance().isAlertUpdateDialogShown()
                && !SignApplication.getInstance().isUpdating()) {
            new UpdateManager(this).checkUpdate(false, true);
        }
        SignApplication.getInstance().setUpdating(true);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling down re-runs the same registration check used on resume, and its result
                // arrives in onCropRect or onCropData.
                presenter.checkRegister();
            }
        });
    }

    @Override
    protected void initData() {
        historyButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Overrides the default so Back does not finish this activity. super.onBackPressed is
        // never called, and moveToBackground handles Back instead.
        moveToBackground();
    }

    /**
     * Every row opens DocumentManActivity with its status code under "doc_type", except the
     * sent-back row. That row replaces the intent with DocumentManTabActivity and passes no extra,
     * since that screen sets each tab's type itself. An unknown id falls back to the draft list.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(DocumentRootActivity.this, DocumentManActivity.class);
        switch (view.getId()) {
            case R.id.llSignWaitForMe:
                intent.putExtra("doc_type", DocumentStatus.WaitForMe.getCode());
                break;
            case R.id.llSignWaitForTA:
                intent.putExtra("doc_type", DocumentStatus.WaitForTA.getCode());
                break;
            case R.id.llDarft:
                intent.putExtra("doc_type", DocumentStatus.Draft.getCode());
                break;
            case R.id.llSignComplete:
                intent.putExtra("doc_type", DocumentStatus.Complete.getCode());
                break;
            case R.id.llCloud:
                intent.putExtra("doc_type", DocumentStatus.Cloud.getCode());
                break;
            case R.id.llFileSaved:
                intent.putExtra("doc_type", DocumentStatus.FileSaved.getCode());
                break;
            case R.id.llFileClosed:
                intent.putExtra("doc_type", DocumentStatus.FileCLosed.getCode());
                break;
            case R.id.llSendBack:
                intent = new Intent(DocumentRootActivity.this, DocumentManTabActivity.class);
                break;
            default:
                intent.putExtra("doc_type", DocumentStatus.Draft.getCode());
                break;
        }
        startActivity(intent);
        enterAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_root);
        presenter = new RegisterPresenter2(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(entSignReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("appdebug", "DocumentRootActivity onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the badges current after the user returns from a list.
        // tabDocument is set checked each time this screen comes back.
        presenter.checkRegister();
        tabDocument.setChecked(true);
        entSignReceiver = new EntSignReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this custom action is listened for, and a matching broadcast triggers the same
        // refresh as a pull-down.
        filter.addAction("timevale.intent.action.entSign");
        registerReceiver(entSignReceiver, filter);
    }

    public class EntSignReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // A receiver registered without a handler runs on the main thread, so this call
            // behaves like a manual refresh.
            presenter.checkRegister();
            Log.d("appdebug", "收到待我签署或者签署,现在更新用户信息");
        }
    }

}
