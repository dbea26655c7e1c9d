/*
 * Per-person state shared between capture, upload thread and result screen. It holds identity
 * fields, the ID photo, the liveness flag, and the comparison outcome the upload writes.
 */
package cn.talreno.esign.util.jun_yu.struct;

import java.io.Serializable;

public class PersonTask implements Serializable{

	private static final long serialVersionUID = -6727632914900429249L;

	/**
	 * The ID photo JPEG, stored by reference and Base64-encoded only when liveness succeeded.
	 */
	private byte[] JpgBuffer;

	private String strTaskGuid;//照片Guid

	private String strPersonName;//姓名

	private String strPersonId;//身份证号

	private boolean bBodySuccess = false;//是否成功识别的标记

	/**
	 * Once true, the upload thread skips further posts.
	 */
	private boolean bCompareFinish = false;//是否已完成比对的标记

	private String strCompareResult = "";//比对结果描述

	/**
	 * -123 is outside every EnumInstance code, marking a status never set.
	 */
	private int iCompareSucess = -123;//结果状态
	
	public byte[] getJpgBuffer() {
		return JpgBuffer;
	}


	public String getStrCompareResult() {
		return strCompareResult;
	}

	public String getStrPersonId() {
		return strPersonId;
	}

	public String getStrPersonName() {
		return strPersonName;
	}

	public String getStrTaskGuid() {
		return strTaskGuid;
	}

	public int getiCompareSucess() {
		return iCompareSucess;
	}


	public boolean isbBodySuccess() {
		return bBodySuccess;
	}

	public boolean isbCompareFinish() {
		return bCompareFinish;
	}

	public void setJpgBuffer(byte[] jpgBuffer) {
		JpgBuffer = jpgBuffer;
	}

	public void setStrCompareResult(String strCompareResult) {
		this.strCompareResult = strCompareResult;
	}

	public void setStrPersonId(String strPersonId) {
		this.strPersonId = strPersonId;
	}

	public void setStrPersonName(String strPersonName) {
		this.strPersonName = strPersonName;
	}

	public void setStrTaskGuid(String strTaskGuid) {
		this.strTaskGuid = strTaskGuid;
	}

	public void setbBodySuccess(boolean bBodySuccess) {
		this.bBodySuccess = bBodySuccess;
	}


	public void setbCompareFinish(boolean bCompareFinish) {
		this.bCompareFinish = bCompareFinish;
	}

	public void setiCompareSucess(int iCompareSucess) {
		this.iCompareSucess = iCompareSucess;
	}


}
