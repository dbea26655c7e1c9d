/*
 * Test helper: starts the backend stand-in (stubs/) on a free port and points the app at it only
 * through the app's own settings, as a user would: the server profile that ChooseServerActivity saves
 * (its bootstrap address on this server), then the bootstrap call the splash makes, whose answer names
 * this server for every later call; then the restart ChooseServerActivity asks for.
 */
package cn.talreno.esign;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import cn.talreno.api.request.BaseRequest;

import cn.talreno.enums.Protocol;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.AppConfig;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter2.ValidatePresenter;
import cn.talreno.esign.view.mvp.SealSelectView;
import cn.talreno.stub.server.StandInServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

public class StandIn {
    public final StandInServer server;

    private StandIn(StandInServer server) {
        this.server = server;
    }

    /**
     * Starts the server. The application Robolectric created has started unconfigured: the requests it
     * queued name the code's built-in production hosts, so they are dropped unsent.
     */
    public static StandIn start() throws Exception {
        dropQueuedRequests();
        forgetLastClick();
        return new StandIn(new StandInServer(0).start());
    }

    /**
     * Each test is a new user, each tap a while after the last: the screens' double-click guards
     * (BaseActivity.isDoubleClick, the liveness screens' isFastClick) measure a tap from the last accepted one.
     */
    static void forgetLastClick() {
        try {
            for (Class<?> screen : new Class<?>[] {cn.talreno.esign.view.Activity.BaseActivity.class,
                    cn.talreno.tsignlivenesssdkbase.jun_yu.activity.BaseActivity.class}) {
                Field last = screen.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.setLong(null, 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** start(), chooseServer() and restartApp(): the app runs against the stand-in from here on. */
    public static StandIn startConfigured() throws Exception {
        StandIn standIn = start();
        standIn.chooseServer();
        restartApp();
        return standIn;
    }

    private static void dropQueuedRequests() throws Exception {
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        List<Handler> requests = new ArrayList<>();
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            if (m.getTarget() instanceof BaseRequest) requests.add(m.getTarget());
        }
        for (Handler request : requests) request.removeCallbacksAndMessages(null);
    }

    public void stop() {
        server.stop();
    }

    /** The server profile ChooseServerActivity would offer for this server. */
    public AppConfig profile() {
        AppConfig profile = new AppConfig();
        profile.setEnvType(Integer.valueOf(AppConfig.ENV_ONLINE));
        profile.setApiInfoUrl(server.getBootstrapUrl());
        profile.setVersionUrl(server.getRootUrl() + "/tgmonitor/version/getInterfaceVersion");
        profile.setAppId("");
        profile.setAppSecret("");
        profile.setNetworkType("Extranet");
        profile.setServerName("本地");
        profile.setRemark(Protocol.HTTP_TYPE.getScheme());
        return profile;
    }

    /** Saves the profile and runs the splash's bootstrap call (ValidatePresenter.checkStatus) to its answer. */
    public ServerConfig chooseServer() {
        SignApplication.getInstance().setServerConfig(profile());
        final ServerConfig[] answer = new ServerConfig[1];
        final JSONObject[] failure = new JSONObject[1];
        new ValidatePresenter(new SealSelectView() {
            public void onSealChosen(ServerConfig serverConfig) { answer[0] = serverConfig; }
            public void onSealUpdate(JSONObject json) { failure[0] = json; }
            public void onLoadStart() { }
            public void onLoadEnd() { }
            public void onDocumentOpen(ApiResult result) { }
            public void onSignerChosen(AccountInfo accountInfo) { }
            public void onSealData(JSONObject json) { }
            public void showMessage(String message) { }
            public void dismissProgress() { }
        }).checkStatus();
        idleUntil(() -> answer[0] != null || failure[0] != null);
        if (answer[0] == null) throw new AssertionError("bootstrap failed: " + failure[0]);
        return answer[0];
    }

    /** Starts the application again, as after ChooseServerActivity's exit. */
    public static void restartApp() {
        SignApplication.getInstance().onCreate();
    }

    /** Runs the main looper (and waits for the app's network threads) until done, at most 30 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while (answers already received get delivered). */
    public static void idleAWhile() {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
