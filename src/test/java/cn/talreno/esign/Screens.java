/*
 * Test helper: what a user does on the screens under Robolectric, for the screen tests: taps a while
 * after the last one, typing and reading by id, logging in, following the screens the app starts, the
 * real-name entry from the Mine tab and its sign password, and the rows of a list.
 */
package cn.talreno.esign;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.enums.LoginType;
import cn.talreno.esign.presenter2.RegisterPresenter;
import cn.talreno.esign.view.Activity.LoginActivity;
import cn.talreno.esign.view.Activity.MineActivity;
import cn.talreno.esign.view.Activity.RegionActivity;
import cn.talreno.esign.view.mvp.SignFlowView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public class Screens {

    /** Taps the view a while after the last tap (past the screens' double-click guard). */
    static void tap(View view) {
        StandIn.forgetLastClick();
        assertTrue(view.performClick());
    }

    /**
     * Clicks the view a while after the last tap, once the screen has taken in the answers it asked for,
     * the screens started so far forgotten.
     */
    static void click(Activity activity, View view) {
        StandIn.forgetLastClick();
        StandIn.idleAWhile();
        drain(activity);
        view.performClick();
    }

    static void click(Activity activity, int id) {
        click(activity, activity.findViewById(id));
    }

    /** Clicks the view and waits for the screen it starts. */
    static Intent clickIn(Activity activity, View view) {
        click(activity, view);
        return started(activity);
    }

    static Intent clickIn(Activity activity, int id) {
        return clickIn(activity, activity.findViewById(id));
    }

    /** Clicks the view and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        return open(clickIn(from, id));
    }

    /** Forgets the screens started so far (the started-activity queue is the application's). */
    static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }

    /**
     * Waits until the screen's request has answered and its loading dialog is gone; it started no login
     * screen meanwhile. The screens started so far are forgotten, as click does.
     */
    static void answered(Activity screen) {
        StandIn.idleUntil(() -> {
            android.app.Dialog loading = org.robolectric.util.ReflectionHelpers.getField(screen, "loadingDialog");
            return loading == null || !loading.isShowing();
        });
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; )
            org.junit.Assert.assertNotEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Waits for the screen the activity starts. */
    static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        StandIn.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the screen the activity starts and opens it. */
    static <T extends Activity> T next(Activity from) throws Exception {
        return open(started(from));
    }

    /** Waits for the activity to start a screen of the given class (past the guide overlays) and opens it. */
    static <T extends Activity> T nextOf(Activity from, Class<?> cls) throws Exception {
        Intent[] started = new Intent[1];
        StandIn.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(cls.getName()));
        return open(started[0]);
    }

    /** Starts the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) AppStart.launch(intent);
    }

    static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    /** Types the value key by key on the keyboard, so that the field keeps only what its input type takes. */
    static void keys(Activity screen, int id, String value) {
        TextView field = screen.findViewById(id);
        field.setText("");
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(value.toCharArray()))
            field.dispatchKeyEvent(key);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the name and password into the login screen and taps 登录. */
    static void submitLogin(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        click(login, R.id.btLogin);
    }

    /** Logs in through the login screen; the login screen, once it has closed. */
    static Activity loggedIn(String name, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, name, password);
        StandIn.idleUntil(login::isFinishing);
        return login;
    }

    /** Logs in through the login screen; the screen it opens (the documents tab). */
    static Activity logIn(String name, String password) throws Exception {
        return next(loggedIn(name, password));
    }

    /** Logs in through the login presenter and loads the user, as the login screen does. */
    static void logInCalls(String name, String password) {
        SignApplication.getInstance().resetUserInfo();
        RegisterPresenter presenter = new RegisterPresenter(new ViewRecorder().view(SignFlowView.class));
        presenter.register(name, password, LoginType.UserName_Password);
        StandIn.idleUntil(() -> SignApplication.getInstance().getAccountId() != null);
        presenter.fetchUser(name);
        StandIn.idleUntil(() -> SignApplication.getInstance().getUserInfo() != null
                && name.equals(SignApplication.getInstance().getUserInfo().getLoginName()));
    }

    /** The Mine tab showing the real-name status, its real-name button, the region screen it opens. */
    static Activity regionFromMine(String shown) throws Exception {
        Activity mine = AppStart.launch(new Intent(SignApplication.getInstance(), MineActivity.class));
        TextView button = mine.findViewById(R.id.btRealNameAuth);
        StandIn.idleUntil(() -> shown.equals(button.getText().toString()));
        StandIn.idleAWhile(); // the tab's own refresh of the account lands
        button.performClick();
        return nextOf(mine, RegionActivity.class);
    }

    /** The sign password and the two security questions (birthplace, primary school) with their answers. */
    static void signPasswordAndQuestions(Activity screen, String birthplace, String school) {
        keys(screen, R.id.etSignPwd1, "Qw135790");
        keys(screen, R.id.etSignPwd2, "Qw135790");
        type(screen, R.id.tvSafeQuestion1, "我的出生地");
        type(screen, R.id.etAnswer1, birthplace);
        type(screen, R.id.tvSafeQuestion2, "我的小学");
        type(screen, R.id.etAnswer2, school);
    }

    /** The texts of the visible views under the view, in tree order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The list of the screen's pull-to-refresh list view (R.id.listView). */
    static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
    }

    /** How many rows the list holds, its headers and footers left out. */
    static int shown(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** What a pull down (or up) past the list's edge ends in: the list's refresh listener. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshListView view, boolean down) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
        if (down) listener.onPullDownToRefresh(view);
        else listener.onPullUpToRefresh(view);
    }

    /** The texts of the list's rows (its headers and footers left out), as laid out. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    static int position(ListView list, String withText) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(withText)) return i;
        }
        throw new AssertionError("no row " + withText + " in " + rows(list));
    }

    static View row(ListView list, String withText) {
        return list.getAdapter().getView(position(list, withText), null, list);
    }

    /** Clicks the list row with the text and waits for the screen it starts. */
    static Intent clickRow(ListView list, String withText) {
        Activity activity = (Activity) list.getContext();
        drain(activity);
        int position = position(list, withText);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return started(activity);
    }

    /** A finger stroke across the signature pad. */
    static void stroke(View pad) {
        pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 600, 300);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50 + i * 50, 200 - i * 15, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 550, 50, 0));
    }
}
