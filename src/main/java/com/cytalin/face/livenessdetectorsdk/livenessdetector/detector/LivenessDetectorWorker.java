/*
 * Runs liveness checking on its own thread: it takes frames from the detector's frame buffer,
 * feeds each to the native session manager, parses the returned JSON into a FrameResult and posts
 * listener callbacks through the detector's handler. Every parsed frame reports progress, and a
 * change of action reports the previous and new action. A terminal status reports success with
 * packed images or failure, after which frames are dropped until reset re-arms the worker. The
 * buffer, session manager, handler and listener are taken from the detector once, in the
 * constructor.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.detector;

import android.os.Handler;
import android.util.Base64;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.LivenessDetector;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.LivenessStatusListenerIf;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.configs.ApplicationParameters;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.FrameBuffer;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.FrameData;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.FrameResult;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.nativecode.session_manager.NativeFrame;
import com.cytalin.face.livenessdetectorsdk.nativecode.session_manager.NativeSessionManager;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.ImageUtil;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessDetectorWorker extends Thread {
    private LivenessDetector detector;
    private FrameBuffer frameBuffer;
    private LivenessStatusListenerIf resultListener;
    private NativeSessionManager sessionManager;
    private Handler handler;
    /**
     * Passed to packImages with the captured images; the constructor turns null into an empty
     * string.
     */
    private String verifyToken = "";

    /**
     * Action type of the previous processed frame; 0 means none yet, as after construction or
     * reset.
     */
    private int lastActionType = 0;

    /**
     * Cleared after a terminal status so later frames are ignored; set again by reset.
     */
    private boolean running;

    public LivenessDetectorWorker(LivenessDetector detector, String verifyToken) {
        setName("LivenessDetectorWorker");
        this.detector = detector;
        this.handler = detector.getHandler();
        this.resultListener = detector.getLivenessResultListener();
        this.frameBuffer = detector.getFrameBuffer();
        this.sessionManager = detector.getSessionManagerSync();
        this.running = true;
        this.verifyToken = verifyToken;

        if (this.verifyToken == null) {
            this.verifyToken = "";
        }
    }

    private void processFrame(final FrameData fd) {
        if (!running || sessionManager == null) {
            return;
        }

        // Captured locally so callbacks posted before run() clears its fields still reach the
        // listener.
        final LivenessStatusListenerIf listener = resultListener;

        // The native call returns the per-frame result as JSON; the verification quality and save
        // flag go along with the frame's id and capture time.
        String inputJson = sessionManager.appendFrame(fd.data, FrameData.sImageConfigForVerify,
                fd.frameId, fd.capturedTime, ApplicationParameters.PAIR_VERIFICATION_IMAGE_QUALITY,
                ApplicationParameters.SAVE_IMAGE);

        FrameResult result = new FrameResult();
        LogUtil.d("LivenessDetectorWorker", "LivenessFrameResult: " + inputJson);
        // A result that fails to parse is dropped without any callback.
        if (!result.parse(inputJson)) {
            return;
        }

        if (result.returnCode != 0) {
            LogUtil.e("LivenessDetectorWorker", "AppendFrame Unexpected Return Value: "
                    + result.returnCode);
            // Only logged; the frame result is still processed below.
        }

        final int currentIndex = result.currentActionIndex;
        // The action type and required photo count come from the parallel lists at the current
        // action index.
        final int actionType = result.actionTypes.get(currentIndex);
        final int actionPhotoNum = result.actionPhotoNums.get(currentIndex);
        final int ret = result.status;
        final int duration = result.duration;

        // Callbacks run on the handler's thread, not on this worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    try {
                        listener.onFrameDetected(actionType, actionPhotoNum, ret, duration);
                    } catch (Exception e) {
                        LogUtil.e("LivenessDetectorWorker", "Unexpected Exception", e);
                    }
                }
            }
        });

        if (actionType != lastActionType) { // Action Changed

            // With no previous action the change is reported from type 0 with 0 photos; otherwise
            // the previous action is taken as the one just before the current index, e.g. types
            // [1, 3] moving to index 1 report from type 1 to type 3.
            final int fromIndex =
                    lastActionType == 0
                            ? 0 : currentIndex - 1;
            if (fromIndex < 0) { // Sanity check
                LogUtil.wtf("LivenessDetectorWorker", "First Action should never be 'isActionChanged'.");
            }

            final int fromActionType =
                    lastActionType == 0 ? 0 : result.actionTypes.get(fromIndex);
            final int fromActionPhotoNum =
                    lastActionType == 0 ? 0 : result.actionPhotoNums.get(fromIndex);
            final int toActionType = result.actionTypes.get(currentIndex);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("LivenessDetectorWorker", "[LivenessDetectorWorker] Will call onActionChanged();");
                    if (listener != null) {
                        try {
                            listener.onActionChanged(
                                    fromActionType, fromActionPhotoNum, toActionType, currentIndex);
                        } catch (Exception e) {
                            LogUtil.e("LivenessDetectorWorker", "Unexpected Exception calling onActionChanged()", e);
                        }
                    }
                }
            });
        }
        lastActionType = actionType;

        // status 2 is success, 3 and 4 are failures; all of them end the detection
        if (result.status == 2
                || result.status == 3
                || result.status == 4) {
            // Later frames are skipped by the running check until reset, so a detection ends with
            // a single success or failure callback.
            running = false; // One-Shot

            if (result.status == 2) {
                String initialImageBuffer = null;
                String croppedImageBuffers = null;

                JSONObject croppedImages = new JSONObject();
                JSONArray jpegList = new JSONArray();
                try {
                    // Each stored native frame is encoded to JPEG at the verification quality,
                    // released, and appended to the list as Base64 without line breaks.
                    for (int i = 0; i < sessionManager.getFrameCount(); ++i) {
                        NativeFrame f = sessionManager.getFrame(i);
                        int w = f.getWidth(), h = f.getHeight();
                        byte data[] = ImageUtil.convertARGBDataToJpegByteArray(f.getData(), w, h,
                                ApplicationParameters.PAIR_VERIFICATION_IMAGE_QUALITY);
                        f.release();
                        jpegList.put(Base64.encodeToString(data, Base64.NO_WRAP));

                        // After the first frame the list holds only that image, so this packed
                        // buffer is the initial image alone.
                        if (i == 0) {
                            croppedImages = new JSONObject();
                            croppedImages.put("jpeg_list", jpegList);

                            initialImageBuffer = sessionManager.packImages(verifyToken, croppedImages.toString());
                        }
                    }

                    // Rebuilt so the final object wraps the full list; with no frames the list is
                    // empty and the initial buffer stays null.
                    croppedImages = new JSONObject();
                    croppedImages.put("jpeg_list", jpegList);
                } catch (JSONException e) {
                    LogUtil.e("LivenessDetectorWorker", "Failed to pack JPEG List Json", e);
                }

                // Packs every JPEG with the verify token into the second buffer handed to
                // onLivenessSuccess.
                croppedImageBuffers = sessionManager.packImages(verifyToken, croppedImages.toString());

                final LivenessDetectionFrames data =
                        new LivenessDetectionFrames(initialImageBuffer, croppedImageBuffers);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("LivenessDetectorWorker", "[LivenessDetectorWorker] Will call onActionSuccess();");
                        if (listener != null) {
                            try {
                                listener.onLivenessSuccess(data);
                            } catch (Exception e) {
                                LogUtil.e("LivenessDetectorWorker", "Unexpected Exception", e);
                            }
                        }
                    }
                });
            } else {
                // Statuses 3 and 4 report failure with that status and no extra data.
                final int status = result.status;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("LivenessDetectorWorker", "[LivenessDetectorWorker] Will call onActionFail();");
                        if (listener != null) {
                            try {
                                listener.onLivenessFail(status, null);
                            } catch (Exception e) {
                                LogUtil.e("LivenessDetectorWorker", "Unexpected Exception", e);
                            }
                        }
                    }
                });
            }
        }
    }

    public void reset() {
        // Drops queued frames so detection restarts on fresh input.
        frameBuffer.clear();
        // Zeroing makes the next frame report an action change from type 0.
        lastActionType = 0;
        running = true;
    }

    public void run() {
        // Loops until interrupted; an InterruptedException from getFrame also ends it.
        while (frameBuffer != null && !isInterrupted()) {
            FrameData fd = null;

            try {
                fd = frameBuffer.getFrame();
                // Frames taken while not running, before the image config is set, or null from the
                // buffer are discarded.
                if (running && FrameData.sImageConfigForVerify != null && fd != null) {
                    processFrame(fd);
                }
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                // Other errors are logged and the loop goes on with the next frame.
                LogUtil.e("LivenessDetectorWorker", "Unexpected Exception at LivenessDetectorWorker::run", e);
            }
        }

        // Drops references once the loop ends; posted callbacks keep their own copy of the
        // listener.
        detector = null;
        resultListener = null;
        frameBuffer = null;
        sessionManager = null;
    }
}
