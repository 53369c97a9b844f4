/*
 * Drives the app's start-up from the splash screen and checks each step. The splash queries the
 * game-info server and shows a splash ad. It then opens JiankangActivity with its health notice
 * and, after idling, the game's AppActivity, with the server's settings applied to DfGameAdSdk.
 * The other tests change one field of the served JSON (msg, adstype) or leave the server out, and
 * expect the game to start anyway.
 */
package com.renritia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritia.common.activity.JiankangActivity;
import com.renritia.common.utils.AppSpUtil;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends GameTest {

    @Test
    public void startsThroughSplashAdAndJiankangWithTheServersSettings() throws Exception {
        startSplash(gameInfo());
        // Only the prefix of the query is checked: the game id set in GameApplication (10001),
        // then version and channel in that order, so further parameters may follow.
        assertTrue(server.lastQuery.startsWith("id=10001&version=1.0&channel=vivo"));
        assertEquals(1, adsShown()); // the splash ad
        Activity jiankang = launchNext();
        assertTrue(jiankang instanceof JiankangActivity);
        // The notice is taken as the first child of the content view, so this breaks if the layout
        // wraps or reorders its views.
        TextView notice = (TextView) ((ViewGroup) jiankang.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(notice.getText().toString().startsWith("健康游戏忠告"));
        assertTrue(notice.getText().toString().endsWith("软件著作权登记号：2026SR0000000"));
        idleFor(2);
        // The main activity is expected only after the two-second idle, so the notice screen holds
        // the start-up for at least that long.
        Activity main = launchNext();

        assertTrue(main instanceof AppActivity);
        // These expectations (60, interaction-001, TTAD) are tied to the values in the served
        // JSON, so changing that JSON changes them.
        assertEquals(main, DfGameAdSdk.getInstance().getMainActivity());
        assertTrue(DfGameAdSdk.getInstance().isCanShowTimeAds);
        assertEquals(60, DfGameAdSdk.getInstance().getAdSdkConfig().getAdTime());
        assertEquals("interaction-001", AppSpUtil.getAdParam().getInteraction_code());
        assertEquals(AppSpUtil.SDKTYPE.TTAD, AppSpUtil.getSdkType());
    }

    @Test
    public void aServerMessageIsShownAndOkGoesOn() throws Exception {
        // The replace target must match the JSON text exactly, spacing included, or nothing is
        // replaced and the test no longer exercises a message.
        startSplash(gameInfo().replace("\"msg\": \"\"", "\"msg\": \"服务器维护通知\""));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is up, no activity may have been started yet, because start-up waits
        // for the user.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        // Only the positive button continues the flow to JiankangActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(launchNext() instanceof JiankangActivity);
    }

    @Test
    public void anAdTypeTheAppDoesNotKnowStillLetsTheGameStart() throws Exception {
        // An adstype of 2 is outside what the app handles, and start-up must fall through to
        // JiankangActivity rather than stall.
        startSplash(gameInfo().replace("\"adstype\": 0", "\"adstype\": 2"));
        assertTrue(launchNext() instanceof JiankangActivity);
    }

    @Test
    public void withTheServerUnreachableTheGameStillStarts() throws Exception {
        // A null JSON stands for no reachable server: the SDK must report no web info, show no ad,
        // and still open AppActivity.
        Activity main = startGame(null);
        assertTrue(main instanceof AppActivity);
        assertFalse(DfGameAdSdk.getInstance().isIsGetWebInfo());
        assertEquals(0, adsShown());
    }
}
