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

    AlertDialog.Builder closeDialog = null;

    private void showCloseDialog(){
        closeDialog = new AlertDialog.Builder(this);
        closeDialog.setTitle("关闭文件");
        closeDialog.setMessage("将结束此份文件的签署流程,确定要关闭吗?");

        closeDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //关闭文件
                presenter.closeDocument(document.docId);
            }
        });

        closeDialog.setPositiveButton("取消", null);
    }

    @Override
    protected void setupButtons() {
        super.setupButtons();

        if (document != null) {
            signPanel.container.setVisibility(View.GONE);
            titleRightButton.setVisibility(View.INVISIBLE);
            signerLayout.setVisibility(View.GONE);
            addSignerLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            docInfoLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            docNameEdit.setEnabled(false);
            if(i.a(SignApplication.getInstance().getUserInfo().getLastUserName(), document.senderName)){
                actionLayout.setVisibility(View.VISIBLE);
                rightActionButton.setVisibility(View.VISIBLE);
                leftActionButton.setVisibility(View.VISIBLE);
                leftActionButton.setText("催签");
                rightActionButton.setText("关闭");
            }
        }

        showCloseDialog();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        leftActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //催签
                presenter.urgeSign(document.docId);
            }
        });

        rightActionButton.setOnClickListener(new View.OnClickListener() {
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
