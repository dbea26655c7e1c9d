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
    protected void setupButtons() {
        super.setupButtons();

        if (document != null) {
            signPanel.container.setVisibility(View.GONE);
            titleRightButton.setVisibility(View.VISIBLE);
            docInfoLayout.setVisibility(View.VISIBLE);
            signerLayout.setVisibility(View.GONE);
            addSignerLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            docNameEdit.setEnabled(false);
            actionLayout.setVisibility(View.VISIBLE);
            leftActionButton.setVisibility(View.GONE);
            rightActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setText("退回");
        }

        rejectDialog = new TextInputDialog(this);
        rejectDialog.setTitleText("此文件将退回到发起人");
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        rightActionButton.setOnClickListener(new View.OnClickListener() {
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
                presenter.rejectDocument(document.docId,text);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
