/*
 * Produces random UUID strings in lowercase, hyphenated text form.
 */
package cn.talreno.esign.util.jun_yu.util;

import java.util.UUID;

public class GuidUtil {
	// 创建GUID
	public static String CreateGuid() {
		String uuid = UUID.randomUUID().toString();
		return uuid.toLowerCase();
	}
}
