/*
 * Menu for one contract template with two rows: one opens Standard2ContractActivity and the other
 * TempAttach1Activity, each given the template that initData reads from this screen's intent.
 */
package cn.talreno.esign.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.R;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.view.Activity.BaseActivity;

public class TempCategoryActivity extends BaseActivity {

	View contractButton;
	View attachButton;
    private ContractTemplate template;
	@Override
	protected void initViews() {
		contractButton = findViewById(R.id.rlContractInfo);
		attachButton = findViewById(R.id.rlAttachInfo);
	}

	@Override
	protected void bindListeners() {
		contractButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both screens are started with startActivity rather than for a result, so edits
				// made there are not passed back to this screen's template.
				Intent intent = new Intent(TempCategoryActivity.this, Standard2ContractActivity.class);
				intent.putExtra("template", template);
				startActivity(intent);
			}
		});

		attachButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TempCategoryActivity.this, TempAttach1Activity.class);
				intent.putExtra("template", template);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
        template = (ContractTemplate) getIntent().getSerializableExtra("template");
        titleText.setText("合同信息");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_category);

	}
}
