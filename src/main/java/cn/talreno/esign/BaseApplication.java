package cn.talreno.esign;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.animation.AlphaAnimation;

import cn.talreno.esign.util.AlbumImageDownloader;

import com.c.a.a.a.b.c;
import com.c.a.b.a.d;
import com.c.a.b.a.g;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;

public class BaseApplication extends Application {

    public c_2 displayOptions;

    public static AlphaAnimation fadeInAnimation(long duration) {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(duration);
        return anim;
    }

    public static void initImageLoader(Context context) {
        e_2.a_2 config = new e_2.a_2(context);
        config.a(3);
        config.a();
        config.a(new c());
        config.b(50 * 1024 * 1024);
        config.a(g.LIFO);
        config.b();
        config.a(new AlbumImageDownloader(context));
        d_2.a().a(config.c());
    }

    public static AlphaAnimation fadeOutAnimation(long duration) {
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(duration);
        return anim;
    }

    void initDisplayOptions() {
        displayOptions = new c_2.a_2().a(true).b(true).c(true)
                .a(d.EXACTLY).a(Bitmap.Config.ARGB_8888)
                .d(true).a();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext( ));
        initDisplayOptions();
    }
}
