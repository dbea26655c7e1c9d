/*
 * Stand-in for the liveness SDK's per-frame result (the SDK is not served): parses the JSON that
 * NativeSessionManager.appendFrame returns.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FrameResult {
    public int returnCode;
    public int currentActionIndex;
    public List<Integer> actionTypes = new ArrayList<Integer>();
    public List<Integer> actionPhotoNums = new ArrayList<Integer>();
    public int status;
    public int duration;

    public boolean parse(String json) {
        if (json == null) {
            return false;
        }
        try {
            JSONObject o = new JSONObject(json);
            returnCode = o.getInt("return_code");
            currentActionIndex = o.getInt("current_action_index");
            status = o.getInt("status");
            duration = o.getInt("duration");
            JSONArray types = o.getJSONArray("action_types");
            JSONArray nums = o.getJSONArray("action_photo_nums");
            actionTypes.clear();
            actionPhotoNums.clear();
            for (int i = 0; i < types.length(); i++) actionTypes.add(types.getInt(i));
            for (int i = 0; i < nums.length(); i++) actionPhotoNums.add(nums.getInt(i));
            return !actionTypes.isEmpty() && !actionPhotoNums.isEmpty()
                    && currentActionIndex < actionTypes.size();
        } catch (JSONException e) {
            return false;
        }
    }
}
