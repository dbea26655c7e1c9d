/*
 * Payment channels, each built with a lowercase string key held in value.
 */
package cn.talreno.esign.enums;

/**
 * 支付渠道
 */
public enum PayChannel {
	/** 支付宝渠道 */
	AliPay("alipay"),
	/** 微信 */
	TenPay("tenpay"),
	/** 连连支付 */
	LlPay("llpay");

	private String value;

	private PayChannel(String value) {
		this.value = value;
	}
}
