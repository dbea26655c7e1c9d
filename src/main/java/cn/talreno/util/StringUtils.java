/*
 * Small string checks and a whitespace remover; removeWhitespace returns "" for null.
 */
package cn.talreno.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	/**
	 * 移除所有空格，制表符，换行符
	 */
	public static String removeWhitespace(String source) 
	{ 
		if(source!=null)
		{
			// \\s matches space, tab, newline, vertical tab, form feed and carriage return, and
			// all of them are removed.
			Pattern p = Pattern.compile("\\s"); 
			Matcher m = p.matcher(source); 
			return m.replaceAll(""); 
		}
		return "";
	}
	
	/**
	 * 判断字符串是否为空（含字符串"null"）
	 */
	public static boolean isNullOrEmpty(String value){
		return value==null||"".equals(value)||"null".equals(value);
	}

	/**
	 * 判断字符串是否为null或长度为0
	 */
	public static boolean isEmpty(CharSequence value){
		return value==null||value.length()==0;
	}

}
