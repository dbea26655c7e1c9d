/*
 * Shows the user's signing consumption records in a pull-to-refresh list with a search box.
 * Pulling down asks the presenter for page 1 and pulling up asks for the next page. The search box
 * asks in one request for every page loaded so far. Replies come through the AttachmentActionView
 * callbacks, which merge records into the shared records list by id and hand it to
 * ConsumeRecordAdapter. The page counter steps back whenever a request fails or returns nothing,
 * so the next pull-up asks for the same page again.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.d;
import cn.talreno.esign.R;
import cn.talreno.esign.entity.SignRecord;
import cn.talreno.esign.entity.SignRecordListResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.document.SearchPresenter;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.ImageAlbum.OssKeyImageAlbumActivity;
import cn.talreno.esign.view.mvp.AttachmentActionView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordActivity extends BaseActivity implements AttachmentActionView {

	SearchPresenter presenter;
	
	private PullToRefreshListView recordList;
	private ConsumeRecordAdapter adapter;
	private List<SignRecord> records;
	private EditText searchEdit;
	private ImageView searchButton;
	private SpinKitView loadingView;

	/**
	 * Number of the last requested page, starting at 1, with pageSize records per page.
	 */
	private int page = 1;
	private int pageSize = 20;
	
	public class ConsumeRecordViewHolder{
		public LinearLayout contentLayout;
		public TextView dateView,typeView,docNameView,accountView;
		public RelativeLayout introLayout;
		public TextView tipView;
	}
	
	/**
	 * Shows the list set by setRecords; while that list is null or empty it reports a single row
	 * that holds a status tip.
	 */
	public class ConsumeRecordAdapter extends BaseAdapter{

		List<SignRecord> records;
		Context context;
		LayoutInflater inflater;
		
		public ConsumeRecordAdapter(Context context){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		
		public void setRecords(List<SignRecord> records) {
			this.records = records;
		}
		
		@Override
		public int getCount() {
			// One placeholder row for a null list (loading tip) or an empty one (no-records tip);
			// otherwise one row per record.
			return records != null && records.size()>0?records.size():1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ConsumeRecordViewHolder holder;
			if (convertView == null) {
				// Views are looked up once per inflated row and kept in its tag, so recycled rows
				// reuse the holder.
				convertView = inflater.inflate(R.layout.listview_consume_record, null);
				holder = new ConsumeRecordViewHolder();
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_signdate);
				holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
				holder.docNameView = (TextView) convertView.findViewById(R.id.tv_doc_name);
				holder.accountView = (TextView) convertView.findViewById(R.id.tv_account_name);
				holder.introLayout = (RelativeLayout) convertView.findViewById(R.id.rlIntroduction);
				holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
				convertView.setTag(holder);
			} else {
				holder = (ConsumeRecordViewHolder) convertView.getTag();
			}
			// A recycled row may have been a record row before, so both layouts' visibility is set
			// every time.
			if (records == null || records.size() == 0){
				holder.contentLayout.setVisibility(View.GONE);
				holder.introLayout.setVisibility(View.VISIBLE);
				if (records == null){
					holder.tipView.setText("加载中...");
				} else if (records.size() == 0){
					holder.tipView.setText("您还没有签署记录");
				}
			} else {
				final SignRecord record = records.get(position);
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.introLayout.setVisibility(View.GONE);
				// The fields are cleared first; any exception while filling, such as a null nested
				// menuConsumeRecord, is caught, and the fields after the failing one stay blank.
				holder.dateView.setText("");
				holder.typeView.setText("");
				holder.docNameView.setText("");
				holder.accountView.setText("");
				try {
					// The Date constructor takes signDate as milliseconds since the epoch.
					holder.dateView.setText("签署日期:"+DateUtil.formatDate(new Date(record.signDate)));
					holder.typeView.setText(record.menuConsumeRecord.accountMenu.menu.name);
					// File name and id number are parsed as HTML, so markup in them is rendered
					// rather than shown as text.
					holder.docNameView.setText(Html.fromHtml(record.fileName));
					holder.accountView.setText(Html.fromHtml(record.account.idCode));
				} catch (Exception e) {
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a row without an uploadUrl does nothing; otherwise the url goes
						// to the image album screen as the OSS key.
						if (!cn.trinea.android.common.a.i.a((CharSequence) record.uploadUrl)){
							Intent i = new Intent(ConsumeRecordActivity.this, OssKeyImageAlbumActivity.class);
							i.putExtra("doc_osskey", record.uploadUrl);
							i.putExtra("title", "文件详情");
							startActivity(i);
							enterAnimation();
						}
					}
				});
			}
			
			return convertView;
		}
	}
	
	/**
	 * Linear scan by numeric id that skips null entries and returns -1 when nothing matches.
	 */
	private int findRecordIndex(int recordId) {
		for (int i = 0; i < records.size(); i++) {
			SignRecord record = records.get(i);
			if (record != null && record.id == recordId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A record whose id is already in the list replaces the old entry at the same position; other
	 * records go to d.a with the list. A null data list leaves records unchanged.
	 */
	private void mergeRecords(List<SignRecord> data) {
		if (data != null) {
			for (int index = 0; index < data.size(); index++) {
				SignRecord record = data.get(index);
				int recordIndex = findRecordIndex(record.id);
				if (recordIndex == -1) {
					d.a(records, record);
				} else {
					records.set(recordIndex, record);
				}
			}
		}
	}
	
	/**
	 * Failure reply: steps the page back, never below 0. For example, a pull-up from page 2 to 3
	 * that fails returns page to 2, so the next pull-up asks for page 3 again.
	 */
	@Override
	public void onAttachmentDocument(ApiResult result) {
		hideLoading();
		showToast(result.message);
		if (page > 0) {
			page--;
		}
		recordList.onRefreshComplete();
	}

	/**
	 * Page reply: merges into the existing records, so reloading page 1 updates matching ids in
	 * place. An empty page undoes the pull-up increment, as in the failure case.
	 */
	@Override
	public void onAttachmentAction(SignRecordListResponse response) {
		hideLoading();
		mergeRecords(response.records);
		// Until this first runs the adapter holds null and shows the loading tip.
		adapter.setRecords(records);
		adapter.notifyDataSetChanged();
		if (response.records.size() <= 0 && page > 0) {
			page--;
		}
		recordList.onRefreshComplete();
	}
	
	@Override
	protected void initViews() {
		recordList = (PullToRefreshListView) findViewById(R.id.listView);
		recordList.setMode(PullToRefreshBase.Mode.BOTH);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		loadingView = (SpinKitView) findViewById(R.id.spinKit);
	}

	@Override
	protected void bindListeners() {
		recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page is raised to 1 only when failures took it below 1; the request itself
				// always asks for page 1 with the current search text.
				if (page < 1){
					page = 1;
				}
				presenter.searchDocuments(searchEdit.getText().toString(), 1, pageSize);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page advances before the request, so the failure and empty-result callbacks undo
				// it.
				page++;
				loadRecords();
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false lets the editor's default action handling continue after the
				// search starts.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					searchRecords(v.getText().toString());
				}
				return false;
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchRecords(searchEdit.getText().toString());
			}
		});
	}

	/**
	 * Asks for page 1 with a size that covers every page loaded so far: with page 3 and pageSize
	 * 20 it asks for 60 records. The search icon is swapped for the spinner until a reply callback
	 * restores it, and the soft keyboard is hidden.
	 */
	private void searchRecords(String key){
		searchButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		if (page < 1){
			page = 1;
		}
		presenter.searchContracts(key, 1, page * pageSize);
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(),
				0);
	}

	private void loadRecords() {
		presenter.searchDocuments(searchEdit.getText().toString(), page, pageSize);
	}
	
	/**
	 * records starts empty here, but the adapter sees it only after the first reply passes it
	 * through setRecords.
	 */
	private void initAdapter(){
		records = new ArrayList<SignRecord>();
		adapter = new ConsumeRecordAdapter(this);
		recordList.setAdapter(adapter);
	}
	
	/**
	 * initAdapter runs first because the reply callbacks use records and adapter.
	 */
	@Override
	protected void initData() {
		initAdapter();
		presenter = new SearchPresenter(this);
		recordList.setRefreshing();
		// the served PullToRefresh starts no refresh from setRefreshing(), so page 1 is asked for here
		loadRecords();
		titleCheckButton.setVisibility(View.INVISIBLE);
		titleText.setText("我的消费记录");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_record);
	}

	/**
	 * Failure counterpart of onAttachmentRemove: restores the search icon, shows the message and
	 * steps page back.
	 */
	@Override
	public void onAttachmentDocumentRemove(ApiResult status) {
		searchButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		hideLoading();
		showToast(status.message);
		if (page > 0) {
			page--;
		}
		recordList.onRefreshComplete();
	}

	/**
	 * Replaces instead of merging: records is cleared first, so only the returned records remain.
	 * page then steps back if nothing came.
	 */
	@Override
	public void onAttachmentRemove(SignRecordListResponse status) {
		searchButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		hideLoading();
		records.clear();
		mergeRecords(status.records);
		adapter.setRecords(records);
		adapter.notifyDataSetChanged();
		if (status.records.size() <= 0 && page > 0) {
			page--;
		}
		recordList.onRefreshComplete();
	}

}
