/*
 * Shows a read-only document that is waiting for other signers. When i.a returns true for the
 * document's sender id and the logged-in account id, the bottom bar offers a remind button on the
 * left and a close button on the right. The close confirmation is prepared during initViews and
 * shown on tap. Its confirm button asks the sign presenter to close the document, ending its
 * signing flow, and the other button only dismisses.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.SignApplication;

/**
 * 等待他人签名
 *
 */
public class SignPrepareWaitForTaActivity extends SignPrepareActivity {

    /**
     * A builder is kept rather than a built dialog, so each show() call creates a fresh dialog
     * from the same settings.
     */
    AlertDialog.Builder closeDialog = null;

    private void showCloseDialog(){
        closeDialog = new AlertDialog.Builder(this);
        closeDialog.setTitle("关闭文件");
        closeDialog.setMessage("将结束此份文件的签署流程,确定要关闭吗?");

        // The confirming "确定" label is on the negative button and "取消" on the positive, so closing
        // runs through the negative callback.
        closeDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //关闭文件
                signPresenter.showClose(docInfo.docId);
            }
        });

        closeDialog.setPositiveButton("取消", null);
    }

    @Override
    protected void initViews() {
        super.initViews();

        if (docInfo != null) {
            senderViews.senderLayout.setVisibility(View.GONE);
            titleCheckButton.setVisibility(View.INVISIBLE);
            listContainer.setVisibility(View.GONE);
            addSignerIcon.setVisibility(View.GONE);
            docImagesList.setVisibility(View.VISIBLE);
            fileDescView.setVisibility(View.VISIBLE);
            signLogList.setVisibility(View.VISIBLE);
            signTypeGroup.setVisibility(View.GONE);
            docNameEdit.setEnabled(false);
            if(i.a(docInfo.senderUuid, SignApplication.getInstance().getUserInfo().getAccountUid())){
                bottomBar.setVisibility(View.VISIBLE);
                btnBottomRight.setVisibility(View.VISIBLE);
                btnBottomLeft.setVisibility(View.VISIBLE);
                btnBottomLeft.setText("催签");
                btnBottomRight.setText("关闭");
            }
        }

        // Built whether or not docInfo is present, so closeDialog is non-null before the close
        // button can be tapped.
        showCloseDialog();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Both listeners are attached even when the buttons stayed hidden above, and each reads
        // docInfo.docId only at tap time.
        btnBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //催签
                signPresenter.showRemind(docInfo.docId);
            }
        });

        btnBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                closeDialog.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
