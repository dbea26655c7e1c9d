/*
 * Two constant arrays of Chinese display strings: security question prompts and bank names.
 */
package cn.talreno.esign.constant;

public class SampleData {

	public static final String[] securityQuestions = { "我爸爸的名字", "我妈妈的名字", "我初中班主任的名字",
			"我最喜欢的电影", "我妻子的名字", "我老公的名字", "我的出生地", "我小学的校名" };
	public static final String[] bankNames = { "中国银行", "农业银行", "工商银行", "建设银行" };
}
