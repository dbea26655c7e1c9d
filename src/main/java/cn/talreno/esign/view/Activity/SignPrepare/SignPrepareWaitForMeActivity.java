/*
 * Shows a document that is waiting for the current user's signature, read-only, with the sender
 * and signer-editing controls hidden and a send-back button as the only action. initViews builds
 * the reject dialog and bindListeners dereferences it, so initViews must run first. Tapping the
 * right bottom button opens the dialog, and confirming passes the entered text and the document id
 * to the sign presenter.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.view.dialog.TextInputDialog;

/**
 * 轮到自己签名
 *
 */
public class SignPrepareWaitForMeActivity extends SignPrepareActivity {

    TextInputDialog rejectDialog;

    @Override
    protected void initViews() {
        super.initViews();

        // The layout changes apply only when document info was loaded.
        if (docInfo != null) {
            senderViews.senderLayout.setVisibility(View.GONE);
            titleCheckButton.setVisibility(View.VISIBLE);
            fileDescView.setVisibility(View.VISIBLE);
            signLogList.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            addSignerIcon.setVisibility(View.GONE);
            docImagesList.setVisibility(View.VISIBLE);
            signTypeGroup.setVisibility(View.GONE);
            docNameEdit.setEnabled(false);
            bottomBar.setVisibility(View.VISIBLE);
            btnBottomLeft.setVisibility(View.GONE);
            btnBottomRight.setVisibility(View.VISIBLE);
            btnBottomRight.setText("退回");
        }

        // Built outside the null check because bindListeners sets a listener on rejectDialog
        // whether or not docInfo exists.
        rejectDialog = new TextInputDialog(this);
        rejectDialog.setTitleText("此文件将退回到发起人");
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        btnBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.show();
            }
        });

        rejectDialog.setListener(new TextInputDialog.TextInputListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String text) {
                // The dialog text goes to the presenter unchanged; docInfo must be non-null at
                // this point or the id lookup throws.
                signPresenter.showSendBack(docInfo.docId,text);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
