/*
 * Shows the user's seals for one review status in a pull-to-refresh list, and lets the user create
 * a seal, delete one or make one the default. onCreate reads the status and builds
 * UploadPresenter2, which reports back through the PageListView callbacks; several of those post
 * to the UI thread and call presenter.startUpload again, the same call refreshSeals makes.
 * loadData rebuilds sealList from the application's user info, and SealAdapter draws that list,
 * where a single seal with id 0 marks the empty state. Seals drawn by hand or taken by camera
 * return through onActivityResult and are uploaded either to OSS first or straight through the
 * presenter. The hosting activity must implement OnSignMgrPassListener, which is told about
 * loading and creation events.
 */
package cn.talreno.esign.view.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter2.UploadPresenter2;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.view.dialog.OptionPopup;
import cn.talreno.esign.view.dialog.SignMgrPopup;
import cn.talreno.esign.view.mvp.PageListView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignMgrPassFragment extends BaseFragment implements PageListView {
	/**
	 * Review status this page lists, read from "seal_status" in onCreate; values 1, 2 and 3 choose
	 * the tip text in getView, and only status 1 keeps the create button and the set-default tap.
	 */
	private Integer sealStatus;

	/**
	 * The listView
	 */
	private PullToRefreshListView sealListView;

	/**
	 * The sealAdapter
	 */
	private SealAdapter sealAdapter;

	/**
	 * Rows the adapter draws. initViews and onPageRange assign a new list, and the adapter reads
	 * this field on every call, so a new list shows after notifyDataSetChanged.
	 */
	private List<Seal> sealList = new ArrayList<>();

	/**
	 * One popup is shared by the delete and set-default confirmations; its listener, set in
	 * initViews, sends the confirmed choice to the presenter.
	 */
	private SignMgrPopup sealOptionsPopup;

	/**
	 * Besides opening the create options, this view anchors every popup shown at the bottom of the
	 * screen.
	 */
	public ImageView createSignButton;

	private AccountInfo signInfo;
	/**
	 * Set in onAttach and cleared in onDetach, which is why most uses check it for null first.
	 */
	private OnSignMgrPassListener listener;

	/**
	 * Built in onCreate, so the view and callback code that uses it runs after onCreate.
	 */
	UploadPresenter2 presenter;



	/**
	 * A new popup is built on each create-button click; dialogClickListener dismisses it before
	 * acting on the choice.
	 */
	OptionPopup actionPopup;

	final String simpleName = getClass().getSimpleName();


	/**
	 * 创建实例
	 */
	public static SignMgrPassFragment newInstance(Integer sealStatus) {
		// The status goes into the arguments rather than a field, so a fragment the framework
		// recreates can still read it in onCreate.
		SignMgrPassFragment fragment = new SignMgrPassFragment();
		Bundle args = new Bundle();
		args.putInt("seal_status", sealStatus);
		fragment.setArguments(args);
		return fragment;
	}

	private void addSealToList(Seal seal) {
		cn.trinea.android.common.a.d.a(sealList,seal);
	}

	/**
	 * Shows loading first. With OSS enabled the file goes to OSS and uploadChunk follows on
	 * success; otherwise presenter.uploadPart gets the path, pen colour and seal type directly.
	 */
	private void uploadSign(String photoName, String photoPath, int mPenColor, int sealType){
		if(listener != null){
			listener.showLoading();
		}
		if(SignApplication.getInstance().getServerConfig().isOssEnabled()){
			uploadToOss(photoName, photoPath, mPenColor, sealType);
		}else{
			presenter.uploadPart(photoPath, mPenColor, sealType);
		}
	}

	/**
	 * Keeps list order and adds only seals whose status equals sealStatus; for statuses 1, 2, 1 on
	 * a page with status 2, one seal is added.
	 */
	private void addMatchingSeals(List<Seal> seals) {
		for (int i = 0; i < seals.size(); i++) {
			Seal seal = seals.get(i);
			if (seal.getStatus() == sealStatus) {
				addSealToList(seals.get(i));
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		createSignButton = (ImageView) getView().findViewById(R.id.ivCreateSign);
		sealListView = (PullToRefreshListView) getView().findViewById(R.id.lvSeals);
		sealListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		sealAdapter = new SealAdapter(getActivity());
		sealListView.setAdapter(sealAdapter);
		// The list starts empty here, so the adapter shows no rows until loadData fills it.
		sealList = new ArrayList<Seal>();

		// Only the page for status 1 may create seals; the other pages hide the button.
		if (sealStatus.intValue() != 1) {
			createSignButton.setVisibility(View.GONE);
		}

		sealOptionsPopup = new SignMgrPopup(getActivity());
		// Delete sends requestUpload and set-default sends requestChunk; their results come back
		// through onPageList and onPageRange.
		sealOptionsPopup.setListener(new SignMgrPopup.SignMgrListener() {

			@Override
			public void onDelete(Integer sealId) {
				//删除签名
				presenter.requestUpload(sealId);
			}

			@Override
			public void onSetDefault(Integer localDefaultId, Integer sealId) {
				//设置默认签名
				presenter.requestChunk(localDefaultId, sealId);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private class SealAdapter extends BaseAdapter {


		private LayoutInflater inflater;

		public SealAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int size = 0;
			// getCount and getItem check sealList for null, while getView reads it without a
			// check.
			Log.d("jdoe",sealStatus + " getCount()=" + sealList.size());
			if(sealList!=null){
				size = sealList.size();
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			Seal item = null;
			if(sealList!=null && sealList.size()>position){
				item = sealList.get(position);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Log.i("jdoe",sealStatus + "   getView:"+position);
			SealViewHolder holder;

			if (convertView == null) {
				holder = new SealViewHolder();
				// Rows are inflated once and their child views cached in a SealViewHolder tag, so
				// recycled rows skip findViewById.
				convertView = inflater.inflate(R.layout.listview_mine, null);
				holder.defaultFlagView = (TextView) convertView
						.findViewById(R.id.tvDefaultFlag);

				holder.sealImageView = (ImageView) convertView.findViewById(R.id.ivSeal);
				holder.deleteView = (ImageView) convertView.findViewById(R.id.ivDelete);
				holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
				convertView.setTag(holder);
			} else {
				holder = (SealViewHolder) convertView.getTag();
			}
			final Seal seal = sealList.get(position);
			// A seal id of 0 is the placeholder loadData adds when nothing matches, so the row
			// shows only a tip.
			if (seal.getSealId()==0) {
				holder.defaultFlagView.setVisibility(View.GONE);
				holder.deleteView.setVisibility(View.GONE);
				holder.tipView.setVisibility(View.VISIBLE);
				if (sealStatus.intValue() == 1) {
					holder.tipView.setText("没有审核通过的印章");
				} else if (sealStatus.intValue() == 2) {
					holder.tipView.setText("没有审核中的印章");
				} else if (sealStatus.intValue() == 3) {
					holder.tipView.setText("没有被驳回的印章");
				}
				// A recycled row may still hold an earlier seal's image, so the image is cleared.
				holder.sealImageView.setImageBitmap(null);
			} else {
				holder.tipView.setVisibility(View.GONE);
				final boolean isDefault = seal.isDefaultSeal();
				if (isDefault) {
					holder.defaultFlagView.setText( "默认");
					holder.defaultFlagView.setVisibility(View.VISIBLE);
				} else {
					holder.defaultFlagView.setVisibility(View.GONE);
				}
				// Only approved seals, status 1, can be tapped to become the default; tapping the
				// current default shows a toast instead.
				if (sealStatus.intValue() == 1) {
					holder.sealImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (!isDefault) {
								// The row position goes with the seal id so that onPageRange can
								// later move that row to the top.
								sealOptionsPopup.showSetDefaultConfirm(position, seal.getSealId());
								sealOptionsPopup.showAtLocation(createSignButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {
								SignApplication.getInstance().showToast("已经是默认签名了");
							}
						}
					});
				}
				holder.deleteView.setVisibility(View.VISIBLE);
				holder.deleteView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								sealOptionsPopup.showDeleteConfirm(seal.getSealId());
								sealOptionsPopup.showAtLocation(createSignButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						});
				// The local path in title is tried first. When the check on it fails, the image
				// key from getImageUrl is shown through SignApplication.
				String localPath = seal.title;
				if (!i.a((CharSequence) localPath)) {
					Log.i(simpleName, "使用路径显示印章:" + localPath);
					holder.sealImageView.setImageBitmap(null);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(localPath),
							holder.sealImageView);
				} else {
					final String osskey = seal.getImageUrl();
					if (!i.a((CharSequence) osskey)) {
						Log.i(simpleName, "使用OSSKEY显示印章:" + osskey);
						holder.sealImageView.setImageBitmap(null);
						Log.i("jdoe","seal=" + osskey);
						SignApplication.getInstance().displayImage(osskey, holder.sealImageView);
					}
				}
			}
			return convertView;
		}
	}

	public final class SealViewHolder {
		public ImageView deleteView;
		public TextView defaultFlagView;
		public ImageView sealImageView;
		public TextView tipView;
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		createSignButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With OSS on and the app not authorized, an auth dialog opens instead of the
				// create options.
				if (SignApplication.getInstance().getServerConfig().isOssEnabled() && !SignApplication.getInstance().isAuthorized()) {
					DialogUtil.showSealAuthDialog(getActivity());
				}else {
					actionPopup = new OptionPopup(getActivity(), dialogClickListener, "拍照签名", "手绘签名", "模板印章");
					// Non-person users lose the hand-drawn option. Person users whose name
					// contains a Latin letter, or passes the i.a check, lose the template option.
					if(!SignApplication.getInstance().getUserInfo().isPersonType()){
						actionPopup.option2Text.setVisibility(View.GONE);
					}else if(containsLetter(SignApplication.getInstance().getUserInfo().getName())){
						actionPopup.option3Text.setVisibility(View.GONE);
					}
					actionPopup.showAtLocation((View) getView().findViewById(R.id.ivCreateSign), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		// Both pull directions call refreshSeals, but the list mode set in initViews is
		// PULL_FROM_START, so only pulling down fires.
		sealListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshSeals();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshSeals();
			}
		});

	}

	/**
	 * Returns true at the first ASCII letter: "Li Wei" stops at 'L' and gives true, while a name
	 * of only Chinese characters gives false.
	 */
	public boolean containsLetter(String name){
		if(i.a((CharSequence) name)){
			return true;
		}
		boolean result = false;
		for(int i = 0; i<name.length() ; i++){
			char c = name.charAt(i);
			if(('A' <= c && c<= 'Z') || ('a' <= c && c<= 'z')){
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void loadData(){
		super.loadData();
		signInfo = SignApplication.getInstance().getUserInfo();
		Log.i("jdoe","initData");
		if (signInfo.getSeals() != null && signInfo.getSeals().size() > 0) {
			sealList.clear();
			addMatchingSeals(signInfo.getSeals());
			Log.d("jdoe","SignMgrPassFragment  mData.size()="+sealList.size());
			if(sealList.size() == 0){
				Seal seal = new Seal();
				seal.setSealId(0);
				sealList.add(seal);
			}
			sealAdapter.notifyDataSetChanged();
		} else {
			sealList.clear();
			Seal seal = new Seal();
			seal.setSealId(0);
			sealList.add(seal);
			sealAdapter.notifyDataSetChanged();
		}
		// Runs on both branches so the pull-to-refresh spinner stops.
		sealListView.onRefreshComplete();
	}


	public void refreshSeals() {
		presenter.startUpload();
	}


	@Override
	public void showMessage(String desc){
		SignApplication.getInstance().showToast(desc);
	}

	@Override
	public void onLoadStart() {
		if(listener != null){
			listener.hideLoadingProgress();
		}
	}

	@Override
	public void onLoadEnd() {
		if(listener != null){
			listener.hideLoadingProgress();
		}
	}

	@Override
	public void onEmptyPages() {
		if(listener != null){
			listener.hideLoadingProgress();
		}
	}

	@Override
	public void dismissProgress() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
		listener.onSignActivityLaunched();

	}

	@Override
	public void onPageList(List<Seal> seals) {
		// The delete result is handled on the UI thread: a success toast, then a reload through
		// startUpload.
		getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run(){
				SignApplication.getInstance().showToast("删除成功");
				presenter.startUpload();
			}
		});

	}

	@Override
	public void onPageRange(final int pos, final int sealId) {
		SignApplication.getInstance().showToast("默认印章设置成功");
		Seal seal = sealList.get(pos);
		sealList.remove(pos);
		List<Seal> newSealList = new ArrayList<>();
		newSealList.add(seal);
		newSealList.addAll(sealList);
		sealList = newSealList;
		Log.d("jdoe","mData.size()="+sealList.size()+"  mParams="+sealStatus);
		sealAdapter.notifyDataSetChanged();
		presenter.startUpload();
	}

	@Override
	public void onPageKey(String uploadResid, int sealType, int pageIndex) {
		// The resid is passed as uploadChunk's first argument, with 0 in the third slot and
		// pageIndex last.
		presenter.uploadChunk(uploadResid, sealType, 0, pageIndex);
	}

	/**
	 * The OSS callback arrives outside this fragment's control, so both the success and failure
	 * branches post their view and presenter work to the UI thread.
	 */
	public void uploadToOss(final String photoName, String cutPhotoPath, final int mPenColor, final int sealType) {
		presenter.uploadToOss(photoName, cutPhotoPath, new OSSCompletedCallback() {

			@Override
		public void onSuccess(OSSRequest request, OSSResult result) {
			handleSuccess((PutObjectRequest)request, (PutObjectResult)result);
		}

		@Override
		public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
			handleFailure((PutObjectRequest)request,clientException,serviceException);
		}



		public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
			// The stored object key becomes the first argument of uploadChunk, the same step
			// onPageKey takes for a resid.
			final String osskey = request.getObjectKey();
			Log.d("jdoe","SendSignPicToOSS" + "    osskey="+osskey);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					presenter.uploadChunk(osskey, mPenColor, 0, sealType);
				}
			});
			Log.i(simpleName, "上传文档到OSS成功：" + osskey+"  photoName   "+photoName+"  photoPath     "
					+"mPenColor  "+mPenColor);

		}

		// On failure no retry happens; loading is hidden and a failure toast is shown.
		public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(listener != null){
						listener.hideLoadingProgress();
					}
					SignApplication.getInstance().showToast("印章上传失败");
				}
			});
		}
	});
	}



	@Override
	public void onPageData(JSONObject data, int sealType) {
		String file = cn.trinea.android.common.a.c.a(data, "img1", "");
		Log.d("jdoe","onConpressSeal=" + file);
		final int tempSealType = sealType;
		final String imageData = file;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tempSealType == 3) {
					presenter.uploadPartWithSize(imageData, 1, 3, tempSealType);
				} else if (tempSealType == 2) {
					presenter.uploadPartWithSize(imageData, 0, 3, tempSealType);
				}
			}
		});
	}

	@Override
	public void onPageSigner(AccountInfo updatedData) {
		loadData();
	}

	@Override
	public void onPageItem(Seal seal, final int sealType) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(listener != null){
					listener.hideLoadingProgress();
				}
				if(listener != null && sealType == 2){
					listener.onSealCreated();
				}else if(listener != null && sealType == 3){
					listener.onSignCreated();
				}
				SignApplication.getInstance().showToast("你的印章已上传制作成功");
				presenter.startUpload();
			}
		});
	}

	/**
	 * Each choice starts its screen for a result. The request codes 115, 113, 120 and 121 are
	 * matched in onActivityResult.
	 */
	View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			actionPopup.dismiss();
			switch (view.getId()) {
				case R.id.btn_option1://拍照签名
					Intent cameraSignIntent = new Intent(getActivity(), CameraSignActivity.class);
					startActivityForResult(cameraSignIntent, 115);
					if(listener != null){
						listener.onSignActivityLaunched();
					}
					break;
				case R.id.btn_option2://手绘签名
					Intent signIntent = new Intent(getActivity(), HandSignActivity.class);
					startActivityForResult(signIntent, 113);
					if(listener != null){
						listener.onSignActivityLaunched();
					}
					break;
				case R.id.btn_option3:
					// The third option picks the person or organisation template screen by the i.a
					// check of the user type against "person".
					if(i.a(SignApplication.getInstance().getUserType(),"person")){
						Intent createTempSign = new Intent(getActivity(), CreateTempPersonSignActivity.class);
						startActivityForResult(createTempSign, 120);
						if(listener != null){
							listener.onSignActivityLaunched();
						}
					}else {
						Intent createTempSign = new Intent(getActivity(), CreateTempOrgSignActivity.class);
						startActivityForResult(createTempSign, 121);
						if(listener != null){
							listener.onSignActivityLaunched();
						}
					}

					break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if(data != null && (requestCode == 113 || requestCode == 115)){
				Seal mSealItem = (Seal) data.getSerializableExtra("hand_sign_file_path");
				addSealToList(mSealItem);
				sealAdapter.notifyDataSetChanged();
				String bPath = ImageUtil
						.compressImage(mSealItem.title,640,518400);
				// title is replaced with the compressed path before upload, so uploadSign sends
				// the compressed file.
				mSealItem.title = bPath;
				if(requestCode == 113){
					//手动签名
					uploadSign(mSealItem.description,mSealItem.title,mSealItem.sealKind, 3);
				}else if(requestCode == 115){
					//拍照签名
					uploadSign(mSealItem.description,mSealItem.title,mSealItem.sealKind, 2);
				}
			}else if(requestCode == 120){
				listener.onSignCreated();
			}else if(requestCode == 121){
				listener.onSignCreated();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails at attach time with a
			// ClassCastException.
			this.listener = (OnSignMgrPassListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSignMgrPassListener and OnActionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			sealStatus = getArguments().getInt("seal_status");
		}
		presenter = new UploadPresenter2(this);
		Log.d("jdoe",sealStatus + "   onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Clears the inherited flag each time a view is created, before the layout is inflated.
		initialized = false;
		return inflater.inflate(R.layout.fragment_sign_mgr_pass, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("jdoe",sealStatus + "   onResume");
		// Each resume reloads through startUpload, so the list is fetched again whenever the page
		// becomes visible.
		presenter.startUpload();

	}

	//通知act刷新数据
	public interface OnSignMgrPassListener {
		/**
		 * showLoading runs before an upload; hideLoadingProgress runs after load events, upload
		 * failures and finished uploads.
		 */
		void showLoading();
		void hideLoadingProgress();
		void onSignActivityLaunched();
		void onSignCreated();
		void onSealCreated();
	}

}
