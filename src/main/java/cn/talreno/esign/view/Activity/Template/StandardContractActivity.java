/*
 * Fills in a standard contract template and submits it as an order. The title check button, after
 * the double-tap and validation checks, sends the template id and the form values serialized by
 * toJson to OrderPresenter. The presenter answers through SealNameView. onSealNameResult wraps the
 * new order id and the template name in a draft Document and opens SignPrepareDraftActivity.
 * onSealNameDocument only clears the loading state and shows the error when flagged.
 */
package cn.talreno.esign.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.contract.model.FormField;
import cn.talreno.esign.presenter.user.OrderPresenter;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.esign.view.mvp.SealNameView;

import java.util.List;

import org.json.JSONObject;

public class StandardContractActivity extends TempContractActivity implements SealNameView {

    OrderPresenter presenter;

    /**
     * Leaves map to their value and groups to a nested object. Example: leaf "a"="1" plus group
     * "b" with leaf "c"="2" gives {"a":"1","b":{"c":"2"}}. A repeated key keeps the later value.
     */
    public JSONObject toJson(List<FormField> fields){
        JSONObject jsonObject = new JSONObject();
        try{
            for(int i=0;i<fields.size();i++){
                FormField field = fields.get(i);
                if(field.isLeaf){
                    jsonObject.put(field.key, field.value);
                }else{
                    jsonObject.put(field.key, toJson(field.children));
                }
            }
        }catch(Exception e){
            // The object built so far is returned. A group with null children therefore becomes an
            // empty object, because the nested call catches its own exception.
            Log.e(tag, e.toString());
        }
        return jsonObject;
    }

    @Override
    public void onSealNameResult(int orderId,String url) {
        hideLoading();
        Document document = new Document();
        // Only the id, name and status of this draft Document are set; the order id serves as the
        // document id.
        document.docId = orderId;
        document.docName = template.name;
        document.signInfo = DocumentStatus.Draft;
        Intent intent =  new Intent(this, SignPrepareDraftActivity.class);
        intent.putExtra("doc_type", document.signInfo);
        intent.putExtra("doc_all_info", document);
        enterAnimation();
        startActivity(intent);
        // Finishing drops the form, so going back from the draft screen does not return here.
        finish();
    }

    @Override
    public void onSealNameDocument(ApiResult result){
        hideLoading();
        // Loading is hidden in every case, but the message is shown only when showError is set.
        if(result.showError){
            showMessage(result.message);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated taps and incomplete forms
                if(BaseActivity.isDoubleClick() || !validateFields()) return;
                showLoading("正在生成合同...", false);
                // The whole field tree, nested groups included, is sent as one JSON string.
                presenter.submitOrder(template.templateId, toJson(template.fields).toString());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrderPresenter(this);
    }
}
