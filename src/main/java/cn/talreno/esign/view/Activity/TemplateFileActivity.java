/*
 * Lists templates in a pull-to-refresh list that can be pulled from both ends. Requests go through
 * the presenter with the current page and pageSize, from initView and again on every onStart.
 * Answers arrive in onTemplatesLoaded, which merges them into templateList by id, refreshes the
 * adapter and ends the refresh indicator. initListener attaches the item-click, context-menu and
 * refresh listeners.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.talreno.esign.R;
import cn.talreno.esign.model.template.Template;
import cn.talreno.esign.model.template.TemplateList;
import cn.talreno.esign.presenter.TemplateFilePresenter;
import cn.talreno.esign.view.interfaces.TemplateFileView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONObject;

public class TemplateFileActivity extends BaseActivity implements TemplateFileView {

    private PullToRefreshListView listView;
    private TemplateFileAdapter adapter;
    /**
     * Grows across loads; merging by id keeps one entry per template id.
     */
    TemplateList templateList = new TemplateList();
    /**
     * Sent with pageSize on every request. An empty answer lowers it by pageSize, never below 0:
     * page 20 becomes 10, and page 5 becomes 0.
     */
    int page = 0;
    int pageSize = 10;

    TemplateFilePresenter presenter;


    /**
     * Linear scan that skips null entries and returns -1 when no id matches.
     */
    private int indexOfTemplate(final int itemId){
        for(int i=0; i<templateList.templates.size(); i++){
            Template t = (Template)templateList.templates.get(i);
            if(t == null)continue;
            if(t.id == itemId){
                return i;
            }
        }
        return -1;
    }

    /**
     * Matching is by id. For a list [A(1), B(2)] and new [B'(2), C(3)], B' replaces B at index 1
     * and C is passed to d.a with the list.
     */
    private void mergeTemplates(List<Template> newTemplates){
        for(int i=0; i<newTemplates.size(); i++){
            Template t = (Template)newTemplates.get(i);
            int index = indexOfTemplate(t.id);
            if(index==-1){
                cn.trinea.android.common.a.d.a(templateList.templates, (Template)newTemplates.get(i));
            }
            else{
                templateList.templates.set(index, newTemplates.get(i));
            }
        }
    }

    private void initAdapter(){
        adapter = new TemplateFileAdapter(this, this);
        listView.setAdapter(adapter);
    }

    final void loadTemplates(){
        presenter.requestTemplates(page, pageSize);
    }

    @Override
    protected void initView() {

        listView = (PullToRefreshListView)findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        initAdapter();
        // onStart also requests through loadTemplates with the same page. Merging by id means a
        // repeated answer replaces entries instead of adding copies.
        presenter.requestTemplates(page, pageSize);

        titleText.setText("模板");
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onJsonResult(JSONObject json) {

    }

    @Override
    public void onTemplatesLoaded(TemplateList list) {
        mergeTemplates(list.templates);
        adapter.notifyDataSetChanged();
        // The page falls back only when the answer was empty; a non-empty answer leaves page
        // unchanged.
        if(list.templates.size()<=0){
            page = Math.max(0, page - pageSize);
        }
        // The refresh indicator is ended whether or not anything came back.
        listView.onRefreshComplete();
    }

    @Override
    protected void initListener() {
        ((ListView)listView.getRefreshableView()).setOnItemClickListener(new TemplateItemClickListener(this));
        ((ListView)listView.getRefreshableView()).setOnCreateContextMenuListener(new TemplateContextMenuListener(this));
        listView.setOnRefreshListener(new TemplateRefreshListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_file);

        presenter = new TemplateFilePresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the foreground asks again for the current page.
        loadTemplates();
    }
}
