/*
 * Stand-in for the liveness SDK's identity-check result (the SDK is not served): the reply fields
 * IdentifyClient copies.
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

public class IdentifyResult {
    public int rtn = -1;
    public String message = "";
    public boolean identifyResult = false;
    public String originImageContent;
    public String processedImageContent;
}
