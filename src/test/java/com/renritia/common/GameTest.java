package com.renritia.common;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.renritia.common.activity.SplashActivity;
import com.renritia.common.base.DefaultAdSdk;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.floating.FloatingView;
import com.renritia.common.floating.MoreGameView;
import com.renritia.common.manager.StartAdShowController;
import com.renritia.common.ttad.TTAdManagerHolder;
import com.renritia.common.ttad.impl.BannerAdImpl;
import com.renritia.common.utils.AppSpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import gameinfo.GameInfoServer;

/**
 * Starts the game as a device would: the manifest's Application, then SplashActivity against the stand-in
 * game-info server, on to the main activity. The SDK keeps its state in statics, which outlive one
 * Robolectric test, so they are put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Classes whose static, non-final fields are saved before the tests and put back after each
     * one.
     */
    private static final Class<?>[] STATEFUL = {RwAdConstant.class, AppSpUtil.class, DfGameAdSdk.class,
            TTAdManagerHolder.class, DefaultAdSdk.class, MoreGameView.class, FloatingView.class, SplashActivity.class,
            StartAdShowController.class, AppJavaHelper.class, BannerAdImpl.class, GMMediationAdSdk.class};
    private static Map<Field, Object> fresh;

    protected final Application app = RuntimeEnvironment.getApplication();
    protected GameInfoServer server;
    /** The activity launched last, to drive its lifecycle. */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void keepFreshState() throws Exception {
        // The snapshot is taken only once, before the first test, so it holds the values no test
        // has touched.
        if (fresh == null) {
            fresh = new HashMap<>();
            for (Class<?> type : STATEFUL) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        // Fields of the class's own type are reset to null, so the next test does
                        // not reuse an instance an earlier test changed. Other values are kept by
                        // reference, so an object changed in place carries over.
                        fresh.put(field, field.getType() == type ? null : field.get(null));
                    }
                }
            }
        }
    }

    @After
    public void putBackFreshState() throws Exception {
        if (server != null) {
            // Stopped before statics are reset, so a test with no server does not leave one
            // running.
            server.stop();
        }
        for (Map.Entry<Field, Object> entry : fresh.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    /** What the channel meta-data says from now on, applied as the Application applies it. */
    protected void setChannel(String channel) throws Exception {
        // Written into the package info Robolectric serves, then reread by mustFirstInit as it is
        // at app start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
        DfGameAdSdk.getInstance().mustFirstInit(app, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Launches the activity the app last asked for, taken from the start queue. */
    protected Activity launchNext() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return launch(intent);
    }

    protected Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, resume and makes the activity visible.
        return controller.setup().get();
    }

    /** SplashActivity against the server answering {@code json} (null: no server there), until it starts the next activity. */
    protected SplashActivity startSplash(String json) throws Exception {
        if (json != null) {
            server = new GameInfoServer(json);
            DfGameAdSdk.getInstance().dfgameurl = server.getUrl();
        } else {
            // No test server listens here, so the request fails, as it would with no server there.
            DfGameAdSdk.getInstance().dfgameurl = "http://127.0.0.1:9/danji";
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request runs off the main thread in real time, so this polls for up to 10 s and
        // idles the looper in between.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(app).peekNextStartedActivity() == null && !splash.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // Runs whatever was posted after the next activity was asked for.
        idle();
        return splash;
    }

    /** The whole start: Splash, Jiankang, then the main game, which is returned. */
    protected Activity startGame(String json) throws Exception {
        startSplash(json);
        launchNext();
        // Two seconds of looper time pass before the second screen starts the main game.
        idleFor(2);
        Activity main = launchNext();
        idle();
        return main;
    }

    protected static String gameInfo() throws Exception {
        return GameInfoServer.readJsonFile();
    }

    /** The scripts handed to the JS bridge so far. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // Each script handed to the bridge is read back from its log tag, in the order it was
        // sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The floating menu's window view, null while detached. */
    protected static View menu() throws Exception {
        Field field = MoreGameView.class.getDeclaredField("moreview");
        field.setAccessible(true);
        // Read through reflection from the moreview field.
        return (View) field.get(MoreGameView.get());
    }

    /** Ad events as a listener hears them. */
    protected static class Events extends CommonAdListener {
        public final List<String> seen = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            seen.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            seen.add("failed " + message);
        }

        @Override
        public void onAdOpened() {
            seen.add("opened");
        }

        @Override
        public void onRewardVerify() {
            seen.add("reward");
        }

        @Override
        public void onAdClosed() {
            seen.add("closed");
        }
    }

    /** How many ads the GroMore stand-in has put on screen. */
    protected static int adsShown() {
        return ShadowLog.getLogsForTag("GroMore").size();
    }
}
