/*
 * Prepares a signing document kept in the cloud: after base setup, if docInfo is present, its
 * cloud id and path are passed to loadCloudDocument, and otherwise nothing is loaded.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;

public class SignPrepareCloudActivity extends SignPrepareActivity {

    @Override
    protected void initViews() {
        super.initViews();
        signerList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(docInfo!=null){
            documentService.loadCloudDocument(docInfo.cloudId,docInfo.cloudPath);
        }
    }

}
