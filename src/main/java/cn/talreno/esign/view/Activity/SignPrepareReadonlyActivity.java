/*
 * Shows a document read-only: editing controls are hidden and the sign log and recipients are
 * shown. For OtherSendBack documents the return reason is shown. When i.a also holds for the
 * sender id and the current user's id, a bottom bar offers re-signing and closing. ISendBack shows
 * only the reason label.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.constants.DocType;

/**
 * 文档签字准备页-只读模式.
 */
public class SignPrepareReadonlyActivity extends SignPrepareActivity {

    @Override
    protected void initViews() {
        super.initViews();
        this.addSignerButton.setVisibility(View.GONE);
        this.recipientsText.setVisibility(View.VISIBLE);
        this.summaryView.setVisibility(View.INVISIBLE);
        this.docNameEdit.setEnabled(false);
        this.signTypeGroup.setVisibility(View.GONE);
        this.signLogList.setVisibility(View.VISIBLE);
        if(docType==DocType.OtherSendBack){
            this.docTypeText.setVisibility(View.VISIBLE);
            this.reasonText.setVisibility(View.VISIBLE);
            // The reason goes into docTypeText, and this line needs docInfo and its returnInfo to
            // be present.
            this.docTypeText.setText(this.docInfo.returnInfo.getReason());

            if(cn.trinea.android.common.a.i.a(this.docInfo.senderId,
                    SignApplication.getInstance().getCurrentUser().getUserId())) {
                this.bottomBar.setVisibility(View.VISIBLE);
                this.bottomLeftText.setVisibility(View.VISIBLE);
                this.bottomRightText.setVisibility(View.VISIBLE);
                // The labels read re-sign and close; the re-sign listener sits on the left text
                // and the close listener on the right.
                this.bottomLeftText.setText("重新签署");
                this.bottomRightText.setText("关闭");
                this.bottomLeftText.setOnClickListener(new ReadonlyResignListener(this));
                this.bottomRightText.setOnClickListener(new ReadonlyCloseListener(this));
            }
        }else if(docType==DocType.ISendBack){
            this.reasonText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
