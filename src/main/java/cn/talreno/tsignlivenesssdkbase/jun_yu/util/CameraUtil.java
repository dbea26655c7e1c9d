/*
 * Camera size choice of the camera screens: the supported size whose aspect ratio is closest to
 * width:height (within 0.1 when one is), and among those the one whose height is nearest.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.hardware.Camera;

import java.util.List;

public class CameraUtil {
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int w = Math.max(width, height), h = Math.min(width, height);
        double target = h == 0 ? 0 : (double) w / h;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size s : sizes) {
            double ratio = (double) Math.max(s.width, s.height) / Math.min(s.width, s.height);
            if (Math.abs(ratio - target) > 0.1) continue;
            if (Math.abs(s.height - h) < bestDiff) {
                best = s;
                bestDiff = Math.abs(s.height - h);
            }
        }
        if (best == null) {
            for (Camera.Size s : sizes) {
                if (Math.abs(s.height - h) < bestDiff) {
                    best = s;
                    bestDiff = Math.abs(s.height - h);
                }
            }
        }
        return best;
    }
}
