/*
 * Shows a document awaiting the current user's signature, read-only, with a single return button.
 * Returning is confirmed through a dialog whose confirm action is handled by
 * WaitForMeDialogCallback.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.view.widget.ConfirmDialog;

public class SignPrepareWaitForMeActivity extends SignPrepareActivity {
    ConfirmDialog returnDialog;

    @Override
    protected void initViews() {
        super.initViews();
        // Without docInfo the layout stays as the base class set it, but the dialog below is still
        // built.
        if (docInfo != null) {
            summaryView.setVisibility(View.VISIBLE);
            signLogList.setVisibility(View.VISIBLE);
            addSignerButton.setVisibility(View.GONE);
            recipientsText.setVisibility(View.VISIBLE);
            signTypeGroup.setVisibility(View.GONE);
            docNameEdit.setEnabled(false);
            bottomBar.setVisibility(View.VISIBLE);
            bottomLeftText.setVisibility(View.GONE);
            bottomRightText.setVisibility(View.VISIBLE);
            bottomRightText.setText("退回");
        }
        returnDialog = new ConfirmDialog(this);
        returnDialog.setMessage("此文件将退回到发起人");
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Relies on initViews having already created returnDialog before these listeners are
        // attached.
        bottomRightText.setOnClickListener(new WaitForMeReturnListener(this));
        returnDialog.setOnConfirmListener(new WaitForMeDialogCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
