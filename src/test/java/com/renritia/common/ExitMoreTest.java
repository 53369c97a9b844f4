/*
 * Checks the exit, more-games and rate dialogs after the full start in GameTest. It looks into
 * each AlertDialog through Robolectric's shadows and into the activities the app asks to start.
 */
package com.renritia.common;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.renritia.common.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExitMoreTest extends GameTest {

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ViewGroup bannerContainer(AlertDialog exit) {
        // The banner's container is the first child of the exit dialog's custom view, so a layout
        // change there breaks these checks.
        return (ViewGroup) ((ViewGroup) exit.findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void exitShowsMoreGamesThenTheExitDialogWithABannerAndAnExitAd() throws Exception {
        Activity main = startGame(gameInfo());
        AppJavaHelper.showExit();
        idle();
        // The exit ad is a SplashActivity start with the exitAd extra, queued before any dialog is
        // closed.
        Intent exitAd = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), exitAd.getComponent().getClassName());
        assertTrue(exitAd.getBooleanExtra("exitAd", false));

        AlertDialog more = latestDialog();
        // The list items are the names in the server's more-games list, in order.
        assertEquals(asList("消消乐", "连连看"), asList(shadowOf(more).getItems()));
        // Closing the more-games dialog with its negative button is what brings up the exit
        // dialog.
        more.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog exit = latestDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage());
        assertTrue(DfGameAdSdk.getInstance().getIsShowAdsExit());
        assertEquals(1, bannerContainer(exit).getChildCount());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onMmyTheExitDialogComesStraightAndCancelRemovesTheBanner() throws Exception {
        // On this channel the more-games step is skipped and the exit dialog comes at once.
        setChannel("mmy");
        Activity main = startGame(gameInfo());
        AppJavaHelper.showExit();
        idle();
        AlertDialog exit = latestDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling takes the banner out of the dialog and leaves the activity running.
        assertEquals(0, bannerContainer(exit).getChildCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void moreGamesListsTheServersGamesAndOpensOne() throws Exception {
        startGame(gameInfo());
        AppJavaHelper.showMore();
        idle();
        AlertDialog more = latestDialog();
        // Index 1 picks the second game, whose url becomes the data of the started intent, and the
        // list closes.
        shadowOf(more).clickOnItem(1);
        idle();
        assertEquals("https://games.example/lianliankan", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(more.isShowing());
    }

    @Test
    public void withNoGamesKnownTheListIsEmptyAndCloses() throws Exception {
        // With no server and nothing saved, the more-games list read from preferences is empty.
        startGame(null);
        AppJavaHelper.showMore2();
        idle();
        AlertDialog more = latestDialog();
        assertEquals(0, shadowOf(more).getItems().length);
        more.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(more.isShowing());
    }

    @Test
    public void rateOpensThisAppsMarketPage() throws Exception {
        startGame(gameInfo());
        AppJavaHelper.showRate();
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The market link is built from the app's own package name.
        assertEquals("market://details?id=com.renritia.common.commonlib", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
