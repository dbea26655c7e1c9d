package cn.talreno.esign.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.talreno.callback.AppConfig;
import cn.talreno.esign.SignApplication;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image downloader for the image loader: besides the usual schemes it reads "local_album://<photoId>",
 * the album grid's photos, as MediaStore thumbnails; "oss://<objectKey>" and "oss_large://<objectKey>"
 * from the object storage through SignApplication.openObjectStream; and "server://<key>", the pictures
 * kept by the server when OSS is off, from the server's file address (fileGetUrl, with the login token);
 * and a plain file path (a picture just taken or chosen) as a file.
 */
public class AlbumImageDownloader extends BaseImageDownloader {

    public static final String SCHEME_ALBUM = "local_album://";
    public static final String SCHEME_OSS = "oss://";
    public static final String SCHEME_OSS_LARGE = "oss_large://";
    public static final String SCHEME_SERVER = "server://";

    public AlbumImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        if (imageUri != null && imageUri.startsWith(SCHEME_ALBUM)) {
            long photoId = Long.parseLong(imageUri.substring(SCHEME_ALBUM.length()));
            Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), photoId,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
            if (thumb == null) {
                throw new IOException("no thumbnail for " + imageUri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return new ByteArrayInputStream(out.toByteArray());
        }
        if (imageUri != null && imageUri.startsWith(SCHEME_OSS)) {
            return openObject(imageUri.substring(SCHEME_OSS.length()));
        }
        if (imageUri != null && imageUri.startsWith(SCHEME_OSS_LARGE)) {
            return openObject(imageUri.substring(SCHEME_OSS_LARGE.length()));
        }
        if (imageUri != null && imageUri.startsWith(SCHEME_SERVER)) {
            String url = Uri.parse(AppConfig.getInstance().getUrls().fileGetUrl).buildUpon()
                    .appendQueryParameter("key", imageUri.substring(SCHEME_SERVER.length()))
                    .appendQueryParameter("token", String.valueOf(AppConfig.getInstance().getToken()))
                    .build().toString();
            return getStreamFromNetwork(url, extra);
        }
        if (imageUri != null && imageUri.startsWith("/")) {
            return getStreamFromFile(Scheme.FILE.wrap(imageUri), extra);
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }

    private InputStream openObject(String key) throws IOException {
        InputStream in = SignApplication.openObjectStream(key);
        if (in == null) {
            throw new IOException("oss object not readable: " + key);
        }
        return in;
    }
}
