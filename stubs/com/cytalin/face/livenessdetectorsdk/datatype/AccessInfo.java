/*
 * Stand-in for the liveness SDK's access credentials holder (the SDK is not served): one
 * process-wide access id and key.
 */
package com.cytalin.face.livenessdetectorsdk.datatype;

public class AccessInfo {
    private static final AccessInfo sInstance = new AccessInfo();
    private String accessId;
    private String accessKey;

    public static AccessInfo getInstance() {
        return sInstance;
    }

    public void setAccessInfo(String accessId, String accessKey) {
        this.accessId = accessId;
        this.accessKey = accessKey;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }
}
