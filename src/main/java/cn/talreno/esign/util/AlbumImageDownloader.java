/*
 * Image Loader downloader for the app's own image URIs: oss://key and oss_large://key are read through
 * the OSS client (SignApplication.openObjectStream), server://key from the server's file address
 * (fileGetUrl, with the login token), local_album://id from the media store; every other URI
 * (http, file, content, assets, drawable) as Image Loader reads it.
 */
package cn.talreno.esign.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import cn.talreno.callback.AppConfig;
import cn.talreno.esign.SignApplication;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class AlbumImageDownloader extends BaseImageDownloader {
    static final String OSS = "oss://";
    static final String OSS_LARGE = "oss_large://";
    static final String SERVER = "server://";
    static final String LOCAL_ALBUM = "local_album://";

    public AlbumImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        if (imageUri.startsWith(OSS_LARGE)) {
            return openObject(imageUri.substring(OSS_LARGE.length()));
        }
        if (imageUri.startsWith(OSS)) {
            return openObject(imageUri.substring(OSS.length()));
        }
        if (imageUri.startsWith(SERVER)) {
            String key = imageUri.substring(SERVER.length());
            String url = Uri.parse(AppConfig.getInstance().getUrls().fileGetUrl).buildUpon()
                    .appendQueryParameter("key", key)
                    .appendQueryParameter("token", String.valueOf(AppConfig.getInstance().getToken()))
                    .build().toString();
            return getStreamFromNetwork(url, extra);
        }
        if (imageUri.startsWith(LOCAL_ALBUM)) {
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageUri.substring(LOCAL_ALBUM.length()));
            return getStreamFromContent(uri.toString(), extra);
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
