/*
 * Callback contract; success takes the detection frames, matching the listener.success call
 * YiTuLivenessFragment makes after a passed check.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

public interface IYiTuLivenessListener {
    public void success(LivenessDetectionFrames detectionFrames);
    public void start();
}
