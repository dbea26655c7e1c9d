/*
 * Saves one frame on its own short-lived thread by handing its bytes, id and capture time, with
 * the shared image config, to the native saveFrame call along with a target path.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.detector;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.FrameData;
import com.cytalin.face.livenessdetectorsdk.nativecode.session_manager.NativeSessionManager;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

public class SaveFrameWorker extends Thread {
    private NativeSessionManager verifier;
    private FrameData frameData;
    private String savePath;

    public SaveFrameWorker(NativeSessionManager verifier, FrameData frameData, String savePath) {
        this.verifier = verifier;
        this.frameData = frameData;
        this.savePath = savePath;
    }

    @Override
    public void run() {
        LogUtil.d("SaveFrameWorker", "In save buffer thread");
        if (verifier == null) {
            LogUtil.w("SaveFrameWorker", "verifier is null, not save image");
            return;
        }
        // Lowers this thread to the minimum priority before the native save.
        setPriority(Thread.MIN_PRIORITY);
        try {
            LogUtil.d("SaveFrameWorker","[SAVE FRAME]================> Call Native SaveFrame with frameId#"
                    + frameData.frameId + " to path: " + savePath + ", imageConfigForVerify: " + FrameData.sImageConfigForVerify);
            // The image config is read when the thread runs, not when the worker is built;
            // failures are only logged.
            verifier.saveFrame(frameData.data, FrameData.sImageConfigForVerify, frameData.frameId,
                    frameData.capturedTime, savePath);
        } catch (Exception e) {
            LogUtil.e("SaveFrameWorker", "failed to save frame, frame id: " + frameData.frameId, e);
        }
        LogUtil.d("SaveFrameWorker", "exit save buffer thread");
    }

}
