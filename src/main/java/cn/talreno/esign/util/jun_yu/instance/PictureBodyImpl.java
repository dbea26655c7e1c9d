/*
 * Forwards each non-null camera preview frame, with the camera's current preview size, to
 * BodyCheckFlowInstance when that singleton exists; otherwise the frame is dropped.
 */
package cn.talreno.esign.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;

public class PictureBodyImpl extends PictureBaseImpl {
    public PictureBodyImpl(Context ctx) {
        super(ctx);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera, int width, int height) {
        if(data!=null) {
            if(BodyCheckFlowInstance.getInstance() != null) {
                BodyCheckFlowInstance.getInstance().PutImgFrame(data, camera.getParameters().getPreviewSize());
            }
        }
    }
}
