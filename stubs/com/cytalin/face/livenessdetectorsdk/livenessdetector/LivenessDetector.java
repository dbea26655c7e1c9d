/*
 * Stand-in for the liveness SDK's detector (the SDK is not served): owns the frame queue and the
 * session, and runs LivenessDetectorWorker over them, reporting on the given handler.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector;

import android.os.Handler;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.FrameBuffer;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.FrameData;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.detector.LivenessDetectorWorker;
import com.cytalin.face.livenessdetectorsdk.nativecode.session_manager.NativeSessionManager;

public class LivenessDetector {
    private final Handler handler;
    private final LivenessStatusListenerIf listener;
    private final FrameBuffer frameBuffer = new FrameBuffer();
    private final NativeSessionManager sessionManager;
    private LivenessDetectorWorker worker;

    public LivenessDetector(Handler handler, LivenessStatusListenerIf listener, LivenessDetectorConfig config) {
        this.handler = handler;
        this.listener = listener;
        this.sessionManager = new NativeSessionManager(config);
    }

    public void start(String verifyToken) {
        worker = new LivenessDetectorWorker(this, verifyToken);
        worker.start();
    }

    public void putFrame(FrameData fd) {
        frameBuffer.putFrame(fd);
    }

    public void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public LivenessStatusListenerIf getLivenessResultListener() {
        return listener;
    }

    public FrameBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public synchronized NativeSessionManager getSessionManagerSync() {
        return sessionManager;
    }
}
