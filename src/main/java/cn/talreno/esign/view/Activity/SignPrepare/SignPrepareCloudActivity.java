package cn.talreno.esign.view.Activity.SignPrepare;

import android.os.Bundle;
import android.view.View;

public class SignPrepareCloudActivity extends SignPrepareActivity {

    @Override
    protected void initView() {
        super.initView();
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (document != null) {
            presenter.loadCloudDoc(document.fileKey, document.fileName);
        }
    }
}
