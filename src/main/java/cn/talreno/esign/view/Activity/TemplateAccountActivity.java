/*
 * Builds the signer-information form from the Template passed in the intent, then moves on to the
 * document preview. onCreate reads the template, initViews fills contentLayout through buildForm,
 * and the static row builders shown here are public so TemplateCheckCodeActivity can build its
 * rows the same way. The presenter callbacks form a chain over shared fields: onStepReady stores
 * step and ossKey and asks for document info, onDocInfoLoaded stores docInfo and asks for images,
 * and openDocumentPreview passes all of it, with the template, to DocumentShowMoreActivity.
 */
package cn.talreno.esign.view.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.model.DocumentInfo;
import cn.talreno.esign.model.ImageResult;
import cn.talreno.esign.model.template.Template;
import cn.talreno.esign.model.template.TemplateItem;
import cn.talreno.esign.presenter.AccountPresenter;
import cn.talreno.esign.view.contract.AccountView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TemplateAccountActivity extends BaseActivity implements AccountView {
    AccountPresenter presenter;
    /**
     * step and ossKey are written only by onStepReady; step is reused in the follow-up image
     * request and ossKey is forwarded to the preview screen.
     */
    private int step = 0;
    private String ossKey = "";
    private List imageUrls;
    /**
     * Set in onDocInfoLoaded and read in openDocumentPreview, so the image request must finish
     * after the info request for the preview to carry it.
     */
    private DocumentInfo docInfo;
    private LinearLayout contentLayout;

    Template template;
    /**
     * One listener instance is shared by every Date row that buildForm adds.
     */
    View.OnClickListener dateClickListener = new DateClickListener(this);

    /**
     * Returns a full-width line one pixel high; with indent true the left margin is
     * content_margin_left, the same value used as the labels' left padding, so the line starts
     * under the label text.
     */
    public static ImageView createDivider(Context context, boolean indent) {
        ImageView ivLine = new ImageView(context);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (indent) {
            Resources res = context.getResources();
            lineLayoutParams.setMargins((int) res.getDimension(R.dimen.content_margin_left), 0, 0, 0);
        }
        ivLine.setLayoutParams(lineLayoutParams);
        ivLine.setBackgroundColor(context.getResources().getColor(R.color.tv_strips_gray));
        ivLine.setScaleType(ImageView.ScaleType.FIT_XY);
        return ivLine;
    }

    /**
     * Builds a label plus a right-aligned TextView showing item.value. Because the view has
     * TYPE_NULL, it takes no typing and changes only through onClickListener; the view gets
     * item.id and is handed with the template to a ClickableRowTextWatcher.
     */
    public static LinearLayout createClickableRow(Context context, TemplateItem item, View.OnClickListener onClickListener, final Template template) {
        Resources res = context.getResources();

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) cn.trinea.android.common.a.h.b(context, 40));
        layout.setLayoutParams(params);

        TextView label = new TextView(context);
        label.setText(item.label);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text_content_size));

        label.setPadding((int) res.getDimension(R.dimen.content_margin_left), 0, 0, 0);
        label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        label.setBackgroundColor(context.getResources().getColor(R.color.white));
        layout.addView(label);

        TextView input = new TextView(context);
        input.setId(item.id);
        input.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        input.setText(item.value);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text_content_size));
        // The colour state list is parsed from R.color.text_color; if parsing throws, the row
        // falls back to the solid tv_assist_gray colour instead of failing to build.
        try {
            XmlResourceParser parser = context.getResources().getXml(R.color.text_color);
            ColorStateList colors = ColorStateList.createFromXml(context.getResources(), parser);
            input.setTextColor(colors);
        } catch (Exception e) {
            input.setTextColor(context.getResources().getColor(R.color.tv_assist_gray));
        }
        input.setOnClickListener(onClickListener);
        input.setPadding(0, 0,
                (int) context.getResources().getDimension(R.dimen.content_padding_left), 0);
        input.setInputType(InputType.TYPE_NULL);
        input.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        input.setHintTextColor(context.getResources().getColor(R.color.tv_assist_gray));
        input.setBackgroundColor(context.getResources().getColor(R.color.white));
        input.setSingleLine(true);

        input.addTextChangedListener(new ClickableRowTextWatcher(template, input));

        layout.addView(input);

        return layout;
    }

    /**
     * Same layout as createClickableRow but with an EditText. The row is tagged with accountKey,
     * and editable decides whether the field is typed into or driven by a row click.
     */
    public static LinearLayout createEditRow(Context context, TemplateItem item, final Template template, boolean editable, String accountKey,
                                             boolean canModify) {
        Resources res = context.getResources();

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) cn.trinea.android.common.a.h.b(context, 40));
        layout.setLayoutParams(params);
        layout.setTag(accountKey);

        TextView label = new TextView(context);
        label.setText(item.label);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text_content_size));

        label.setPadding((int) res.getDimension(R.dimen.content_margin_left), 0, 0, 0);
        label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        label.setBackgroundColor(context.getResources().getColor(R.color.white));
        layout.addView(label);

        EditText input = new EditText(context);
        input.setId(item.id);
        input.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        input.setText(item.value);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text_content_size));
        try {
            XmlResourceParser parser = context.getResources().getXml(R.color.text_color);
            ColorStateList colors = ColorStateList.createFromXml(context.getResources(), parser);
            input.setTextColor(colors);
        } catch (Exception e) {
            input.setTextColor(context.getResources().getColor(R.color.tv_assist_gray));
        }
        input.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // With editable true the EditText gets TYPE_NULL and the whole row gets a RowClickListener
        // built with canModify; with false it keeps its default input type and the row has no
        // listener. buildForm passes true, TemplateCheckCodeActivity passes false.
        if (editable) {
            input.setInputType(InputType.TYPE_NULL);
            layout.setOnClickListener(new RowClickListener(context, canModify));
        }
        input.setHintTextColor(context.getResources().getColor(R.color.tv_assist_gray));
        input.setBackgroundColor(context.getResources().getColor(R.color.white));
        input.setSingleLine(true);

        input.addTextChangedListener(new EditTextWatcher(template, input));

        layout.addView(input);

        return layout;
    }

    /**
     * Builds an account header: the item label on the left and a status text pinned to the right.
     * Only the uncertified branch attaches AuthClickListener, so a certified row's status is not
     * clickable. The status view is tagged with item.key.
     */
    public static RelativeLayout createAuthRow(Context context, TemplateItem item) {
        Resources res = context.getResources();
        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) cn.trinea.android.common.a.h.b(context, 40));
        params.setMargins(0, (int) context.getResources().getDimension(R.dimen.margin_top_offset_title), 0, 0);
        layout.setLayoutParams(params);
        layout.setBackgroundResource(R.drawable.selector_document_root_item);
        layout.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_left), 0,
                (int) context.getResources().getDimension(R.dimen.content_margin_right), 0);

        TextView name = new TextView(context);
        name.setId(item.id);
        name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        name.setText(item.label);
        ColorStateList namecolor = res.getColorStateList(R.color.text_content);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(namecolor);
        name.setTextSize(18);
        layout.addView(name);

        TextView val = new TextView(context);
        RelativeLayout.LayoutParams authLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is the value of RelativeLayout.TRUE, so this is the same as
        // addRule(ALIGN_PARENT_RIGHT).
        authLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        val.setLayoutParams(authLabelParams);
        val.setGravity(Gravity.CENTER);

        if (item.isCertified()) {
            val.setText("已认证");
        } else {
            val.setText("未认证");
            val.setOnClickListener(new AuthClickListener(context, item));
        }

        val.setTag(item.key);
        ColorStateList colors = res.getColorStateList(R.color.tv_main_blue);
        val.setTextColor(colors);
        val.setTextSize(16);

        layout.addView(val);
        return layout;
    }

    /**
     * Linear search over the top level only; returns the first item with a matching id, or null
     * for a null or empty list or when nothing matches.
     */
    private TemplateItem findItemById(List list, int id) {
        TemplateItem tItem = null;
        if (list == null || list.size() == 0) return tItem;
        for (int i = 0; i < list.size(); i++) {
            if (((TemplateItem) list.get(i)).id == id) {
                tItem = ((TemplateItem) list.get(i));
                break;
            }
        }
        return tItem;
    }

    /**
     * Returns the first top-level item whose key equals key, or null. key.equals is called on the
     * argument, so a null key throws, while items with a null key just don't match.
     */
    public static TemplateItem findItemByKey(List list, String key) {
        TemplateItem tItem = null;
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(((TemplateItem) list.get(i)).key)) {
                tItem = (TemplateItem) list.get(i);
                break;
            }
        }
        return tItem;
    }

    /**
     * Depth first: each non-matching item's children are searched before the next sibling, and a
     * match returns only from the level it was found on. Null or empty child lists end that branch
     * through the guard.
     */
    public static void setValueById(List list, int id, String val) {
        if (list == null || list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            if (((TemplateItem) list.get(i)).id == id) {
                ((TemplateItem) list.get(i)).value = val;
                return;
            } else {
                //find in children
                setValueById(((TemplateItem) list.get(i)).children, id, val);
            }
        }
    }

    /**
     * Unlike setValueById this does not descend into children; it sets the first top-level item
     * for which i.a(item.key, key) holds and stops.
     */
    public static void setValueByKey(List list, String key, String val) {
        if (list == null || list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            TemplateItem item = (TemplateItem) list.get(i);
            if (cn.trinea.android.common.a.i.a(item.key, key)) {
                item.value = val;
                return;
            }
        }
    }

    /**
     * Lays out the label on top, a preview image under it, and an upload image under the label, to
     * the right of the preview and flush with the right edge. The relative rules point at the ids
     * item.id + 1 and item.id + 2, so those ids must stay in step with the setId calls.
     */
    public static RelativeLayout createFileRow(Context context, TemplateItem item) {
        RelativeLayout layout = new RelativeLayout(context);
        ViewGroup.LayoutParams Layoutparms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(Layoutparms);

        // child view ids are derived from the item id
        TextView name = new TextView(context);
        name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) cn.trinea.android.common.a.h.b(context, 50)));
        name.setId(item.id + 1);
        name.setText(item.label);

        ImageView iv = new ImageView(context);
        iv.setId(item.id + 2);
        iv.setImageResource(R.drawable.ic_base_inform_photopp);
        RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivlp.width = (int) cn.trinea.android.common.a.h.b(context, 100);
        ivlp.height = (int) cn.trinea.android.common.a.h.b(context, 80);
        ivlp.addRule(RelativeLayout.BELOW, item.id + 1);
        iv.setLayoutParams(ivlp);

        ImageView iv2 = new ImageView(context);
        iv2.setId(item.id + 3);
        iv2.setImageResource(R.drawable.ic_base_inform_upload1);
        RelativeLayout.LayoutParams ivuploadlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivuploadlp.width = (int) cn.trinea.android.common.a.h.b(context, 100);
        ivuploadlp.height = (int) cn.trinea.android.common.a.h.b(context, 100);

        ivuploadlp.addRule(RelativeLayout.RIGHT_OF, item.id + 2);
        ivuploadlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivuploadlp.addRule(RelativeLayout.BELOW, item.id + 1);
        iv2.setLayoutParams(ivuploadlp);

        ((Activity) context).registerForContextMenu(iv2);
        iv2.setOnClickListener(new FileClickListener());
        layout.addView(name);
        layout.addView(iv);
        layout.addView(iv2);

        return layout;
    }

    /**
     * Only top-level items whose key contains "account" produce rows: an auth header, a full
     * divider, then leaf children chosen by key and rendered by type. item.key and child.type must
     * be non-null, because contains and equals are called on them.
     */
    private void buildForm() {
        TemplateItem item;
        if (template.items == null) {
            return;
        }
        for (int i = 0, j = template.items.size(); i < j; i++) {
            item = (TemplateItem) template.items.get(i);
            if (item.key.contains("account")) {
                contentLayout.addView(createAuthRow(this, item));
                contentLayout.addView(createDivider(this, false));
                //child item
                if (item.children != null) {
                    for (int k = 0; k < item.children.size(); k++) {
                        TemplateItem child = (TemplateItem) item.children.get(k);
                        if (SignApplication.getInstance().isRealNameVerified()) {
                        }
                        // only the name, id number and mobile fields are shown here
                        if (child.leaf && (cn.trinea.android.common.a.i.a("name", child.key)
                                || cn.trinea.android.common.a.i.a("idNo", child.key) || cn.trinea.android.common.a.i.a("mobile", child.key))) {
                            // The type strings are compared case-sensitively. A file row gets no
                            // divider after it, and any other type adds no row at all.
                            if (child.type.equals("String")) {
                                contentLayout.addView(createEditRow(this, child, template, true, item.key, item.modifiable));
                                contentLayout.addView(createDivider(this, true));
                            } else if (child.type.equals("file")) {
                                contentLayout.addView(createFileRow(this, child));
                            } else if (child.type.equals("Date")) {
                                contentLayout.addView(createClickableRow(this, child, dateClickListener, template));
                                contentLayout.addView(createDivider(this, true));
                                Log.i("devuser", "add View date");
                            }
                        }
                    }
                }
            }
        }

    }

    // every field of the account sections has to be filled in
    final boolean isFormComplete() {
        // Covers every child of an account section, including those not shown on this screen, so
        // an empty hidden field still blocks the next step. Account items without children are
        // skipped.
        for (TemplateItem item : (List<TemplateItem>) template.items) {
            if (!item.key.contains("account") || item.children == null) {
                continue;
            }
            Iterator iterator = item.children.iterator();
            while (iterator.hasNext()) {
                // Stops at the first child whose value i.a accepts, so each failed call shows one
                // toast.
                if (cn.trinea.android.common.a.i.a((CharSequence) ((TemplateItem) iterator.next()).value)) {
                    showToast("请将合同信息补全");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_account);
        presenter = new AccountPresenter(this);

        // The template extra is needed: buildForm, onResume, onDocInfoLoaded and isFormComplete
        // all dereference template without a null check.
        template = (Template) getIntent().getSerializableExtra("template");
    }

    @Override
    protected void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content);
        titleText.setText("签署人信息");

        rightButton.setText("下一步");

        // buildForm writes into contentLayout and reads the template loaded in onCreate, so both
        // must already be set when it runs.
        buildForm();
    }

    @Override
    protected void bindListeners() {
        rightButton.setOnClickListener(new NextClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "mTemplate.hashCode()" + template.hashCode());
    }

    @Override
    public void onStepReady(int step, String ossKey) {
        this.step = step;
        this.ossKey = ossKey;
        // Saves step and ossKey before the request, so they are in place when onDocInfoLoaded and
        // openDocumentPreview run.
        presenter.requestDocumentInfo(step, 0, 5);
    }

    @Override
    public void onRequestFailed(ApiError error) {
        hideLoading();
    }

    @Override
    public void onDocInfoLoaded(DocumentInfo info) {
        this.docInfo = info;
        // Copies the template id into the loaded info so the preview screen gets it through
        // doc_all_info.
        docInfo.templateId = template.templateId;
        presenter.requestDocumentImages(step, "", true);
    }

    @Override
    public void openDocumentPreview(ImageResult result) {
        hideLoading();
        imageUrls = result.imageUrls;
        // The first URL is the initial image; get(0) needs the result to hold at least one URL.
        String image = (String) imageUrls.get(0);
        Intent intent = new Intent(this, DocumentShowMoreActivity.class);
        intent.putExtra("doc_all_info", docInfo);
        intent.putExtra("image_file_review", image);
        intent.putExtra("image_file_url_review", (Serializable) imageUrls);
        intent.putExtra("osskey", this.ossKey);
        intent.putExtra("template", template);
        startActivityForResult(intent, 112);
        playStartAnimation();
    }

    @Override
    public void onJsonResult(JSONObject json) {
        hideLoading();
    }

    @Override
    public void onJsonError(JSONObject json) {
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the title back button, so both run the same
        // BackClickListener.
        backButton.performClick();
    }

    /**
     * Recursive: a leaf maps item.key to item.value and a non-leaf maps item.key to its children's
     * object. For example, an item with key "account1" holding a leaf "mobile" with value "123"
     * gives {"account1":{"mobile":"123"}}. A repeated key overwrites the earlier one, and any
     * exception is logged and whatever was built so far is returned.
     */
    public JSONObject toJson(List items) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < items.size(); i++) {
                TemplateItem item = (TemplateItem) items.get(i);
                if (item.leaf) {
                    json.put(item.key, item.value);
                } else {
                    json.put(item.key, toJson(item.children));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return json;
    }
}
