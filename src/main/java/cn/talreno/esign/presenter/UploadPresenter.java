/*
 * Fetches document data, saves a seal, and uploads an image for a MemberDetailView held in a typed
 * field. Failures of both fetch and save go to showAddData without view.handleData.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter.view.MemberDetailView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

public class UploadPresenter extends BasePresenter {

	/**
	 * Set from the runtime class, so a subclass instance carries its own simple name.
	 */
	protected final String tag = getClass().getSimpleName();

	private MemberDetailView memberDetailView;

	public UploadPresenter(MemberDetailView view) {
		super(view);
		this.memberDetailView = view;

	}

	public void fetchDocuments(String serverFlag,
                               int operateType, int tempId) {
		// The three arguments are forwarded in order to ApiClient.createSeal.
		ApiClient.createSeal(serverFlag, operateType, tempId,
				new ResultCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						// Success goes to showRemoveData, failure to showAddData.
						memberDetailView.showRemoveData(response);
					}

					@Override
					public void onFailure(JSONObject errValues) {
						memberDetailView.showAddData(errValues);
					}

				});

	}

	public void saveSeal(final String displayPath, final int defaultSeal,
			int sealType, final int sealKind) {

		ApiClient.addSeal(displayPath, defaultSeal, sealType,
				sealKind, new ResultCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						System.out.println("response===" + response.toString());
						int sesealId = c.a(
								response, "sesealId", 0);

						// The Seal is built locally from the request arguments plus sesealId from
						// the response. The c.a call supplies 0 as its third argument. The view
						// receives only this object, not the response.
						Seal seal = new Seal();
						seal.setDefaultSeal(defaultSeal);
						seal.setImageUrl(displayPath);
						seal.setSealId(sesealId);

						memberDetailView.showMemberDetail(seal);
					}

					@Override
					public void onFailure(JSONObject errValues) {
						System.out.println("values===" + errValues.toString());
						memberDetailView.showAddData(errValues);
					}
				});

	}

	public void uploadImage(String imageName, final String imagePath,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {

		// Same pass-through as DocumentListPresenter.uploadFile: only imagePath is used, and the
		// caller's OSS callback receives the result.
		SignApplication.uploadObject(imagePath, callback);

	}
}
