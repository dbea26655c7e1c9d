package cn.jpush.android.device;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.PushConfig;
import cn.jpush.android.base.TrackedActivity;
import cn.jpush.android.base.TrackedCompatActivity;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushReporter;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceUtil;
import cn.jpush.android.service.WakeLockManager;
import cn.jpush.android.ui.PushActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUtils {

    private static PushReceiver pushReceiver;

    private static final String[] strings;

    private static List<String> excludedIds;

    private static final X500Principal signerPrincipal;
    private static final String cacheDirPath;
    private static final String sharedIdFilePath;
    private static final String idFilePath;

    public static int idSource;
    private static final ArrayList<String> requiredComponents;
    private static final ArrayList<String> optionalPermissions;
    private static final ArrayList<String> optionalComponents;

    // Decodes the string table used by this class
    static {
        String[] table = new String[139];
        int index = 0;
        String[] tableRef = table;
        String input = "";
        int state = -1;
        char[] current = prepareChars(input);

        while (true) {
            String decoded = decodeString(current);
            switch (state) {
                case 0: {
                    tableRef[index] = decoded;
                    input = "";
                    index = 2;
                    tableRef = table;
                    state = 1;
                    current = prepareChars(input);
                    continue;
                }
                case 1: {
                    tableRef[index] = decoded;
                    input = "";
                    index = 3;
                    tableRef = table;
                    state = 2;
                    current = prepareChars(input);
                    continue;
                }
                case 2: {
                    tableRef[index] = decoded;
                    index = 4;
                    tableRef = table;
                    input = "";
                    state = 3;
                    current = prepareChars(input);
                    continue;
                }
                case 3: {
                    tableRef[index] = decoded;
                    index = 5;
                    input = "";
                    state = 4;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 4: {
                    tableRef[index] = decoded;
                    index = 6;
                    input = "";
                    state = 5;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 5: {
                    tableRef[index] = decoded;
                    index = 7;
                    input = "";
                    state = 6;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 6: {
                    tableRef[index] = decoded;
                    index = 8;
                    input = "";
                    state = 7;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 7: {
                    tableRef[index] = decoded;
                    index = 9;
                    input = "";
                    state = 8;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 8: {
                    tableRef[index] = decoded;
                    index = 10;
                    input = "";
                    state = 9;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 9: {
                    tableRef[index] = decoded;
                    index = 11;
                    input = "";
                    state = 10;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 10: {
                    tableRef[index] = decoded;
                    index = 12;
                    input = "";
                    state = 11;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 11: {
                    tableRef[index] = decoded;
                    index = 13;
                    input = "";
                    state = 12;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 12: {
                    tableRef[index] = decoded;
                    index = 14;
                    input = "";
                    state = 13;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 13: {
                    tableRef[index] = decoded;
                    index = 15;
                    input = "";
                    state = 14;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 14: {
                    tableRef[index] = decoded;
                    index = 16;
                    input = "";
                    state = 15;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 15: {
                    tableRef[index] = decoded;
                    index = 17;
                    input = "";
                    state = 16;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 16: {
                    tableRef[index] = decoded;
                    index = 18;
                    input = "";
                    state = 17;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 17: {
                    tableRef[index] = decoded;
                    index = 19;
                    input = "";
                    state = 18;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 18: {
                    tableRef[index] = decoded;
                    index = 20;
                    input = "";
                    state = 19;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 19: {
                    tableRef[index] = decoded;
                    index = 21;
                    input = "";
                    state = 20;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 20: {
                    tableRef[index] = decoded;
                    index = 22;
                    input = "";
                    state = 21;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 21: {
                    tableRef[index] = decoded;
                    index = 23;
                    input = "";
                    state = 22;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 22: {
                    tableRef[index] = decoded;
                    index = 24;
                    input = "";
                    state = 23;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 23: {
                    tableRef[index] = decoded;
                    index = 25;
                    input = "";
                    state = 24;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 24: {
                    tableRef[index] = decoded;
                    index = 26;
                    input = "";
                    state = 25;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 25: {
                    tableRef[index] = decoded;
                    index = 27;
                    input = "";
                    state = 26;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 26: {
                    tableRef[index] = decoded;
                    index = 28;
                    input = "";
                    state = 27;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 27: {
                    tableRef[index] = decoded;
                    index = 29;
                    input = "";
                    state = 28;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 28: {
                    tableRef[index] = decoded;
                    index = 30;
                    input = "";
                    state = 29;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 29: {
                    tableRef[index] = decoded;
                    index = 31;
                    input = "";
                    state = 30;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 30: {
                    tableRef[index] = decoded;
                    index = 32;
                    input = "";
                    state = 31;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 31: {
                    tableRef[index] = decoded;
                    index = 33;
                    input = "";
                    state = 32;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 32: {
                    tableRef[index] = decoded;
                    index = 34;
                    input = "";
                    state = 33;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 33: {
                    tableRef[index] = decoded;
                    index = 35;
                    input = "";
                    state = 34;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 34: {
                    tableRef[index] = decoded;
                    index = 36;
                    input = "";
                    state = 35;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 35: {
                    tableRef[index] = decoded;
                    index = 37;
                    input = "";
                    state = 36;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 36: {
                    tableRef[index] = decoded;
                    index = 38;
                    input = "";
                    state = 37;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 37: {
                    tableRef[index] = decoded;
                    index = 39;
                    input = "";
                    state = 38;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 38: {
                    tableRef[index] = decoded;
                    index = 40;
                    input = "";
                    state = 39;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 39: {
                    tableRef[index] = decoded;
                    index = 41;
                    input = "";
                    state = 40;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 40: {
                    tableRef[index] = decoded;
                    index = 42;
                    input = "";
                    state = 41;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 41: {
                    tableRef[index] = decoded;
                    index = 43;
                    input = "";
                    state = 42;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 42: {
                    tableRef[index] = decoded;
                    index = 44;
                    input = "";
                    state = 43;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 43: {
                    tableRef[index] = decoded;
                    index = 45;
                    input = "";
                    state = 44;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 44: {
                    tableRef[index] = decoded;
                    index = 46;
                    input = "";
                    state = 45;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 45: {
                    tableRef[index] = decoded;
                    index = 47;
                    input = "";
                    state = 46;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 46: {
                    tableRef[index] = decoded;
                    index = 48;
                    input = "";
                    state = 47;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 47: {
                    tableRef[index] = decoded;
                    index = 49;
                    input = "";
                    state = 48;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 48: {
                    tableRef[index] = decoded;
                    index = 50;
                    input = "";
                    state = 49;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 49: {
                    tableRef[index] = decoded;
                    index = 51;
                    input = "";
                    state = 50;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 50: {
                    tableRef[index] = decoded;
                    index = 52;
                    input = "";
                    state = 51;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 51: {
                    tableRef[index] = decoded;
                    index = 53;
                    input = "";
                    state = 52;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 52: {
                    tableRef[index] = decoded;
                    index = 54;
                    input = "";
                    state = 53;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 53: {
                    tableRef[index] = decoded;
                    index = 55;
                    input = "";
                    state = 54;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 54: {
                    tableRef[index] = decoded;
                    index = 56;
                    input = "";
                    state = 55;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 55: {
                    tableRef[index] = decoded;
                    index = 57;
                    input = "";
                    state = 56;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 56: {
                    tableRef[index] = decoded;
                    index = 58;
                    input = "";
                    state = 57;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 57: {
                    tableRef[index] = decoded;
                    index = 59;
                    input = "";
                    state = 58;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 58: {
                    tableRef[index] = decoded;
                    index = 60;
                    input = "";
                    state = 59;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 59: {
                    tableRef[index] = decoded;
                    index = 61;
                    input = "";
                    state = 60;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 60: {
                    tableRef[index] = decoded;
                    index = 62;
                    input = "";
                    state = 61;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 61: {
                    tableRef[index] = decoded;
                    index = 63;
                    input = "";
                    state = 62;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 62: {
                    tableRef[index] = decoded;
                    index = 64;
                    input = "";
                    state = 63;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 63: {
                    tableRef[index] = decoded;
                    index = 65;
                    input = "";
                    state = 64;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 64: {
                    tableRef[index] = decoded;
                    index = 66;
                    input = "";
                    state = 65;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 65: {
                    tableRef[index] = decoded;
                    index = 67;
                    input = "";
                    state = 66;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 66: {
                    tableRef[index] = decoded;
                    index = 68;
                    input = "";
                    state = 67;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 67: {
                    tableRef[index] = decoded;
                    index = 69;
                    input = "";
                    state = 68;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 68: {
                    tableRef[index] = decoded;
                    index = 70;
                    input = "";
                    state = 69;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 69: {
                    tableRef[index] = decoded;
                    index = 71;
                    input = "";
                    state = 70;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 70: {
                    tableRef[index] = decoded;
                    index = 72;
                    input = "";
                    state = 71;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 71: {
                    tableRef[index] = decoded;
                    index = 73;
                    input = "";
                    state = 72;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 72: {
                    tableRef[index] = decoded;
                    index = 74;
                    input = "";
                    state = 73;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 73: {
                    tableRef[index] = decoded;
                    index = 75;
                    input = "";
                    state = 74;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 74: {
                    tableRef[index] = decoded;
                    index = 76;
                    input = "";
                    state = 75;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 75: {
                    tableRef[index] = decoded;
                    index = 77;
                    input = "";
                    state = 76;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 76: {
                    tableRef[index] = decoded;
                    index = 78;
                    input = "";
                    state = 77;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 77: {
                    tableRef[index] = decoded;
                    index = 79;
                    input = "";
                    state = 78;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 78: {
                    tableRef[index] = decoded;
                    index = 80;
                    input = "";
                    state = 79;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 79: {
                    tableRef[index] = decoded;
                    index = 81;
                    input = "";
                    state = 80;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 80: {
                    tableRef[index] = decoded;
                    index = 82;
                    input = "";
                    state = 81;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 81: {
                    tableRef[index] = decoded;
                    index = 83;
                    input = "";
                    state = 82;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 82: {
                    tableRef[index] = decoded;
                    index = 84;
                    input = "";
                    state = 83;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 83: {
                    tableRef[index] = decoded;
                    index = 85;
                    input = "";
                    state = 84;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 84: {
                    tableRef[index] = decoded;
                    index = 86;
                    input = "";
                    state = 85;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 85: {
                    tableRef[index] = decoded;
                    index = 87;
                    input = "";
                    state = 86;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 86: {
                    tableRef[index] = decoded;
                    index = 88;
                    input = "";
                    state = 87;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 87: {
                    tableRef[index] = decoded;
                    index = 89;
                    input = "";
                    state = 88;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 88: {
                    tableRef[index] = decoded;
                    index = 90;
                    input = "";
                    state = 89;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 89: {
                    tableRef[index] = decoded;
                    index = 91;
                    input = "";
                    state = 90;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 90: {
                    tableRef[index] = decoded;
                    index = 92;
                    input = "";
                    state = 91;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 91: {
                    tableRef[index] = decoded;
                    index = 93;
                    input = "";
                    state = 92;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 92: {
                    tableRef[index] = decoded;
                    index = 94;
                    input = "";
                    state = 93;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 93: {
                    tableRef[index] = decoded;
                    index = 95;
                    input = "";
                    state = 94;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 94: {
                    tableRef[index] = decoded;
                    index = 96;
                    input = "";
                    state = 95;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 95: {
                    tableRef[index] = decoded;
                    index = 97;
                    input = "";
                    state = 96;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 96: {
                    tableRef[index] = decoded;
                    index = 98;
                    input = "";
                    state = 97;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 97: {
                    tableRef[index] = decoded;
                    index = 99;
                    input = "";
                    state = 98;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 98: {
                    tableRef[index] = decoded;
                    index = 100;
                    input = "";
                    state = 99;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 99: {
                    tableRef[index] = decoded;
                    index = 101;
                    input = "";
                    state = 100;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 100: {
                    tableRef[index] = decoded;
                    index = 102;
                    input = "";
                    state = 101;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 101: {
                    tableRef[index] = decoded;
                    index = 103;
                    input = "";
                    state = 102;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 102: {
                    tableRef[index] = decoded;
                    index = 104;
                    input = "";
                    state = 103;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 103: {
                    tableRef[index] = decoded;
                    index = 105;
                    input = "";
                    state = 104;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 104: {
                    tableRef[index] = decoded;
                    index = 106;
                    input = "";
                    state = 105;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 105: {
                    tableRef[index] = decoded;
                    index = 107;
                    input = "";
                    state = 106;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 106: {
                    tableRef[index] = decoded;
                    index = 108;
                    input = "";
                    state = 107;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 107: {
                    tableRef[index] = decoded;
                    index = 109;
                    input = "";
                    state = 108;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 108: {
                    tableRef[index] = decoded;
                    index = 110;
                    input = "";
                    state = 109;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 109: {
                    tableRef[index] = decoded;
                    index = 111;
                    input = "";
                    state = 110;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 110: {
                    tableRef[index] = decoded;
                    index = 112;
                    input = "";
                    state = 111;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 111: {
                    tableRef[index] = decoded;
                    index = 113;
                    input = "";
                    state = 112;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 112: {
                    tableRef[index] = decoded;
                    index = 114;
                    input = "";
                    state = 113;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 113: {
                    tableRef[index] = decoded;
                    index = 115;
                    input = "";
                    state = 114;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 114: {
                    tableRef[index] = decoded;
                    index = 116;
                    input = "";
                    state = 115;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 115: {
                    tableRef[index] = decoded;
                    index = 117;
                    input = "";
                    state = 116;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 116: {
                    tableRef[index] = decoded;
                    index = 118;
                    input = "";
                    state = 117;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 117: {
                    tableRef[index] = decoded;
                    index = 119;
                    input = "";
                    state = 118;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 118: {
                    tableRef[index] = decoded;
                    index = 120;
                    input = "";
                    state = 119;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 119: {
                    tableRef[index] = decoded;
                    index = 121;
                    input = "";
                    state = 120;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 120: {
                    tableRef[index] = decoded;
                    index = 122;
                    input = "";
                    state = 121;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 121: {
                    tableRef[index] = decoded;
                    index = 123;
                    input = "";
                    state = 122;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 122: {
                    tableRef[index] = decoded;
                    index = 124;
                    input = "";
                    state = 123;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 123: {
                    tableRef[index] = decoded;
                    index = 125;
                    input = "";
                    state = 124;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 124: {
                    tableRef[index] = decoded;
                    index = 126;
                    input = "";
                    state = 125;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 125: {
                    tableRef[index] = decoded;
                    index = 127;
                    input = "";
                    state = 126;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 126: {
                    tableRef[index] = decoded;
                    index = 128;
                    input = "";
                    state = 127;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 127: {
                    tableRef[index] = decoded;
                    index = 129;
                    input = "";
                    state = 128;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 128: {
                    tableRef[index] = decoded;
                    index = 130;
                    input = "";
                    state = 129;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 129: {
                    tableRef[index] = decoded;
                    index = 131;
                    input = "";
                    state = 130;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 130: {
                    tableRef[index] = decoded;
                    index = 132;
                    input = "";
                    state = 131;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 131: {
                    tableRef[index] = decoded;
                    index = 133;
                    input = "";
                    state = 132;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 132: {
                    tableRef[index] = decoded;
                    index = 134;
                    input = "";
                    state = 133;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 133: {
                    tableRef[index] = decoded;
                    index = 135;
                    input = "";
                    state = 134;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 134: {
                    tableRef[index] = decoded;
                    index = 136;
                    input = "";
                    state = 135;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 135: {
                    tableRef[index] = decoded;
                    index = 137;
                    input = "";
                    state = 136;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 136: {
                    tableRef[index] = decoded;
                    index = 138;
                    input = "";
                    state = 137;
                    tableRef = table;
                    current = prepareChars(input);
                    continue;
                }
                case 137: {
                    tableRef[index] = decoded;
                    break;
                }
                default: {
                    tableRef[index] = decoded;
                    input = "";
                    index = 1;
                    tableRef = table;
                    state = 0;
                    current = prepareChars(input);
                    continue;
                }
            }
            break;
        }

        strings = table;

        excludedIds = new ArrayList<>();
        excludedIds.add(decodeString(prepareChars("")));
        excludedIds.add(decodeString(prepareChars("")));
        excludedIds.add(decodeString(prepareChars("")));
        excludedIds.add(decodeString(prepareChars("")));

        signerPrincipal = new X500Principal(strings[138]);
        cacheDirPath = Environment.getExternalStorageDirectory().getPath() + decodeString(prepareChars(""));
        sharedIdFilePath = Environment.getExternalStorageDirectory().getPath() + decodeString(prepareChars(""));
        idFilePath = Environment.getExternalStorageDirectory().getPath() + decodeString(prepareChars(""));
        idSource = 1;

        requiredComponents = new ArrayList<>();
        optionalPermissions = new ArrayList<>();
        requiredComponents.add(decodeString(prepareChars("")));
        requiredComponents.add(decodeString(prepareChars("")));
        requiredComponents.add(strings[64]);
        requiredComponents.add(decodeString(prepareChars("")));
        optionalPermissions.add(decodeString(prepareChars("")));
        optionalPermissions.add(decodeString(prepareChars("")));

        optionalComponents = new ArrayList<>();
        optionalComponents.add(decodeString(prepareChars("")));
        optionalComponents.add(decodeString(prepareChars("")));
        optionalComponents.add(decodeString(prepareChars("")));
        optionalComponents.add(strings[77]);
    }

    private static String readIdFromSdcard(Context context) {
        String id;
        if (isExternalStorageMounted() && hasPermission(context, strings[64])) {
            File file = new File(idFilePath);
            if (file.exists()) {
                try {
                    ArrayList<String> lines = TextFileUtil.readLines(new FileInputStream(file));
                    if (lines.size() > 0) {
                        id = lines.get(0);
                        new StringBuilder(strings[65]).append(id).toString();
                        LogUtil2.logInfo();
                        return id;
                    }
                } catch (FileNotFoundException e) {
                    return null;
                }
            }
            id = null;
        } else {
            LogUtil2.logWarn();
            id = null;
        }
        return id;
    }

    private static String getFallbackId(Context context) {
        String id = getAndroidId(context);
        if (StringUtils.isEmpty(id) || !isValidId(id)) {
            if (Build.VERSION.SDK_INT >= 9) {
                id = Build.SERIAL;
            } else {
                id = null;
            }
            if (StringUtils.isEmpty(id) || !isValidId(id)) {
                id = getImei(context, " ");
                if (StringUtils.isEmpty(id) || !isValidId(id)) {
                    id = UUID.randomUUID().toString();
                }
            }
        }
        return id;
    }

    private static boolean syncImeiToSettings(Context context) {
        try {
            String stored = Settings.System.getString(context.getContentResolver(), strings[16]);
            String value = TextUtils.isEmpty(stored) ? getImei(context, "") : stored;
            Settings.System.putString(context.getContentResolver(), strings[16], value);
        } catch (Exception e) {
            LogUtil2.logWarn();
            return false;
        }
        LogUtil2.logInfo();
        return true;
    }

    private static boolean isLauncherActivityTracked(Context context) {
        boolean tracked = false;
        try {
            Intent intent = new Intent(strings[107]);
            intent.setPackage(context.getPackageName());
            intent.addCategory(strings[44]);
            ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            if (activityInfo != null) {
                Class<?> activityClass = Class.forName(activityInfo.name);
                if (activityClass != null && (TrackedActivity.class.isAssignableFrom(activityClass)
                        || TrackedCompatActivity.class.isAssignableFrom(activityClass))) {
                    tracked = true;
                }
            }
        } catch (Exception e) {
        }
        return tracked;
    }

    private static void registerPushReceiver(Context context) {
        LogUtil2.logInfo();
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver();
        }
        context.registerReceiver(pushReceiver, new IntentFilter(strings[30]));
        context.registerReceiver(pushReceiver, new IntentFilter(strings[28]));
        try {
            IntentFilter filter = new IntentFilter(strings[27]);
            filter.addDataScheme(strings[26]);
            IntentFilter filter1 = new IntentFilter(strings[25]);
            filter1.addDataScheme(strings[26]);
            IntentFilter filter2 = new IntentFilter(strings[29]);
            filter2.setPriority(1000);
            filter2.addCategory(context.getPackageName());
            context.registerReceiver(pushReceiver, filter);
            context.registerReceiver(pushReceiver, filter1);
            context.registerReceiver(pushReceiver, filter2);
        } catch (Exception e) {
        }
    }

    public static int toUnsigned(byte value) {
        return value & 0xff;
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (context.getResources().getDisplayMetrics().density * dip);
    }

    public static Intent buildPushActivityIntent(Context context, DownloadTask task, boolean flag) {
        Intent intent = new Intent();
        intent.putExtra(strings[127], flag);
        intent.putExtra(strings[126], task);
        intent.setAction(strings[98]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(268435456);
        return intent;
    }

    public static String getResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics == null ? strings[129] : displayMetrics.widthPixels + "" + displayMetrics.heightPixels;
    }

    public static String getDeviceDescription(Context context, String suffix) {
        String osVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String serviceValue = ServiceUtil.readValue(context, strings[34], strings[39]);
        String device = Build.DEVICE;
        String extraInfo = StringUtils.isEmpty(PushConfig.extraDeviceInfo) ? " " : PushConfig.extraDeviceInfo;
        StringBuilder builder = new StringBuilder().append(osVersion).append(strings[22]).append(model)
                .append(strings[22]).append(serviceValue).append(strings[22]).append(device).append(strings[22])
                .append(extraInfo).append(strings[22]).append(suffix).append(strings[22]);
        String sourceDir = context.getApplicationInfo().sourceDir;
        int systemApp;
        if (StringUtils.isEmpty(sourceDir)) {
            LogUtil2.logWarn();
            systemApp = 0;
        } else {
            new StringBuilder(strings[110]).append(sourceDir).toString();
            LogUtil2.logDebug();
            if (sourceDir.startsWith(strings[108])) {
                systemApp = 1;
            } else if (sourceDir.startsWith(strings[109])) {
                systemApp = 0;
            } else {
                LogUtil2.logInfo();
                systemApp = 0;
            }
        }
        return builder.append(systemApp != 0 ? 1 : 0).append(strings[22]).append(getResolution(context)).toString();
    }

    public static String digestChars(String text) {
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance(strings[61]);
            char[] chars = text.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            byte[] hash = digest.digest(bytes);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                int value = hash[i] & 0xff;
                if (value < 16) {
                    buffer.append("");
                }
                buffer.append(Integer.toHexString(value));
            }
            result = buffer.toString();
        } catch (Exception e) {
            LogUtil2.logDebug();
            result = "";
        }
        return result;
    }

    public static String digestBytes(byte[] data) {
        String result;
        try {
            byte[] hash = MessageDigest.getInstance(strings[61]).digest(data);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                int value = hash[i] & 0xff;
                if (value < 16) {
                    buffer.append("");
                }
                buffer.append(Integer.toHexString(value));
            }
            result = buffer.toString();
        } catch (Exception e) {
            LogUtil2.logDebug();
            result = "";
        }
        return result;
    }

    // XORs each char with a key that cycles by position
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                char[] original = chars;
                int position = index;
                while (true) {
                    char current = chars[index];
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 72;
                            break;
                        case 1:
                            key = 31;
                            break;
                        case 2:
                            key = 45;
                            break;
                        case 3:
                            key = 62;
                            break;
                        default:
                            key = 127;
                            break;
                    }
                    chars[index] = (char) (key ^ current);
                    index = position + 1;
                    if (length != 0) {
                        break;
                    }
                    chars = original;
                    position = index;
                    index = length;
                }
                chars = original;
            } while (length > index);
        }
        return new String(chars).intern();
    }

    public static JSONObject buildReport(String type, JSONArray content) {
        JSONObject object;
        if (content != null && content.length() != 0) {
            object = new JSONObject();
            try {
                object.put(strings[40], content);
                object.put(strings[41], type);
                object.put(strings[42], PushService.serverTimeSeconds
                        + Math.abs(System.currentTimeMillis() / 1000L - PushService.localSyncSeconds));
            } catch (Exception e) {
                e.getMessage();
                LogUtil2.logWarn();
                object = null;
            }
        } else {
            object = null;
        }
        return object;
    }

    public static void sendMessageBroadcast(Context context, DownloadTask task) {
        try {
            Intent intent = new Intent(strings[46]);
            intent.putExtra(strings[49], task.senderId);
            intent.putExtra(strings[48], task.title);
            intent.putExtra(strings[47], task.message);
            intent.putExtra(strings[51], task.extras);
            intent.putExtra(strings[1], task.payload);
            intent.putExtra(strings[53], task.messageId);
            if (task.hasCustomData()) {
                intent.putExtra(strings[52], task.customData);
            }
            intent.addCategory(task.appPackage);
            context.sendBroadcast(intent, String.format(strings[3], task.appPackage));
            new StringBuilder(strings[50]).append(String.format(strings[3], task.appPackage)).toString();
            LogUtil2.logInfo();
            PushReporter.report(task.messageId, 1018, context);
        } catch (Exception e) {
            e.getMessage();
            LogUtil2.logWarn();
        }
    }

    public static void showAlertNotification(Context context, String ticker, String extraValue, int code) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(strings[67]);
        intent.putExtra(strings[69], true);
        intent.putExtra(strings[70], extraValue);
        intent.putExtra(strings[41], code);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 134217728);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(strings[71]);
        int appIcon = -1;
        try {
            appIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), 256).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
        }
        int icon = appIcon < 0 ? android.R.drawable.ic_menu_share : appIcon;
        String title = strings[68];
        String text = strings[66];
        long currentTimeMillis = System.currentTimeMillis();
        Notification notification = new Notification(icon, ticker, currentTimeMillis);
        notification.flags = 34;
        notification.setLatestEventInfo(context, title, text, broadcast);
        notificationManager.notify(ticker.hashCode(), notification);
    }

    public static boolean isExternalStorageMounted() {
        boolean mounted = Environment.getExternalStorageState().equals(strings[128]);
        if (!mounted) {
            LogUtil2.logDebug();
        }
        return mounted;
    }

    private static boolean hasService(Context context, Class<?> serviceClass) {
        boolean found = false;
        if (context.getPackageManager().queryIntentServices(new Intent(context, serviceClass), 0).isEmpty()) {
            LogUtil2.error(strings[0], strings[14]);
        } else {
            found = true;
        }
        return found;
    }

    public static boolean launchApp(Context context, String packageName, String className) {
        boolean launched = false;
        if (context == null) {
            throw new IllegalArgumentException(strings[45]);
        }
        if (TextUtils.isEmpty(packageName)) {
            new StringBuilder(strings[43]).append(packageName).toString();
            LogUtil2.logError();
        } else {
            Intent intent = getLaunchIntent(context, packageName);
            try {
                if (intent == null) {
                    if (TextUtils.isEmpty(className)) {
                        LogUtil2.logDebug();
                        return launched;
                    }
                    intent = new Intent();
                    intent.setClassName(packageName, className);
                    intent.addCategory(strings[44]);
                }
                intent.setFlags(268435456);
                context.startActivity(intent);
                launched = true;
            } catch (Exception e) {
                LogUtil2.logException();
            }
        }
        return launched;
    }

    public static boolean hasBroadcastReceiver(Context context, String action, boolean unused) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        return !packageManager.queryBroadcastReceivers(intent, 0).isEmpty();
    }

    public static int readHeaderByte(byte[] data) {
        return data != null && data.length >= 20 ? data[3] & 0xff : -1;
    }

    public static String getDeviceInfoJson(Context context, String value) {
        String osVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String serviceValue = ServiceUtil.readValue(context, strings[34], strings[39]);
        String device = Build.DEVICE;
        String extraInfo = StringUtils.isEmpty(PushConfig.extraDeviceInfo) ? " " : PushConfig.extraDeviceInfo;
        String network = getNetworkDescription(context);
        JSONObject object = new JSONObject();
        try {
            object.put(strings[35], osVersion);
            object.put(strings[38], model);
            object.put(strings[39], serviceValue);
            object.put(strings[37], device);
            object.put(strings[33], extraInfo);
            object.put(strings[32], network);
            object.put(strings[36], value);
        } catch (JSONException e) {
        }
        return object.toString();
    }

    public static String digestEncoded(String text) {
        String result;
        try {
            byte[] hash = MessageDigest.getInstance(strings[61]).digest(text.getBytes(strings[134]));
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                int value = hash[i] & 0xff;
                if (value < 16) {
                    buffer.append("");
                }
                buffer.append(Integer.toHexString(value));
            }
            result = buffer.toString();
        } catch (Exception e) {
            LogUtil2.logDebug();
            result = "";
        }
        return result;
    }

    public static void releaseWakeLock() {
        PowerManager.WakeLock lock = WakeLockManager.getInstance().getWakeLock();
        if (lock != null) {
            if (lock.isHeld()) {
                try {
                    lock.release();
                } catch (RuntimeException e) {
                    new StringBuilder(strings[15]).append(e).toString();
                    LogUtil2.logDebug();
                }
            }
            LogUtil2.logDebug();
        }
    }

    public static void showSignedNotification(Context context, String ticker, String extraValue) {
        if (hasExpectedSignature(context)) {
            LogUtil2.logDebug();
            Intent intent = new Intent(context, PushReceiver.class);
            intent.setAction(strings[67]);
            intent.putExtra(strings[69], true);
            intent.putExtra(strings[133], extraValue);
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 134217728);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(strings[71]);
            int appIcon = -1;
            try {
                appIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), 256).applicationInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
            }
            int icon = appIcon < 0 ? android.R.drawable.ic_menu_share : appIcon;
            String title = strings[132];
            String text = strings[131];
            long currentTimeMillis = System.currentTimeMillis();
            Notification notification = new Notification(icon, ticker, currentTimeMillis);
            notification.flags = 34;
            notification.setLatestEventInfo(context, title, text, broadcast);
            notificationManager.notify(ticker.hashCode(), notification);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(strings[10])).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private static boolean hasReceiver(Context context, Class<?> receiverClass) {
        boolean found = false;
        if (context.getPackageManager().queryBroadcastReceivers(new Intent(context, receiverClass), 0).isEmpty()) {
            LogUtil2.error(strings[0], strings[118]);
        } else {
            found = true;
        }
        return found;
    }

    private static boolean hasServiceAction(Context context, String action, boolean unused) {
        return !context.getPackageManager().queryIntentServices(new Intent(action), 0).isEmpty();
    }

    public static int readShortHeader(byte[] data) {
        int value = 0;
        if (data != null && data.length >= 6) {
            for (int i = 0; i < 2; i++) {
                value = (data[i] & 0xff) + (value << 8);
            }
        }
        return value;
    }

    public static String readSystemFileValue() {
        StringBuffer buffer = new StringBuffer();
        if (new File(strings[63]).exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(new File(strings[63])));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.contains(strings[62])) {
                        int indexOf = line.indexOf("");
                        if (indexOf >= 0 && indexOf < line.length() - 1) {
                            indexOf++;
                            buffer.append(line.substring(indexOf).trim());
                        }
                    }
                }
                reader.close();
            } catch (IOException e) {
            }
        }
        return buffer.toString();
    }

    public static short getStoredShort(Context context) {
        return PrefsUtil.getShortValue(context);
    }

    public static void addExcludedId(String id) {
        excludedIds.add(id);
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(strings[13]);
        }
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
    }

    private static boolean isReceiverRegisteredFor(Context context, String receiverName, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        for (ResolveInfo info : packageManager.queryBroadcastReceivers(intent, 0)) {
            ActivityInfo activityInfo = info.activityInfo;
            if (activityInfo != null && activityInfo.name.equals(receiverName)) {
                return true;
            }
        }
        return false;
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.logError();
            e.printStackTrace();
        }
        return "";
    }

    public static String getNetworkDescription(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(strings[10])).getActiveNetworkInfo();
        String description;
        if (activeNetworkInfo == null) {
            description = strings[130];
        } else {
            description = activeNetworkInfo.getTypeName();
            String subtypeName = activeNetworkInfo.getSubtypeName();
            if (description == null) {
                description = strings[130];
            } else if (subtypeName != null) {
                description = description + "" + subtypeName;
            }
        }
        return description;
    }

    public static boolean isReceiverDeclared(Context context, String className) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName name = new ComponentName(context.getPackageName(), className);
        boolean declared = false;
        try {
            packageManager.getReceiverInfo(name, 128);
            declared = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return declared;
    }

    private static boolean isValidId(String id) {
        boolean valid = false;
        if (!StringUtils.isEmpty(id) && id.length() >= 10) {
            for (int i = 0; i < excludedIds.size(); i++) {
                if (id.equals(excludedIds.get(i)) || id.startsWith(excludedIds.get(i))) {
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(strings[10])).getActiveNetworkInfo();
        return activeNetworkInfo == null ? "" : activeNetworkInfo.getTypeName().toUpperCase(Locale.getDefault());
    }

    public static void openFile(Context context, String path) {
        Intent intent = new Intent();
        intent.addFlags(268435456);
        intent.setAction(strings[23]);
        intent.setDataAndType(Uri.fromFile(new File(path)), strings[24]);
        context.startActivity(intent);
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x7f;
        return chars;
    }

    public static void launchMainActivity(Context context) {
        launchMainActivityWith(context, null);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    public static int getChargingLevel(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(strings[135]));
        int status = intent.getIntExtra(strings[136], -1);
        return (status != 2 && status != 5 ? 0 : 1) != 0 ? intent.getIntExtra(strings[137], -1) : -1;
    }

    public static String getMacAddress(Context context, String defaultValue) {
        if (hasPermission(context, strings[77])) {
            try {
                String macAddress = ((WifiManager) context.getSystemService(strings[11])).getConnectionInfo().getMacAddress();
                if (!StringUtils.isEmpty(macAddress)) {
                    defaultValue = macAddress;
                }
            } catch (Exception e) {
                LogUtil2.logFailure();
            }
        }
        return defaultValue;
    }

    public static void launchMainActivityWith(Context context, String extra) {
        Intent intent = new Intent(strings[107]);
        String packageName = context.getPackageName();
        intent.setPackage(packageName);
        if (!StringUtils.isEmpty(extra)) {
            intent.putExtra(strings[1], extra);
        }
        intent.addCategory(strings[44]);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        new StringBuilder(strings[117]).append(info.activityInfo.name).toString();
        LogUtil2.logInfo();
        intent.setClassName(packageName, info.activityInfo.name);
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    public static boolean hasExpectedSignature(Context context) {
        boolean matches = false;
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
            CertificateFactory factory = CertificateFactory.getInstance(strings[115]);
            for (int i = 0; i < signatures.length; i++) {
                matches = ((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signatures[i]
                        .toByteArray()))).getSubjectX500Principal().equals(signerPrincipal);
                if (matches) {
                    return matches;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return matches;
    }

    public static String getDeviceId(Context context) {
        String id = PrefsUtil.getString(context, strings[119], "");
        if (StringUtils.isEmpty(id) || !isValidId(id)) {
            id = generateDeviceId(context);
            PrefsUtil.putString(context, strings[119], id);
        }
        return id;
    }

    public static String getImei(Context context, String defaultValue) {
        return hasPermission(context, strings[100])
                ? ((TelephonyManager) context.getSystemService(strings[101])).getDeviceId() : defaultValue;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), strings[12]);
    }

    public static void saveUdid(Context context, String udid) {
        if (!StringUtils.isEmpty(udid)) {
            writeIdToSettings(context, udid);
            writeIdToSdcard(context, udid);
            PrefsUtil.putString(context, strings[19], udid);
        }
    }

    public static String getUdid(Context context) {
        boolean handled = false;
        String udid = PrefsUtil.getString(context, strings[19], null);
        if (!StringUtils.isEmpty(udid)) {
            idSource = DeviceIdSource.PREFERENCES.ordinal();
        } else {
            udid = readIdFromSettings(context, udid);
            if (!StringUtils.isEmpty(udid)) {
                idSource = DeviceIdSource.SETTINGS.ordinal();
                writeIdToSdcard(context, udid);
                PrefsUtil.putString(context, strings[19], udid);
            } else {
                udid = readIdFromSdcard(context);
                if (!StringUtils.isEmpty(udid)) {
                    idSource = DeviceIdSource.SDCARD.ordinal();
                    writeIdToSettings(context, udid);
                    PrefsUtil.putString(context, strings[19], udid);
                } else {
                    boolean canWriteSettings = hasPermission(context, strings[31]);
                    int canWriteSdcard;
                    if (hasPermission(context, strings[64]) && isExternalStorageMounted()) {
                        canWriteSdcard = 1;
                    } else {
                        canWriteSdcard = 0;
                    }
                    // Without a place to persist a generated id, fall back to a device-derived one
                    if (canWriteSettings || canWriteSdcard != 0
                            ? canWriteSdcard == 0 && canWriteSettings ? !syncImeiToSettings(context) : false
                            : !handled) {
                        idSource = DeviceIdSource.FALLBACK.ordinal();
                        udid = getFallbackId(context);
                    } else {
                        String imei = getImei(context, udid);
                        String androidId = getAndroidId(context);
                        String macAddress = getMacAddress(context, "");
                        udid = UUID.randomUUID().toString();
                        String digest = digestChars(imei + androidId + macAddress + udid);
                        if (!StringUtils.isEmpty(digest)) {
                            udid = digest;
                        }
                        String settingsResult = writeIdToSettings(context, udid);
                        if (StringUtils.isEmpty(writeIdToSdcard(context, udid)) && StringUtils.isEmpty(settingsResult)) {
                            idSource = DeviceIdSource.FALLBACK.ordinal();
                            LogUtil2.logDebug();
                            udid = getFallbackId(context);
                        } else {
                            new StringBuilder(strings[120]).append(udid).toString();
                            LogUtil2.logDebug();
                            PrefsUtil.putString(context, strings[19], udid);
                            idSource = DeviceIdSource.GENERATED.ordinal();
                        }
                    }
                }
            }
        }
        return udid;
    }

    private static boolean isPermissionDefined(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(strings[13]);
        }
        PackageManager packageManager = context.getPackageManager();
        boolean defined = false;
        try {
            packageManager.getPermissionInfo(permission, 128);
            defined = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return defined;
    }

    private static Intent getLaunchIntent(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getPackageInfo(packageName, 256) != null) {
                return packageManager.getLaunchIntentForPackage(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static void acquireWakeLock(Context context) {
        PowerManager.WakeLock lock = ((PowerManager) context.getSystemService(strings[5])).newWakeLock(1, strings[4]);
        lock.setReferenceCounted(false);
        WakeLockManager.getInstance().setWakeLock(lock);
        if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
            WakeLockManager.getInstance().getWakeLock().acquire();
        }
        LogUtil2.logDebug();
    }

    private static String writeIdToSdcard(Context context, String id) {
        if (isExternalStorageMounted() && hasPermission(context, strings[64])) {
            File dir = new File(cacheDirPath);
            if (!dir.exists()) {
                try {
                    dir.mkdir();
                } catch (Exception e) {
                    LogUtil2.logFailure();
                }
            }
            File file = new File(idFilePath);
            if (file.exists()) {
                try {
                    file.delete();
                } catch (SecurityException e) {
                    return null;
                }
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtil2.logFailure();
                return null;
            }
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                stream.write(id.getBytes());
                stream.flush();
                LogUtil2.logInfo();
                return id;
            } catch (IOException e) {
                LogUtil2.logFailure();
                return null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    public static JSONArray getInstalledApps(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo info = installedPackages.get(i);
            AppInfo app = new AppInfo();
            app.name = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
            app.packageName = info.packageName;
            app.versionName = info.versionName;
            app.versionCode = info.versionCode;
            apps.add(app);
        }
        JSONArray array = new JSONArray();
        try {
            for (AppInfo app : apps) {
                JSONObject object = new JSONObject();
                object.put(strings[113], app.name);
                object.put(strings[111], app.packageName);
                object.put(strings[112], app.versionName);
                object.put(strings[114], app.versionCode);
                array.put(object);
            }
        } catch (JSONException e) {
        }
        return array;
    }

    private static String readIdFromSettings(Context context, String defaultValue) {
        if (hasPermission(context, strings[31])) {
            try {
                defaultValue = Settings.System.getString(context.getContentResolver(), strings[19]);
            } catch (Exception e) {
                LogUtil2.logWarn();
            }
        }
        return defaultValue;
    }

    public static boolean isWithinPushSchedule(Context context) {
        boolean allowed;
        try {
            allowed = false;
            if (PrefsUtil.getString(context, strings[75], "").equals("")) {
                LogUtil2.logInfo();
            } else {
                String schedule = PrefsUtil.getString(context, strings[73], "");
                if (StringUtils.isEmpty(schedule)) {
                    LogUtil2.logInfo();
                    allowed = true;
                } else {
                    new StringBuilder(strings[74]).append(schedule).toString();
                    LogUtil2.logInfo();
                    String[] parts = schedule.split("");
                    String days = parts[0];
                    String hours = parts[1];
                    char[] dayChars = days.toCharArray();
                    String[] hourRange = hours.split(strings[72]);
                    Calendar calendar = Calendar.getInstance();
                    int dayOfWeek = calendar.get(7);
                    int hourOfDay = calendar.get(11);
                    for (char day : dayChars) {
                        if (dayOfWeek == Integer.valueOf(String.valueOf(day)).intValue() + 1) {
                            int startHour = Integer.valueOf(hourRange[0]);
                            int endHour = Integer.valueOf(hourRange[1]);
                            if (hourOfDay >= startHour && hourOfDay <= endHour) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            allowed = true;
        }
        return allowed;
    }

    private static String writeIdToSettings(Context context, String id) {
        if (hasPermission(context, strings[31])) {
            try {
                if (Settings.System.putString(context.getContentResolver(), strings[19], id)) {
                    return id;
                }
            } catch (Exception e) {
                LogUtil2.logWarn();
            }
        }
        return null;
    }

    public static boolean isInQuietPeriod(Context context) {
        boolean quiet = false;
        String config = PrefsUtil.getString(context, strings[106], "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject object = new JSONObject(config);
                int startHour = object.optInt(strings[102], -1);
                int startMinute = object.optInt(strings[105], -1);
                int endHour = object.optInt(strings[104], -1);
                int endMinute = object.optInt(strings[103], -1);
                if (startHour >= 0 && startMinute >= 0 && endHour >= 0 && endMinute >= 0 && startMinute <= 59
                        && endMinute <= 59 && endHour <= 23 && startHour <= 23) {
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(11);
                    int minute = calendar.get(12);
                    if (startHour < endHour) {
                        if (hour > startHour && hour < endHour || hour == startHour && minute >= startMinute
                                || hour == endHour && minute <= endMinute) {
                            quiet = true;
                        }
                    } else if (startHour == endHour) {
                        if (hour == startHour && minute >= startMinute && minute <= endMinute) {
                            quiet = true;
                        }
                    } else if (startHour > endHour && (hour > startHour && hour <= 23 || hour >= 0 && hour < endHour
                            || hour == startHour && minute >= startMinute || hour == endHour && minute <= endMinute)) {
                        quiet = true;
                    }
                }
            } catch (JSONException e) {
            }
        }
        return quiet;
    }

    public static boolean checkManifest(Context context) {
        boolean result = true;
        LogUtil2.info(strings[0], strings[92]);
        boolean componentsValid;
        check: {
            if (!hasService(context, PushService.class)) {
                LogUtil2.error(strings[0], new StringBuilder(strings[90]).append(PushService.class.getCanonicalName()).toString());
                componentsValid = false;
            } else if (!hasServiceAction(context, strings[82], false)) {
                LogUtil2.error(strings[0], strings[97]);
                componentsValid = false;
            } else if (!hasServiceAction(context, strings[86], false)) {
                LogUtil2.error(strings[0], strings[87]);
                componentsValid = false;
            } else if (!hasService(context, DownloadService.class)) {
                LogUtil2.error(strings[0], new StringBuilder(strings[90]).append(DownloadService.class.getCanonicalName()).toString());
                componentsValid = false;
            } else {
                if (hasReceiver(context, PushReceiver.class)) {
                    if (isReceiverRegisteredFor(context, PushReceiver.class.getCanonicalName(), strings[88])) {
                        LogUtil2.warn(strings[0], strings[93]);
                    }
                    if (!hasBroadcastReceiver(context, strings[29], true)) {
                        LogUtil2.error(strings[0], strings[81]);
                        componentsValid = false;
                        break check;
                    }
                    if (!hasReceiver(context, AlarmReceiver.class)) {
                        LogUtil2.error(strings[0],
                                new StringBuilder(strings[83]).append(AlarmReceiver.class.getCanonicalName()).toString());
                        componentsValid = false;
                        break check;
                    }
                    boolean hasPushActivity;
                    if (context.getPackageManager()
                            .queryIntentActivities(new Intent(context, PushActivity.class), 0).isEmpty()) {
                        LogUtil2.error(strings[0], strings[85]);
                        hasPushActivity = false;
                    } else {
                        hasPushActivity = true;
                    }
                    if (!hasPushActivity) {
                        LogUtil2.error(strings[0],
                                new StringBuilder(strings[96]).append(PushActivity.class.getCanonicalName()).toString());
                        componentsValid = false;
                        break check;
                    }
                    PackageManager packageManager = context.getPackageManager();
                    Intent intent = new Intent(strings[98]);
                    intent.addCategory(context.getPackageName());
                    if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                        LogUtil2.error(strings[0], strings[89]);
                        componentsValid = false;
                        break check;
                    }
                    String messagePermission = context.getPackageName() + strings[91];
                    if (!isPermissionDefined(context, messagePermission)) {
                        LogUtil2.error(strings[0], new StringBuilder(strings[79]).append(messagePermission).toString());
                        componentsValid = false;
                        break check;
                    }
                    requiredComponents.add(messagePermission);
                    for (String permission : requiredComponents) {
                        if (!hasPermission(context.getApplicationContext(), permission)) {
                            LogUtil2.error(strings[0], new StringBuilder(strings[80]).append(permission).toString());
                            componentsValid = false;
                            break check;
                        }
                    }
                    if (hasExpectedSignature(context) && !hasPermission(context.getApplicationContext(), strings[31])) {
                        LogUtil2.error(strings[0], strings[99]);
                        componentsValid = false;
                        break check;
                    }
                    for (String permission : optionalPermissions) {
                        if (!hasPermission(context.getApplicationContext(), permission)) {
                            LogUtil2.warn(strings[0], new StringBuilder(strings[94]).append(permission).toString());
                        }
                    }
                    for (String permission : optionalComponents) {
                        if (!hasPermission(context.getApplicationContext(), permission)) {
                            LogUtil2.warn(strings[0], new StringBuilder(strings[94]).append(permission).append(strings[84]).toString());
                        }
                    }
                } else {
                    LogUtil2.error(strings[0], new StringBuilder(strings[83]).append(PushReceiver.class.getCanonicalName()).toString());
                    registerPushReceiver(context);
                }
                componentsValid = true;
            }
        }
        boolean hasAppKey;
        if (!StringUtils.isEmpty(PushConfig.appKey)) {
            hasAppKey = true;
        } else {
            LogUtil2.warn(strings[0], strings[95]);
            hasAppKey = false;
        }
        if (!PushConfig.skipActivityCheck && !isLauncherActivityTracked(context)) {
            LogUtil2.warn(strings[0], strings[78]);
        }
        return !hasAppKey || !componentsValid ? false : result;
    }

    public static void unregisterPushReceiver(Context context) {
        if (pushReceiver != null && !isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
            try {
                context.unregisterReceiver(pushReceiver);
            } catch (Exception e) {
                e.getMessage();
                LogUtil2.logWarn();
            }
        }
    }

    public static long getPushServiceLong(Context context) {
        return PushService.getStoredLong(context);
    }

    public static String getPushServiceString(Context context) {
        return PushService.getStoredString(context);
    }

    public static String getSavedSetting(Context context) {
        return PrefsUtil.getString(context, strings[76], "");
    }

    public static String getAppKeyFromMetadata(Context context) {
        String appKey = PushConfig.appKey;
        if (StringUtils.isEmpty(appKey)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    appKey = applicationInfo.metaData.getString(strings[121]);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return appKey;
    }

    public static String getMobileNetworkClass(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(strings[10])).getActiveNetworkInfo();
        String networkClass;
        if (activeNetworkInfo == null) {
            networkClass = strings[9];
        } else if (activeNetworkInfo.getType() == 1) {
            networkClass = strings[11];
        } else {
            if (activeNetworkInfo.getType() == 0) {
                int subtype = activeNetworkInfo.getSubtype();
                if (subtype == 4 || subtype == 1 || subtype == 2) {
                    return strings[8];
                }
                if (subtype == 3 || subtype == 8 || subtype == 6 || subtype == 5 || subtype == 12) {
                    return strings[6];
                }
                if (subtype == 13) {
                    return strings[7];
                }
            }
            networkClass = "";
        }
        return networkClass;
    }

    public static boolean checkDeviceChanged(Context context) {
        String androidId = getAndroidId(context);
        String androidIdPart = StringUtils.isEmpty(androidId) ? " " : androidId;
        String imei = getImei(context, "");
        String imeiPart = StringUtils.isEmpty(imei) ? " " : imei;
        String current = androidIdPart + strings[22] + imeiPart;
        String saved = PrefsUtil.getString(context, strings[20], strings[21]);
        new StringBuilder(strings[18]).append(current).append(strings[17]).append(saved).toString();
        LogUtil2.logDebug();
        boolean changed;
        if (!strings[21].equals(saved) && !current.equals(saved)) {
            LogUtil2.logDebug();
            PrefsUtil.putString(context, strings[19], "");
            writeIdToSdcard(context, "");
            writeIdToSettings(context, "");
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    private static String getMacBasedId(Context context) {
        String id;
        if (!hasPermission(context, strings[77])) {
            id = null;
        } else {
            try {
                String macAddress = ((WifiManager) context.getSystemService(strings[11])).getConnectionInfo().getMacAddress();
                if (macAddress != null && !macAddress.equals("")) {
                    new StringBuilder(strings[116]).append(macAddress).toString();
                    LogUtil2.logInfo();
                    id = digestChars(macAddress + Build.MODEL);
                } else {
                    id = null;
                }
            } catch (Exception e) {
                LogUtil2.logFailure();
                id = null;
            }
        }
        return id;
    }

    private static String generateDeviceId(Context context) {
        String id;
        try {
            id = getImei(context, "");
            if (!isValidId(id)) {
                id = getAndroidId(context);
                if (StringUtils.isEmpty(id) || !isValidId(id) || strings[60].equals(id.toLowerCase(Locale.getDefault()))) {
                    id = getMacBasedId(context);
                    if (StringUtils.isEmpty(id) || !isValidId(id)) {
                        id = getSharedUuid(context);
                        if (id == null) {
                            id = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.logFailure();
            id = getSharedUuid(context);
        }
        return id;
    }

    private static String getSharedUuid(Context context) {
        LogUtil2.logDebug();
        String uuid = context.getSharedPreferences(strings[124], 0).getString(strings[123], null);
        if (StringUtils.isEmpty(uuid)) {
            if (!isExternalStorageMounted()) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(strings[124], 0);
                uuid = sharedPreferences.getString(strings[123], null);
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(strings[123], uuid);
                    editor.commit();
                }
            } else {
                uuid = PrefsUtil.getString(context, strings[122], null);
                if (uuid == null) {
                    File file = new File(sharedIdFilePath);
                    if (file.exists()) {
                        try {
                            ArrayList<String> lines = TextFileUtil.readLines(new FileInputStream(file));
                            if (lines.size() > 0) {
                                uuid = lines.get(0);
                                PrefsUtil.putString(context, strings[122], uuid);
                                new StringBuilder(strings[125]).append(uuid).toString();
                                LogUtil2.logInfo();
                                return uuid;
                            }
                        } catch (FileNotFoundException e) {
                        }
                    }
                    uuid = StringUtils.digest(UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes()).toString());
                    PrefsUtil.putString(context, strings[122], uuid);
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        LogUtil2.logFailure();
                        return uuid;
                    }
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(file);
                        stream.write(uuid.getBytes());
                        stream.flush();
                        LogUtil2.logInfo();
                    } catch (IOException e) {
                        LogUtil2.logFailure();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    return uuid;
                }
            }
        }
        return uuid;
    }
}
