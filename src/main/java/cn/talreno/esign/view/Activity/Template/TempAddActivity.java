/*
 * Reuses the inherited edit form to add a row to a table field. continue stores the row and clears
 * the form for another, save stores it and returns, and back clears the form and returns the
 * template with RESULT_OK. populateFields requires the first child to have a value, then collects
 * every child's value into a new map and appends it to currentField.tableRows.
 */
package cn.talreno.esign.view.Activity.Template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.contract.model.FormField;

import java.util.HashMap;

public class TempAddActivity extends TempEditActivity {

    @Override
    protected void initData() {
        super.initData();

        // The title's check button is hidden; saving goes through the continue and save buttons
        // made visible in initViews.
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 按当前表单键更新标题文字
     */
    @Override
    public void updateTitle() {

        if (template.fields != null) {

            for (int index = 0, n = template.fields.size(); index < n; index++) {

                FormField field = template.fields.get(index);

                // Uses the alt text of the top-level field whose key matches formKey; if several
                // match, the last one wins.
                if (i.a(field.key, formKey)) {
                    titleText.setText(field.alt);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The form is cleared before the template is handed back, and setResult returns it with
        // RESULT_OK.
        clearFieldValues();

        Intent intent = new Intent(TempAddActivity.this, TempAttach1Activity.class);

        intent.putExtra("template", template);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(Activity.RESULT_OK, intent);

        finish();
        exitAnimation();
    }

    private boolean populateFields() {

        // A new map is made on each call, so rows already appended are not changed by later edits.
        savedValues = new HashMap<>();
        for (int index = 0; index < currentField.children.size(); index++) {

            FormField field = currentField.children.get(index);

            // Only the first child is required; an empty first child shows "必填" and nothing is
            // appended.
            if (index == 0) {
                if (i.a((CharSequence) field.value)) {
                    showToast(field.alt + "必填");
                    return false;
                }
            }

            savedValues.put(field.key, TempAttach1Activity.getItemValue(field));
        }

        // 保存
        currentField.tableRows.add(savedValues);

        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        buttonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        continueButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (populateFields()) {
                    showToast("添加成功");
                    clearFieldValues();
                }
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The form is cleared here, and onBackPressed clears it once more before
                // returning.
                if (populateFields()) {
                    clearFieldValues();
                    onBackPressed();
                }
            }
        });

        historyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Overridden to do nothing, so the inherited row-loading step has no effect on this screen.
     */
    @Override
    public void loadRowValues() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
