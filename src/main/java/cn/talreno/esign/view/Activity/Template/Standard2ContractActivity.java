/*
 * Edits one group of a contract template's form. onCreate reads the "key" extra, and addFormViews
 * renders into contentLayout only the children of the top-level field that matches it. Saving from
 * either the title button or the history button returns the template to the caller with RESULT_OK
 * and closes the screen. The edited values reach the calling activity through its activity result.
 */
package cn.talreno.esign.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.contract.model.FormField;

public class Standard2ContractActivity extends StandardContractActivity {

    private String fieldKey;

    /**
     * The result intent carries the template under "template", the same key the other template
     * screens use.
     */
    private void saveAndReturn(){
        Intent intent = new Intent(this, TempAttach1Activity.class);
        intent.putExtra("template", template);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(RESULT_OK,  intent);
        finish();
        exitAnimation();
    }

    @Override
    protected void initData() {
        super.initData();
        titleCheckButton.setText("保存");
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });

        // The history button also saves, so leaving by either button returns the current values.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });

    }

    @Override
    protected void addFormViews(){
        // No fields means no rows, and the base class's form is not drawn because
        // super.addFormViews is not called.
        if(template.fields ==null) {return;}
        int length = template.fields.size();
        for(int index=0;index<length;index++){
            FormField field = template.fields.get(index);
            // Only top-level fields for which i.a returns true against fieldKey are expanded. If
            // several pass, all of their children are rendered.
            if(!i.a(field.key,fieldKey)){ continue;}
            if(field.children==null) {continue;};
            for(int j=0;j<field.children.size();j++){
                FormField field2 = field.children.get(j);
                // In test mode each child is given a sample value before its row is built.
                if(SignApplication.getInstance().isTestMode()){
                    fillSampleValue(field2);
                }
                // Non-leaf children are skipped, and leaf types other than String, file and Date
                // add nothing. Example: children of type String, Date and file produce an edit row
                // and divider, a clickable row and divider, and a file row, five views in all.
                if(field2.isLeaf){
                    //追加到 contentLayout中
                    if(field2.type.equals("String")){
                        //追加到EditText
                        contentLayout.addView(
                                TempAccountActivity.createEditRow(this, field2, template, false, "", false));
                        contentLayout.addView(TempAccountActivity.createDivider(this, true));
                    }else if (field2.type.equals("file")){
                         contentLayout.addView(
                                 TempAccountActivity.createFileRow(this, field2));
                    }else if(field2.type.equals("Date")){
                        contentLayout.addView(
                                TempAccountActivity.createClickableRow(this, field2, dateClickListener, template));
                        contentLayout.addView(TempAccountActivity.createDivider(this, true));
                        Log.i("formview", "add View date");
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fieldKey is null if the "key" extra is absent.
        fieldKey = getIntent().getStringExtra("key");
    }
}
