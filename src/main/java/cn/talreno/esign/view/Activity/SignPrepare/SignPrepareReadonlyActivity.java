package cn.talreno.esign.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.DocumentStatus;

public class SignPrepareReadonlyActivity extends SignPrepareActivity {
    @Override
    protected void initView() {
        super.initView();
        signPanel.container.setVisibility(View.GONE);
        addSignerButton.setVisibility(View.GONE);
        addSealButton.setVisibility(View.GONE);

        readonlyLayout.setVisibility(View.VISIBLE);
        editIcon.setVisibility(View.INVISIBLE);
        titleText.setEnabled(false);

        bottomLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);

        if (docStatus == DocumentStatus.OtherSendBack) {
          signTypeText.setVisibility(View.VISIBLE);
          sendBackLayout.setVisibility(View.VISIBLE);
          signTypeText.setText(document.signInfo.getLabel());

          // only the sender may restart or close a document that was sent back
          if (i.a(document.senderUuid, SignApplication.getInstance().getUserInfo().getLastUserName())) {
              actionLayout.setVisibility(View.VISIBLE);
              resignButton.setVisibility(View.VISIBLE);
              closeButton.setVisibility(View.VISIBLE);

              resignButton.setText("重新签署");
              closeButton.setText("关闭");
              resignButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Intent intent = new Intent(SignPrepareReadonlyActivity.this, SignPrepareRestartActivity.class);
                      intent.putExtra("doc_type", document.signInfo);
                      intent.putExtra("doc_all_info", document);

                      startActivityForResult(intent, document.signInfo.getCode());
                      SignPrepareReadonlyActivity.this.beforeFinish();
                      SignPrepareReadonlyActivity.this.finish();
                  }
              });

              closeButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      presenter.closeDoc(document.docId);
                  }
              });
          }
    } else if (docStatus == DocumentStatus.ISendBack){
            sendBackLayout.setVisibility(View.VISIBLE);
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
