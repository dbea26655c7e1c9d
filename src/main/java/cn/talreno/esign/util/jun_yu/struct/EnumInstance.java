/*
 * Shared constants: status codes sent as Handler message codes and stored in PersonTask, where
 * only success is 0 and failures are negative, plus retry and alpha values.
 */
package cn.talreno.esign.util.jun_yu.struct;

public class EnumInstance {
	// 通用返回值,识别结果返回值,比对结果返回值
	public static final int RT_Fail = -2; // 识别返回状态
	public static final int RT_Unsure = -1; // 识别返回状态
	public static final int RT_Success = 0;
	public static final int RT_Unqualified = -3;// 图像质量检测不通过
	public static final int RT_Body_Fail = -4;// 活检不通过
	public static final int RT_Timeout = -5;// 最佳图片返回超时，进入下一个识别流程
	public static final int RT_Compare_Error = -6;// 后台比对错误，如证件种类不支持的种类等
	public static final int RT_Police_Error = -7;// 证件照库错误
	public static final int RT_IDPhoto_Fail = -8;// IDPhoto等于空或者长度为0一般是点空或者读取失败
	public static final int RT_Compare_Timeout = -9;// 后台比对请求超时
	public static final int RT_Police_Timeout = -10;// 公安网请求超时
	public static final int RT_Session_Timeout = -11;// 后台会话超时
	public static final int RT_Name_NotMatch = -12;// 后台返回的名字跟输入的名字不匹配
	public static final int RT_Id_NotMatch = -13;// 后台返回的身份证号码跟输入的身份证号码不匹配
	public static final int RT_NOIdPhoto= -14;// 没有证件照

	public static final int RT_BestPhoto_Fail = -15;// 最佳照片上传失败
	public static final int RT_Start_Fail = -16;

	public static final int RT_Format_NotMatch = -17;// 软件授权进度条超时，不符合标准,造假

	// 各种变量
	public static final float MAX_SO_PHOTO_SUPPORT_SIZE = 1000.f;

	/**
	 * Compared with the thread's attempt counter, which starts at 1.
	 */
	public static final int THREAD_TRY_COUNT = 1;// 线程重试次数

	public static final float ALPHA_FULL = 1.f;// 全不透明
	public static final float ALPHA_HALF = .5f;// 半透明
}
