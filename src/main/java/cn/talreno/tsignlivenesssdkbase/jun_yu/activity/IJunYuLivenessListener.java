/*
 * Callback with argument-free notifications for start and success.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

public interface IJunYuLivenessListener {
    void start();
    void success();
}
