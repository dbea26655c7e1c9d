/*
 * Stand-in for the liveness SDK's user holder (the SDK is not served): a user id and its access info.
 */
package com.cytalin.face.livenessdetectorsdk.datatype;

public class UserInfo {
    private final String userId;
    private final AccessInfo accessInfo;

    public UserInfo(String userId, AccessInfo accessInfo) {
        this.userId = userId;
        this.accessInfo = accessInfo;
    }

    public String getUserId() {
        return userId;
    }

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }
}
