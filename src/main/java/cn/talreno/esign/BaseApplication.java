package cn.talreno.esign;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.animation.AlphaAnimation;

import cn.talreno.esign.util.AlbumImageDownloader;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

    public DisplayImageOptions displayOptions;

    public static AlphaAnimation fadeInAnimation(long duration) {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(duration);
        return anim;
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        config.imageDownloader(new AlbumImageDownloader(context));
        ImageLoader.getInstance().init(config.build());
    }

    public static AlphaAnimation fadeOutAnimation(long duration) {
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(duration);
        return anim;
    }

    void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true).build();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext( ));
        initDisplayOptions();
    }
}
