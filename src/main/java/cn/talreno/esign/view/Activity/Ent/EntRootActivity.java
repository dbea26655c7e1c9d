/*
 * Shows three tiles for the statuses iSign, otherSign and signed, each with a count badge, and
 * opens EntListActivity for the tapped one. loadCounts sends one sendDocRange request per status.
 * The answers arrive per status in onPhotoIndex, which shows the count or hides the badge when it
 * is not positive, while onPhotoChosen just hides the badge for its status. Counts reload on every
 * onResume and on pull-to-refresh, so they update after returning from a list. initData also calls
 * refreshDoc, whose contact answer onPhotoItem only logs.
 */
package cn.talreno.esign.view.Activity.Ent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.R;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.ContactResponse;
import cn.talreno.esign.presenter2.ContractPresenter2;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.PhotoView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class EntRootActivity extends BaseActivity implements View.OnClickListener,PhotoView {
    ContractPresenter2 presenter;

    private LinearLayout waitForMeLayout;
    private LinearLayout waitForTaLayout;
    private LinearLayout completeLayout;

    private TextView forMeCountView;
    private TextView forTaCountView;
    private TextView completeCountView;

    PullToRefreshScrollView scrollView;

    /**
     * Three independent requests, each for page 1 with one row; the screen uses only the count
     * that arrives in onPhotoIndex.
     */
    private void loadCounts() {
        presenter.sendDocRange(SignerStatus.iSign, 1, 1);
        presenter.sendDocRange(SignerStatus.otherSign, 1, 1);
        presenter.sendDocRange(SignerStatus.signed, 1, 1);
    }

    @Override
    protected void initViews() {
        waitForMeLayout = (LinearLayout) findViewById(R.id.llSignWaitForMe);
        waitForTaLayout = (LinearLayout) findViewById(R.id.llSignWaitForTA);
        completeLayout = (LinearLayout) findViewById(R.id.llSignComplete);

        forMeCountView = (TextView) findViewById(R.id.tvDocForMeCount);
        forTaCountView = (TextView) findViewById(R.id.tvDocForTaCount);
        completeCountView = (TextView) findViewById(R.id.tvDocCompleteCount);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
    }

    /**
     * Hides the badge for the given status and ends the refresh; a status outside the three leaves
     * every badge as it was.
     */
    @Override
    public void onPhotoChosen(SignerStatus docType) {
        scrollView.onRefreshComplete();

        if (docType == SignerStatus.iSign) {
            forMeCountView.setVisibility(View.INVISIBLE);
        } else if (docType == SignerStatus.otherSign) {
            forTaCountView.setVisibility(View.INVISIBLE);

        } else if (docType == SignerStatus.signed) {
            completeCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPhotoIndex(SignerStatus docType, int count) {
        // Any of the three answers ends the pull indicator, so it can stop before the other two
        // counts have arrived.
        scrollView.onRefreshComplete();
        // A count of zero or less hides the badge; for example, a count of 0 for otherSign hides
        // forTaCountView.
        if (docType == SignerStatus.iSign) {
            if (count > 0) {
                forMeCountView.setVisibility(View.VISIBLE);
                // The count is turned into a string first because TextView.setText(int) would
                // treat the number as a string resource id.
                forMeCountView.setText(""+count);
            }
            else
                forMeCountView.setVisibility(View.INVISIBLE);
        } else if (docType == SignerStatus.otherSign) {
            if(count>0) {
                forTaCountView.setVisibility(View.VISIBLE);
                forTaCountView.setText(""+count);
            }
            else
                forTaCountView.setVisibility(View.INVISIBLE);
        } else if (docType == SignerStatus.signed) {
            if(count>0) {
                completeCountView.setVisibility(View.VISIBLE);
                completeCountView.setText(""+count);
            }
            else
                completeCountView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Hides the loading indicator and logs the contact type from the refreshDoc answer; nothing on
     * screen changes.
     */
    @Override
    public void onPhotoItem(ContactResponse result2) {
        hideLoading();
        Log.d(tag,"resp.data.type.value()="+result2.contact.type.getValue());

    }

    @Override
    public void onPhotoDocument(ApiResult result) {
    }



    @Override
    protected void bindListeners() {
        waitForMeLayout.setOnClickListener(this);
        waitForTaLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);

        // A pull re-requests all three counts; onRefreshComplete is called from the result
        // handlers, not here.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadCounts();
            }
        });

    }

    @Override
    protected void initData() {
       presenter= new ContractPresenter2(this);
        titleText.setText("所有文件");
        titleCheckButton.setVisibility(View.INVISIBLE);
        presenter.refreshDoc();
    }

    @Override
    public void onClick(View v) {
        // Only the three tiles are registered with this listener in bindListeners, so one case
        // always sets doc_type, which EntListActivity reads as a SignerStatus.
        Intent intent = new Intent(EntRootActivity.this, EntListActivity.class);
        switch (v.getId()) {
            case R.id.llSignWaitForMe:
                intent.putExtra("doc_type", SignerStatus.iSign);
                break;
            case R.id.llSignWaitForTA:
                intent.putExtra("doc_type", SignerStatus.otherSign);
                break;
            case R.id.llSignComplete:
                intent.putExtra("doc_type", SignerStatus.signed);
                break;
        }

        startActivity(intent);
        enterAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_root);

    }

    /**
     * Counts are requested each time the screen returns to the foreground, including right after
     * creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCounts();
    }
}
