/*
 * Builds a contract form from the Template that arrives in the launching intent under "template",
 * then lets the user fill it in. initView gives every item and child an id through
 * assignRandomIds, then addFormFields adds rows to contentLayout for the visible children of items
 * whose key passes the "contract" check. Each row comes from a TemplateAccountActivity factory
 * chosen by the child's type, and Date rows share onClickListener. findItemById and setItemValue
 * locate and update items by those ids. isFormComplete lets the next step go ahead only when every
 * non-account child has a value.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.template.Template;
import cn.talreno.esign.model.template.TemplateItem;
import cn.talreno.esign.presenter.TemplateContractPresenter;
import cn.talreno.esign.util.ContextHelper;
import cn.talreno.esign.view.interfaces.TemplateContractView;

import java.util.Iterator;
import java.util.List;

public class TemplateContractActivity extends BaseActivity implements TemplateContractView{

    private LinearLayout contentLayout;

    /**
     * Set in onCreate and changed in place afterwards: initView overwrites ids, and in debug mode
     * sample values replace child values.
     */
    Template template;

    TemplateContractPresenter presenter;

    ContextHelper helper;

    /**
     * Built once when the field is initialised and handed to every Date row, so all date rows
     * report clicks to the same ContractClickListener.
     */
    View.OnClickListener onClickListener = new ContractClickListener(this);

    /**
     * Searches each item, then its children. Returns null for a null or empty list or when no id
     * matches.
     */
    final TemplateItem findItemById(List<TemplateItem> items, int itemId){
        if(items==null || items.size()==0)return null;
        for(int i=0; i<items.size(); i++){
            if(items.get(i).id == itemId){
                return items.get(i);
            }
            // Depth-first: an item's descendants are searched before its later siblings. If items
            // [A(5) with child C(7), B(7)] are searched for 7, C is found before B.
            TemplateItem found = findItemById(items.get(i).children, itemId);
            if(found != null){
                return found;
            }
        }
        return null;
    }

    private void fillSampleValue(final TemplateItem item){
        // Only a fixed set of keys gets a value; any other key leaves item.value as it was. The
        // caller runs this before its visibility check, so hidden children get sample values too.
        if(cn.trinea.android.common.a.i.a(item.key, "address")){
            item.value = "杭州市某条街道";
        }
        else if(cn.trinea.android.common.a.i.a(item.key, "area")){
            item.value = "14";
        }
        else if(cn.trinea.android.common.a.i.a(item.key, "equip")){
            item.value = "冰箱洗衣机空调";
        }
        else if(cn.trinea.android.common.a.i.a(item.key, "useArea")){
            item.value = "12";
        }
        else if(cn.trinea.android.common.a.i.a(item.key, "startDate")){
            item.value = "2015-10-01";
        }
        else if(cn.trinea.android.common.a.i.a(item.key, "endDate")){
            item.value = "2015-12-01";
        }
        else if(cn.trinea.android.common.a.i.a(item.key, "price")){
            item.value = "750";
        }
        else if(cn.trinea.android.common.a.i.a(item.key, "penalty")){
            item.value = "300";
        }
        else if(cn.trinea.android.common.a.i.a(item.key, "mobile")){
            item.value = "13000000000";
        }
    }

    // gives every item and its children a random id
    private void assignRandomIds(List<TemplateItem> items){
        if(items==null || items.size()==0)return;
        for(int i=0; i<items.size(); i++){
            // Each parent receives its value from g.a before its children recurse. Nothing here
            // checks that the values differ, so when two items share an id, findItemById and
            // setItemValue act only on the first in depth-first order.
            items.get(i).id = cn.trinea.android.common.a.g.a(Integer.MAX_VALUE);
            assignRandomIds(items.get(i).children);
        }
    }

    /**
     * Sets the value of the first item, or child, whose id matches; nothing happens when no id
     * matches.
     */
    final void setItemValue(List<TemplateItem> items, int itemId, String value){
        TemplateItem item = findItemById(items, itemId);
        if(item != null) {
            item.value = value;
        }
    }

    private void addFormFields() {
        // With no items, no rows are added and the layout stays empty.
        if (template.items != null) {

            int itemsCount = template.items.size();
            for (int i = 0; i < itemsCount; i++) {

                final TemplateItem templateItem = (TemplateItem) template.items.get(i);

                //添加合同信息字段
                if (cn.trinea.android.common.a.i.a(templateItem.key, "contract")) {
                    if (templateItem.children != null) {
                        for (int j = 0; j < templateItem.children.size(); j++) {

                            TemplateItem item = (TemplateItem)templateItem.children.get(j);
                            if(SignApplication.getInstance().isDebugMode()){
                                fillSampleValue(item);
                            }
                            // Hidden children skip row creation after any debug sample value has
                            // been set, so isFormComplete still sees their values.
                            if(!item.visible)continue;
                            // Types other than "String", "file" and "Date" get no row. String and
                            // Date rows are followed by a divider; file rows are not.
                            if(item.type.equals("String")){
                                contentLayout.addView(TemplateAccountActivity.createEditRow(this, item, template, false, "", false));
                                contentLayout.addView(TemplateAccountActivity.createDivider(this, true));
                            }
                            else if(item.type.equals("file")){
                                contentLayout.addView(TemplateAccountActivity.createFileRow(this, item));
                            }
                            else if(item.type.equals("Date")){
                                contentLayout.addView(TemplateAccountActivity.createClickableRow(this, item, onClickListener, template));
                                contentLayout.addView(TemplateAccountActivity.createDivider(this, true));
                                Log.i("debug_tag", "add View date");
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Checks every child of every item whose key does not contain "account", including hidden
     * ones, so a hidden empty field also blocks the next step. Items without children are skipped.
     */
    final boolean isFormComplete(){
        for(TemplateItem item : (List<TemplateItem>) template.items){
            if(item.key.contains("account") || item.children == null)continue;
            for(TemplateItem childItem : (List<TemplateItem>) item.children){
                // Stops at the first child that fails the i.a value check, so one call shows at
                // most one toast.
                if(cn.trinea.android.common.a.i.a(childItem.value)){
                    showToast("请将合同信息补全");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void initView() {
        // The layout must be looked up before addFormFields, which adds every row to it.
        contentLayout = (LinearLayout)findViewById(R.id.content);
        titleText.setText(template.name);
        rightButton.setText("下一步");
        // Ids are assigned before any row is built, so each item already carries its id when its
        // row is created.
        assignRandomIds(template.items);
        addFormFields();
    }

    @Override
    protected void initListener() {
        rightButton.setOnClickListener(new NextClickListener2(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_contract);

        // addFormFields, isFormComplete, initView and onResume all read this field.
        template = (Template)getIntent().getSerializableExtra("template");
        presenter = new TemplateContractPresenter(this);
         helper = new ContextHelper(this);

    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d(TAG, "mTemplate.hashCode()" + template.hashCode());
    }

}
