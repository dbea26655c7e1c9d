/*
 * Previews a contract template's images through the album base activity and adds a title check
 * button that moves on to TempAttach1Activity. The template arrives in the "template" Serializable
 * extra and is handed on under the same key.
 */
package cn.talreno.esign.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.view.Activity.ImageAlbum.OssKeyImageAlbumActivity;

public class ContractPreviewActivity extends OssKeyImageAlbumActivity {

    ContractTemplate template;
    @Override
    protected void bindListeners() {
        super.bindListeners();
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // template is read when the button is tapped, not when the listener is bound.
                Intent intent = new Intent(ContractPreviewActivity.this, TempAttach1Activity.class);
                intent.putExtra("template", template);
                startActivity(intent);
                enterAnimation();
                // Finishing removes the preview from the back stack, so going back from the
                // attachment screen skips it.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        template = (ContractTemplate) getIntent().getSerializableExtra("template");
    }

    @Override
    protected void initData() {
        super.initData();
        // Made visible after the base class's initData has run.
        titleCheckButton.setVisibility(View.VISIBLE);
    }
}
