/*
 * Checks the ads the SDK shows on a timer once the game's AppActivity runs. While the activity is
 * resumed, an insert ad comes every interval; none come when the server's timeads is 0. After the
 * game is stopped and returns late enough, one splash ad is shown and its activity only finishes.
 * On a vivo game app's first start there is no ad, and the first-start flag is then cleared in
 * memory and in shared preferences.
 */
package com.renritia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renritia.common.activity.SplashActivity;

import org.junit.Test;

public class TimedAdsTest extends GameTest {

    @Test
    public void anInsertAdEveryTimesecWhileTheGameIsInFront() throws Exception {
        startGame(gameInfo());
        int shown = adsShown();
        // With an ad time of 60, each 60 seconds in front adds one ad, so two intervals give shown
        // + 2.
        idleFor(60);
        assertEquals(shown + 1, adsShown());
        idleFor(60);
        assertEquals(shown + 2, adsShown());
        controller.pause();
        // Once paused, no ad may come even over three intervals.
        idleFor(180);
        assertEquals(shown + 2, adsShown());
    }

    @Test
    public void noTimedAdsWhenTheServerTurnsThemOff() throws Exception {
        // As with the other replaces, the target must match the JSON text exactly or the test runs
        // with timed ads still on.
        startGame(gameInfo().replace("\"timeads\": 1", "\"timeads\": 0"));
        int shown = adsShown();
        idleFor(180);
        assertEquals(shown, adsShown());
    }

    @Test
    public void backAfterTheIntervalASplashAdShowsOnceAndOnlyFinishes() throws Exception {
        Activity main = startGame(gameInfo());
        controller.pause().stop();
        // Being away 31 seconds brings a splash ad while 10 seconds (backSoonerNoSplashAd) does
        // not, so the threshold lies between the two.
        idleFor(31);
        controller.restart().resume();
        Intent exitAd = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), exitAd.getComponent().getClassName());
        // A second pause and resume must not queue another splash: one return gives one ad.
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        int shown = adsShown();
        Activity splash = launch(exitAd);
        idleFor(1);
        assertEquals(shown + 1, adsShown());
        // The splash started for this ad finishes itself instead of relaunching the game, and the
        // game activity stays alive.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backSoonerNoSplashAd() throws Exception {
        startGame(gameInfo());
        controller.pause().stop();
        idleFor(10);
        controller.restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFirstStartOnVivoGameAppsHasNoSplashAdAndIsKept() throws Exception {
        // The flag must still be true here, so this test depends on fresh static state.
        assertTrue(RwAdConstant.isFirstStartApp);
        DfGameAdSdk.getInstance().setIsGameApp(true);
        startGame(gameInfo());
        assertEquals(0, adsShown());
        assertFalse(RwAdConstant.isFirstStartApp);
        // The first-start flag is cleared in memory and in the DfGameAdSdk preferences file, so a
        // later launch is not taken as a first start.
        assertFalse(app.getSharedPreferences("DfGameAdSdk", Context.MODE_PRIVATE).getBoolean("isFirstStartApp", true));
    }
}
