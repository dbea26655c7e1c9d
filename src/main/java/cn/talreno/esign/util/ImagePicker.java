package cn.talreno.esign.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取图：拍照存入给定文件、从系统图库选一张、从应用内相册多选（结果extra "fileNames"），以及把返回的Uri转为本地路径。
 */
public class ImagePicker {
    private static final String TAG = "ImagePicker";
    /** 应用内相册多选 */
    private static final String ALBUM_ACTIVITY = "cn.talreno.esign.util.photo.choosephotos.photo.PhotoAlbumActivity";

    private final Context context;

    public ImagePicker(Context context) {
        this.context = context;
    }

    /** 拍照，照片写入file */
    public void takePhoto(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    public void openCamera(Activity activity, int requestCode, File file) {
        takePhoto(activity, requestCode, file);
    }

    public void startCamera(Activity activity, int requestCode, File file) {
        takePhoto(activity, requestCode, file);
    }

    /** 从系统图库选一张图片，结果在data.getData() */
    public void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void openGallery(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    public void startGallery(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    /** 应用内相册多选，结果为extra "fileNames"（ArrayList&lt;Item&gt;） */
    public void pickPhotos(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent().setClassName(activity, ALBUM_ACTIVITY), requestCode);
    }

    /**
     * 把file://、content://（图库、文档）Uri转为本地文件路径；取不到路径的内容复制到图片目录后返回副本路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme))
            return uri.getPath();
        if (!"content".equalsIgnoreCase(scheme))
            return uri.toString();

        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0]))
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    String path = queryData(context, contentUri, null, null);
                    if (path != null)
                        return path;
                } catch (NumberFormatException ignored) {
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0]))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0]))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0]))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                if (contentUri != null && split.length > 1) {
                    String path = queryData(context, contentUri, "_id=?", new String[]{split[1]});
                    if (path != null)
                        return path;
                }
            }
        } else {
            String path = queryData(context, uri, null, null);
            if (path != null)
                return path;
        }
        return copyToPicDir(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            Log.w(TAG, "query " + uri + ": " + e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    private static String copyToPicDir(Context context, Uri uri) {
        String dir = MediaFiles.getPicDir();
        if (dir == null)
            return null;
        String name = uri.getLastPathSegment();
        if (name == null || name.contains("/") || name.contains(":"))
            name = String.valueOf(System.currentTimeMillis());
        File out = new File(dir, name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "copy " + uri, e);
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (os != null)
                    os.close();
            } catch (IOException ignored) {
            }
        }
    }
}
