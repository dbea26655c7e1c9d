/*
 * Builds a form of signer rows from the ContractTemplate passed in the launching intent and writes
 * every edit back into that template's field tree. Each row's value view is given its field's
 * fieldId as view id, which lets findFieldById and setFieldValueById map a view back to its
 * FormField. Verification rows launch TempCheckCodeActivity, and the result replaces the template,
 * fills the signer's children and rebuilds every row. The "next" button validates the signer
 * fields and sends the template as JSON to the presenter. The presenter callbacks then store the
 * returned id and key, call updateStatus and requestPayment, and finally open the document
 * preview.
 */
package cn.talreno.esign.view.Activity.Template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.h;
import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.contract.model.FormField;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.presenter.user.MainPresenter;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.wheel.dialog.DatePickerDialog;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.DocumentShowMoreActivity;
import cn.talreno.esign.view.mvp.SignerDetailView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 签约人绑定信息
 */
public class TempAccountActivity extends BaseActivity implements SignerDetailView {

    /**
     * onDetailResult sets these from its code and extras. templateId is then passed to
     * updateStatus and requestPayment, and ossKey goes to the preview screen as "osskey".
     */
    private int templateId = 0;
    private String ossKey = "";
    private LinearLayout contentLayout;
    MainPresenter presenter;
    /**
     * Set in onDetailFolder, renamed to the template name there, and sent as "doc_all_info" when
     * onDetailTemplate opens the preview.
     */
    private Document contractInfo;
    private List<String> imagePaths;

    /**
     * Shared by every Date row. It hides the keyboard, opens a picker seeded from the field's
     * stored value or from today, and writes the chosen date into both the field and the row.
     */
    View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            ((InputMethodManager) TempAccountActivity.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // The clicked view's id is the fieldId set in createClickableRow, so this search,
            // which includes nested children, finds the field behind the row.
            FormField field = TempAccountActivity.findFieldById(template.fields, view.getId());
            Calendar date;

            // A found field's stored value is parsed only when the i.a check on it returns false.
            // A missing field, or a true result, seeds the picker with the current date instead.
            if (field != null && !i.a((CharSequence) field.value)) {
                date = DateUtil.parseCalendar(field.value);
            } else {
                date = Calendar.getInstance();
            }

            DatePickerDialog dialog = new DatePickerDialog(TempAccountActivity.this);
            // Calendar.MONTH is zero-based, so the +1 gives the picker one-based months; for
            // example, March is 2 in Calendar and 3 here.
            dialog.setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
            dialog.show();

            dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

                @Override
                public void onDateSelected(String year, String month, String day) {
                    // The three strings are joined with hyphens exactly as the picker supplies
                    // them; no padding is added here.
                    String val = year + "-" + month + "-" + day;
                    // The view is looked up again by its id, the fieldId. The model is updated
                    // first, and setText then fires the row's TextWatcher, which writes the same
                    // value a second time.
                    TextView et = (TextView) TempAccountActivity.this.findViewById(view.getId());
                    TempAccountActivity.setFieldValueById(template.fields, et.getId(), val);
                    et.setText(val);
                }
            });
        }
    };
    /**
     * The form model behind every row. onActivityResult replaces it wholesale, and the rows are
     * rebuilt afterwards so their listeners capture the new instance.
     */
    private ContractTemplate template;

    /**
     * Builds a one-pixel, full-width line. When padding is true, it is indented by
     * content_margin_left so it lines up with the label text.
     */
    public static ImageView createDivider(Context ctx, boolean padding) {
        ImageView divider = new ImageView(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        if (padding) {
            lp.setMargins((int) ctx.getResources().getDimension(R.dimen.content_margin_left), 0, 0, 0);
        }
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(ctx.getResources().getColor(R.color.tv_strips_gray));
        divider.setScaleType(ImageView.ScaleType.FIT_XY);

        return divider;
    }

    /**
     * Builds a row with a label and a read-only value. The value view carries the fieldId as its
     * id, sends clicks to the given listener and copies every text change into mTemplate.fields.
     */
    public static LinearLayout createClickableRow(Context ctx, final FormField field, OnClickListener listener, final ContractTemplate mTemplate) {
        LinearLayout row = new LinearLayout(ctx);
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) h.b(ctx, 40)));

        TextView name = new TextView(ctx);
        name.setText(field.alt);
        name.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.text_content_size));
        name.setPadding((int) ctx.getResources().getDimension(R.dimen.content_margin_left), 0, 0, 0);
        name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        name.setBackgroundColor(ctx.getResources().getColor(R.color.white));

        row.addView(name);

        final TextView value = new TextView(ctx);
        // This id is the only link between the view and its FormField, for both dateClickListener
        // and the TextWatcher below.
        value.setId(field.fieldId);
        value.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        value.setText(field.value);
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.text_content_size));
        value.setTextColor(ctx.getResources().getColor(R.color.tv_assist_gray));
        value.setOnClickListener(listener);
        value.setPadding(0, 0, (int) ctx.getResources().getDimension(R.dimen.content_padding_left), 0);
        // With TYPE_NULL, the text is meant to change only through the click listener, for example
        // the date picker.
        value.setInputType(InputType.TYPE_NULL);
        value.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        value.setHintTextColor(ctx.getResources().getColor(R.color.tv_assist_gray));
        value.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        value.setSingleLine(true);

        value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes the full current text into whichever field in the whole tree has this
                // fieldId, then logs each top-level field.
                TempAccountActivity.setFieldValueById(mTemplate.fields, value.getId(), s.toString());
                for (int i = 0; i < mTemplate.fields.size(); i++) {
                    Log.d("zhaobf", "onTextChanged=" + mTemplate.fields.get(i).toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        row.addView(value);

        return row;
    }

    /**
     * When clickToAuth is true, the row is read-only and a tap on the label or the value starts
     * verification for signer `name`. Otherwise the value is editable and turns black while
     * focused. In both modes, edits flow into mTemplate.
     */
    public static LinearLayout createEditRow(final Context ctx, final FormField field, final ContractTemplate mTemplate, boolean clickToAuth, String name, final boolean needCode) {
        LinearLayout row = new LinearLayout(ctx);
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) h.b(ctx, 40)));

        final TextView tip = new TextView(ctx);
        tip.setText(field.alt);
        tip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.text_content_size));
        tip.setPadding((int) ctx.getResources().getDimension(R.dimen.content_margin_left), 0, (int) ctx.getResources().getDimension(R.dimen.content_margin_right), 0);
        tip.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tip.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        // The signer's key is stored as the tag on both views because the verification listener
        // reads the tapped view's tag as "account".
        tip.setTag(name);
        row.addView(tip);

        final EditText content = new EditText(ctx);
        content.setId(field.fieldId);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.setPadding((int) ctx.getResources().getDimension(R.dimen.content_margin_left), 0, (int) ctx.getResources().getDimension(R.dimen.content_margin_right), 0);
        content.setText(field.value);
        content.setTag(name);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.text_content_size));
        content.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        if (clickToAuth) {
            OnClickListener checkListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current activity's own intent is reused and retargeted, so the template
                    // extra it carries goes along with "account" and "need_code". onActivityResult
                    // keeps that extra up to date. Request code 0x3039 is the code
                    // onActivityResult matches.
                    Intent intent = ((Activity) ctx).getIntent();
                    intent.setClass(ctx, TempCheckCodeActivity.class);
                    intent.putExtra("account", (String) view.getTag());
                    intent.putExtra("need_code", needCode);
                    ((Activity) ctx).startActivityForResult(intent, 0x3039);
                }
            };

            // Both branches start gray; only the editable branch switches colours on focus
            // changes.
            content.setTextColor(ctx.getResources().getColor(R.color.tv_assist_gray));
            content.setInputType(InputType.TYPE_NULL);
            content.setOnClickListener(checkListener);
            tip.setOnClickListener(checkListener);
        } else {
            content.setTextColor(ctx.getResources().getColor(R.color.tv_assist_gray));
            content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        content.setTextColor(ctx.getResources().getColor(R.color.black));
                    } else {
                        content.setTextColor(ctx.getResources().getColor(R.color.tv_assist_gray));
                    }
                }
            });
        }
        content.setHintTextColor(ctx.getResources().getColor(R.color.tv_assist_gray));
        content.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        content.setSingleLine(true);

        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same write-back as in createClickableRow: each change is stored by fieldId
                // across the whole field tree.
                TempAccountActivity.setFieldValueById(mTemplate.fields, content.getId(), s.toString());
                for (int i = 0; i < mTemplate.fields.size(); i++) {
                    Log.d("zhaobf", "onTextChanged=" + mTemplate.fields.get(i).toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        row.addView(content);

        return row;
    }

    /**
     * Builds the signer header from its alt text plus a status label. hasInputValue picks the
     * label, and only the unverified state gets a click listener that starts verification.
     */
    public static RelativeLayout createVerifyRow(final Context ctx, final FormField field) {

        Resources res = ctx.getResources();

        RelativeLayout rlVerify = new RelativeLayout(ctx);
        LinearLayout.LayoutParams lpVarify = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) h.b(ctx, 40));
        lpVarify.setMargins(0, (int) ctx.getResources().getDimension(R.dimen.margin_top_offset_title), 0, 0);
        rlVerify.setLayoutParams(lpVarify);
        rlVerify.setBackgroundResource(R.drawable.selector_document_root_item);
        rlVerify.setPadding((int) ctx.getResources().getDimension(R.dimen.content_margin_left), 0, (int) ctx.getResources().getDimension(R.dimen.content_margin_right), 0);

        TextView tvUserName = new TextView(ctx);
        tvUserName.setId(field.fieldId);
        tvUserName.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        tvUserName.setText(field.alt);
        ColorStateList csl = res.getColorStateList(R.color.text_content);
        tvUserName.setGravity(Gravity.CENTER);
        tvUserName.setTextColor(csl);
        // The single-argument setTextSize uses scaled-pixel units, unlike the pixel-unit calls
        // used in the other rows.
        tvUserName.setTextSize(18);
        rlVerify.addView(tvUserName);

        TextView tvVerify = new TextView(ctx);
        RelativeLayout.LayoutParams lpTvVerify = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpTvVerify.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tvVerify.setLayoutParams(lpTvVerify);
        tvVerify.setGravity(Gravity.CENTER);
        if (field.hasInputValue()) {
            tvVerify.setText("已认证");
        } else {
            tvVerify.setText("未认证");
            tvVerify.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = ((Activity) ctx).getIntent();
                    intent.setClass(ctx, TempCheckCodeActivity.class);
                    // The tag read here is field.key, set further down. Because it is set before
                    // any click can happen, the listener always sees the signer's key.
                    intent.putExtra("account", (String) view.getTag());
                    intent.putExtra("need_code", field.needCode);
                    ((Activity) ctx).startActivityForResult(intent, 0x3039);
                }
            });
        }
        tvVerify.setTag(field.key);
        ColorStateList cslVerify = res.getColorStateList(R.color.tv_main_blue);
        tvVerify.setTextColor(cslVerify);
        tvVerify.setTextSize(16);
        rlVerify.addView(tvVerify);

        return rlVerify;
    }


    /**
     * Checks every entry at one level before descending into the entries' children in order. For
     * example, with fields [A(id 1, children [C(id 3)]), B(id 2)], a search for 2 returns B
     * without visiting C. A null or empty list ends the recursion with null.
     */
    public static FormField findFieldById(List<FormField> fields, int fieldId) {

        if (fields == null || fields.size() == 0) {
            return null;
        }

        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).fieldId == fieldId) {
                return fields.get(i);
            }
        }

        for (int i = 0; i < fields.size(); i++) {
            FormField found = findFieldById(fields.get(i).children, fieldId);
            if (found != null) {
                return found;
            }
        }

        return null;
    }

    /**
     * Searches the top level only and returns the first match. key.equals is called on the
     * argument, so key must be non-null, while field keys may be null.
     */
    public static FormField findFieldByKey(List<FormField> fields, String key) {

        for (int i = 0; i < fields.size(); i++) {
            if (key.equals(fields.get(i).key)) {
                return fields.get(i);
            }
        }

        return null;
    }

    /**
     * Walks depth-first. Each non-matching entry's children are searched before the next sibling
     * is checked, and a direct match sets the value and returns from that level only.
     */
    public static void setFieldValueById(List<FormField> fields, int fieldId, String value) {

        if (fields == null || fields.size() == 0) {
            return;
        }

        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).fieldId == fieldId) {
                fields.get(i).value = value;
                return;
            } else {
                setFieldValueById(fields.get(i).children, fieldId, value);
            }
        }

    }

    /**
     * Searches only the given level, with no recursion, and sets the first entry whose key passes
     * the i.a comparison with name. A null or empty list does nothing.
     */
    public static void setFieldValueByKey(List<FormField> fields, String name, String value) {

        if (fields == null || fields.size() == 0) {
            return;
        }

        for (int index = 0; index < fields.size(); index++) {
            if (i.a(fields.get(index).key, name)) {
                fields.get(index).value = value;
                return;
            }
        }
    }

    /**
     * Builds a title, a photo and an upload button positioned with derived ids. For example,
     * fieldId 10 gives the title id 11, the photo id 12 below 11, and the upload id 13 right of 12
     * and below 11. This row has no text view bound to the field value.
     */
    public static RelativeLayout createFileRow(Context ctx, FormField field) {

        RelativeLayout rl = new RelativeLayout(ctx);
        rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView tvTip = new TextView(ctx);
        tvTip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) h.b(ctx, 50)));
        tvTip.setId(field.fieldId + 1);
        tvTip.setText(field.alt);

        ImageView ivPhoto = new ImageView(ctx);
        ivPhoto.setId(field.fieldId + 2);
        ivPhoto.setImageResource(R.drawable.ic_base_inform_photopp);
        RelativeLayout.LayoutParams lpIvPhoto = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpIvPhoto.width = (int) h.b(ctx, 100);
        lpIvPhoto.height = (int) h.b(ctx, 80);
        lpIvPhoto.addRule(RelativeLayout.BELOW, field.fieldId + 1);
        ivPhoto.setLayoutParams(lpIvPhoto);

        ImageView ivUpload = new ImageView(ctx);
        ivUpload.setId(field.fieldId + 3);
        ivUpload.setImageResource(R.drawable.ic_base_inform_upload1);
        RelativeLayout.LayoutParams lpIvUpload = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpIvUpload.width = (int) h.b(ctx, 100);
        lpIvUpload.height = (int) h.b(ctx, 100);
        lpIvUpload.addRule(RelativeLayout.RIGHT_OF, field.fieldId + 2);
        lpIvUpload.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpIvUpload.addRule(RelativeLayout.BELOW, field.fieldId + 1);

        ivUpload.setLayoutParams(lpIvUpload);
        ((Activity) ctx).registerForContextMenu(ivUpload);
        ivUpload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.showContextMenu();

            }
        });
        rl.addView(tvTip);
        rl.addView(ivPhoto);
        rl.addView(ivUpload);

        return rl;
    }

    /**
     * Shows only signer fields. Each gets a header and a full-width divider, then rows for leaf
     * children keyed name, idNo or mobile, chosen by type. String gives a verification row, file
     * gives a photo row with no divider, and Date gives a date row. Other keys and types get no
     * row. Both template and contentLayout must already be set.
     */
    private void addFieldViews() {
        if (template.fields != null) {
            for (int index = 0, n = template.fields.size(); index < n; index++) {
                FormField field = template.fields.get(index);
                if (field.isSigner) {
                    contentLayout.addView(createVerifyRow(this, field));
                    contentLayout.addView(createDivider(this, false));
                    if (field.children != null) {
                        for (int j = 0; j < field.children.size(); j++) {
                            FormField child = field.children.get(j);
                            if (child.isLeaf && (i.a("name", child.key) || i.a("idNo", child.key) || i.a("mobile", child.key))) {
                                if (child.type.equals("String")) {
                                    // Passes the signer's key and needCode, so verification
                                    // targets this signer and not the child field.
                                    contentLayout.addView(createEditRow(this, child, template, true, field.key, field.needCode));
                                    contentLayout.addView(createDivider(this, true));
                                } else if (child.type.equals("file")) {
                                    contentLayout.addView(createFileRow(this, child));
                                } else if (child.type.equals("Date")) {
                                    contentLayout.addView(createClickableRow(this, child, dateClickListener, template));
                                    contentLayout.addView(createDivider(this, true));
                                    Log.i("zhaobf", "add View date");
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 校验签署人的信息
     */
    private boolean validateRequiredFields() {
        // Checks every child of each signer, including children that addFieldViews shows no row
        // for. The first child that the i.a check flags shows the toast and stops the search.
        for (FormField field : template.fields) {
            if (!field.isSigner || field.children == null) {
                continue;
            }
            for (FormField childField : field.children) {
                if (i.a((CharSequence) childField.value)) {
                    showToast("请将合同信息补全");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Leaf fields map key to value, and other fields become nested objects built from their
     * children. For example, a non-leaf "p" with leaf children name="X" and mobile="Y" gives
     * {"p":{"name":"X","mobile":"Y"}}. An exception ends the loop, and the object built so far is
     * returned.
     */
    public JSONObject toJson(List<FormField> fields) {
        JSONObject jsonObject = new JSONObject();

        try {
            for (int i = 0; i < fields.size(); i++) {
                FormField field = fields.get(i);

                if (field.isLeaf) {
                    jsonObject.put(field.key, field.value);
                } else {
                    jsonObject.put(field.key, toJson(field.children));
                }
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }

        return jsonObject;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // contentLayout must be found before addFieldViews, which adds every row to it.
        contentLayout = (LinearLayout) this.findViewById(R.id.content);
        titleText.setText("签署人信息");
        titleCheckButton.setText("下一步");
        addFieldViews();
    }

    @Override
    protected void bindListeners() {
        // Runs after the double-click guard and only when validation passes. It sends the template
        // id and the JSON of the whole field tree, and the later callbacks report the outcome.
        titleCheckButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick()) {
                    return;
                }

                if (!validateRequiredFields()) {
                    return;
                }
                showLoading("正在生成合同...", false);
                presenter.purchaseVip(template.templateId, toJson(template.fields).toString());
            }
        });
        // Returns to TempContractActivity with the template as edited here and finishes this
        // screen.
        historyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(TempAccountActivity.this, TempContractActivity.class);
                intent.putExtra("template", template);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish(); exitAnimation();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the title's back button.
        historyButton.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_account);
        presenter = new MainPresenter(this);
        // Every later step reads this template, including addFieldViews, onResume and the JSON
        // export, so it must be present in the intent.
        template = (ContractTemplate) getIntent().getSerializableExtra("template");

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "mTemplate.hashCode()" + template.hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the verification screens launched with 0x3039 are handled here.
        if (resultCode == RESULT_OK && requestCode == 0x3039) {
            // The returned template replaces the local one before the signer lookup, so the values
            // below land in the new object. It is also put back into this activity's intent, which
            // later verification launches reuse.
            template = (ContractTemplate) data.getSerializableExtra("template");
            getIntent().putExtra("template", template);
            String idNo = data.getStringExtra("idNo");
            String realName = data.getStringExtra("name");
            String accountUid = data.getStringExtra("accountUid");
            String mobile = data.getStringExtra("mobile");
            String name = data.getStringExtra("account");
            // The "account" extra is the signer key sent out as the tag, so the lookup runs on the
            // top-level fields.
            FormField signer = findFieldByKey(template.fields, name);
            setFieldValueByKey(signer.children, "idNo", idNo);
            setFieldValueByKey(signer.children, "name", realName);
            setFieldValueByKey(signer.children, "mobile", mobile);
            // The signer's inputValue is set to accountUid here; createVerifyRow's hasInputValue
            // check then decides the header label when the rows are rebuilt.
            signer.inputValue = accountUid;

            // All rows are rebuilt so they show the new values and bind their listeners to the
            // replaced template.
            contentLayout.removeAllViews();
            addFieldViews();
        }

    }

    @Override
    public void onDetailResult(int code, String extras) {
        // code and extras are kept for the later callbacks, and updateStatus is called with the
        // new id.
        templateId = code;
        ossKey = extras;
        presenter.updateStatus(templateId, 0, 5);
    }

    @Override
    public void onDetailDocument(ApiResult data) {
        hideLoading();
    }

    @Override
    public void onDetailFolder(Document data) {
        // The document's name is replaced with the template name before it is kept for the preview
        // screen.
        contractInfo = data;
        contractInfo.docName = template.name;
        presenter.requestPayment(templateId, "", true);
    }

    @Override
    public void onDetailTemplate(SignPosition data) {
        hideLoading();
        // The first label is used as the preview image, so this requires a non-empty label list.
        imagePaths = data.labels;
        String firstImage = imagePaths.get(0);

        Intent intent = new Intent(TempAccountActivity.this, DocumentShowMoreActivity.class);

        intent.putExtra("doc_all_info", contractInfo);
        intent.putExtra("image_file_review", firstImage);
        intent.putExtra("image_file_url_review", (Serializable) imagePaths);
        intent.putExtra("osskey", ossKey);
        intent.putExtra("template", template);

        // The preview receives the document, every image path, the key and the template, and this
        // screen finishes right after launching it.
        startActivityForResult(intent, 0x70);
        finish(); exitAnimation();
    }

    @Override
    public void onDetailData(JSONObject data) {
        hideLoading();
    }

    @Override
    public void onDetailError(JSONObject error) {
        hideLoading();
    }
}
