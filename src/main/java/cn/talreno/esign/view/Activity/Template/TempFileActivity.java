/*
 * Lists contract templates in a pull-to-refresh list, loading them a page at a time through
 * templateLoader, and opens TempContractActivity with the tapped template. Each request sends an
 * offset and a page size. Results arrive in onCertificateChosen, which merges them into
 * pageData.templates by templateId, refreshes the adapter and ends the refresh. Pulling down
 * restarts at offset 0, pulling up moves forward one page, and an empty later page moves the
 * offset back.
 */
package cn.talreno.esign.view.Activity.Template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.a.d;
import cn.talreno.esign.R;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.contract.model.PageInfo;
import cn.talreno.esign.presenter.user.UpgradePresenter;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.CertificateView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 模板选择界面
 */
public class TempFileActivity extends BaseActivity implements CertificateView {
    private PullToRefreshListView listView;
    /**
     * Its templates list is what the adapter shows. Pages are merged into it and it is never
     * cleared here, even when the list is pulled down.
     */
    private PageInfo pageData = new PageInfo();
    private UpgradePresenter templateLoader;
    private TemplateAdapter adapter;

    /**
     * Offset of the first template to request. It only resets to 0 or moves by pageSize, so it
     * stays a multiple of pageSize.
     */
    private int pageOffset = 0;
    private int pageSize = 10;

    /**
     * Linear scan by templateId that skips null entries. Returns -1 when the id is absent.
     */
    private int indexOfTemplate(int id) {

        for (int i = 0; i < pageData.templates.size(); i++) {
            ContractTemplate t = pageData.templates.get(i);
            if (t != null && t.templateId == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A template whose id is already listed replaces the old entry in place. Any other template is
     * passed to d.a along with the list. Example: the list [3, 7] and the page [7', 9] puts 7' in
     * 7's slot and passes 9 to d.a.
     */
    private void mergeTemplates(List<ContractTemplate> orders) {
        for (int i = 0; i < orders.size(); i++) {
            ContractTemplate t = orders.get(i);

            int index = indexOfTemplate(t.templateId);
            if (index == -1) {
                d.a(pageData.templates, t);
            } else {
                pageData.templates.set(index, t);
            }
        }
    }

    private void initAdapter() {
        adapter = new TemplateAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        initAdapter();

        // First request, at the starting offset of 0.
        templateLoader.upgradeVip(pageOffset, pageSize);
        titleText.setText("模板");
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    private void loadPage() {
        templateLoader.upgradeVip(pageOffset, pageSize);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The template goes to TempContractActivity under "template", the key that screen
                // reads in onCreate.
                ContractTemplate t = (ContractTemplate) adapterView.getAdapter().getItem(position);
                Intent intent = new Intent(TempFileActivity.this, TempContractActivity.class);
                intent.putExtra("template", t);
                startActivity(intent);
                enterAnimation();
            }
        });

        listView.getRefreshableView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            }
        });

        //listview的滑动事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starts over from the first page. Entries already listed stay and are replaced by
                // id when they come back.
                pageOffset = 0;
                loadPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageSize 10 the offset goes 0, then 10, then 20 on successive pulls.
                pageOffset = pageOffset + pageSize;

                templateLoader.upgradeVip(pageOffset, pageSize);
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_file);

        templateLoader = new UpgradePresenter(this);
    }


    @Override
    public void onCertificateData(JSONObject data) {

    }

    @Override
    public void onCertificateChosen(PageInfo item) {

        mergeTemplates(item.templates);
        adapter.notifyDataSetChanged();
        // An empty page means the end was reached, so step the offset back
        if (item.templates.size() <= 0 && pageOffset >= pageSize) {
            // Example: an empty page at offset 20 moves the offset to 10, so the next pull up asks
            // for 20 again rather than 30. At offset 0 the offset stays put.
            pageOffset -= pageSize;

        }
        // Runs after every result, so the pull animation ends whether or not anything arrived.
        listView.onRefreshComplete();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the current offset each time the screen starts. Merging by id replaces
        // templates that come back again.
        loadPage();
    }

    /**
     * Reads pageData.templates directly, so notifyDataSetChanged after a merge is enough to show
     * new pages.
     */
    private class TemplateAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TemplateAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return pageData.templates.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            if (pageData.templates == null) {
                return null;
            } else {
                if (pageData.templates.size() > position) {
                    return pageData.templates.get(position);
                } else {
                    return null;
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler looks the template up through getItem
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row already carries its holder as a tag, so only new rows are inflated
            // and searched for the name view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listview_template_file, null);

                holder.nameText = (TextView) convertView.findViewById(R.id.tvname);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            ContractTemplate t = pageData.templates.get(position);

            holder.nameText.setText(t.name);

            return convertView;
        }

        public final class ViewHolder {
            public TextView nameText;

        }
    }

}
