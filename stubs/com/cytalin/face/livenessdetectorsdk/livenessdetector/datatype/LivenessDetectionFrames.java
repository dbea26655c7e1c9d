/*
 * Stand-in for the liveness SDK's result package (the SDK is not served): the packed first frame
 * and the packed full set of frames, as bytes.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

import java.nio.charset.StandardCharsets;

public class LivenessDetectionFrames {
    public byte[] verificationPackage;
    public byte[] verificationPackageFull;

    public LivenessDetectionFrames(String initialPackage, String fullPackage) {
        verificationPackage = initialPackage == null ? null : initialPackage.getBytes(StandardCharsets.UTF_8);
        verificationPackageFull = fullPackage == null ? null : fullPackage.getBytes(StandardCharsets.UTF_8);
    }
}
