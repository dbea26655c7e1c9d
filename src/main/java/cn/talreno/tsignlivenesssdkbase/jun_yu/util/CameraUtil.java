package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.hardware.Camera;

import java.util.List;

/**
 * 相机尺寸选择：从支持的尺寸中选宽高比最接近w:h、且高度最接近h的一个。
 */
public class CameraUtil {
    private static final double ASPECT_TOLERANCE = 0.1;

    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || sizes.isEmpty())
            return null;
        double targetRatio = h == 0 ? 0 : (double) w / h;
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - h) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - h);
            }
        }
        if (optimal == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimal;
    }
}
