/*
 * Forwards each non-null camera preview frame with its preview size to the BodyCheckFlowInstance
 * instance, ignoring frames until that instance exists.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;

public class PictureBodyImpl implements Camera.PreviewCallback {

	public PictureBodyImpl(Context context) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || BodyCheckFlowInstance.getInstance() == null)
			return;
		Camera.Parameters params = camera.getParameters();
		BodyCheckFlowInstance.getInstance().PutImgFrame(data, params.getPreviewSize());
	}

}
