/*
 * Stand-in for the liveness SDK's action codes (the SDK is not served): maps a code to the name of
 * its hint string and voice prompt.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

public class FacialActionType {
    public static final int NORMAL = 0;
    public static final int MOUTH_OPEN = 1;
    public static final int EYE_CLOSE = 3;
    public static final int HEAD_LEFT = 51;
    public static final int HEAD_RIGHT = 52;
    public static final int HEAD_UP = 53;
    public static final int HEAD_SHAKE = 60;

    public static String getStringResourceName(int type) {
        switch (type) {
            case MOUTH_OPEN: return "cytalin_step_hint_mouthopen";
            case EYE_CLOSE: return "cytalin_step_hint_eyeclose";
            case HEAD_LEFT: return "cytalin_step_hint_headleft";
            case HEAD_RIGHT: return "cytalin_step_hint_headright";
            case HEAD_UP: return "cytalin_step_hint_headup";
            case HEAD_SHAKE: return "cytalin_step_hint_headshake";
            default: return "cytalin_step_hint_normal";
        }
    }
}
