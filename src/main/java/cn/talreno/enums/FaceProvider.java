/*
 * Names the two face-recognition providers, each with a numeric code and an upper-case tag.
 */
package cn.talreno.enums;

/**
 * @description 刷脸提供方
 */
public enum FaceProvider {
	
	JunYu(0,"JUNYU"),
	YiTu(1,"YITU");

	private int code;
	private String tag;

	FaceProvider(int code, String tag){
		this.code = code;
		this.tag=tag;
	}

}
