/*
 * Edits one row of a table section of a contract template: the section whose key equals the
 * intent's "key" extra, at the row index given by "row". loadRowValues copies that row's map into
 * the section's child fields, and populateFields builds a form row for each leaf child. The date
 * listener writes picked dates back through TempAccountActivity's helpers. Saving requires the
 * first child to have a value, writes every child into the same map, clears the fields, and hands
 * the template back with RESULT_OK. Leaving by back also clears the fields.
 */
package cn.talreno.esign.view.Activity.Template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.d;
import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.contract.model.FormField;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.wheel.dialog.DatePickerDialog;
import cn.talreno.esign.view.Activity.BaseActivity;

import java.util.Calendar;
import java.util.HashMap;

public class TempEditActivity extends BaseActivity {
    /**
     * Key of the section to edit, taken from the "key" extra.
     */
    protected String formKey;
    protected ContractTemplate template;
    /**
     * Section chosen by populateFields. The save handler, loadRowValues and clearFieldValues all
     * assume it is set.
     */
    protected FormField currentField;
    /**
     * The map taken from currentField.tableRows, not a copy, so writes to it change the template's
     * own row.
     */
    protected HashMap savedValues;
    protected LinearLayout contentLayout;
    /**
     * Row to edit, taken from the "row" extra and defaulting to 0.
     */
    int rowIndex;
    protected LinearLayout buttonLayout;
    protected Button continueButton;
    protected Button saveButton;

    /**
     * Same date flow as in TempContractActivity, but the field lookup and the write go through
     * TempAccountActivity's static helpers.
     */
    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ((InputMethodManager) TempEditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            FormField item = TempAccountActivity.findFieldById(template.fields, v.getId());
            Calendar calendar = null;
            if (item == null || i.a((CharSequence) item.value)) {
                calendar = Calendar.getInstance();
            } else {
                calendar = DateUtil.parseCalendar(item.value);
            }
            final DatePickerDialog datePicker = new DatePickerDialog(TempEditActivity.this);
            // The Calendar month is 0-based and the picker takes 1-based months, so MONTH 9 is
            // sent as 10.
            datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            datePicker.show();
            datePicker.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String year, String month, String day) {
                    String value = year + "-" + month + "-" + day;
                    TextView tv = (TextView) TempEditActivity.this.findViewById(v.getId());
                    TempAccountActivity.setFieldValueById(template.fields, tv.getId(), value);
                    tv.setText(value);
                }
            });
        }
    };

    /**
     * Each top-level field whose key equals formKey becomes currentField: its row values are
     * loaded and its leaf children become rows by type, as in TempContractActivity. If several
     * sections share the key, currentField ends as the last one.
     */
    private void populateFields() {
        int k;
        if (template.fields == null) {
            return;
        }

        int l = template.fields.size();

        for (k = 0; k < l; k++) {

            FormField sectionField = template.fields.get(k);

            if (i.a(sectionField.key, formKey)) {
                currentField = sectionField;
                // Values are loaded before the rows are built, so each row is created from a field
                // that already holds its row value.
                loadRowValues();

                if (sectionField.children == null) {
                    continue;
                }

                for (int m = 0; m < sectionField.children.size(); m++) {
                    FormField subField = sectionField.children.get(m);

                    if (SignApplication.getInstance().isTestMode()) {
                    }

                    if (subField.isLeaf) {
                        if (subField.type.equals("String")) {
                            contentLayout.addView(TempAccountActivity.createEditRow(this, subField, template, false,
                                    "", false));
                            contentLayout.addView(TempAccountActivity.createDivider(this, true));
                        } else if (subField.type.equals("file")) {
                            contentLayout.addView(TempAccountActivity.createFileRow(this, subField));
                        } else if (subField.type.equals("Date")) {
                            contentLayout.addView(TempAccountActivity.createClickableRow(this, subField,
                                    dateClickListener, template));
                            contentLayout.addView(TempAccountActivity.createDivider(this, true));
                            Log.i("formdev", "add View date");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {

        contentLayout = (LinearLayout) findViewById(R.id.content);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
        continueButton = (Button) findViewById(R.id.btnContinue);
        saveButton = (Button) findViewById(R.id.btnSave);

        // Ids are set before the rows are built, because views get their field's id and both
        // clearFieldValues and the date listener look them up by it.
        TempContractActivity.randomizeFieldIds(template.fields);

        populateFields();
        // Runs after populateFields because it reads savedValues, which loadRowValues fills.
        updateTitle();
    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only index 0 is required. Children [a empty, b filled] stop at a and show a's
                // alt text, while [a filled, b empty] saves both.
                for (int index = 0; index < currentField.children.size(); index++) {
                    FormField subField = currentField.children.get(index);
                    // The first field of a row is required
                    if (index == 0 && i.a((CharSequence) subField.value)) {
                        showMessage(subField.alt + "必填");
                        return;
                    }

                    // The stored value comes from TempAttach1Activity.getItemValue, not the raw
                    // field value. It goes into the template's own row map, which the intent below
                    // carries back.
                    savedValues.put(subField.key, TempAttach1Activity.getItemValue(subField));
                }

                // The children are shared by every row of the section, so they are emptied once
                // this row's values are in the map.
                clearFieldValues();

                Intent intent = new Intent(TempEditActivity.this, TempAttach1Activity.class);

                intent.putExtra("template", template);
                // The result intent carries the edited template back to the caller before this
                // screen finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TempEditActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();

                exitAnimation();
            }
        });

        // Routed through onBackPressed so that the fields are cleared on this path too.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TempEditActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        titleCheckButton.setText("保存");
    }

    /**
     * The title is the loaded row's value for the section's first child, followed by a fixed
     * suffix, so each row is titled by its first entry.
     */
    public void updateTitle() {
        FormField field = findCurrentField();

        titleText.setText(savedValues.get(field.key) + "信息");
    }

    /**
     * A child whose key is missing from the map is left with a null value.
     */
    public void loadRowValues() {
        savedValues = currentField.tableRows.get(rowIndex);

        for (int i = 0; i < currentField.children.size(); i++) {
            FormField subField = currentField.children.get(i);
            subField.value = (String) savedValues.get(subField.key);
        }
    }

    /**
     * Empties both the model and any TextView found by the field's id. A view of another kind
     * keeps what it shows.
     */
    protected void clearFieldValues() {
        for (int i = 0; i < currentField.children.size(); i++) {
            FormField subField = currentField.children.get(i);

            subField.value = "";

            View view;
            view = findViewById(subField.fieldId);
            if (view instanceof TextView) {
                ((TextView) view).setText("");
            }

        }
    }

    /**
     * Unlike populateFields, this stops at the first section whose key matches and whose children
     * d.a does not flag, and returns that section's first child. Returns null when fields is null
     * or nothing qualifies.
     */
    public FormField findCurrentField() {

        int k;
        if (template.fields == null) {
            return null;
        }

        int l = template.fields.size();

        for (k = 0; k < l; k++) {

            FormField sectionField = template.fields.get(k);

            if (i.a(sectionField.key, formKey) && !d.a(sectionField.children)) {
                return sectionField.children.get(0);
            }
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        clearFieldValues();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_edit);

        // The template must arrive under "template". initViews uses it without a null check.
        template = (ContractTemplate) getIntent().getSerializableExtra("template");
        formKey = getIntent().getStringExtra("key");
        rowIndex = getIntent().getIntExtra("row", 0);
    }

}
