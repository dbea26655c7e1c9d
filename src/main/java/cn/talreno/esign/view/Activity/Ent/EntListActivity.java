/*
 * Lists the seals for one signing status, passed in as the "doc_type" extra, in a pull-to-refresh
 * list that loads pages through CertPresenter2. Pulling up asks for the next page, and pulling
 * down reloads every page shown so far as one large first page. Both answers are merged into ents
 * by sealId, so a reload updates rows in place instead of adding them again. Results arrive in
 * onColorPicked and errors in onColorDocument, and both end the refresh indicator. pageIndex is
 * rolled back when a next-page load fails or comes back empty. Tapping a row opens
 * EntDocListActivity for that seal.
 */
package cn.talreno.esign.view.Activity.Ent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.d;
import cn.trinea.android.common.a.i;
import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.R;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.SealInfo;
import cn.talreno.esign.model2.SealListResponse;
import cn.talreno.esign.presenter2.CertPresenter2;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.ColorPickerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EntListActivity extends BaseActivity implements ColorPickerView{
    /**
     * Created in initData with this activity as its view; every load goes through it, so it must
     * exist before loadDocs or a pull gesture runs.
     */
    CertPresenter2 presenter;

    private PullToRefreshListView listView;

    private EntAdapter adapter;
    /**
     * Shared with the adapter by reference through setData, so merging into this list and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private List<SealInfo> ents;
    private SignerStatus docType;
    /**
     * Counts the pages loaded after the first. The server page requested is pageIndex + 1, so 0
     * asks for page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Set on pull-up and cleared on pull-down; onColorDocument uses it to undo the pageIndex step
     * only when the failed request was a next-page load.
     */
    private boolean loadingMore = false;



    /**
     * Returns the position of the first non-null entry for which i.a(ent.sealId, entId) holds, or
     * -1 when none does. It is a linear scan, run once for each incoming entry during a merge.
     */
    private int indexOfEnt(String entId) {
        for (int index = 0; index < ents.size(); index++) {
            SealInfo ent = ents.get(index);
            if (ent != null && i.a(ent.sealId, entId))
                return index;
        }
        return -1;
    }

    // Replaces entries that share an id, appends the others
    private void mergeEnts(List<SealInfo> newEnts) {
        if (newEnts != null) {
            for (int i = 0; i < newEnts.size(); i++) {
                SealInfo ent = newEnts.get(i);
                // An id not found goes to d.a(ents, ent); a found id overwrites its entry with
                // set, keeping the row at its old position. Each lookup scans ents, so merging n
                // entries into m costs up to n times m comparisons.
                int index = indexOfEnt(ent.sealId);
                if (index == -1) {
                    d.a(ents, ent);
                } else {
                    ents.set(index, ent);
                }
            }
        }
    }

    /**
     * Requests page pageIndex + 1 with pageSize rows; after two pull-ups pageIndex is 2 and page 3
     * is asked for.
     */
    private void loadDocs() {
       presenter.sendDocPage(docType, pageIndex + 1, pageSize);
    }

    private void initAdapter() {
        ents = new ArrayList<SealInfo>();

        adapter = new EntAdapter(this);

        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down (reload) and pull-up (next page), handled by the two callbacks
        // set in bindListeners.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter starts with null data, so the list shows the loading placeholder row until
        // onColorPicked calls setData.
        initAdapter();
        listView.setRefreshing(true);
    }

    /**
     * Merges the new page, hands the whole list to the adapter and redraws. An empty page steps
     * pageIndex back: a pull-up that raised it to 3 and got an empty page 4 drops it to 2, so the
     * next pull-up asks for page 4 again.
     */
    @Override
    public void onColorPicked(SealListResponse result2) {
        hideLoading();
        List<SealInfo> dataList = result2.seals;
        mergeEnts(dataList);

        adapter.setData(ents);
        adapter.notifyDataSetChanged();
        if (result2.seals.size() <= 0 && pageIndex > 0) {
            pageIndex--;

        }
       listView.onRefreshComplete();
    }

    /**
     * Shows the server message and ends the refresh. Only a failed pull-up undoes its pageIndex
     * increment, since a pull-down never moved it.
     */
    @Override
    public void onColorDocument(ApiResult result) {
        showToast(result.message);
        hideLoading();
        if (loadingMore && pageIndex > 0)
            --pageIndex;

        listView.onRefreshComplete();
    }

    @Override
    protected void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView>
                                  refreshView) {
                loadingMore = false;
                // Reloads everything shown so far as page 1, sized to cover it. With pageIndex 2
                // and pageSize 10 this asks for 30 rows, and the merge then updates existing rows
                // by id.
                presenter.sendDocPage(docType, 1, (pageIndex + 1) * pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                loadingMore = true;
                // Advanced before the request so loadDocs asks for the following page; the result
                // handlers step it back if that page fails or is empty.
                pageIndex++;
                loadDocs();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new CertPresenter2(this);
        Intent i = this.getIntent();

        // Set by EntRootActivity from the tapped tile; its label becomes the screen title.
        docType = (SignerStatus) i.getSerializableExtra("doc_type");
        titleText.setText(docType.getLabel());
        titleCheckButton.setVisibility(View.INVISIBLE);
        // Initial load of page pageIndex + 1, which is page 1 on first creation.
        loadDocs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_list);
    }

    /**
     * While data is null or empty it reports one row and draws it as a placeholder with the
     * loading text or the no-documents message and no click action. Otherwise it draws one
     * clickable row per seal.
     */
    private class EntAdapter extends BaseAdapter {

        List<SealInfo> data;
        Context context;

        public EntAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setData(List<SealInfo> value) {
            data = value;
        }

        @Override
        public int getCount() {
            // One placeholder row when there is nothing to show, so the loading or empty message
            // still appears.
            return data == null || data.size() == 0 ? 1 : data.size();
        }

        @Override
        public Object getItem(int index) {
            // Returns null for the placeholder position or any index out of range instead of
            // throwing.
            return data != null && data.size() > index ? data.get(index) : null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SealInfo enterprise = (SealInfo) getItem(position);
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated only when no recycled row is given; the found views are kept in a
                // ViewHolder on the row's tag so later binds skip findViewById.
                convertView = inflater.inflate(R.layout.listview_ent_item, null);

                holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
                holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.ll_content);
                holder.introLayout = (RelativeLayout)convertView.findViewById(R.id.rlIntroduction);
                holder.tipView=(TextView)convertView.findViewById(R.id.tv_tip);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (data == null) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.introLayout.setVisibility(View.VISIBLE);
                holder.tipView.setText("加载中...");
                convertView.setOnClickListener(null);
            } else if (data.size() == 0) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.introLayout.setVisibility(View.VISIBLE);
                holder.tipView.setText("没有发现文档");
                convertView.setOnClickListener(null);
            } else {
                holder.nameView.setText(enterprise.sealName);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.introLayout.setVisibility(View.GONE);
                // A fresh listener is set on every bind because recycled rows move between seals;
                // the placeholder branches clear it so the message row is not clickable.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards this activity's own intent, so doc_type travels on together
                        // with the added entId, the seal's id.
                        Intent i= getIntent();
                        i.setClass(EntListActivity.this, EntDocListActivity.class);
                        i.putExtra("entId",enterprise.sealId);
                    startActivity(i);
                        enterAnimation();
                    }
                });

            }

            return convertView;
        }

        private LayoutInflater inflater;
    }

    /**
     * Stored as each row's tag in getView and filled there once when the row is inflated.
     */
    public final class ViewHolder {
        TextView nameView;
        public LinearLayout contentLayout;
        public RelativeLayout introLayout;
        public TextView tipView;
    }
}
