/*
 * Posts, cancels and trims Android notifications for push messages carried in DownloadTask
 * objects. dispatchNotification is the main entry: it may check the task against a stored copy,
 * downloads a small icon or big picture into a per-message folder, then either broadcasts the task
 * for later display or calls showPushNotification. showPushNotification either builds a styled
 * notification for CustomDownloadTask messages or goes through buildNotification, and may defer
 * posting until an image download finishes. Notification ids come from computeNotificationId, so
 * posting and cancelling must derive them the same way. The static notificationIds queue records
 * posted ids oldest first; the per-post limit check and trimNotifications use it.
 */
package cn.jpush.android.pagestats;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.PushConfig;
import cn.jpush.android.device.ConfigUtil;
import cn.jpush.android.device.DeviceUtils;
import cn.jpush.android.device.FileUtil;
import cn.jpush.android.device.HttpUtils;
import cn.jpush.android.device.LogUtil2;
import cn.jpush.android.device.StringUtil;
import cn.jpush.android.device.StorageUtil;
import cn.jpush.android.push.CustomDownloadTask;
import cn.jpush.android.push.DownloadTask;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushReporter;
import cn.jpush.android.service.PushService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.zip.Adler32;

public final class NotificationHelper {

    /**
     * Filled once by the static initializer and then read only by index throughout the class, so
     * the order of the entries matters.
     */
    private static final String[] STRINGS;
	/**
	 * FIFO of posted notification ids, oldest at the head; showPushNotification adds ids and both
	 * the limit check and trimNotifications poll from the head.
	 */
	private static Queue<Integer> notificationIds;

    static {
        // Strings are kept encoded and decoded once when the class loads
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
        notificationIds = new LinkedList<>();
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5. Interning the
     * result lets equal strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * Maps a task's icon type to a drawable: 0 email, 2 star, 3 gallery, and -1 an app resource
     * found by reflection. Type 1 or any unlisted value keeps the share icon.
     */
    public static int getIcon(int iconType) {
    int iconRes = android.R.drawable.ic_menu_share;
    switch (iconType){
        case -1:
            HashMap<String, Integer> map = lookupResourceIds(STRINGS[37], new String[]{STRINGS[38]});
            // A missing key makes map.get return null, and unboxing it throws; the catch sets 0 so
            // the star fallback below applies.
            try {
                iconRes = map.get(STRINGS[38]).intValue();
            } catch (Exception e) {
                iconRes = 0;
                LogUtil2.trace();
            }
            if(iconRes <= 0) {
                iconRes = android.R.drawable.star_big_on;
            }
            break;
        case 0:
            iconRes = android.R.drawable.sym_action_email;
            break;
        case 2:
            iconRes = android.R.drawable.star_big_on;
            break;
        case 3:
            iconRes = android.R.drawable.ic_menu_gallery;
            break;
        default:
            break;
    }
    return iconRes;
    }


    // Uses the override id when present, otherwise the message id
    public static int getNotificationId(DownloadTask task, int differValue) {
    	// Cancelling must pass the same task fields and differValue as posting, or the derived id
    	// will not match.
    	return computeNotificationId(!StringUtil.isEmpty(task.overrideMsgId) ? task.overrideMsgId : task.msgId,
    			differValue);
    }
    
    /**
     * A numeric msgId is used as-is, so "12345" gives 12345 whatever differValue is. A non-numeric
     * id, or one too large for an int, is hashed instead. An empty or null id gives 0.
     */
    private static int computeNotificationId(String msgId, int differValue) {
    	int notificationId = 0;
        if (TextUtils.isEmpty(msgId)) {
            LogUtil2.info();
        } else {
            try {
                notificationId = Integer.valueOf(msgId);
            } catch (Exception e) {
                LogUtil2.trace();
                // Non-numeric ids are hashed; differValue separates notifications sharing one id
                Adler32 a32 = new Adler32();
                a32.update(msgId.getBytes());
                // Adler32 yields a value of up to 32 bits in a long. intValue keeps the low 32
                // bits, so values above Integer.MAX_VALUE turn negative and are flipped by the abs
                // below.
                notificationId = Long.valueOf(a32.getValue()).intValue();
                if (notificationId < 0) notificationId = Math.abs(notificationId);

                // differValue 0 leaves the hash unchanged, while 1 offsets it. For a hash of 100,
                // the result is 13889252. A large sum can overflow into a negative value, hence
                // the second abs.
                notificationId = differValue * 13889152 + notificationId;
                if (notificationId < 0) notificationId = Math.abs(notificationId);
            }
        }
        return notificationId;
    }

    /**
     * Returns null when a big picture path is set but the image or its layout resources cannot be
     * loaded. Callers treat null as "nothing to post".
     */
    @SuppressWarnings("deprecation")
    public static Notification buildNotification(Context ctx, int requestCode, Intent intent, DownloadTask downloadQueue,
                                                 boolean openApp, boolean notify) {
        Notification n;
        int iconRes = -1;
        // With openApp, the app's own icon is used. If the package lookup fails, the -1 marker is
        // restored so getIcon decides instead.
        if(openApp) {
            LogUtil2.info();
            try {
                iconRes = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                        PackageManager.GET_GIDS).applicationInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
                iconRes = -1;
                LogUtil2.warnCaught();
            }
        }

        // Only the -1 marker triggers the fallback; an application icon of 0 is kept as-is.
        if (iconRes < 0) {
            iconRes = NotificationHelper.getIcon(downloadQueue.iconType);
        }

        n = new Notification();
        n.when = System.currentTimeMillis();
        n.icon = iconRes;

        n.tickerText = downloadQueue.content;
        n.flags = getNotificationFlags(downloadQueue.notificationFlags);

        // Priority chooses the default effects: 0 all, 1 sound, 2 vibrate, and 3 or anything else
        // lights.
        switch (downloadQueue.priority) {
            case 0:
                n.defaults = Notification.DEFAULT_ALL;
                break;
            case 1:
                n.defaults = Notification.DEFAULT_SOUND;
                break;
            case 2:
                n.defaults = Notification.DEFAULT_VIBRATE;
                break;
            case 3:
            default:
                n.defaults = Notification.DEFAULT_LIGHTS;
        }
        // A notifiable task replaces the priority choice with sound plus vibration, and quiet
        // hours then clear every default.
        if(downloadQueue.notifiable) {
            n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            if (DeviceUtils.isInQuietHours(ctx)) {
                n.defaults = 0;
            }
        }
        PendingIntent pd = null;
        // The button path passes notify=true so a tap reaches a broadcast receiver; otherwise the
        // tap starts an activity. requestCode is the notification id, and FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing pending intent with that code.
        if (notify) {
            pd = PendingIntent.getBroadcast(ctx, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pd = PendingIntent.getActivity(ctx, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // With a big picture, the notification uses a custom RemoteViews layout that shows only
        // the image. Title and content are set only in the else branch.
        if (!StringUtil.isEmpty(downloadQueue.bigPicturePath)) {
            try {
                Bitmap bigPicture = BitmapFactory.decodeFile(downloadQueue.bigPicturePath);
                if (bigPicture != null) {
                    HashMap<String, Integer> ids1 = lookupResourceIds(STRINGS[16],
                            new String[]{STRINGS[14]});
                    Integer imageViewId = ids1.get(STRINGS[14]);
                    HashMap<String, Integer> ids = lookupResourceIds(STRINGS[15],
                            new String[]{STRINGS[13]});
                    Integer layoutId = ids.get(STRINGS[13]);
                    // Both reflected ids must exist and be positive, or RemoteViews would be built
                    // against an invalid resource.
                    if (imageViewId == null || layoutId == null || imageViewId.intValue() <= 0 || layoutId.intValue() <= 0) {
                        LogUtil2.error();
                        return null;
                    }
                    RemoteViews contentView = new RemoteViews(ctx.getPackageName(), layoutId);
                    contentView.setImageViewBitmap(imageViewId, bigPicture);

                    n.contentView = contentView;
                    n.contentIntent = pd;
                } else {
                    LogUtil2.error();
                    return null;
                }
            } catch (Exception e) {
                LogUtil2.errorCaught();
                return null;
            }
        } else {
            n.setLatestEventInfo(ctx, downloadQueue.title, downloadQueue.content, pd);
        }

        return n;
    }

    /**
     * Finds the app's generated resource class by package name and suffix, then picks the first
     * nested class whose name contains className and reads the requested static int fields. Empty
     * arguments throw. A lookup failure returns whatever was collected so far, possibly an empty
     * map, so callers must check each entry.
     */
    public static HashMap<String, Integer> lookupResourceIds(String className, String[] resIds) {
    	if (StringUtil.isEmpty(className) || resIds == null ||
    			resIds.length == 0) {
    		throw new NullPointerException(STRINGS[35]);
    	}
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        try {
        	// Uses the process-wide PushConfig.context rather than a caller's context, so it must
        	// be set before any lookup.
        	String pkgName = PushConfig.context.getPackageName();
        	Class<?>[] classes = Class.forName(pkgName + STRINGS[34]).getDeclaredClasses();
        	for (Class<?> class1 : classes) {
        		if (class1.getName().contains(className)) {
        			for (String id : resIds) {
        				// The fields are static, so the object passed to getInt is ignored.
        				ids.put(id, class1.getDeclaredField(id).getInt(id));
        			}
        			return ids;
        		}
        	}
        } catch (Exception e) {
            LogUtil2.errorCaught();
        }
        return ids;
    }

    /**
     * Cancels from the oldest end until at most maxNotifications ids remain. For example, with 7
     * queued and a maximum of 5, it polls and cancels two; a maximum of 0 cancels all of them.
     */
    public static void trimNotifications(Context context, int maxNotifications) {
        int count = notificationIds.size();
        int deltaCount = count - maxNotifications;

        if (deltaCount > 0) {
            // The queue contains more elements than we want to keep on the notification
            // screen, so trim off the oldest notifications by cancelling the notification

            for (int n = 0; n < deltaCount; n++) {
                Integer discard = notificationIds.poll();
                if (discard != null) {
                    cancelNotificationById(context, discard);
                }
            }
        }
    }

    public static void showNotification(final Context ctx, final DownloadTask dt) {
        // dispatchNotification performs blocking downloads through downloadWithRetry, so calls
        // made on the recorded service thread are moved to a new thread.
        if (Thread.currentThread().getId() == PushService.mainThreadId) {
            LogUtil2.warn();
            // Do the work off the push service's thread
            new Thread(new NotifyRunnable(ctx, dt)).start();
        } else {
            dispatchNotification(ctx, dt);
        }
    }

    /**
     * A null context falls back to PushConfig.context. The id is rebuilt with getNotificationId,
     * so differValue must match the value used when the notification was posted.
     */
    public static void cancelNotification(Context context, DownloadTask dt, int differValue) {
        new StringBuilder(STRINGS[39]).append(dt.msgId).toString();
        LogUtil2.info();
        if (context == null) {
            context = PushConfig.context;
        }
        NotificationManager nm = (NotificationManager)
                context.getSystemService(STRINGS[17]);

        nm.cancel(getNotificationId(dt, differValue));
    }

    public static void showPushNotification(Context context, DownloadTask dt, boolean openApp, boolean isOpenCls) {
		String content = null;
		LogUtil2.debug();
		// differValue 0 here, so this id equals what cancelNotification produces with 0.
		int id = getNotificationId(dt, 0);

		// The styled path needs both flags. A CustomDownloadTask with either flag false goes to
		// the buildNotification path below.
		if (dt.notifiable && dt.showInNotification) {
			NotificationManager nm = (NotificationManager)
					context.getSystemService(STRINGS[17]);
			// A task that is not a CustomDownloadTask but has both flags set falls through this
			// block and posts nothing.
			if (dt instanceof CustomDownloadTask) {
				content = dt.content;
				String title = dt.title;
				String subtitle = dt.subtitle;
				String pkgName = StringUtil.isEmpty(dt.packageName) ? context.getPackageName() : dt.packageName;
				Map<String, String> props = new HashMap<String, String>();
				props.put(STRINGS[30], dt.msgId);
				props.put(STRINGS[31], dt.msgId);
				props.put(STRINGS[32], content);
				if (!TextUtils.isEmpty(title)) {
					props.put(STRINGS[27], title);
				}
				if (!StringUtil.isEmpty(subtitle)) {
					props.put(STRINGS[24], subtitle);
				}
				if (!StringUtil.isEmpty(subtitle)) {
					props.put(STRINGS[24], subtitle);
				}
				// Without content only the received broadcast is sent
				if (StringUtil.isEmpty(content)) {
					sendCustomBroadcast(context, props, 0, "", pkgName, dt);
					return;
				}

                NotificationStyle ns = NotificationStyles.create(dt.styleName);
                String tag = ns.getTag();
                Notification notification = ns.build(content, props);

                // A style that cannot build a notification aborts without sending the custom
                // broadcast.
                if (notification == null || StringUtil.isEmpty(content)) {
                    LogUtil2.warn(STRINGS[4], STRINGS[19]);
                    return;
                }

                PendingIntent contentIntent = null;
                // When the tap should not open an activity, it fires a broadcast. The random UUID
                // in the action makes each intent distinct, so one-shot pending intents that share
                // request code 0 do not replace one another.
                if (!dt.opensActivity()) {

                    Intent i = null;

                    // If PushReceiver is declared in the manifest, the intent is made explicit to
                    // it. Otherwise, an implicit intent scoped by the package category is used.
                    if (DeviceUtils.isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
                        i = new Intent(STRINGS[21] + UUID.randomUUID().toString());
                        i.setClass(context, PushReceiver.class);
                        i.putExtra(STRINGS[20], dt.messageType + "");
                    } else {
                        LogUtil2.warn();
                        i = new Intent(STRINGS[25]);
                        i.addCategory(pkgName);
                    }

                    putExtras(i, props, id);
                    i.putExtra(STRINGS[32], content);
                    i.putExtra(STRINGS[29], pkgName);
                    if (!StringUtil.isEmpty(tag)) {
                        i.putExtra(STRINGS[1], tag);
                    }
                    contentIntent = PendingIntent.getBroadcast(context, 0,
                            i, PendingIntent.FLAG_ONE_SHOT);
                } else {
                    // Activity taps use the notification id as request code, so each message keeps
                    // its own pending intent.
                    contentIntent = PendingIntent.getActivity(context, id,
                            DeviceUtils.buildPushIntent(context, dt, false), PendingIntent.FLAG_UPDATE_CURRENT);
                }

                notification.contentIntent = contentIntent;

				// Non-default styles get their flags recomputed. messageType 1 forces auto-cancel,
				// and empty defaults are raised to sound plus vibration.
				if (!NotificationStyles.isDefaultStyle(dt.styleName)) {
                    if (1 == dt.messageType) {
                        dt.notificationFlags = 1;
                    }
                    notification.flags = getNotificationFlags(dt.notificationFlags);

                    if (notification.defaults == 0) {
                        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                    }
				}

                // Quiet hours override every earlier choice of defaults.
                if (DeviceUtils.isInQuietHours(context)) {
                    notification.defaults = 0;
                }

                nm.notify(id, notification);
				
				// The contains check keeps a reposted id from being queued twice. messageType 1
				// ids are never queued, so the limit below never cancels them.
				if (!notificationIds.contains(id) && dt.messageType != 1) {
					notificationIds.offer(id);
				}

				// With no configured limit, Integer.MAX_VALUE effectively disables trimming.
				int maxNotifications = ConfigUtil.getInt(context, STRINGS[26], Integer.MAX_VALUE);
				// Drop the oldest shown notification once over the limit
				if (notificationIds.size() > maxNotifications) {
					try {
						int greyNotiId = notificationIds.poll();
						if (greyNotiId != 0) {
							nm.cancel(greyNotiId);
						}
					} catch (Exception e) {
						LogUtil2.trace();
					}

				}

                if (1 != dt.messageType) {
                    PushReporter.reportAction(dt.msgId, 1018, context);
                }
				// Sent after posting, so receivers get the real id and style tag; the content-only
				// path above sends id 0.
				sendCustomBroadcast(context, props, id, tag, pkgName, dt);
			}


		} else {
            NotificationManager nm = (NotificationManager)
                    context.getSystemService(STRINGS[17]);
            Notification n;
            // Tasks with buttons carry the whole task in a broadcast intent so a receiver can
            // handle the tap; buildNotification is told to use getBroadcast.
            if (dt.buttons != null && dt.buttons.size()  > 0) {
                Intent i = new Intent();
                i.putExtra(STRINGS[12], dt);
                i.setAction(STRINGS[23]);
                i.addCategory(STRINGS[28]);
                n = buildNotification(context, id, i, dt, openApp, true);
            } else {
                n = buildNotification(context, id, DeviceUtils.buildPushIntent(context, dt, isOpenCls), dt, openApp, false);
            }



            if (dt instanceof CustomDownloadTask) {
                ((CustomDownloadTask) dt).message.length();
            }

            if (n == null) {
                LogUtil2.error();
                return;
            }

            // With an image to fetch, the notification is posted once the download finishes
            NotifyHandler nh = null;
            // When an image must be fetched, posting is deferred. NotifyHandler runs on the main
            // looper and receives the built notification and manager, while the callback gets the
            // id and task. The 1018 report is sent only in the immediate branch.
            if (!openApp && !TextUtils.isEmpty(dt.imageUrl)) {
                nh = new NotifyHandler(context.getMainLooper(),
                        n, nm);
                String savePath = context.getFilesDir().getAbsolutePath() + STRINGS[22];
                HttpUtils.sendAsync(dt.imageUrl, savePath,
                        new NotifyCallback(nh, id, dt));
            } else {
				PushReporter.reportAction(dt.msgId, 1018, context);
                nm.notify(id, n);
            }
        }
	}

    // Cancels both notification ids that computeNotificationId derives from one key
    public static void cancelNotificationsByKey(Context context, String msgId) {
    	new StringBuilder(STRINGS[36]).append(msgId).toString();
    	LogUtil2.info();
    	if (context == null) {
    		context = PushConfig.context;
    	}
    	NotificationManager nm = (NotificationManager)
                context.getSystemService(STRINGS[17]);
		int id = 0;
		// For a numeric key, both calls return the same id, so the second cancel repeats the
		// first.
		id = computeNotificationId(msgId, 0);
		nm.cancel(id);
		id = computeNotificationId(msgId, 1);
		nm.cancel(id);
    }

    

	/**
	 * Broadcasts the message fields to the app under its own package category. Activity-opening
	 * custom tasks also get a url extra and a combined path extra.
	 */
	private static void sendCustomBroadcast(Context context, Map<String, String> props,
			int notificationId, String tag, String pkgName, DownloadTask dt) {
        LogUtil2.debug(STRINGS[4], STRINGS[3]);
		Intent intent2 = new Intent(STRINGS[7]);
		putExtras(intent2, props, notificationId);
		if (!StringUtil.isEmpty(tag)) {
			intent2.putExtra(STRINGS[1], tag);
		}

		if (dt.opensActivity() && dt instanceof CustomDownloadTask) {
			CustomDownloadTask cdw = (CustomDownloadTask) dt;
			// The prefix is stripped from the task's url field itself, so the change persists on
			// the task object.
			if (cdw.url.startsWith(STRINGS[6])) {
				cdw.url = cdw.url.replaceFirst(STRINGS[6], "");
			}
			intent2.putExtra(STRINGS[5], cdw.url);
			
			if (cdw.pathList != null && cdw.pathList.size() > 0) {
				StringBuilder sb = new StringBuilder();
				// Each path is prefixed with the message's storage subfolder. Paths beginning with
				// the matched prefix are first reduced to their file name.
				String prx = StorageUtil.getSubDir(context, dt.msgId);
				for (String path : cdw.pathList) {
					if (path.startsWith(STRINGS[0])) {
						path = FileUtil.getFileName(path);
					}
					if (StringUtil.isEmpty(sb.toString())) {
						sb.append(prx).append(path);
					} else {
						sb.append("").append(prx).append(path);
					}
				}
				intent2.putExtra(STRINGS[2], sb.toString());
			}
		}
		intent2.addCategory(pkgName);
		// Only receivers holding the package's permission get it
		context.sendBroadcast(intent2, pkgName + STRINGS[8]);
	}

    /**
     * Copies every property as a string extra. A notification id of 0 is left out, so the
     * content-only broadcast carries no id extra.
     */
    private static void putExtras(Intent i, Map<String, String> props,
			int msgId) {
		for (String key : props.keySet()) {
			i.putExtra(key, props.get(key));
		}
		if (msgId != 0) {
			i.putExtra(STRINGS[33], msgId);
		}
	}

	/**
	 * 1 gives auto-cancel, 2 makes the notification uncancellable by the user, and any other value
	 * only shows lights.
	 */
	private static int getNotificationFlags(int flag) {
        int ret = Notification.FLAG_SHOW_LIGHTS;
        switch (flag){
            case 1:
                ret = Notification.FLAG_AUTO_CANCEL;
                break;
            case 2:
                ret = Notification.FLAG_NO_CLEAR;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * A null context falls back to PushConfig.context, as in the other cancel methods.
     */
    public static void cancelNotificationById(Context context, int id) {
        new StringBuilder(STRINGS[18]).append(id).toString();
        LogUtil2.info();
        if (context == null) {
            context = PushConfig.context;
        }
        NotificationManager nm = (NotificationManager)
                context.getSystemService(STRINGS[17]);

        nm.cancel(id);
    }

    public static void dispatchNotification(Context ctx, DownloadTask dt) {
        // A task with a dedup key that has not yet been matched is looked up among stored tasks.
        // If no match is found, the message is dropped. Otherwise, the stored copy is marked
        // cached while processing continues with dt.
        if (!StringUtil.isEmpty(dt.dedupKey) && !dt.cached) {
            DownloadTask cached = DownloadTask.findTask(ctx, dt);
            if (null == cached) {
                LogUtil2.trace();
                dt = null;
            } else {
                cached.cached = true;
            }
        }

        if (null != dt) {
            // A non-negative displayTime downloads the small icon and hands the task to a
            // broadcast for later display; a negative one downloads the big picture and shows the
            // notification now. A null result from either download stops the message.
            if (dt.displayTime >= 0) {
                if (null != downloadSmallIcon(ctx, dt)) {
                    Intent i = new Intent();
                    i.setAction(STRINGS[11]);
                    i.putExtra(STRINGS[12], dt);
                    i.setPackage(ctx.getPackageName());
                    ctx.sendBroadcast(i);
                }
            } else {
                if (null != downloadBigPicture(ctx, dt)) {
                    showPushNotification(ctx, dt, false, false);
                }
            }

        }
    }

    /**
     * Returns dt unchanged when there is no URL or the picture is already downloaded. It returns
     * null on a failed download, write or path check. On success, it records the file path and
     * sets the downloaded flag so a later call skips the fetch.
     */
    private static DownloadTask downloadBigPicture(Context ctx, DownloadTask dt) {
        if (!StringUtil.isEmpty(dt.bigPictureUrl) && !dt.bigPictureDownloaded) {
            LogUtil2.warn();
            byte[] bytes = HttpUtils.downloadWithRetry(dt.bigPictureUrl,
                        5, 5000L, 4);
            if (null != bytes) {
                try {
                    int slashAt = dt.bigPictureUrl.lastIndexOf("");
                    String filename = dt.bigPictureUrl.substring(slashAt + 1);
                    String dirName = StorageUtil.createFilesDir(ctx, dt.msgId);
                    String fullName = dirName + filename;
                    // The path check runs before writing, so a name that would land outside the
                    // message folder is never written.
                    if (isInsideDir(dt.msgId, dirName, fullName)
                            && FileUtil.writeBytesToFile(fullName, bytes, ctx)) {
                        dt.bigPicturePath = fullName;
                        dt.bigPictureDownloaded = true;
                        new StringBuilder(STRINGS[10]).append(fullName).toString();
                        LogUtil2.debug();
                    }
                    else {
                        LogUtil2.trace();
                        dt = null;
                    }
                } catch (Exception e) {
                    LogUtil2.warnCaught();
                    dt = null;
                }
            } else {
                new StringBuilder(STRINGS[40]).append(dt.bigPictureUrl).toString();
                LogUtil2.error();
                dt = null;
            }
        }
        return dt;
    }

    // The message id names one folder level and the file must lie directly inside that folder
    private static boolean isInsideDir(String msgId, String dirName, String fullName) throws IOException {
        // A null msgId skips this check. "." or "..", or any msgId containing a path separator, is
        // rejected because it would not name exactly one folder level.
        if (msgId != null && (msgId.equals(".") || msgId.equals("..")
                || !new File(msgId).getName().equals(msgId))) {
            return false;
        }
        // Canonical forms resolve ".." segments and links. For example, with dir /files/42/ and
        // file name "../x", the parent resolves to /files, which fails the comparison.
        File dir = new File(dirName).getCanonicalFile();
        File target = new File(fullName).getCanonicalFile();
        return dir.equals(target.getParentFile());
    }

    /**
     * Unlike the big picture, there is no downloaded flag, so the icon is fetched again on every
     * call. It returns null on any failure, which stops dispatchNotification from broadcasting.
     */
    private static DownloadTask downloadSmallIcon(Context ctx, DownloadTask dt) {
        if(!StringUtil.isEmpty(dt.smallIconUrl)) {
            LogUtil2.warn();
            byte[] bytes = HttpUtils.downloadWithRetry(dt.smallIconUrl,
                        5, 5000L, 4);
            if (null != bytes) {
                try {
                    int slashAt = dt.smallIconUrl.lastIndexOf("");
                    String filename = dt.smallIconUrl.substring(slashAt + 1);
                    String dirName = StorageUtil.createFilesDir(ctx, dt.msgId);
                    String fullName = dirName + filename;
                    if (isInsideDir(dt.msgId, dirName, fullName)
                            && FileUtil.writeBytesToFile(fullName, bytes, ctx)) {
                        dt.smallIconPath = fullName;
                        new StringBuilder(STRINGS[10]).append(fullName).toString();
                        LogUtil2.debug();
                    } else {
                        LogUtil2.trace();
                        dt = null;
                    }
                } catch (Exception e) {
                    LogUtil2.warnCaught();
                    dt = null;
                }
            } else {
                new StringBuilder(STRINGS[9]).append(dt.smallIconPath).toString();
                LogUtil2.error();
                dt = null;
            }
        }
        return dt;
    }


}
