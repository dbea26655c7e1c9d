/*
 * Lifecycle contract for managed modules: init, status, release, last error.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

/**
 * 该类主要对管理的模块生命周期进行抽象
 *
 */
public interface BaseModuleInterface
{
	boolean Init();
	boolean IsInit();
	boolean Release(); 
	String getLastError();
}
