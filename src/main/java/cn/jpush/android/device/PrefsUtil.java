package cn.jpush.android.device;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushReporter;
import cn.jpush.android.service.PushService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PrefsUtil {
	private static final String[] strings;

	private static SharedPreferences prefs = null;

	public static int getInt(Context context, String key, int defValue) {
		prefs(context);
		return prefs.getInt(key, defValue);
	}
	
	public static long getLong(Context context, String key, long defValue) {
		prefs(context);
		return prefs.getLong(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		prefs(context);
		return prefs.getString(key, defValue);
	}
	

	// Pushes the stored settings into PushService and PushReporter.
	private static void applyAll() {
		String sValue = null;

		LogUtil2.verbose();
		sValue = prefs.getString(strings[11], strings[1]);
		if (!sValue.equals(strings[1])) {
			if (sValue.toLowerCase().equals(strings[26]))
				PushService.switchFlag = true;
			else if (sValue.toLowerCase().equals(strings[16]))
				PushService.switchFlag = false;

			new StringBuilder(strings[24]).append(sValue).toString();
			LogUtil2.info();
		}

		sValue = prefs.getString(strings[8], strings[1]);
		if (!sValue.equals(strings[1])) {
			if (sValue.toLowerCase().equals(strings[26]))
				PushService.stateFlag = true;
			else if (sValue.toLowerCase().equals(strings[16]))
				PushService.stateFlag = false;
		}

		sValue = prefs.getString(strings[27], strings[1]);
		if (!sValue.equals(strings[1])) {
			if (sValue.toLowerCase().equals(strings[26]))
				PushService.setModeEnabled(true);
			else if (sValue.toLowerCase().equals(strings[16]))
				PushService.setModeEnabled(false);

			new StringBuilder(strings[2]).append(sValue).toString();
			LogUtil2.info();
		}

		sValue = prefs.getString(strings[20], strings[1]);
		if (!sValue.equals(strings[1])) {
			if (sValue.toLowerCase().equals(strings[26]))
				PushService.modeFlag = true;
			else if (sValue.toLowerCase().equals(strings[16]))
				PushService.modeFlag = false;

			new StringBuilder(strings[30])
					.append(sValue).toString();
			LogUtil2.info();
		}

		int iValue = prefs.getInt(strings[3], -1);
		if (iValue != -1) {
			if (iValue == 1)
				PushService.numericFlag = true;
			else if (iValue == 0)
				PushService.numericFlag = false;

			new StringBuilder(strings[28]).append(PushService.numericFlag).toString();
			LogUtil2.info();
		}

		sValue = prefs.getString(strings[4], strings[1]);
		if (!sValue.equals(strings[1])) {
			if (sValue.toLowerCase().equals(strings[26]))
				PushService.optionFlag = true;
			else if (sValue.toLowerCase().equals(strings[16]))
				PushService.optionFlag = false;
		}

		sValue = prefs.getString(strings[31], "");
		if (!StringUtils.isEmpty(sValue)) {
			SettingsParser.parse(sValue);
		}

		sValue = prefs.getString(strings[29], strings[1]);
		if (!sValue.equals(strings[1])) {
			if (sValue.toLowerCase().equals(strings[26]))
				PushService.setActive(true);
			else if (sValue.toLowerCase().equals(strings[16]))
				PushService.setActive(false);
		}

		sValue = prefs.getString(strings[5], strings[1]);
		if (!sValue.equals(strings[1])) {
			if (sValue.toLowerCase().equals(strings[26]))
				PushService.setTracking(true);
			else if (sValue.toLowerCase().equals(strings[16]))
				PushService.setTracking(false);
		}

		iValue = prefs.getInt(strings[25], -1);
		if (iValue != -1) {
			PushService.setLevel(iValue);
		}

		iValue = prefs.getInt(strings[15], -1);
		if (iValue != -1) {
			PushService.intervalValue = iValue;

			PushReporter.setCapacity(PushConfig.defaultCapacity);
		}

		iValue = prefs.getInt(strings[19], -1);
		if (iValue != -1) {
			PushService.periodValue = iValue;

			PushService.applyPeriod(iValue);
		}

		sValue = prefs.getString(strings[13],
				strings[1]);
		if (!sValue.equals(strings[1])) {
			PushService.addressValue = sValue;

			PushService.applyAddress(sValue);
		}

		sValue = prefs.getString(strings[6], strings[1]);
		if (!sValue.equals(strings[1])) {
			PushService.setSecondaryAddress(sValue);
		}

		sValue = prefs.getString(strings[0], strings[1]);
		if (!sValue.equals(strings[1])) {
			PushService.setBaseAddress(sValue);
		}

		iValue = prefs.getInt(strings[21], -1);
		if (iValue != -1) {
			PushService.limitValue = iValue;
		}

		sValue = prefs.getString(strings[17],
				strings[1]);
		if (!sValue.equals(strings[1])) {
			PushService.setReportAddress(sValue);
		}

		iValue = prefs.getInt(strings[32], -1);
		if (iValue != -1) {
			PushService.setReportLevel(iValue);
		}

		sValue = prefs
				.getString(strings[10], strings[1]);
		if (!sValue.equals(strings[1])) {
			PushService.targetValue = sValue;
		}

		sValue = prefs.getString(strings[7], strings[1]);
		if (!sValue.equals(strings[1])) {
			if (sValue.toLowerCase().equals(strings[26]))
				PushService.setOptionEnabled(true);
			else if (sValue.toLowerCase().equals(strings[16]))
				PushService.setOptionEnabled(false);
		}

		iValue = prefs.getInt(strings[14], -1);
		if (iValue != -1) {
			PushService.setDelay(iValue);
		}

		iValue = prefs.getInt(strings[12], -1);
		if (iValue != -1) {
			PushReporter.setIndex(iValue);
		}

		iValue = prefs.getInt(strings[22], -1);
		if (iValue != -1) {
			PushReporter.setCapacity(iValue);
		}

		sValue = prefs.getString(strings[18], strings[1]);
		if (!sValue.equals(strings[1])) {
			PushReporter.setCountValue(sValue);
		}

		sValue = prefs.getString(strings[23],
				strings[1]);
		if (!sValue.equals(strings[1])) {
			PushReporter.setBaseValue(sValue);
		}

		long lLastHb = prefs.getLong(strings[9], -1L);
		if (-1L != lLastHb) {
			PushService.lastTimestamp = lLastHb;
		}
	}

	public static void load(Context context) {
		try {
			prefs(context);
			applyAll();
		} catch (Exception e) {
			e.getMessage();
			LogUtil2.warn();
		}
	}

	public static void save(Context context, JSONObject jo) {
		SharedPreferences.Editor editor = prefs(context).edit();
		String sValue = null;

		sValue = jo.optString(strings[11], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[11], sValue);

		sValue = jo.optString(strings[7], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[7], sValue);

		int iValue = jo.optInt(strings[15], -1);
		if (iValue != -1)
			editor.putInt(strings[15], iValue);

		iValue = jo.optInt(strings[3], -1);
		if (iValue != -1)
			editor.putInt(strings[3], iValue);

		iValue = jo.optInt(strings[25], -1);
		if (iValue != -1)
			editor.putInt(strings[25], iValue);

		sValue = jo.optString(strings[5], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[5], sValue);

		sValue = jo.optString(strings[13], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[13], sValue);

		sValue = jo.optString(strings[6], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[6], sValue);

		sValue = jo.optString(strings[17], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[17], sValue);

		iValue = jo.optInt(strings[19], -1);
		if (iValue != -1)
			editor.putInt(strings[19], iValue);

		sValue = jo.optString(strings[0], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[0], sValue);

		sValue = jo.optString(strings[20], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[20], sValue);

		sValue = jo.optString(strings[27], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[27], sValue);

		sValue = jo.optString(strings[29], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[29], sValue);

		sValue = jo.optString(strings[10], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[10], sValue);

		sValue = jo.optString(strings[4], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[4], sValue);

		sValue = jo.optString(strings[8], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[8], sValue);

		iValue = jo.optInt(strings[32], -1);
		if (iValue != -1)
			editor.putInt(strings[32], iValue);

		iValue = jo.optInt(strings[12], -1);
		if (iValue != -1)
			editor.putInt(strings[12], iValue);

		iValue = jo.optInt(strings[22], -1);
		if (iValue != -1)
			editor.putInt(strings[22], iValue);

		sValue = jo.optString(strings[18], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[18], sValue);

		sValue = jo.optString(strings[23], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[23], sValue);

		iValue = jo.optInt(strings[21], -1);
		if (iValue != -1)
			editor.putInt(strings[21], iValue);

		sValue = jo.optString(strings[39], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[39], sValue);

		sValue = jo.optString(strings[34], strings[1]);
		if (!sValue.equals(strings[1]))
			editor.putString(strings[34], sValue);

		// Expands the stored ranges into a list of single values before saving.
		String sPPM = jo.optString(strings[44], strings[1]);
		if (!sPPM.equals(strings[1])) {
			if (Pattern
					.compile(new StringBuilder(strings[42]).append(strings[37]).append(strings[35]).append(strings[37]).append(strings[41]).append(strings[37]).append(strings[33]).toString())
					.matcher(sPPM).matches()) {

				boolean bSuffix = true;
				String[] sSegs = sPPM.split("");
				String sSegs1 = sSegs[1];

				new StringBuilder(strings[38]).append(sSegs1).toString();
				LogUtil2.debug();

				ArrayList<String> lsV = new ArrayList<String>();

				for (String sSeg : sSegs1.split("")) {
					new StringBuilder(strings[43]).append(sSeg).toString();
					LogUtil2.debug();

					String[] v = sSeg.split(strings[36]);

					try {
						Integer i1 = Integer.parseInt(v[0]);
						Integer i2 = Integer.parseInt(v[1]);

						if (i2 > i1) {
							for (int i = i1; i <= i2; i++) {
								if (lsV.contains(String.valueOf(i)))
									continue;
								else
									lsV.add(String.valueOf(i));
							}
						} else {
							new StringBuilder(strings[45])
									.append(sPPM).toString();
							LogUtil2.warn();
							bSuffix = false;
						}
					} catch (Exception ex1) {
						new StringBuilder(strings[45])
								.append(sPPM).toString();
						bSuffix = false;
						LogUtil2.error();
					}
				}

				if (bSuffix) {
					StringBuilder sb = new StringBuilder();
					sb.append(sSegs[0] + "");

					Iterator<String> it = lsV.iterator();
					while (it.hasNext()) {
						sb.append(it.next()).append("");
					}

					sb.deleteCharAt(sb.length() - 1);

					editor.putString(strings[44], sb.toString());

					new StringBuilder(strings[40]).append(sb.toString()).toString();
					LogUtil2.info();
				}
			} else {
				new StringBuilder(strings[45]).append(sPPM).toString();
				LogUtil2.warn();
			}
		}

		long lValue = jo.optLong(strings[9], -1L);
		if (-1L != lValue)
			editor.putLong(strings[9], lValue);

		editor.commit();

		applyAll();
	}

	public static short nextSeq(Context context) {
		SharedPreferences.Editor editor = prefs(context).edit();
		int iSeq = prefs.getInt(strings[47], 100);
		iSeq = (iSeq + 1) % Short.MAX_VALUE;

		editor.putInt(strings[47], iSeq);
		editor.commit();

		return (short) iSeq;
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		if (null == prefs) {
			prefs = context.getSharedPreferences(strings[46], 0);
		}
		return prefs;
	}

// Decodes the key table.
static {
	String[] out = new String[48];
	int index = -1;
	String tmp = "";

	inline: while (true) {
		String intern = null;

		char[] c = tmp.toCharArray();
		int k = 0;

		boolean bDone = false;

		while (true) {

			if (bDone) {
				intern = new String(c).intern();

				switch (index) {
					case 0:
						out[1] = intern;
						tmp = "";
						index = 1;
						continue inline;

					case 1:
						out[2] = intern;
						tmp = "";
						index = 2;
						continue inline;

					case 2:
						out[3] = intern;
						tmp = "";
						index = 3;
						continue inline;

					case 3:
						out[4] = intern;
						tmp = "";
						index = 4;
						continue inline;

					case 4:
						out[5] = intern;
						tmp = "";
						index = 5;
						continue inline;

					case 5:
						out[6] = intern;
						tmp = "";
						index = 6;
						continue inline;

					case 6:
						out[7] = intern;
						tmp = "";
						index = 7;
						continue inline;

					case 7:
						out[8] = intern;
						tmp = "";
						index = 8;
						continue inline;

					case 8:
						out[9] = intern;
						tmp = "";
						index = 9;
						continue inline;

					case 9:
						out[10] = intern;
						tmp = "";
						index = 10;
						continue inline;

					case 10:
						out[11] = intern;
						tmp = "";
						index = 11;
						continue inline;

					case 11:
						out[12] = intern;
						tmp = "";
						index = 12;
						continue inline;

					case 12:
						out[13] = intern;
						tmp = "";
						index = 13;
						continue inline;

					case 13:
						out[14] = intern;
						tmp = "";
						index = 14;
						continue inline;

					case 14:
						out[15] = intern;
						tmp = "";
						index = 15;
						continue inline;

					case 15:
						out[16] = intern;
						tmp = "";
						index = 16;
						continue inline;

					case 16:
						out[17] = intern;
						tmp = "";
						index = 17;
						continue inline;

					case 17:
						out[18] = intern;
						tmp = "";
						index = 18;
						continue inline;

					case 18:
						out[19] = intern;
						tmp = "";
						index = 19;
						continue inline;

					case 19:
						out[20] = intern;
						tmp = "";
						index = 20;
						continue inline;

					case 20:
						out[21] = intern;
						tmp = "";
						index = 21;
						continue inline;

					case 21:
						out[22] = intern;
						tmp = "";
						index = 22;
						continue inline;

					case 22:
						out[23] = intern;
						tmp = "";
						index = 23;
						continue inline;

					case 23:
						out[24] = intern;
						tmp = "";
						index = 24;
						continue inline;

					case 24:
						out[25] = intern;
						tmp = "";
						index = 25;
						continue inline;

					case 25:
						out[26] = intern;
						tmp = "";
						index = 26;
						continue inline;

					case 26:
						out[27] = intern;
						tmp = "";
						index = 27;
						continue inline;

					case 27:
						out[28] = intern;
						tmp = "";
						index = 28;
						continue inline;

					case 28:
						out[29] = intern;
						tmp = "";
						index = 29;
						continue inline;

					case 29:
						out[30] = intern;
						tmp = "";
						index = 30;
						continue inline;

					case 30:
						out[31] = intern;
						tmp = "";
						index = 31;
						continue inline;

					case 31:
						out[32] = intern;
						tmp = "";
						index = 32;
						continue inline;

					case 32:
						out[33] = intern;
						tmp = "";
						index = 33;
						continue inline;

					case 33:
						out[34] = intern;
						tmp = "";
						index = 34;
						continue inline;

					case 34:
						out[35] = intern;
						tmp = "";
						index = 35;
						continue inline;

					case 35:
						out[36] = intern;
						tmp = "";
						index = 36;
						continue inline;

					case 36:
						out[37] = intern;
						tmp = "";
						index = 37;
						continue inline;

					case 37:
						out[38] = intern;
						tmp = "";
						index = 38;
						continue inline;

					case 38:
						out[39] = intern;
						tmp = "";
						index = 39;
						continue inline;

					case 39:
						out[40] = intern;
						tmp = "";
						index = 40;
						continue inline;

					case 40:
						out[41] = intern;
						tmp = "";
						index = 41;
						continue inline;

					case 41:
						out[42] = intern;
						tmp = "";
						index = 42;
						continue inline;

					case 42:
						out[43] = intern;
						tmp = "";
						index = 43;
						continue inline;

					case 43:
						out[44] = intern;
						tmp = "";
						index = 44;
						continue inline;

					case 44:
						out[45] = intern;
						tmp = "";
						index = 45;
						continue inline;

					case 45:
						out[46] = intern;
						tmp = "";
						index = 46;
						continue inline;

					case 46:
						out[47] = intern;
						strings = out;
						prefs = null;
						break inline;

					default:
						out[0] = intern;
						tmp = "";
						index = 0;
						continue inline;
				}
			}

			char[] chars = c;
			int i = k;
			char cc = chars[k];

			int key;
			switch (i % 5) {
				case 0:
					key = cc ^ 59;
					break;

				case 1:
					key = cc ^ 48;
					break;

				case 2:
					key = cc ^ 115;
					break;

				case 3:
					key = cc ^ 43;
					break;

				default:
					key = cc ^ 21;
					break;
			}

			chars[i] = (char) key;
			k++;
			bDone = k >= c.length;
		}
	}
}
}
