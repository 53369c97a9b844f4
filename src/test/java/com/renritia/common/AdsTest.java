/*
 * Runs the full start from splash to the main game through GameTest, then calls the ad entry
 * points and checks the scripts sent to the JS bridge and how many ads the ad SDK logged as shown.
 * Each test changes the server's game-info JSON with plain string replaces, so every replaced key
 * and spacing must match the JSON file exactly.
 */
package com.renritia.common;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.renritia.common.callback.BannerAdCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class AdsTest extends GameTest {

    @Test
    public void insertAdLoadsShowsAndLoadsTheNext() throws Exception {
        startGame(gameInfo());
        AppJavaHelper.loadInsertAd();
        idle();
        AppJavaHelper.showInsertAd();
        idle();
        // Showing an ad triggers a fresh load, so a third script follows the show callback.
        assertEquals(asList("window.loadInsertAdCallBack(true,'')", "window.showInsertAdCallBack(true,'')",
                "window.loadInsertAdCallBack(true,'')"), scripts());
    }

    @Test
    public void anEmptyAdCodeFailsWithTheSdksMessage() throws Exception {
        // Replacing the insert code with nothing leaves an empty ad unit id, and the failure text
        // is the SDK's own message.
        startGame(gameInfo().replace("interaction-001", ""));
        AppJavaHelper.loadInsertAd();
        idle();
        // Failure scripts end with a semicolon and success scripts don't, so this must match
        // character for character.
        assertEquals(asList("window.loadInsertAdCallBack(false,'ad unit id is empty');"), scripts());
    }

    @Test
    public void withAdsOffShowInsertAdAnswersAtOnce() throws Exception {
        // Both flags are turned off here. The show callback still reports success while no ad is
        // counted.
        startGame(gameInfo().replace("\"showads\": 1", "\"showads\": 0").replace("\"vivo\": 1", "\"vivo\": 0"));
        AppJavaHelper.showInsertAd();
        idle();
        assertEquals(asList("window.showInsertAdCallBack(true,'')"), scripts());
        assertEquals(0, adsShown());
    }

    @Test
    public void rewardAdAfterConfirmRewardsAndCancelShowsNoAd() throws Exception {
        startGame(gameInfo());
        // The splash already shows an ad, so counts are taken relative to this baseline.
        int splashAds = adsShown();
        AppJavaHelper.showRewardAd();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("观看完广告可获取奖励", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the confirm dialog shows no ad and sends no script, which is why only two
        // scripts are expected below.
        assertEquals(splashAds, adsShown());

        AppJavaHelper.showRewardAd();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(splashAds + 1, adsShown());
        assertEquals(asList("window.showRewardAdCallBack(true,'')", "window.loadRewardAdCallBack(true,'')"), scripts());
    }

    @Test
    public void theInsertAdStandingInForTheRewardAdStillRewards() throws Exception {
        // The reward slot gets the insert ad's code. The reward is still granted, and no confirm
        // dialog appears at all.
        startGame(gameInfo().replace("reward-001", "interaction-001"));
        AppJavaHelper.showRewardAd();
        idle();
        assertTrue(scripts().contains("window.showRewardAdCallBack(true,'')"));
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void withAdsOffOnOppoTheRewardIsGrantedOnce() throws Exception {
        // The channel is set before the start so the start runs under it.
        setChannel("oppo");
        startGame(gameInfo().replace("\"showads\": 1", "\"showads\": 0"));
        AppJavaHelper.showRewardAd();
        idle();
        assertEquals(asList("window.showRewardAdCallBack(true,'')"), scripts());
        assertEquals(0, adsShown());
    }

    @Test
    public void bannerShowsHidesAndAFailedLoadRemovesIt() throws Exception {
        Activity main = startGame(gameInfo());
        // Reads the Application's private list of lifecycle callbacks through reflection, to count
        // what the banner registers and unregisters.
        List<?> lifecycleCallbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int registered = lifecycleCallbacks.size();
        FrameLayout container = new FrameLayout(main);
        DfGameAdSdk.getInstance().showBannerAd(main, null, container, null, 320, 50);
        // A second show into the same container adds no second view and no second registration.
        DfGameAdSdk.getInstance().showBannerAd(main, null, container, null, 320, 50);
        idle();
        assertEquals(1, container.getChildCount());
        assertEquals(registered + 1, lifecycleCallbacks.size());
        DfGameAdSdk.getInstance().hideBannerAd(null);
        idle();
        assertEquals(0, container.getChildCount());
        assertEquals(registered, lifecycleCallbacks.size());

        // A one-element array, so the anonymous callback can record that it ran.
        final boolean[] removed = {false};
        // An empty banner code makes the load fail, which must call removeAllView.
        DfGameAdSdk.getInstance().getAdSdkConfig().getTTAdParam().setBanner_code("");
        DfGameAdSdk.getInstance().showBannerAd(main, null, container, new BannerAdCallback() {
            @Override
            public void showView(View view) {
            }

            @Override
            public void removeAllView() {
                removed[0] = true;
            }
        }, 320, 50);
        idle();
        assertTrue(removed[0]);
    }

    @Test
    public void fullVideoGoesThroughTheInsertAd() throws Exception {
        Activity main = startGame(gameInfo());
        Events events = new Events();
        DfGameAdSdk.getInstance().showFullVideoAd(main, null, false, events);
        idle();
        // The full video goes through the insert ad, so the listener hears opened and closed but
        // no loaded.
        assertEquals(asList("opened", "closed"), events.seen);
    }

    @Test
    public void withNoAdNetworkConfiguredEveryAdFailsAndTheSplashGoesOn() throws Exception {
        // Renaming the key hides the ad parameters, so the splash shows no ad and each load fails
        // with the same message.
        startGame(gameInfo().replace("\"adsparam\"", "\"noadsparam\""));
        assertEquals(0, adsShown());
        AppJavaHelper.loadInsertAd();
        AppJavaHelper.loadRewardAd();
        idle();
        assertEquals(asList("window.loadInsertAdCallBack(false,'广告已关闭');", "window.loadRewardAdCallBack(false,'广告已关闭');"), scripts());
    }

    @Test
    public void theMainActivityPreloadsInsertAndRewardAds() throws Exception {
        Activity main = startGame(gameInfo());
        Events events = new Events();
        DfGameAdSdk.getInstance().showInsertAd(main, null, true, events);
        DfGameAdSdk.getInstance().showRewardAd(main, null, true, events);
        // No idle happens before the check, so both loaded events must arrive at once from the ads
        // the main activity preloaded.
        assertEquals(asList("loaded", "loaded"), events.seen);
    }

    @Test
    public void adStateAndXiaomiChannel() throws Exception {
        startGame(gameInfo());
        // getAdState answers at once and also posts a script, which the bridge only receives after
        // idle.
        assertEquals(1, AppJavaHelper.getAdState(0));
        idle();
        assertEquals(asList("window.JSB_CALLBACK(1);"), scripts());
        assertEquals(0, AppJavaHelper.getIsXiaoMi());
        // setChannel applies at once, so getIsXiaoMi changes without a new start; it gives 1 for
        // both channels set here and 0 for the default one.
        setChannel("xiaomi");
        assertEquals(1, AppJavaHelper.getIsXiaoMi());
        setChannel("mmy");
        assertEquals(1, AppJavaHelper.getIsXiaoMi());
    }
}
