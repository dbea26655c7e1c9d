/*
 * Manages a MemberView's seal list: deleting, choosing the default, fetching pages, creating
 * seals, and resolving download URLs. All of this runs through ApiClient callbacks. A successful
 * delete or default change rebuilds the seal list on the SignApplication singleton's AccountInfo
 * before updating the view, so the cached list matches the screen. The constructor accepts any
 * BaseView, but the callbacks cast to MemberView, so the view must implement it.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.MemberView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DocumentListPresenter extends BasePresenter {

	public DocumentListPresenter(BaseView view) {
		super(view);

	}

	/**
	 * sealId is final so the callback can capture it for the filter that runs after the server
	 * confirms.
	 */
	public void deleteDocument(final int sealId) {
		ApiClient.deleteSeal(sealId,
				new ResultCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						AccountInfo info = SignApplication.getInstance()
								.getUserInfo();

						// keep every seal except the deleted one
						List<Seal> origins = info.getSeals();
						// A new list is built instead of removing from origins while iterating it.
						List<Seal> targets = new ArrayList<Seal>();
						for (int i = 0; i < origins.size(); i++) {
							Seal seal = origins.get(i);
							// Every seal with the matching id is dropped. If none match, the
							// result is a copy of the original list.
							if (seal.getSealId() != sealId) {
								targets.add(seal);

							}

						}
						// The filtered list is set on the application's AccountInfo but, unlike
						// selectSeal, info.save() is not called here.
						info.setSeals(targets);
						SignApplication.getInstance().setUserInfo(info);

						((MemberView) view).showMemberList(targets);
					}

					@Override
					public void onFailure(JSONObject errValues) {

						view.handleData(errValues);
					}
				});

	}

	public void selectSeal(final int position, final int sealId) {
		ApiClient.setDefaultSeal(sealId, new ResultCallback() {

			@Override
			public void onSuccess(JSONObject response) {
				AccountInfo info = SignApplication.getInstance().getUserInfo();

				// only the selected seal stays marked as default
				List<Seal> origins = info.getSeals();
				List<Seal> targets = new ArrayList<Seal>();
				for (int i = 0; i < origins.size(); i++) {
					Seal seal = origins.get(i);
					// Each Seal is reset and then the match is flagged, so exactly the seals with
					// sealId end up marked. For ids 3, 5, 7 with sealId 5, the flags become 0, 1,
					// 0. These are the same Seal objects held in origins, changed in place.
					seal.setDefaultSeal(0);
					if (seal.getSealId() == sealId) {
						seal.setDefaultSeal(1);
					}
					targets.add(seal);

				}
				info.setSeals(targets);
				// Persists the new default flags before the singleton is updated and the view is
				// told which position changed.
				info.save();
				SignApplication.getInstance().setUserInfo(info);

				((MemberView) view).showMemberPage(position, sealId);

			}

			@Override
			public void onFailure(JSONObject errValues) {
				view.handleData(errValues);
			}

		});

	}

	/**
	 * index and total are passed to showMemberName unchanged, so the view can place the URL within
	 * a batch of downloads.
	 */
	public void downloadFile(String fileName, final int index, final int total) {
		ApiClient.getDownloadUrl(fileName, new ResultCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				String downUrl = c.a(response,
						"downUrl", "");
				((MemberView) view).showMemberName(downUrl, index,
						total);
			}

			@Override
			public void onFailure(JSONObject errValues) {
				view.handleData(errValues);
				// On failure, the error is handled and also wrapped in an ApiResult for showError.
				ApiResult result = new ApiResult(errValues);
				view.showError(result);
			}
		});

	}

	public void fetchSealList(String userType, int pager, int size,
			final int loadMode) {
		// loadMode is sent back unchanged with the response, so the view decides how to merge the
		// page. On failure the list is cleared.
		ApiClient.createSeal(userType, pager, size,
				new ResultCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						((MemberView) view).showMemberData(response,
								loadMode);
					}

					@Override
					public void onFailure(JSONObject errValues) {

						view.handleData(errValues);
						((MemberView) view).clearMembers();
					}
				});

	}

	public void uploadFile(String imageName, final String imagePath,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		// Only imagePath is used. The upload result goes to the caller's OSS callback, not to the
		// view.
		SignApplication.uploadObject(imagePath, callback);

	}

	public void createSeal(final String displayPath, final int defaultSeal,
			int sealType, final int position) {

		ApiClient.addSeal(displayPath, defaultSeal, sealType,
				position, new ResultCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						System.out.println("response===" + response.toString());
						int sesealId = c.a(
								response, "sesealId", 0);

						// The Seal is built from the request values plus the sesealId read from
						// the response. The c.a call supplies 0 as its third argument.
						Seal seal = new Seal();
						seal.setDefaultSeal(defaultSeal);
						seal.setImageUrl(displayPath);
						seal.setSealId(sesealId);

						((MemberView) view).showMember(
								seal, position);
					}

					@Override
					public void onFailure(JSONObject errValues) {
						System.out.println("values===" + errValues.toString());
						// On failure, the view's list is refreshed after handleData.
						view.handleData(errValues);
						((MemberView) view).refreshList();

					}
				});

	}

}
