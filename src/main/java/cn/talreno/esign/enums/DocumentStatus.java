/*
 * Lists the document states, each pairing a numeric code with a Chinese display label. fromCode
 * turns a stored integer back into a constant. Codes run from 0 to 13 with no gaps.
 */
package cn.talreno.esign.enums;

public enum DocumentStatus {

	/* 删除的文档 */
	Deleted(0, "删除的文档"),
	/* 草稿箱 */
	Draft(1, "草稿箱"),
	/* 已完成签署 */
	Complete(2, "已完成签署"),
	/* 云文档 */
	Cloud(3, "云文件"),

	/* 待我签署 */
	WaitForMe(4, "待我签署"),

	/* 待他人签署 */
	WaitForTA(5, "待他人签署"),

	/* 签署中 */
	InSigning(6, "签署过程中"),

	/* 模板 */
	Template(7, "模板"),

	/* 保全 */
	FileSaved(8, "文档保全"),
	/* 无流程文档 */
	NoFlow(9, "无流程文档"),
	SendBack(10, "退回的文档"),
	
	FileCLosed(11, "关闭的文件"),
	ISendBack(12, "我退回的"),
	OtherSendBack(13, "被退回的文档");   

	private int code = 0;

	private String label = "";

	DocumentStatus(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * Maps a code to its constant with an explicit switch, not by scanning values(). Any code
	 * without a case falls back to Draft, so fromCode(42) and fromCode(-1) both return Draft. A
	 * new constant needs a matching case here, or its code will also read back as Draft.
	 */
	public static DocumentStatus fromCode(int value) {
		DocumentStatus status = Draft;
		switch (value) {
		case 0:
			status = Deleted;
			break;
		case 1:
			status = Draft;
			break;
		case 2:
			status = Complete;
			break;
		case 3:
			status = Cloud;
			break;
		case 4:
			status = WaitForMe;
			break;
		case 5:
			status = WaitForTA;
			break;
		case 6:
			status = InSigning;
			break;
		case 7:
			status = Template;
			break;
		case 8:
			status = FileSaved;
			break;
		case 9:
			status = NoFlow;
			break;
		case 10:
			status = SendBack;
			break;
		case 11:
			status = FileCLosed;
			break;
		case 12:
			status = ISendBack;
			break;
		case 13:
			status = OtherSendBack;
			break;
		default:
			status = Draft;
			break;
		}
		return status;
	}

	/**
	 * Returns the integer given in the constructor, which is the number fromCode accepts.
	 */
	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

}
