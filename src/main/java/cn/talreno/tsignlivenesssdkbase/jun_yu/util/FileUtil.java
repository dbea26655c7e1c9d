package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：外部存储根目录（不可用时为null）、递归删除、字节写入文件。
 */
public class FileUtil {
    public static String getSDCardRootPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return null;
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void del(String path) {
        delete(new File(path));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }

    public static void byteArrayToFile(byte[] data, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
