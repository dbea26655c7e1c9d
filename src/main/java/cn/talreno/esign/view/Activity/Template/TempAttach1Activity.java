/*
 * Shows a contract template's top-level fields as groups of an expandable list, with the rows of
 * table fields as their children. On confirm it turns the whole field tree into JSON and submits
 * it with the template id through PaymentPresenter. Group and row taps open edit screens with
 * request code 1001, and the template they return replaces the held one before the list is
 * refreshed. A long press on a row stores its row list and index so that onContextItemSelected can
 * delete it. onPreviewResult then hands the generated document to the draft screen.
 */
package cn.talreno.esign.view.Activity.Template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.d;
import cn.talreno.esign.R;
import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.contract.model.FormField;
import cn.talreno.esign.presenter.user.PaymentPresenter;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.esign.view.mvp.SealPreviewView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TempAttach1Activity extends BaseActivity implements SealPreviewView {

    private ExpandableListView listView;
    private ContractTemplate template;
    private TemplateAdapter adapter;

    /**
     * Row list and index captured when a row's context menu is built; the index stays -1 until a
     * menu has been opened.
     */
    private List<HashMap> selectedList = null;
    private int selectedPosition = -1;
    /**
     * Built in onCreate with this activity as its view; the confirm button sends submitOrder
     * through it.
     */
    PaymentPresenter presenter;
    /**
     * Maps a null value to an empty string so every leaf becomes a JSON string; a field whose
     * value is null yields "".
     */
    public static String getItemValue(FormField field) {
        String value;
        if (field.value == null) {
            value = "";
        } else {
            value = field.value;
        }
        return value;
    }


    private void expandAllGroups() {
        // The total is read once before the loop, so groups expanding inside the loop do not move
        // the bound.
        int count = listView.getCount();
        for ( int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
    }


    /**
     * Non-table fields become an object mapping each child key to its value: a field keyed p with
     * children a="1" and b=null gives {"p":{"a":"1","b":""}}. Table fields become an array with
     * one object per row map. An exception stops the build, and the object as filled so far is
     * returned, so the result is never null.
     */
    public JSONObject buildJson(List<FormField> objects) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < objects.size(); i++) {
                FormField field = objects.get(i);
                if (!field.isTable) { // non-table object

                    JSONObject tempJson = new JSONObject();
                    for (int j = 0; j < field.children.size(); j++) {
                        tempJson.put(field.children.get(j).key, getItemValue(field.children.get(j)));
                    }
                    jsonObject.put(field.key, tempJson);

                } else {

                    JSONArray array = new JSONArray();
                    for(int j=0;j<field.tableRows.size();j++){
                        JSONObject tableRowJson = new JSONObject();
                        HashMap row = field.tableRows.get(j);
                        // Row entries are written in HashMap iteration order, and both key and
                        // value are concatenated onto "", so a null becomes the text "null".
                        for (Iterator iter = row.entrySet().iterator(); iter.hasNext(); ) {
                            Map.Entry element = (Map.Entry) iter.next();
                            tableRowJson.put("" + element.getKey(), "" + element.getValue());
                        }

                        array.put(tableRowJson);
                    }
                    jsonObject.put(field.key, array);
                }
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
        return jsonObject;
    }

    @Override
    protected void initViews() {
        // Reads template, so onCreate must have set it before this runs.
        titleText.setText(template.name);
        listView = (ExpandableListView) findViewById(R.id.listView);
    }

    @Override
    public void onPreviewResult(int categoryType, String url) {
        hideLoading();
        Document document = new Document();
        document.docId = categoryType;
        document.docName = template.name;
        document.signInfo= DocumentStatus.Draft;
        document.url = url;
        Intent intent = new Intent(this, SignPrepareDraftActivity.class);
        intent.putExtra("doc_type",document.signInfo);
        intent.putExtra("doc_all_info", document);
        enterAnimation();
        startActivity(intent);
        finish();
    }

    @Override
    public void onPreviewDocument(ApiResult result) {
        // Only hides the loading indicator; a message is shown just when the result's showError
        // flag asks for it.
        hideLoading();
        if (result.showError) {
            showMessage(result.message);
        }
    }

    @Override
    protected void bindListeners() {

        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serializes the current template, which may be one returned by an edit screen,
                // and shows a loading indicator that onPreviewResult and onPreviewDocument both
                // hide.
                JSONObject json = buildJson(template.fields);
                showLoading("正在生成合同", true);
                presenter.submitOrder(template.templateId,json.toString());
                Log.d(tag, json.toString());
            }
        });
    }

    /**
     * Resets every leaf value to "" whatever it holds, recursing into the children of non-leaf
     * fields; for example, leaves a="x" and b=null both end as "".
     */
    public void clearEmptyValues(List<FormField> fields){
        for(int i=0;i<fields.size();i++){
            FormField field = fields.get(i);
            if(field.isLeaf){
                field.value="";
            }else{
                clearEmptyValues(field.children);
            }
        }
    }

    @Override
    protected void initData() {
        titleCheckButton.setText("下一步");
        // Values are cleared before the adapter is attached, and groups are expanded only after
        // setAdapter, so expandGroup has groups to act on.
        clearEmptyValues(template.fields);
        adapter = new TemplateAdapter(this);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        expandAllGroups();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is handled the same way; the adapter reads template on each call, so
        // swapping the reference here and notifying is enough to show the returned data.
        if (resultCode == RESULT_OK) {
            template = (ContractTemplate) data.getSerializableExtra("template");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        // Removes the row recorded when the menu was built from the group's own tableRows list, so
        // the deletion also reaches the next buildJson; the bound check skips an index that no
        // longer exists.
        if (!d.a(selectedList) && selectedPosition < selectedList.size()) {
            selectedList.remove(selectedPosition);
        }
        adapter.notifyDataSetChanged();
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_attach1);

        // The template arrives as a serializable extra; both the adapter and buildJson read this
        // object.
        template = (ContractTemplate) getIntent().getSerializableExtra("template");
        presenter = new PaymentPresenter(this);
    }


    /**
     * Caches a child row's views in the convertView tag so recycled views skip findViewById.
     */
    class ItemViewHolder {
        public TextView text;
        public RelativeLayout content;
    }

    /**
     * Reads the outer template on every call instead of holding its own copy of the fields.
     */
    class TemplateAdapter extends BaseExpandableListAdapter {

        private Context context;

        public FormField getGroupItem(int groupPosition) {
            return template.fields.get(groupPosition);
        }

        /**
         * Returns the row map at childPosition, or null when the group's tableRows pass the d.a
         * check.
         */
        public HashMap getChildItem(int groupPosition, int childPosition) {
            HashMap map = null;
            if (!d.a(template.fields.get(groupPosition).tableRows)) {
                map = template.fields.get(groupPosition).tableRows.get(childPosition);
            }
            return map;
        }

        public TemplateAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return template.fields.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;
            if (!d.a(template.fields.get(groupPosition).tableRows)) {
                count = template.fields.get(groupPosition).tableRows.size();
            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupItem(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildItem(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            TextView text;
            // A new view is inflated on every call, so the add button's visibility and the click
            // listeners never carry over from another group's view.
            LayoutInflater inflater = getLayoutInflater();

            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.expendlist_group, null);
            text = (TextView) convertView.findViewById(R.id.txt);
            TextView add = (TextView) convertView.findViewById(R.id.tvAdd);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            text.setText(getGroupItem(groupPosition).alt);

            // Non-table groups open Standard2ContractActivity for that group's key; the result
            // comes back through onActivityResult via request code 1001.
            if (!getGroupItem(groupPosition).isTable) {

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TempAttach1Activity.this, Standard2ContractActivity.class);
                        intent.putExtra("template", template);
                        intent.putExtra("key", getGroupItem(groupPosition).key);
                        startActivityForResult(intent, 1001);
                        enterAnimation();
                    }
                });
            }

            // Table groups without the hasTableRows flag show an add button that opens
            // TempAddActivity to create a new row.
            if (getGroupItem(groupPosition).isTable && !getGroupItem(groupPosition).hasTableRows) {
                add.setVisibility(View.VISIBLE);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TempAttach1Activity.this, TempAddActivity.class);
                        intent.putExtra("template", template);
                        intent.putExtra("key", getGroupItem(groupPosition).key);
                        startActivityForResult(intent, 1001);
                        enterAnimation();
                    }
                });
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            ItemViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.expendlist_item, null);
                holder = new ItemViewHolder();
                holder.content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                holder.text = (TextView) convertView.findViewById(R.id.txt);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // The label is the row's value under the group's first child key: with children [name,
            // amount] and row {name:"x", amount:"5"}, the label is "x". Values must be Strings for
            // the cast.
            String key = getGroupItem(groupPosition).children.get(0).key;
            holder.text.setText((String) getChildItem(groupPosition, childPosition).get(key));

            // Listeners are set on every bind because a recycled view may still carry another
            // position's listener.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TempAttach1Activity.this, TempEditActivity.class);
                    intent.putExtra("template", template);
                    intent.putExtra("key", getGroupItem(groupPosition).key);
                    intent.putExtra("row", childPosition);
                    startActivityForResult(intent, 1001);
                    enterAnimation();
                }
            });

            if (!getGroupItem(groupPosition).hasTableRows) {
                holder.content.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                        // Keeps a reference to the group's live row list, not a copy, so removal
                        // in onContextItemSelected edits the template itself.
                        selectedList = getGroupItem(groupPosition).tableRows;
                        selectedPosition = childPosition;
                        menu.setHeaderTitle("选择操作");
                        menu.add(0, 1, 0, "删除");

                    }
                });
            } else {
                // An empty listener replaces any delete menu that a recycled view got from another
                // group, so nothing is added to the menu for these rows.
                holder.content.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                    }
                });

            }
            return convertView;
        }
    }

}
