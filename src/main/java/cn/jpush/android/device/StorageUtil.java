/*
 * Works out and creates the directories the app stores files in, using external storage when it is
 * mounted and the internal files directory otherwise. A storage id, found on disk or generated
 * once and then kept in the default SharedPreferences, names the root under external storage;
 * createExternalDirs builds that root and its subdirectories, and the data and temp getters
 * rebuild the same paths and call it lazily when their subdirectory is missing. Strings decoded
 * once in the static initializer supply the fixed path parts, the preference key, log text and a
 * file-name pattern. Internal entries are trimmed by pruning in getSubDir and by pattern-based
 * deletion in cleanMatchingFiles.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

public final class StorageUtil
{

    private static final String strings[];
    /**
     * Relative path wrapped in separators on both sides; getSubDir appends it to the internal
     * files directory.
     */
    public static final String baseDir;

    static {
        String as[] = new String[7];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        strings = as;
        baseDir = (new StringBuilder()).append(File.separator).append(decode("")).append(File.separator).toString();
    }

    // Reverses the XOR obfuscation of the string literals
    private static String decode(String s)
    {
        // Same scheme as FileUtil's decoder but with a different five-key cycle, so strings
        // decoded by one class cannot be decoded by the other.
        char ac[] = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch(i % 5) {
            case 0: // '\0'
                key = 39;
                break;

            case 1: // '\001'
                key = 78;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 47;
                break;

            default:
                key = 11;
                break;
            }
            ac[i] = (char)(key ^ ac[i]);
            i++;
        } while(i < ac.length);
        return (new String(ac)).intern();
    }

    public static String createFilesDir(Context context, String s)
    {
        // mkdir creates only the final level, so the parent of the requested path must already
        // exist; the returned path is built the same way whether or not creation succeeded.
        String s1 = (new StringBuilder()).append(context.getFilesDir()).append("").append(s).toString();
        File file = new File(s1);
        if(!file.exists())
            file.mkdir();
        return (new StringBuilder()).append(s1).append("").toString();
    }

    private static String withTrailingSeparator(String s)
    {
        String s1;
        // A separator is appended unless the last separator sits at index 0: "/mnt/sdcard" becomes
        // "/mnt/sdcard/" while "/" stays "/"; empty input gives empty output.
        if(TextUtils.isEmpty(s))
            s1 = "";
        else
        if(s.lastIndexOf(File.separator) != 0)
            s1 = (new StringBuilder()).append(s).append(File.separator).toString();
        else
            s1 = s;
        return s1;
    }

    public static void createExternalDirs(Context context)
    {
        // Creates the storage-id root and three children under it, two named by strings[4] and
        // strings[5] and one by the package name; mkdirs makes missing parents, and each
        // isDirectory check turns repeat calls into no-ops.
        if(DeviceUtils.isExternalStorageMounted()) {
            String s = getOrCreateStorageId(context);
            String s1 = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The id comes back already prefixed with strings[0] and is appended straight to the
            // external root without an added separator.
            File file = new File((new StringBuilder()).append(s1).append(s).toString());
            if(!file.isDirectory())
                file.mkdirs();
            File file1 = new File((new StringBuilder()).append(s1).append(s).append(strings[4]).toString());
            if(!file1.isDirectory())
                file1.mkdirs();
            File file2 = new File((new StringBuilder()).append(s1).append(s).append(strings[5]).toString());
            if(!file2.isDirectory())
                file2.mkdirs();
            File file3 = new File((new StringBuilder()).append(s1).append(s).append(File.separator).append(context.getPackageName()).toString());
            if(!file3.isDirectory())
                file3.mkdirs();
        } else {
            LogUtil2.warn();
        }
    }

    private static boolean deleteRecursively(File file)
    {
        // Only the result of deleting the top-level file is returned; results of nested deletions
        // are ignored, and any exception is logged and reported as false.
        boolean flag = false;
        try {
            if(file.exists()) {
                if(file.isFile()) {
                    flag = file.delete();
                } else {
                    String as[] = file.list();
                    int i = as.length;
                    for(int j = 0; j < i; j++) {
                        File file1 = new File(file, as[j]);
                        if(file1.isDirectory())
                            deleteRecursively(file1);
                        else
                            file1.delete();
                    }
                    flag = file.delete();
                }
            }
        }
        catch(Exception exception) {
            LogUtil2.warn();
        }
        return flag;
    }

    public static String getExternalDataDir(Context context)
    {
        String s;
        if(DeviceUtils.isExternalStorageMounted()) {
            // Returns an empty string when external storage is not mounted; otherwise the data
            // directory with a trailing separator, building the whole tree through
            // createExternalDirs whenever that directory is missing.
            String s1 = withTrailingSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
            String s2 = getOrCreateStorageId(context);
            String s3 = (new StringBuilder()).append(s1).append(s2).append(strings[4]).toString();
            if(!(new File(s3)).isDirectory())
                createExternalDirs(context);
            s = (new StringBuilder()).append(s3).append(File.separator).toString();
        } else {
            s = "";
        }
        return s;
    }

    public static String getSubDir(Context context, String s)
    {
        String s1;
        if(DeviceUtils.isExternalStorageMounted()) {
            // On external storage the path is the root, strings[0], the package name and the
            // requested name, each closed by a separator; no pruning happens on this branch.
            s1 = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(strings[0]).append(context.getPackageName()).append(File.separator).append(s).append(File.separator).toString();
            File file1 = new File(s1);
            if(!file1.exists())
                file1.mkdirs();
        } else {
            // Internal fallback: at most one entry under files plus baseDir is deleted per call,
            // before the new one is made; with 11 entries the one at sorted index 10 goes, and
            // with 13 entries one call still leaves 12.
            File file = new File((new StringBuilder()).append(context.getFilesDir()).append(baseDir).toString());
            if(file.exists() && file.isDirectory()) {
                File afile[] = file.listFiles();
                // Past ten entries, the last one in sorted order is removed
                if(afile.length > 10) {
                    Arrays.sort(afile, new FileTimeComparator());
                    deleteRecursively(afile[-1 + afile.length]);
                }
            }
            String s2 = (new StringBuilder()).append(context.getFilesDir()).append(baseDir).append(s).toString();
            File file2 = new File(s2);
            if(!file2.exists())
                file2.mkdirs();
            s1 = (new StringBuilder()).append(s2).append("").toString();
        }
        return s1;
    }

    public static String getExternalTempDir(Context context)
    {
        String s;
        if(DeviceUtils.isExternalStorageMounted()) {
            String s1 = withTrailingSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
            String s2 = getOrCreateStorageId(context);
            // Mirrors getExternalDataDir with the strings[5] subdirectory and the same lazy
            // creation.
            String s3 = (new StringBuilder()).append(s1).append(s2).append(strings[5]).toString();
            if(!(new File(s3)).isDirectory())
                createExternalDirs(context);
            s = (new StringBuilder()).append(s3).append("").toString();
        } else {
            s = "";
        }
        return s;
    }

    public static void cleanMatchingFiles(Context context)
    {
        // Each top-level entry of the internal files directory whose whole name matches the
        // pattern in strings[6] is removed, directories included, through FileUtil.deletePath;
        // entries with empty names are skipped.
        File afile[] = context.getFilesDir().listFiles();
        int i = afile.length;
        for(int j = 0; j < i; j++) {
            File file = afile[j];
            String s = file.getName();
            boolean flag;
            if(TextUtils.isEmpty(s)) {
                flag = false;
            } else {
                // The pattern is recompiled for every entry, and matches() requires the entire
                // name to fit, not just a prefix.
                Pattern pattern = Pattern.compile(strings[6]);
                flag = pattern.matcher(s).matches();
            }
            if(flag)
                FileUtil.deletePath(file.getAbsolutePath());
        }
    }

    private static String getOrCreateStorageId(Context context)
    {
        // The id is cached under strings[1], so after the first call stores it the file system is
        // not consulted again and the same id is reused across runs.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String s = sharedpreferences.getString(strings[1], "");
        if(TextUtils.isEmpty(s)) {
            String s1 = Environment.getExternalStorageDirectory().getAbsolutePath();
            String s2 = strings[0];
            String s3 = (new StringBuilder()).append(s1).append(s2).toString();
            File file = new File(s3);
            String s4;
            // If the strings[0] directory already holds subdirectories, one of their names becomes
            // the id, so an id present on disk is reused rather than a new one made.
            if(file.exists()) {
                File afile[] = file.listFiles();
                // A null listing is treated as empty.
                int j = afile == null ? 0 : afile.length;
                ArrayList arraylist = new ArrayList();
                for(int i = 0; i < j; i++) {
                    File file1 = afile[i];
                    if(file1.isDirectory()) {
                        arraylist.add(file1.getName());
                        new StringBuilder(strings[3]).append(file1.getName()).toString();
                        LogUtil2.verbose();
                    }
                }
                int k = arraylist.size();
                // The middle directory is chosen: with 3 directories index 1, with 4 index 2;
                // File.listFiles guarantees no order, so which name is picked can differ between
                // devices.
                if(k > 0)
                    s4 = (new StringBuilder()).append(s2).append((String)arraylist.get(k / 2)).toString();
                else
                    s4 = (new StringBuilder()).append(s2).append(UUID.randomUUID().toString().substring(0, 5)).toString();
            } else {
                file.mkdirs();
                // A new id is strings[0] plus the first five characters of a random UUID, which
                // are always hex digits.
                s4 = (new StringBuilder()).append(s2).append(UUID.randomUUID().toString().substring(0, 5)).toString();
            }
            new StringBuilder(strings[2]).append(s4).toString();
            LogUtil2.debug();
            // commit writes synchronously, so the id is persisted before this method returns it.
            sharedpreferences.edit().putString(strings[1], s4).commit();
            s = s4;
        }
        return s;
    }
}
