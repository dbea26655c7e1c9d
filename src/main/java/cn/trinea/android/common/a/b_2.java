/*
 * Splits path strings at the last platform separator and the last dot to get a base name, a full
 * file name, a parent directory or an extension. The parent split is then used to create
 * directories. Each string method returns its input unchanged when i's emptiness check accepts it.
 * Most of them cast to CharSequence, so null, "" and the text "null" pass straight through. The
 * extension method and the file test call the String overload instead, which trims. It also writes
 * a stream to a file and reads a file's size.
 */
package cn.trinea.android.common.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The utils for file
 */
public class b_2 {
    /**
     * get the file name from the path without extension
     * <ul>
     * <li>/sdcard/test.txt > test</li>
     * </ul>
     *
     * @return the file name from the path, if path is empty, return path
     */
    public static String a(String path) {
        if (!i.a((CharSequence) path)) {
            int extenPosi = path.lastIndexOf(".");
            int filePosi = path.lastIndexOf(File.separator);
            if (filePosi == -1) {
                // With no separator the whole string is the name: "test.txt" gives "test" and
                // "README" is returned unchanged.
                return (extenPosi == -1 ? path : path.substring(0, extenPosi));
            }
            if (extenPosi == -1) {
                return path.substring(filePosi + 1);
            }
            // A dot that comes before the last separator belongs to a directory, so it only marks
            // the extension when it follows the separator. "/a.b/c" gives "c" and
            // "/sdcard/test.txt" gives "test".
            return (filePosi < extenPosi ? path.substring(filePosi + 1, extenPosi) : path.substring(filePosi + 1));
        }
        return path;
    }

    /**
     * get the file name from the path
     * <ul>
     * <li>/sdcard/test.txt > test.txt</li>
     * </ul>
     *
     * @return the file name from the path, if path is empty, return path
     */
    public static String b(String path) {
        if (!i.a((CharSequence) path)) {
            int filePosi = path.lastIndexOf(File.separator);
            return (filePosi == -1) ? path : path.substring(filePosi + 1);
        }
        return path;
    }

    /**
     * get the path of file, its parent directory
     * <ul>
     * <li>/sdcard/test.txt > /sdcard</li>
     * </ul>
     *
     * @return the parent path, "" if the path has no separator, if path is empty, return path
     */
    public static String c(String path) {
        if (!i.a((CharSequence) path)) {
            int filePosi = path.lastIndexOf(File.separator);
            // A path with no separator gives "". So does "/x", because the separator sits at index
            // 0 and substring(0, 0) is empty; for both, e then returns false.
            return (filePosi == -1) ? "" : path.substring(0, filePosi);
        }
        return path;
    }

    /**
     * get the extension of file
     * <ul>
     * <li>/sdcard/test.txt > txt</li>
     * </ul>
     *
     * @return the extension of file without dot
     */
    public static String d(String path) {
        // Unlike the methods above, this uses the String overload of i.a, so whitespace-only paths
        // count as empty but the text "null" does not. "null" therefore continues and yields ""
        // because it has no dot.
        if (!i.a(path)) {
            int extenPosi = path.lastIndexOf(".");
            int filePosi = path.lastIndexOf(File.separator);
            if (extenPosi == -1) {
                return "";
            }
            // A dot at or before the last separator lies in a directory name, so "/a.b/c" has no
            // extension and gives "".
            return (filePosi >= extenPosi) ? "" : path.substring(extenPosi + 1);
        }
        return path;
    }

    /**
     * create the parent directory of this path
     *
     * @return true if the parent directory exists or is created successfully; false if the parent path is empty or creation fails
     */
    public static boolean e(String path) {
        String parentPath = c(path);
        if (i.a((CharSequence) parentPath)) {
            return false;
        }

        File parentFile = new File(parentPath);
        // An existing directory counts as success without calling mkdirs. Otherwise mkdirs decides
        // the result, including when a plain file already occupies the parent path.
        return (parentFile.exists() && parentFile.isDirectory()) ? true : parentFile.mkdirs();
    }

    /**
     * if path is a file exists
     */
    public static boolean f(String path) {
        // The String overload of i.a means blank paths return false before any File is created.
        if (!i.a(path)) {
            File file = new File(path);
            return file.exists() && file.isFile();
        }
        return false;
    }

    /**
     * write file from the stream, the parent directory is created if needed
     *
     * @return true when the stream has been written
     * @throws RuntimeException if an error occurs while operator FileOutputStream
     */
    public static boolean a(String filePath, InputStream stream) {
        OutputStream o = null;
        try {
            e(filePath);
            o = new FileOutputStream(filePath);
            byte[] data = new byte[1024];
            int length;
            while ((length = stream.read(data)) != -1) {
                o.write(data, 0, length);
            }
            o.flush();
            return true;
        } catch (IOException ex) {
            throw new RuntimeException("IOException occurred. ", ex);
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException ex) {
                    throw new RuntimeException("IOException occurred. ", ex);
                }
            }
        }
    }

    /**
     * get file size
     *
     * @return the length of the file in bytes, -1 if path is empty or no such file
     */
    public static long g(String path) {
        if (!i.a(path)) {
            File file = new File(path);
            return (file.exists() && file.isFile() ? file.length() : -1);
        }
        return -1;
    }
}
