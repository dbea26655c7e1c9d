package cn.talreno.esign.util.jun_yu.util;

public interface BaseModuleInterface {
	/**
	 * 初始化
	 * 
	 * @return 操作成功结果
	 */
	public boolean Init();

	/**
	 * 释放
	 * 
	 * @return 操作成功结果
	 */
	public boolean Release();

	/**
	 * 获取最近一次错误信息
	 * 
	 * @return 错误信息字符串
	 */
	public String getLastError();

	/**
	 * 获取模块是否初始化
	 * 
	 * @return 是否已初始化
	 */
	public boolean IsInit();
}
