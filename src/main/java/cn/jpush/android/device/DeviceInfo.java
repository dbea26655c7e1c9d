package cn.jpush.android.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jpush.android.PushConfig;
import cn.jpush.android.report.ReportManager;
import cn.jpush.android.service.PushService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")};
    private static final String tag = DeviceInfo.class.getSimpleName();
    private static Map<String, String> cachedInfo = null;

    public DeviceInfo() {
        super();
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static void reportDeviceInfo(Context context) {
        String logTag = DeviceInfo.tag;
        Logger.debug();
        if (PushConfig.deviceInfoEnabled) {
            Map<String, String> deviceInfo = DeviceInfo.collectDeviceInfo(context);
            if (deviceInfo != null && !deviceInfo.isEmpty()) {
                // Load the last saved values once per process
                if (DeviceInfo.cachedInfo == null) {
                    Map<String, String> savedInfo = new HashMap<>();
                    SharedPreferences preferences = context.getSharedPreferences(DeviceInfo.strings[13], 0);
                    String cpuInfo = preferences.getString(DeviceInfo.strings[3], null);
                    String screenSize = preferences.getString(DeviceInfo.strings[0], null);
                    String appKey = preferences.getString(DeviceInfo.strings[9], null);
                    String channel = preferences.getString(DeviceInfo.strings[12], null);
                    String versionCode = preferences.getString(DeviceInfo.strings[5], null);
                    String versionName = preferences.getString(DeviceInfo.strings[11], null);
                    String osVersion = preferences.getString(DeviceInfo.strings[8], null);
                    String locale = preferences.getString(DeviceInfo.strings[4], null);
                    String timezone = preferences.getString(DeviceInfo.strings[1], null);
                    String presetValue = preferences.getString(DeviceInfo.strings[7], null);
                    String model = preferences.getString(DeviceInfo.strings[2], null);
                    if (!StringUtils.isEmpty(cpuInfo)) {
                        savedInfo.put(DeviceInfo.strings[3], cpuInfo);
                    }

                    if (!StringUtils.isEmpty(screenSize)) {
                        savedInfo.put(DeviceInfo.strings[0], screenSize);
                    }

                    if (!StringUtils.isEmpty(appKey)) {
                        savedInfo.put(DeviceInfo.strings[9], appKey);
                    }

                    if (!StringUtils.isEmpty(channel)) {
                        savedInfo.put(DeviceInfo.strings[12], channel);
                    }

                    if (!StringUtils.isEmpty(versionCode)) {
                        savedInfo.put(DeviceInfo.strings[5], versionCode);
                    }

                    if (!StringUtils.isEmpty(versionName)) {
                        savedInfo.put(DeviceInfo.strings[11], versionName);
                    }

                    if (!StringUtils.isEmpty(osVersion)) {
                        savedInfo.put(DeviceInfo.strings[8], osVersion);
                    }

                    if (!StringUtils.isEmpty(locale)) {
                        savedInfo.put(DeviceInfo.strings[4], locale);
                    }

                    if (!StringUtils.isEmpty(timezone)) {
                        savedInfo.put(DeviceInfo.strings[1], timezone);
                    }

                    if (!StringUtils.isEmpty(presetValue)) {
                        savedInfo.put(DeviceInfo.strings[7], presetValue);
                    }

                    if (!StringUtils.isEmpty(model)) {
                        savedInfo.put(DeviceInfo.strings[2], model);
                    }

                    DeviceInfo.cachedInfo = savedInfo;
                }

                Map<String, String> previousInfo = DeviceInfo.cachedInfo;
                boolean changed = previousInfo == null || previousInfo.isEmpty() || !deviceInfo.equals(previousInfo);
                if (changed) {
                    DeviceInfo.cachedInfo = deviceInfo;
                    DeviceInfo.saveDeviceInfo(context, deviceInfo);
                    try {
                        JSONObject report = new JSONObject(deviceInfo);
                        report.put(DeviceInfo.strings[16], PushService.serverTimeSeconds
                                + Math.abs(System.currentTimeMillis() / 1000L - PushService.syncTimeSeconds));
                        report.put(DeviceInfo.strings[15], DeviceInfo.strings[14]);
                        ReportSender.send(context, report);
                    } catch (JSONException e) {
                        String errorTag = DeviceInfo.tag;
                        e.getMessage();
                        Logger.warn();
                        return;
                    }
                }

                JSONObject pendingReport = ReportManager.getInstance().getPendingReport(context);
                if (pendingReport != null) {
                    JSONObject infoObject = new JSONObject(deviceInfo);
                    if (infoObject != null && infoObject.length() > 0) {
                        try {
                            pendingReport.put(DeviceInfo.strings[14], infoObject);
                        } catch (JSONException e) {
                        }
                    }

                    ReportSender.send(context, pendingReport);
                    ReportManager.clearPendingReport(context);
                }
            }
        }
    }

    private static void saveDeviceInfo(Context context, Map<String, String> map) {
        if (map != null) {
            Set<String> keys = map.keySet();
            if (keys != null && keys.size() > 0) {
                SharedPreferences.Editor editor = context.getSharedPreferences(DeviceInfo.strings[13], 0).edit();
                for (String key : keys) {
                    editor.putString(key, map.get(key));
                }
                editor.commit();
            }
        }
    }

    private static Map<String, String> collectDeviceInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Map<String, String> info = new HashMap<>();
        String cpuInfo = null;
        String screenSize = null;
        String appKey = null;
        String channel = null;
        String versionCode = null;
        String versionName = null;
        String osVersion = null;
        String timezone = null;
        String presetValue = null;
        String model = null;
        String locale = null;
        try {
            cpuInfo = DeviceUtils.readCpuInfoValue();
            screenSize = DeviceUtils.getScreenSize(context);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                appKey = PushConfig.appKey;
                channel = PushConfig.channel;
            }

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = "" + packageInfo.versionCode;
            versionName = packageInfo.versionName;
            versionName = versionName.replaceAll(DeviceInfo.strings[6], "");
            osVersion = "" + Build.VERSION.RELEASE;
            presetValue = DeviceInfo.strings[10];
            model = Build.MODEL;
            locale = context.getResources().getConfiguration().locale.toString();
            long offsetHours = TimeZone.getDefault().getRawOffset() / 3600000L;
            if (offsetHours > 0L) {
                timezone = "" + offsetHours;
            } else if (offsetHours < 0L) {
                timezone = "" + offsetHours;
            } else {
                timezone = "" + offsetHours;
            }
        } catch (Exception e) {
            String logTag = DeviceInfo.tag;
            e.getMessage();
            Logger.warn();
        }

        if (!StringUtils.isEmpty(cpuInfo)) {
            info.put(DeviceInfo.strings[3], cpuInfo);
        }

        if (!StringUtils.isEmpty(screenSize)) {
            info.put(DeviceInfo.strings[0], screenSize);
        }

        if (!StringUtils.isEmpty(appKey)) {
            info.put(DeviceInfo.strings[9], appKey);
        }

        if (!StringUtils.isEmpty(channel)) {
            info.put(DeviceInfo.strings[12], channel);
        }

        if (!StringUtils.isEmpty(versionCode)) {
            info.put(DeviceInfo.strings[5], versionCode);
        }

        if (!StringUtils.isEmpty(versionName)) {
            info.put(DeviceInfo.strings[11], versionName);
        }

        if (!StringUtils.isEmpty(osVersion)) {
            info.put(DeviceInfo.strings[8], osVersion);
        }

        if (!StringUtils.isEmpty(locale)) {
            info.put(DeviceInfo.strings[4], locale);
        }

        if (!StringUtils.isEmpty(timezone)) {
            info.put(DeviceInfo.strings[1], timezone);
        }

        if (!StringUtils.isEmpty(presetValue)) {
            info.put(DeviceInfo.strings[7], presetValue);
        }

        if (!StringUtils.isEmpty(model)) {
            info.put(DeviceInfo.strings[2], model);
        }

        return info;
    }
}
