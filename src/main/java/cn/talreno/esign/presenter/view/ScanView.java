/*
 * Declares a startScan trigger, raw JSON callbacks for scan data, list and detail, and a state
 * callback with a code, a message and a boxed Boolean.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface ScanView extends BaseView {

    void showScanData(JSONObject data);

    void showScanState(int code, String msg, Boolean status);

    void startScan();

    void showScanList(JSONObject data);

    void showScanDetail(JSONObject data);
}
