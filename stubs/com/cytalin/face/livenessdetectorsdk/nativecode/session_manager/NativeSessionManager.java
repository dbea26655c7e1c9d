/*
 * Stand-in for the liveness SDK's native session (a native library, not served). It does no face
 * analysis: it walks the configured actions, counting the frames it is given for each, keeps the
 * frames (as grey ARGB pixels) and reports each step as the JSON FrameResult parses. A session
 * whose action runs past ACTION_TIMEOUT_MILLISECOND ends with status 4 (timeout).
 */
package com.cytalin.face.livenessdetectorsdk.nativecode.session_manager;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.configs.ApplicationParameters;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NativeSessionManager {
    private final List<Integer> actions = new ArrayList<Integer>();
    private final int framesPerAction;
    private final List<NativeFrame> frames = new ArrayList<NativeFrame>();
    private int actionIndex = 0;
    private int framesInAction = 0;
    private long actionStart = 0;
    private int status = 1;

    public NativeSessionManager(LivenessDetectorConfig config) {
        LivenessDetectorConfig c = config != null ? config : new LivenessDetectorConfig();
        c.validate();
        for (int i = 0; i < c.actionCount; i++) {
            actions.add(c.candidateActionList.get(i));
        }
        framesPerAction = c.framesPerAction;
    }

    /** imageConfig is "width,height". */
    public synchronized String appendFrame(byte[] data, String imageConfig, int frameId, long capturedTime,
                                           int quality, boolean save) {
        int[] size = parseSize(imageConfig);
        if (status == 1) {
            long now = System.currentTimeMillis();
            if (actionStart == 0) actionStart = now;
            if (now - actionStart > ApplicationParameters.ACTION_TIMEOUT_MILLISECOND) {
                status = 4;
            } else {
                framesInAction++;
                if (framesInAction == 1 && data != null && size != null) {
                    frames.add(new NativeFrame(toGreyArgb(data, size[0], size[1]), size[0], size[1]));
                }
                if (framesInAction >= framesPerAction) {
                    if (actionIndex + 1 < actions.size()) {
                        actionIndex++;
                        framesInAction = 0;
                        actionStart = now;
                    } else {
                        status = 2;
                    }
                }
            }
        }
        try {
            JSONObject o = new JSONObject();
            o.put("return_code", 0);
            o.put("current_action_index", actionIndex);
            o.put("status", status);
            o.put("duration", (int) Math.max(0, ApplicationParameters.ACTION_TIMEOUT_MILLISECOND
                    - (System.currentTimeMillis() - actionStart)));
            JSONArray types = new JSONArray();
            JSONArray nums = new JSONArray();
            for (int i = 0; i <= actionIndex; i++) {
                types.put(actions.get(i));
                nums.put(i < actionIndex ? framesPerAction : framesInAction);
            }
            o.put("action_types", types);
            o.put("action_photo_nums", nums);
            return o.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized int getFrameCount() {
        return frames.size();
    }

    public synchronized NativeFrame getFrame(int i) {
        return frames.get(i);
    }

    /** Packs the images JSON with the token; the stand-in package is plain JSON. */
    public String packImages(String verifyToken, String imagesJson) {
        try {
            JSONObject o = new JSONObject();
            o.put("token", verifyToken);
            o.put("images", new JSONObject(imagesJson));
            return o.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveFrame(byte[] data, String imageConfig, int frameId, long capturedTime, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path + "/frame_" + frameId + ".nv21");
            out.write(data);
            out.close();
        } catch (IOException e) {
            // saving frames is a debugging aid only
        }
    }

    private static int[] parseSize(String config) {
        if (config == null) return null;
        String[] p = config.split(",");
        try {
            return new int[]{Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int[] toGreyArgb(byte[] nv21, int w, int h) {
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length && i < nv21.length; i++) {
            int y = nv21[i] & 0xff;
            argb[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        return argb;
    }
}
