/*
 * Shows a document waiting for others' signatures, read-only. When i.a holds for the current
 * user's id and the sender id, the bottom bar offers a reminder button and a close button. Closing
 * goes through a confirmation dialog whose builder is prepared in updateSignTypeRadio.
 */
package cn.talreno.esign.view.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.SignApplication;

public class SignPrepareWaitForTaActivity extends SignPrepareActivity{
    AlertDialog.Builder closeDialogBuilder = null;

    /**
     * Builds the close dialog without showing it. The confirm label sits on the negative button
     * with CloseConfirmListener, and the cancel label sits on the positive button with no
     * listener, which only dismisses the dialog.
     */
    private void updateSignTypeRadio() {
        closeDialogBuilder = new AlertDialog.Builder(this);
        closeDialogBuilder.setTitle("关闭文件");
        closeDialogBuilder.setMessage("将结束此份文件的签署流程,确定要关闭吗?");
        closeDialogBuilder.setNegativeButton("确定", new CloseConfirmListener(this));
        closeDialogBuilder.setPositiveButton("取消", null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (docInfo != null) {
            this.summaryView.setVisibility(View.INVISIBLE);
            this.addSignerButton.setVisibility(View.GONE);
            this.recipientsText.setVisibility(View.VISIBLE);
            this.signLogList.setVisibility(View.VISIBLE);
            this.signTypeGroup.setVisibility(View.GONE);
            this.docNameEdit.setEnabled(false);
            if (cn.trinea.android.common.a.i.a(SignApplication.getInstance().getCurrentUser().getUserId(),
                    docInfo.senderId)) {
                this.bottomBar.setVisibility(View.VISIBLE);
                this.bottomRightText.setVisibility(View.VISIBLE);
                this.bottomLeftText.setVisibility(View.VISIBLE);
                this.bottomLeftText.setText("催签");
                this.bottomRightText.setText("关闭");
            }
        }
        // Runs whether or not docInfo is present, so closeDialogBuilder is set once initViews
        // returns.
        updateSignTypeRadio();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Both listeners are attached even when the bottom texts stay hidden.
        bottomLeftText.setOnClickListener(new SignListener(this));
        bottomRightText.setOnClickListener(new CloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
