/*
 * Shared constants: alpha levels, a retry count, a size limit, and integer result codes. Success
 * is 0, failures are negative, and RT_Default marks a result that has not been set.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean;

public class EnumInstance {
    public static final float ALPHA_FULL = 1.0f;
    public static final float ALPHA_HALF = 0.5f;
    public static final int THREAD_TRY_COUNT = 1;
    public static final float MAX_SO_PHOTO_SUPPORT_SIZE = 640.0f;

    /**
     * CollectInfoInstance.clearResult writes this value into every result code.
     */
    public static final int RT_Default = -123;
    public static final int RT_Success = 0;

    /**
     * Not-yet-set and failure codes are all negative, so a code below zero means no success;
     * compare against the exact constant to tell the cases apart.
     */
    public static final int RT_Unsure = -1;
    public static final int RT_Fail = -2;

    public static final int RT_Unqualified = -3;  //不合格
    public static final int RT_Body_Fail = -4;  //有动作
    public static final int RT_Timeout = -5; //超时
    public static final int RT_Compare_Error = -6;     //人证对比分数不合格

    public static final int RT_Checkface_Fail = -26;
    public static final int RT_CheckMult_Face = -27;   //检测到多人脸

    public static final int RT_Name_NotMatch = -12;
    public static final int RT_Id_NotMatch = -13;
    public static final int RT_NOIdPhoto = -14;
    public static final int RT_BestPhoto_Fail = -15;    //生成最佳图片失败
    public static final int RT_Start_Fail = -16;
    public static final int RT_Format_NotMatch = -17; //格式不对
    public static final int RT_CancelNet = -120;   //其他异常,eg.取消网络请求


}
