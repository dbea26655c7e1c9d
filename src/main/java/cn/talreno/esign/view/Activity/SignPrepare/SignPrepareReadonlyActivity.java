/*
 * Shows a document without editing. initViews hides the sender, signer, change and bottom
 * controls, shows the sign log and type text, and locks the title. For a document another party
 * sent back, the reason and type label are shown, and when the i.a check on the sender id and the
 * current account uid passes, the bottom bar offers restart and close actions. For a document the
 * user sent back, only the reason is shown.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.DocumentStatus;

public class SignPrepareReadonlyActivity extends SignPrepareActivity {
    @Override
    protected void initViews() {
        super.initViews();
        senderViews.senderLayout.setVisibility(View.GONE);
        addSignerButton.setVisibility(View.GONE);
        btnChange.setVisibility(View.GONE);

        signLogList.setVisibility(View.VISIBLE);
        addSignerIcon.setVisibility(View.INVISIBLE);
        titleText.setEnabled(false);

        // Hidden by default; only the sender branch below shows it again.
        bottomBar.setVisibility(View.GONE);
        docTypeText.setVisibility(View.VISIBLE);

        if (docType == DocumentStatus.OtherSendBack) {
          docTypeText.setVisibility(View.VISIBLE);
          reasonText.setVisibility(View.VISIBLE);
          // docInfo and its signInfo must be non-null here, because the label is read without a
          // check.
          docTypeText.setText(docInfo.signInfo.getLabel());

          // only the sender may restart or close a document that was sent back
          if (i.a(docInfo.senderUuid, SignApplication.getInstance().getUserInfo().getAccountUid())) {
              bottomBar.setVisibility(View.VISIBLE);
              btnBottomLeft.setVisibility(View.VISIBLE);
              btnBottomRight.setVisibility(View.VISIBLE);

              btnBottomLeft.setText("重新签署");
              btnBottomRight.setText("关闭");
              btnBottomLeft.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Intent intent = new Intent(SignPrepareReadonlyActivity.this, SignPrepareRestartActivity.class);
                      intent.putExtra("doc_type", docInfo.signInfo);
                      intent.putExtra("doc_all_info", docInfo);

                      // The signInfo code serves as the request code, and this screen finishes
                      // right after so that the restart screen replaces it.
                      startActivityForResult(intent, docInfo.signInfo.getCode());
                      SignPrepareReadonlyActivity.this.enterAnimation();
                      SignPrepareReadonlyActivity.this.finish();
                  }
              });

              btnBottomRight.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // Close goes to the presenter with only the document id.
                      signPresenter.showClose(docInfo.docId);
                  }
              });
          }
    } else if (docType == DocumentStatus.ISendBack){
            reasonText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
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
