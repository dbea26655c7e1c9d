package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        SignApplication.getInstance().setServerConfig(standIn.profile());
        StandIn.restartApp();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void firstRunShowsTheWelcomePagesThenTheLoginScreen() throws Exception {
        Activity splash = AppStart.launch(AppStart.launcherIntent());
        assertEquals("FullscreenActivity", splash.getClass().getSimpleName());

        Activity welcome = AppStart.next(splash, 4000);
        assertNotNull(welcome);
        assertEquals("WelcomeActivity", welcome.getClass().getSimpleName());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        View enter = welcome.findViewById(R.id.ivEnter);
        assertTrue(enter.getVisibility() != View.VISIBLE);

        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Activity login = AppStart.next(welcome, 1000);
        assertEquals("LoginActivity", login.getClass().getSimpleName());
    }

    @Test
    public void laterRunGoesStraightToTheLoginScreenWithTheLastUserName() throws Exception {
        SignApplication.getInstance().setWelcomeShown(true);
        SignApplication.getInstance().saveLastUserName("13800000001");

        Activity splash = AppStart.launch(AppStart.launcherIntent());
        Activity login = AppStart.next(splash, 4000);

        assertEquals("LoginActivity", login.getClass().getSimpleName());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.etUserName)).getText().toString());
    }

    @Test
    public void everyActivityTheManifestDeclaresOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Intent intent = new Intent().setClassName(context, info.name);
                // The extras the screen's callers always pass.
                if (info.name.matches(".*\\.(BindEmailMobile|CheckMobileOrEmail|DoBind)Activity")) {
                    intent.putExtra("email_or_mobile", "mobile").putExtra("add_or_edit", "add");
                }
                Activity activity = AppStart.launch(intent);
                AppStart.texts(activity);
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.add(info.name + ": " + trace.toString().split("\n\tat org.robolectric")[0]);
            }
        }
        assertTrue(activities.length + " activities; failed:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
