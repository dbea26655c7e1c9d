/*
 * Shows a contract template's fields as a form and, once validateFields accepts it, passes the
 * template on to TempAccountActivity. onCreate reads the template from the intent extra
 * "template". initViews gives each field a new id and builds one row for each leaf child of every
 * non-signer section, so that a row's view id matches its field's id. The date listener uses that
 * shared id to find the field behind a tapped row, opens a picker, and writes the chosen date into
 * both the field and the row. Entered values live on the template's own fields, so the object
 * handed on carries them.
 */
package cn.talreno.esign.view.Activity.Template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.g;
import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.contract.model.FormField;
import cn.talreno.esign.presenter.user.SettingsPresenter;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.wheel.dialog.DatePickerDialog;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.BlankView;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TempContractActivity extends BaseActivity implements BlankView {
    /**
     * Template received through the intent. Its fields hold the form's values, and the next-step
     * button passes this same object on.
     */
    protected ContractTemplate template;
    protected LinearLayout contentLayout;
    SettingsPresenter templateHelper;
    ImagePicker viewHelper;

    /**
     * Depth-first search: each field is checked before its children, and the first match is
     * returned. If two fields share an id, the earlier one in that order wins. Returns null for a
     * null or empty list, or when nothing matches. Example: the list [5 with children [9]] and id
     * 9 checks 5, then recurses and returns 9.
     */
    private FormField findFieldById(List<FormField> fields, int id) {

        if (fields == null || fields.size() == 0) {
            return null;
        }

        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).fieldId == id) {
                return fields.get(i);
            }
            FormField found = findFieldById(fields.get(i).children, id);
            if (found != null) {
                return found;
            }
        }

        return null;
    }

    /**
     * Listener for date rows built in addFormViews. The tapped view's id is the field id given out
     * by randomizeFieldIds.
     */
    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ((InputMethodManager) TempContractActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The row's view id equals its field's id, so this lookup finds the field the row
            // shows, at any depth.
            FormField item = findFieldById(template.fields, v.getId());
            Calendar calendar = null;
            // When no field matches, or i.a holds for its value, the picker starts at today's
            // date. Otherwise the stored text is parsed back into a Calendar.
            if (item == null || i.a((CharSequence) item.value)) {
                calendar = Calendar.getInstance();
            } else {
                calendar = DateUtil.parseCalendar(item.value);
            }
            final DatePickerDialog datePicker = new DatePickerDialog(TempContractActivity.this);
            // Calendar months count from 0 while the picker gets 1-based months, so October (MONTH
            // 9) is passed as 10.
            datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            datePicker.show();
            datePicker.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String year, String month, String day) {
                    // The parts are joined as year-month-day exactly as the picker hands them
                    // over, for example 2015, 10 and 01 give 2015-10-01, the same shape as the
                    // sample dates.
                    String value = year + "-" + month + "-" + day;
                    TextView tv = (TextView) TempContractActivity.this.findViewById(v.getId());
                    // The model is updated before the row's text, matching the field found by the
                    // same view id.
                    TempContractActivity.this.setFieldValue(template.fields, tv.getId(), value);
                    tv.setText(value);
                }
            });
        }
    };

    /**
     * Looks the id up anywhere in the tree. When no field matches, nothing changes.
     */
    private void setFieldValue(List<FormField> fields, int id, String value) {
        if (fields == null || fields.size() == 0) {
            return;
        }

        FormField field = findFieldById(fields, id);
        if (field != null) {
            field.value = value;
        }
    }

    // Gives every field and its children a random id, used as the id of its view
    public static void randomizeFieldIds(List<FormField> fields) {
        if (fields == null || fields.size() == 0) {
            return;
        }

        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).fieldId = g.a(Integer.MAX_VALUE);

            randomizeFieldIds(fields.get(i).children);
        }
    }

    @Override
    protected void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content);
        titleText.setText(template.name);
        // The title check button serves as the step forward; bindListeners gives it its action.
        titleCheckButton.setText("下一步");

        // Ids must be set before addFormViews builds the rows, because each row's view id comes
        // from its field and the date listener looks fields up by it.
        randomizeFieldIds(template.fields);
        addFormViews();
    }

    // Sample values filled in while the application runs in test mode
    protected void fillSampleValue(FormField field) {
        // Matches on the field key only. A key not listed here leaves the field's value as it was.
        if (i.a(field.key, "address")) {
            field.value = "杭州市某条街道";
        } else if (i.a(field.key, "area")) {
            field.value = "14";
        } else if (i.a(field.key, "equip")) {
            field.value = "冰箱洗衣机空调";
        } else if (i.a(field.key, "useArea")) {
            field.value = "12";
        } else if (i.a(field.key, "startDate")) {
            field.value = "2015-10-01";
        } else if (i.a(field.key, "endDate")) {
            field.value = "2015-12-01";
        } else if (i.a(field.key, "price")) {
            field.value = "750";
        } else if (i.a(field.key, "penalty")) {
            field.value = "300";
        } else if (i.a(field.key, "mobile")) {
            field.value = "13000000000";
        }
    }

    @Override
    protected void bindListeners() {

        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isDoubleClick reports true the tap is dropped, and nothing below runs.
                if (isDoubleClick()) {
                    return;
                }

                // The template moves on under the same "template" key that onCreate reads, and
                // only after every checked field has a value.
                if (validateFields()) {
                    Intent intent = new Intent(TempContractActivity.this, TempAccountActivity.class);
                    intent.putExtra("template", template);
                    startActivity(intent);
                    enterAnimation();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Only the second level becomes rows. Top-level fields act as sections: signer sections and
     * those without children are skipped, and deeper levels are not shown. A leaf child's type
     * picks its row: "String" gives an edit row plus a divider, "file" gives a file row with no
     * divider, and "Date" gives a clickable row wired to dateClickListener plus a divider. Other
     * types get no row.
     */
    protected void addFormViews() {

        int k;

        if (template.fields == null) {
            return;
        }

        int l = template.fields.size();

        for (k = 0; k < l; k++) {

            FormField item = template.fields.get(k);
            if (item.isSigner) {
                continue;
            }

            if (item.children == null) {
                continue;
            }

            for (int m = 0; m < item.children.size(); m++) {
                FormField subItem = item.children.get(m);

                // In test mode the sample value is set before the row is created, so it is already
                // on the field when the row is built from it.
                if (SignApplication.getInstance().isTestMode()) {
                    fillSampleValue(subItem);
                }

                if (subItem.isLeaf) {
                    if (subItem.type.equals("String")) {
                        contentLayout.addView(TempAccountActivity.createEditRow(this, subItem, template, false, "", false));
                        contentLayout.addView(TempAccountActivity.createDivider(this, true));
                    } else if (subItem.type.equals("file")) {
                        contentLayout.addView(TempAccountActivity.createFileRow(this, subItem));
                    } else if (subItem.type.equals("Date")) {
                        contentLayout.addView(TempAccountActivity.createClickableRow(this, subItem, dateClickListener,
                                template));
                        contentLayout.addView(TempAccountActivity.createDivider(this, true));
                        Log.i("formdev", "add View date");
                    }
                }
            }
        }
    }

    /**
     * Walks the same second-level fields as addFormViews, but also checks non-leaf children and
     * types that got no row. The first value that i.a flags shows a message and returns false.
     * Example: sections [signer, A with children x and y] are judged on x and y only.
     */
    protected boolean validateFields() {

        for (FormField field : template.fields) {

            if (field.isSigner || field.children == null) {
                continue;
            }

            for (FormField subField : field.children) {
                if (i.a((CharSequence) subField.value)) {
                    showMessage("请将合同信息补全");
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_contract);

        // The template must arrive under "template", because initViews and the listeners use it
        // without a null check.
        template = (ContractTemplate) getIntent().getSerializableExtra("template");
        templateHelper = new SettingsPresenter(this);
        viewHelper = new ImagePicker(this);

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "mTemplate.hashCode()" + template.hashCode());
    }

}
