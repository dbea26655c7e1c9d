/*
 * Stand-in for the liveness SDK's detector settings (the SDK is not served): the actions asked of
 * the user and how many frames each needs.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LivenessDetectorConfig {
    public List<Integer> candidateActionList = new ArrayList<Integer>();
    public int actionCount = 2;
    public int framesPerAction = 5;

    public void usePredefinedConfig(int index) {
        candidateActionList = new ArrayList<Integer>(Arrays.asList(FacialActionType.MOUTH_OPEN, FacialActionType.EYE_CLOSE));
        actionCount = 2;
        framesPerAction = 5;
    }

    public void validate() {
        if (candidateActionList == null || candidateActionList.isEmpty()) {
            usePredefinedConfig(0);
        }
        if (actionCount > candidateActionList.size()) {
            actionCount = candidateActionList.size();
        }
        if (framesPerAction < 1) {
            framesPerAction = 1;
        }
    }
}
