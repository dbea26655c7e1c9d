/*
 * Process-wide store for one capture session: ID data, image buffers, and the codes and messages
 * returned by three response stages and a compare step. Callers create it once with
 * getInstance(Context) and then read and write it through plain getters and setters. Init() resets
 * the session, and clearResult() resets only the results. Every caller shares the same mutable
 * state, so a write from one screen is visible to all the others.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean;

import android.content.Context;

import java.io.Serializable;

public class CollectInfoInstance implements Serializable {

    /**
     * Only instance fields are serialized; the static mInstance is not part of the serialized
     * form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 长期存储
     */
    private boolean bodySuccess;
    private String idcard, name, idCardOssKey;

    /**
     * 中期
     */
    private byte[] selBuffer, frontId;

    /**
     * 临时
     * 识别过程中接口返回结果和待切图片宽高
     */
    private int iCompareSucess, sWidth, sHeight;
    private String strCompareResult, serviceId1;
    private int response_l1_code, response_l2_code, response_l3_code;
    private String response_l1_info, response_l2_info, response_l3_info;

    /**
     * Stays null until getInstance(Context) runs for the first time.
     */
    private static CollectInfoInstance mInstance = null;

    private CollectInfoInstance() {
        Init();
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one. The Context
     * argument is not read here.
     */
    public static CollectInfoInstance getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CollectInfoInstance.class) {
                if (mInstance == null) {
                    mInstance = new CollectInfoInstance();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null if getInstance(Context) has not run yet, so callers must create the instance
     * first.
     */
    public static CollectInfoInstance getInstance() {
        return mInstance;
    }

    /**
     * 初始化.
     */
    public void Init() {
        idcard = null;
        name = null;
        /**数据重置*/
        selBuffer = null;
        bodySuccess = false;
        idCardOssKey = "";
        serviceId1 = "";
        /**结果重置*/
        clearResult();
    }

    /**
     * 全部结果置为初始值
     */
    public void clearResult() {
        // -123 is the same value as EnumInstance.RT_Default, so a code still at -123 means no
        // result has been stored yet.
        iCompareSucess = -123;
        response_l1_code = -123;
        response_l2_code = -123;
        response_l3_code = -123;
        strCompareResult = "";
        response_l1_info = "";
        response_l2_info = "";
        response_l3_info = "";
    }

    /**
     * Clears only the message strings and keeps every numeric code, so a caller can drop stale
     * messages and still see the last codes.
     */
    public void clearResultInfo(){
        strCompareResult = "";
        response_l1_info = "";
        response_l2_info = "";
        response_l3_info = "";
    }

    public byte[] getFrontId() {
        return frontId;
    }

    public String getIdCardOssKey() {
        return idCardOssKey;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getName() {
        return name;
    }

    public int getResponse_l1_code() {
        return response_l1_code;
    }

    public String getResponse_l1_info() {
        return response_l1_info;
    }

    public int getResponse_l2_code() {
        return response_l2_code;
    }

    public String getResponse_l2_info() {
        return response_l2_info;
    }

    public int getResponse_l3_code() {
        return response_l3_code;
    }

    public String getResponse_l3_info() {
        return response_l3_info;
    }

    public byte[] getSelBuffer() {
        return selBuffer;
    }

    public String getServiceId1() {
        return serviceId1;
    }

    public String getStrCompareResult() {
        return strCompareResult;
    }

    public int getiCompareSucess() {
        return iCompareSucess;
    }

    public int getsHeight() {
        return sHeight;
    }

    public int getsWidth() {
        return sWidth;
    }

    public boolean isBodySuccess() {
        return bodySuccess;
    }

    public void setBodySuccess(boolean bodySuccess) {
        this.bodySuccess = bodySuccess;
    }

    /**
     * Stores the caller's array reference directly, so any later change to that array shows up
     * here.
     */
    public void setFrontId(byte[] frontId) {
        this.frontId = frontId;
    }

    public void setIdCardOssKey(String idCardOssKey) {
        this.idCardOssKey = idCardOssKey;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResponse_l1_code(int response_l1_code) {
        this.response_l1_code = response_l1_code;
    }

    public void setResponse_l1_info(String response_l1_info) {
        this.response_l1_info = response_l1_info;
    }

    public void setResponse_l2_code(int response_l2_code) {
        this.response_l2_code = response_l2_code;
    }

    public void setResponse_l2_info(String response_l2_info) {
        this.response_l2_info = response_l2_info;
    }

    public void setResponse_l3_code(int response_l3_code) {
        this.response_l3_code = response_l3_code;
    }

    public void setResponse_l3_info(String response_l3_info) {
        this.response_l3_info = response_l3_info;
    }

    /**
     * Same reference storage as setFrontId: the array is not copied.
     */
    public void setSelBuffer(byte[] selBuffer) {
        this.selBuffer = selBuffer;
    }

    public void setServiceId1(String serviceId1) {
        this.serviceId1 = serviceId1;
    }

    public void setStrCompareResult(String strCompareResult) {
        this.strCompareResult = strCompareResult;
    }

    public void setiCompareSucess(int iCompareSucess) {
        this.iCompareSucess = iCompareSucess;
    }

    public void setsHeight(int sHeight) {
        this.sHeight = sHeight;
    }

    public void setsWidth(int sWidth) {
        this.sWidth = sWidth;
    }
}
