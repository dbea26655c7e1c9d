/*
 * Static helpers for simple file I/O by path: reading a stream into a list of trimmed, non-empty
 * lines, deleting a file or a directory tree, writing a string or a byte array over a file, and
 * cutting the tail of a path into an extension or a name. A table of strings decoded once in the
 * static initializer supplies the charset used for both reading and writing, plus log and
 * exception text. Byte writes call StorageUtil.createExternalDirs first, so the external directory
 * tree is prepared before each one. readLines and writeStringToFile log failures and return an
 * empty list or false, while writeBytesToFile lets IOException reach its caller.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class FileUtil
{

    /**
     * Filled once by the static initializer; index 0 names the charset used by readLines and
     * writeStringToFile, and indices 1 to 3 only feed log and exception text.
     */
    private static final String strings[];

    static 
    {
        String as[] = new String[4];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        strings = as;
    }

    // Reverses the XOR obfuscation of the string literals
    private static String decode(String s)
    {
        // Each character is XORed with a key picked by its index modulo 5, so the key sequence
        // repeats every five characters and applying the same keys again restores the input; the
        // result is interned so equal decoded strings share one instance.
        char ac[] = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch(i % 5) {
            case 0: // '\0'
                key = 19;
                break;

            case 1: // '\001'
                key = 22;
                break;

            case 2: // '\002'
                key = 72;
                break;

            case 3: // '\003'
                key = 17;
                break;

            default:
                key = 25;
                break;
            }
            ac[i] = (char)(key ^ ac[i]);
            i++;
        } while(i < ac.length);
        return (new String(ac)).intern();
    }

    public static ArrayList<String> readLines(InputStream inputstream)
    {
        ArrayList<String> arraylist = new ArrayList<>();
        try {
            // Characters are decoded with the charset named by strings[0]; an unsupported name
            // throws inside the try, so the caller just gets an empty list.
            InputStreamReader inputstreamreader = new InputStreamReader(inputstream, strings[0]);
            BufferedReader bufferedreader = new BufferedReader(inputstreamreader, 2048);
            String s;
            do {
                s = bufferedreader.readLine();
                if(s == null)
                    break;
                // Lines are trimmed before the emptiness test, so whitespace-only lines are
                // dropped too: input lines "  a ", "   " and "b" yield [a, b].
                s = s.trim();
                if(!"".equals(s))
                    arraylist.add(s);
            } while(true);
            inputstreamreader.close();
            bufferedreader.close();
        }
        catch(Exception exception) {
            // Any failure is logged and the lines read so far are still returned, so a caller
            // cannot tell a short read from a complete one.
            exception.getMessage();
            LogUtil2.warn();
        }
        return arraylist;
    }

    public static void deletePath(String s)
    {
        // Depth-first: each child is emptied by the recursive call before its own delete, because
        // File.delete fails on a non-empty directory; a missing path is ignored and delete results
        // are not checked.
        File file = new File(s);
        if(file.exists()) {
            if(file.isDirectory()) {
                File afile[] = file.listFiles();
                int i1 = afile.length;
                for(int j1 = 0; j1 < i1; j1++) {
                    File file1 = afile[j1];
                    deletePath(file1.getAbsolutePath());
                    file1.delete();
                }

            }
            file.delete();
        }
    }

    public static boolean writeStringToFile(String s, String s1, Context context)
    {
        boolean flag = true;
        // The context is only checked for null here and is otherwise unused by this method.
        if(context == null)
            throw new IllegalArgumentException(strings[3]);
        new StringBuilder(strings[1]).append(s).append(strings[2]).append(s1).toString();
        LogUtil2.verbose();
        // Returns false for an empty path, for empty content and when an IOException is caught;
        // true only after the bytes are written and flushed.
        if(!TextUtils.isEmpty(s)) {
            if(TextUtils.isEmpty(s1))
                return false;
            try {
                File file = new File(s);
                if(!file.exists())
                    file.createNewFile();
                FileOutputStream fileoutputstream = null;
                try {
                    // Opening the stream truncates an existing file, so the content replaces it
                    // rather than appending; the finally block closes the stream even when the
                    // write fails.
                    fileoutputstream = new FileOutputStream(file);
                    fileoutputstream.write(s1.getBytes(strings[0]));
                    fileoutputstream.flush();
                }
                finally {
                    if(fileoutputstream != null)
                        fileoutputstream.close();
                }
                return flag;
            }
            catch(IOException ioexception) {
                LogUtil2.error();
            }
        }
        return false;
    }

    public static boolean writeBytesToFile(String s, byte abyte0[], Context context)
        throws IOException
    {
        // Prepares the external directory tree before writing, whatever the target path is; unlike
        // writeStringToFile, IO errors here propagate to the caller.
        StorageUtil.createExternalDirs(context);
        boolean flag;
        // An empty path or a zero-length array writes nothing and returns false.
        if(!TextUtils.isEmpty(s) && abyte0.length > 0) {
            File file = new File(s);
            if(!file.exists())
                file.createNewFile();
            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file);
                fileoutputstream.write(abyte0);
                fileoutputstream.flush();
            }
            finally {
                if(fileoutputstream != null)
                    fileoutputstream.close();
            }
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static String getFileExtension(String s)
    {
        String s1;
        if(!StringUtil.isEmpty(s)) {
            int i1 = s.lastIndexOf("");
            int j1 = s.length();
            // The tail from the last match to the end is returned only when that match lies past
            // index 0 and is not the final character; any other case, or an empty input, gives an
            // empty string.
            if(i1 > 0 && i1 + 1 != j1) {
                int k1 = s.length();
                s1 = s.substring(i1, k1);
            } else {
                s1 = "";
            }
        } else {
            s1 = "";
        }
        return s1;
    }

    public static String getFileName(String s)
    {
        String s1;
        if(StringUtil.isEmpty(s)) {
            s1 = "";
        } else {
            // The name starts one past the last match, so the match itself is excluded; unlike
            // getFileExtension there is no position check.
            int i1 = s.lastIndexOf("") + 1;
            int j1 = s.length();
            s1 = s.substring(i1, j1);
        }
        return s1;
    }
}
