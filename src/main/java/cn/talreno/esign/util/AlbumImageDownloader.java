package cn.talreno.esign.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import cn.talreno.esign.SignApplication;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image downloader for the image loader: besides the usual schemes it reads "local_album://<photoId>",
 * the album grid's photos, as MediaStore thumbnails, and "oss://<objectKey>" from the object storage
 * through SignApplication.openObjectStream.
 */
public class AlbumImageDownloader extends BaseImageDownloader {

    public static final String SCHEME_ALBUM = "local_album://";
    public static final String SCHEME_OSS = "oss://";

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
            InputStream in = SignApplication.openObjectStream(imageUri.substring(SCHEME_OSS.length()));
            if (in == null) {
                throw new IOException("oss object not readable: " + imageUri);
            }
            return in;
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }
}
