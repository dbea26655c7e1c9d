/*
 * Lets callers submit NV21 preview frames together with their preview size.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.hardware.Camera;

public interface IdAutoCheckInterface {
	public boolean PutImgFrame(Camera.Size size, byte[] nv21);
}
