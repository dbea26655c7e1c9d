/*
 * Times how long each page, keyed by its Context class name, stays open, and prepares session
 * reports. onPageStart and onPageEnd run on the caller's thread: they vet the caller through
 * checkCallable, update the in-page flag and timestamps, and queue a start or end task on a
 * single-thread executor. handlePageStart decides whether the gap since the last end exceeds
 * intervalSeconds; if it does, it builds a start report, takes the cached session data and
 * enqueues both for upload. handlePageEnd persists the end time, merges unsent cached records on
 * the first end only, and rewrites the cache file. The handlers guard pageRecords and cachedData
 * with lock.
 */
package cn.jpush.android.pagestats;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;

import cn.jpush.android.PushConfig;
import cn.jpush.android.device.DeviceUtils;
import cn.jpush.android.device.Logger;
import cn.jpush.android.device.PreferenceStore;
import cn.jpush.android.device.ReportCache;
import cn.jpush.android.device.StringUtil;
import cn.jpush.android.device.TimeUtil;
import cn.jpush.android.service.PushService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageStatManager {


    /**
     * Holds 23 entries that the static decoder fills in index order. Code throughout reads them by
     * fixed index, so the decode order must not change.
     */
    static final String[] strings;

    static final String TAG;

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PageStatManager instance = null;

    /**
     * Because it is single-threaded, handlers run one after another in submit order. Each handler
     * therefore sees the startTime or endTime set just before its task was queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Class name of the page started last. onPageEnd records a duration only for a context whose
     * class name matches it.
     */
    private String currentPageName = null;

    /**
     * Session hash that buildReport creates and persists. Otherwise handlePageStart restores it
     * from preferences, and handlePageEnd writes it into the cached data.
     */
    String sign = null;

    /**
     * Durations of ended pages that have not yet been reported. It is swapped for a new list after
     * a report takes the cache or after a merge.
     */
    ArrayList<PageRecord> pageRecords;

    /**
     * Report gap in seconds. With 30, a start 31 s after the last end reports (31000 > 30000),
     * while exactly 30 s does not.
     */
    long intervalSeconds;

    /**
     * Wall-clock milliseconds of the most recent accepted onPageStart.
     */
    long startTime;

    /**
     * Wall-clock milliseconds of the most recent recorded onPageEnd. A mismatched end leaves it
     * unchanged.
     */
    long endTime;

    /**
     * Outcome of the last handlePageStart decision. When it is true, handlePageEnd does not merge
     * old cached records.
     */
    boolean shouldReport;

    /**
     * Stays true until the first handlePageStart, which compares against the persisted end time
     * instead of endTime.
     */
    boolean firstStart;

    /**
     * Stays true until the first handlePageEnd, which is the only place that merges cached
     * records.
     */
    boolean firstEnd;

    /**
     * Whether a page is open. A second start is ignored while it is set, and an end is ignored
     * while it is clear.
     */
    private boolean inPage;

    /**
     * Set to true in the constructor. checkCallable rejects every call while it is false.
     */
    private boolean enabled;

    private WeakReference<JSONObject> cachedRef = null;

    /**
     * In-memory copy of the cache file, loaded lazily by getCachedData. Null makes the next call
     * read the file again.
     */
    JSONObject cachedData = null;

    /**
     * Guards the read-modify-write of cachedData and pageRecords in both handlers.
     */
    Object lock = new Object();

    private PageStatManager() {
        this.pageRecords = new ArrayList<>();
        this.intervalSeconds = 30;
        this.startTime = 0;
        this.endTime = 0;
        this.shouldReport = false;
        this.firstStart = true;
        this.firstEnd = true;
        this.inPage = false;
        this.enabled = true;
    }

    public static PageStatManager getInstance() {
        // Double check for thread safe
        if (null == instance) {
            synchronized (PageStatManager.class) {
                // The second check inside the lock keeps two threads that both saw null from each
                // creating an instance.
                if (null == instance) {
                    instance = new PageStatManager();
                }
            }
        }

        return instance;
    }

    public final void onPageStart(Context context) {
        // strings[13] is the action name that checkCallable logs and looks for on the call stack.
        if (checkCallable(context, strings[13])) {
            PageStatManager.startCalled = true;
            // Page relationship detection
            try {
                // Instantiates the context's class by reflection only to test it against
                // TabActivity. A match clears inPage, so the start below is always accepted. Any
                // instantiation failure is printed and ignored.
                if (Class.forName(context.getClass().getName()).newInstance() instanceof TabActivity) {
                    inPage = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A start with no end in between is logged and dropped, so the first startTime is
            // kept.
            if (inPage) {
                Logger.log(TAG, strings[14]);
            } else {
                inPage = true;
                // Set before the task is queued, so handlePageStart reads this value.
                startTime = System.currentTimeMillis();
                currentPageName = context.getClass().getName();
                // In any case, will not cause the application crash.
                try {
                    // A rejected submission is swallowed. The page still counts as started in
                    // memory, but no report decision runs.
                    executor.execute(new PageStartTask(this, context));
                } catch (Exception e) {
                }
            }
        }
    }

    public final void onPageEnd(Context context) {
        if (checkCallable(context, strings[12])) {
            PageStatManager.endCalled = true;
            try {
                // A TabActivity forces inPage to true, so its end is processed even without a
                // matching start.
                if (Class.forName(context.getClass().getName()).newInstance() instanceof TabActivity) {
                    inPage = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!inPage) {
                Logger.log(TAG, strings[11]);
            } else {
                // Cleared before the name check, so an end for a different class still closes the
                // page.
                inPage = false;
                if (currentPageName != null && currentPageName.equals(context.getClass().getName())) {
                    endTime = System.currentTimeMillis();
                    // Whole seconds with the fraction dropped: a start at 10000 ms and an end at
                    // 25500 ms give 15500 / 1000 = 15.
                    long duration = (endTime - startTime) / 1000;
                    PageRecord pageRecord = new PageRecord(currentPageName, duration);
                    // Added on the caller thread before the end task is queued, so handlePageEnd
                    // serializes this record.
                    pageRecords.add(pageRecord);

                    try {
                        executor.execute(new PageEndTask(this, context));
                    } catch (Exception e) {
                    }
                } else {
                    // A name mismatch adds no record, queues no task and leaves endTime unchanged.
                    Logger.info();
                }
            }
        }
    }

    // Runs on the executor after a page starts; uploads the session data when the interval has passed.
    static void handlePageStart(PageStatManager manager, Context context) {
        boolean report = false;
        // While reporting is off, nothing runs, and sign is not restored either.
        if (PushConfig.reportEnabled) {
            if (manager.firstStart) {
                manager.firstStart = false;
                Logger.debug();
                // The first start compares against the end time that handlePageEnd persisted under
                // strings[5]. A stored value of -1, meaning none, always reports.
                long lastEndTime = PreferenceStore.getInstance().getLong(context, strings[5], -1L);
                if (lastEndTime == -1 || (manager.startTime - lastEndTime) > manager.intervalSeconds * 1000) {
                    report = true;
                }
            } else if (manager.startTime - manager.endTime > manager.intervalSeconds * 1000) {
                report = true;
            }
            manager.shouldReport = report;
            if (manager.shouldReport) {
                Logger.debug();
                JSONArray reports = new JSONArray();
                // Besides building the report, this regenerates and persists sign.
                JSONObject startReport = manager.buildReport(context, manager.startTime);
                if (startReport != null) {
                    reports.put(startReport);
                }
                JSONObject cached;
                // Reading the cache, tagging it and clearing it happen as one step for any other
                // holder of lock.
                synchronized (manager.lock) {
                    cached = manager.getCachedData(context);
                    if (cached != null && cached.length() > 0) {
                        try {
                            // Tags the cached session with strings[16] set to strings[19].
                            // buildReport uses strings[15] under the same key.
                            cached.put(strings[16], strings[19]);
                            // The value is receivedCount plus the absolute difference between the
                            // current time in seconds and sentCount.
                            cached.put(strings[2], PushService.receivedCount
                                    + Math.abs((System.currentTimeMillis() / 1000) - PushService.sentCount));
                        } catch (Exception e) {
                        }
                        // The cache file and in-memory records are cleared once their data is
                        // taken for upload, so the same records are not queued again.
                        ReportCache.writeCacheFile(context, strings[4], null);
                        manager.cachedData = null;
                        manager.pageRecords = new ArrayList<>();

                    }
                }

                // Runs outside the lock because cached is a local reference.
                if (cached != null && cached.length() > 0) {
                    reports.put(cached);
                }

                // The batch is empty if buildReport returned null and there was no cache.
                ReportCache.enqueueUpload(context, reports);


            } else {
                // Without a report, this reuses the sign stored by the last buildReport so that
                // handlePageEnd writes the same session sign.
                manager.sign = PreferenceStore.getInstance().getString(context, strings[6], null);
            }
        }
    }

    // Runs on the executor after a page ends; merges and caches the page records.
    static void handlePageEnd(PageStatManager manager, Context context) {
        // A null context skips everything, including persisting the end time.
        if (context != null) {
            synchronized (manager.lock) {
                // The end time goes under two keys. strings[5] is the one the first
                // handlePageStart reads.
                PreferenceStore.getInstance().putLong(context, strings[5], manager.endTime);
                PreferenceStore.getInstance().putLong(context, strings[8], manager.endTime);
                if (manager.firstEnd) {
                    manager.firstEnd = false;
                    // Skipped when this session has already reported, because handlePageStart then
                    // took and cleared the cache.
                    if (!manager.shouldReport && manager.getCachedData(context) != null) {
                        JSONArray pages = manager.getCachedData(context).optJSONArray(strings[7]);
                        //合并上一次未成功上次的数据
                        if (pages != null) {
                            ArrayList<PageRecord> lastRecord = new ArrayList<>();
                            for (int i = 0; i < pages.length(); i++) {
                                JSONObject pageRecordObj;
                                try {
                                    pageRecordObj = pages.optJSONObject(i);
                                    if (pageRecordObj != null) {
                                        Iterator<String> keys = pageRecordObj.keys();
                                        // Each element is expected to be a one-key object mapping
                                        // a page name to seconds. Only its first key is read, and
                                        // a malformed entry is logged and skipped.
                                        if (keys.hasNext()) {
                                            String keyName = keys.next();
                                            long keyValue = pageRecordObj.getLong(keyName);
                                            PageRecord record1 = new PageRecord(keyName, keyValue);
                                            lastRecord.add(record1);
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.error();
                                }
                            }

                            // Older cached records come first, followed by those gathered in this
                            // run.
                            lastRecord.addAll(manager.pageRecords);
                            manager.pageRecords = new ArrayList<>();
                            manager.pageRecords.addAll(lastRecord);
                        }
                    }
                }
                // A fresh object is used when there is no cache.
                JSONObject jsonData = manager.getCachedData(context);
                if (jsonData == null) {
                    jsonData = new JSONObject();
                }
                JSONArray jsonArray = new JSONArray();
                // The array is rebuilt from every record each time, replacing the one under
                // strings[7]. Records A of 5 s and B of 12 s give [{"A":5},{"B":12}].
                for (int i = 0; i < manager.pageRecords.size(); i++) {
                    PageRecord pageRecord = manager.pageRecords.get(i);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(pageRecord.pageName, pageRecord.duration);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                    }

                }
                // An empty array is not written. If jsonData is also empty, the rest is skipped
                // and the file is not rewritten.
                if (jsonArray.length() > 0) {
                    try {
                        jsonData.put(strings[7], jsonArray);
                    } catch (JSONException e) {
                    }
                }

                // Put other params
                if (jsonData.length() > 0) {
                    try {
                        // Start time persisted by buildReport, defaulting to 0 when none has been
                        // stored.
                        long storedStartTime = PreferenceStore.getInstance().getLong(context, strings[3], 0L);
                        // Duration since the stored start time
                        long currentDuration = (manager.endTime - storedStartTime) / 1000;
                        // For example, an endTime of 90000 ms and a stored start of 30000 ms give
                        // 60.
                        jsonData.put(strings[10], currentDuration);
                        jsonData.put(strings[2], PushService.receivedCount + Math.abs((System.currentTimeMillis() / 1000) - PushService.sentCount));
                        // sign may still be null here; org.json's put with a null value removes
                        // the key instead of storing it.
                        jsonData.put(strings[6], manager.sign);

                        putIdentity(jsonData);
                    } catch (Exception e) {
                    }
                    // Kept in memory even if one of the puts above failed partway.
                    manager.cachedData = jsonData;

                    if (manager.cachedData != null) {
                        try {
                            // Passes the byte length of the data in the strings[9] encoding. If
                            // that encoding is unsupported, trimming is skipped but the file is
                            // still written.
                            ReportCache.trimCache(context, manager.cachedData.toString().getBytes(strings[9]).length);
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                    // Continue to save the cached data to file
                    ReportCache.writeCacheFile(context, strings[4], jsonData);

                }
            }
        }
    }

    /**
     * Persists the startTime field, not the parameter, under strings[3]; at the only call site
     * both hold the same value. The preference writes happen even when the method later returns
     * null.
     */
    private JSONObject buildReport(Context context, long startTimeMillis) {
        PreferenceStore.getInstance().putLong(context, strings[3], startTime);
        StringBuilder sb = new StringBuilder();
        String appKey = DeviceUtils.getAppKey(context);
        if (!StringUtil.isEmpty(appKey)) {
            sb.append(appKey);
        }
        String deviceId = DeviceUtils.getDeviceId(context);
        if (!StringUtil.isEmpty(deviceId)) {
            sb.append(deviceId);
        }
        // The hash input joins appKey, deviceId and the start time, leaving out empty parts. With
        // appKey "k", deviceId "d" and start 1000, the input is "kd1000".
        sign = DeviceUtils.hash(sb.append(startTimeMillis).toString());

        // Persisted so that a later start which does not report can restore the same sign.
        PreferenceStore.getInstance().putString(context, strings[6], sign);

        JSONObject jsonData = new JSONObject();
        try {
            // Returns null when reporting is off or a put fails, and the caller then leaves it out
            // of the batch.
            if (PushConfig.reportEnabled) {
                putIdentity(jsonData);

                jsonData.put(strings[2], PushService.receivedCount
                        + Math.abs((startTimeMillis / 1000) - PushService.sentCount));

                jsonData.put(strings[6], sign);

                jsonData.put(strings[16], strings[15]);
                return jsonData;
            } else {
                Logger.warn();
            }
        } catch (JSONException e) {
        }
        return null;
    }


    /**
     * Splits the current timestamp and stores its first two pieces under strings[1] and
     * strings[0], so the split must yield at least two pieces.
     */
    private static void putIdentity(JSONObject jsonObject) throws JSONException {
        String[] uniqueStr = TimeUtil.currentTimestamp().split("");
        String unique1 = uniqueStr[0];
        String unique2 = uniqueStr[1];

        jsonObject.put(strings[1], unique1);
        jsonObject.put(strings[0], unique2);
    }

    /**
     * Returns false quietly when disabled or when the context is null, and false with a log for an
     * Application context. If the stack check fails, it throws SecurityException instead of
     * returning false.
     */
    private boolean checkCallable(Context context, String action) {
        if (!enabled) {
            Logger.info();
            return false;
        }

        if (context == null) {
            Logger.info();
            return false;
        }

        if (context instanceof Application) {
            Logger.log(TAG, new StringBuilder(strings[17]).append(action).toString());
            return false;
        }

        if (isCalledFromActivity(action)) {
            return true;
        } else {
            throw new SecurityException(strings[18]);
        }
    }

    /**
     * Walks the current stack. For each frame whose method name equals methodName, it loads that
     * class and climbs its superclass chain. For MyActivity extends BaseActivity extends Activity,
     * BaseActivity's superclass is Activity, so the result is true. A class-loading failure ends
     * the search with false.
     */
    private static boolean isCalledFromActivity(String methodName) {
        StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
        // With fewer than two frames there is no caller frame to inspect.
        if (stackTraceElements.length < 2) {
            return false;
        }

        try {
            // Look for a frame with the given method name in a subclass of Activity
            for (int i = 0; i < stackTraceElements.length; i++) {
                StackTraceElement e = stackTraceElements[i];
                if (e.getMethodName().equals(methodName)) {
                    Class<?> clazz = Class.forName(e.getClassName());
                    Class<?> superClazz = clazz;
                    while (superClazz.getSuperclass() != null) {
                        if (superClazz.getSuperclass() == Activity.class) {
                            return true;
                        } else {
                            superClazz = superClazz.getSuperclass();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Loads the strings[4] cache file only when nothing is held in memory. A null read leaves the
     * field null, so the next call tries again.
     */
    final JSONObject getCachedData(Context context) {
        if (cachedData == null) {
            cachedData = ReportCache.readCacheFile(context, strings[4]);
        }
        return cachedData;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    static {
        String[] decoded = new String[23];
        String stringBuffer0 = "";
        int state = -1;

        // Starting at state -1, the default branch fills decoded[0], and each state n fills
        // decoded[n + 1] and loads the next literal. State 21 fills decoded[22] and leaves, so all
        // 23 slots are filled in order.
        decode:
        while (true) {
            char[] charArr = stringBuffer0.toCharArray();
            int charArrLen = charArr.length;
            int index = 0;

            // Each char is XORed with a five-value repeating key
            do {
                int key;
                // The key is chosen by position modulo 5, the same scheme as in LifecycleRegistrar
                // but with different values.
                switch (index % 5) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 52;
                        break;
                }
                charArr[index] = (char) (key ^ charArr[index]);
                index++;
            } while (index < charArrLen);

            String paramString = new String(charArr).intern();
            switch (state) {
                case 0:
                    decoded[1] = paramString;
                    stringBuffer0 = "";
                    state = 1;
                    break;
                case 1:
                    decoded[2] = paramString;
                    stringBuffer0 = "";
                    state = 2;
                    break;
                case 2:
                    decoded[3] = paramString;
                    stringBuffer0 = "";
                    state = 3;
                    break;
                case 3:
                    decoded[4] = paramString;
                    stringBuffer0 = "";
                    state = 4;
                    break;
                case 4:
                    decoded[5] = paramString;
                    stringBuffer0 = "";
                    state = 5;
                    break;
                case 5:
                    decoded[6] = paramString;
                    stringBuffer0 = "";
                    state = 6;
                    break;
                case 6:
                    decoded[7] = paramString;
                    stringBuffer0 = "";
                    state = 7;
                    break;
                case 7:
                    decoded[8] = paramString;
                    stringBuffer0 = "";
                    state = 8;
                    break;
                case 8:
                    decoded[9] = paramString;
                    stringBuffer0 = "";
                    state = 9;
                    break;
                case 9:
                    decoded[10] = paramString;
                    stringBuffer0 = "";
                    state = 10;
                    break;
                case 10:
                    decoded[11] = paramString;
                    stringBuffer0 = "";
                    state = 11;
                    break;
                case 11:
                    decoded[12] = paramString;
                    stringBuffer0 = "";
                    state = 12;
                    break;
                case 12:
                    decoded[13] = paramString;
                    stringBuffer0 = "";
                    state = 13;
                    break;
                case 13:
                    decoded[14] = paramString;
                    stringBuffer0 = "";
                    state = 14;
                    break;
                case 14:
                    decoded[15] = paramString;
                    stringBuffer0 = "";
                    state = 15;
                    break;
                case 15:
                    decoded[16] = paramString;
                    stringBuffer0 = "";
                    state = 16;
                    break;
                case 16:
                    decoded[17] = paramString;
                    stringBuffer0 = "";
                    state = 17;
                    break;
                case 17:
                    decoded[18] = paramString;
                    stringBuffer0 = "";
                    state = 18;
                    break;
                case 18:
                    decoded[19] = paramString;
                    stringBuffer0 = "";
                    state = 19;
                    break;
                case 19:
                    decoded[20] = paramString;
                    stringBuffer0 = "";
                    state = 20;
                    break;
                case 20:
                    decoded[21] = paramString;
                    stringBuffer0 = "";
                    state = 21;
                    break;
                case 21:
                    decoded[22] = paramString;
                    break decode;
                default:
                    decoded[0] = paramString;
                    stringBuffer0 = "";
                    state = 0;
                    break;
            }
        }
        strings = decoded;
        // Assigned after the strings table, both in this static block.
        TAG = PageStatManager.class.getSimpleName();
    }

    /**
     * Set by the first accepted onPageStart and onPageEnd respectively; no shown code resets
     * either flag.
     */
    public static boolean startCalled = false;
    public static boolean endCalled = false;
}
