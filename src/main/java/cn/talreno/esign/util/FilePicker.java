package cn.talreno.esign.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

/**
 * 选择本地文件（结果在data.getData()，用ImagePicker.getPathFromUri转为路径），以及删除文件、清空目录。
 */
public class FilePicker {

    public static void chooseFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    public static void pickFile(Activity activity, int requestCode) {
        chooseFile(activity, requestCode);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** 删除目录下的所有文件与子目录，目录本身保留 */
    public static void clearDirectory(File dir) {
        if (dir == null || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory())
                clearDirectory(f);
            f.delete();
        }
    }

    public static void clear(File dir) {
        clearDirectory(dir);
    }
}
