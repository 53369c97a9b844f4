/*
 * Checks the user-agreement flow, the permission request and the release of loaded ads on
 * terminate, each after the full start in GameTest.
 */
package com.renritia.common;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.renritia.common.callback.UserAgreeCallback;

import org.junit.Test;

public class AgreementTest extends GameTest {

    @Test
    public void agreementCallsBackAndLetsTheMenuIn() throws Exception {
        // With this flag set before the start, the floating menu stays off until the user agrees.
        DfGameAdSdk.getInstance().bIsUseGameOldPrivacyPolicy = true;
        Activity main = startGame(gameInfo());
        assertNull(menu());

        final boolean[] agreed = {false};
        DfGameAdSdk.getInstance().registerUserAgreedCallBack(new UserAgreeCallback() {
            @Override
            public void onUserAgreed() {
                agreed[0] = true;
            }
        });
        DfGameAdSdk.getInstance().onUserAgreed(main);
        // No idle precedes this, so onUserAgreed must call the registered callback synchronously.
        assertTrue(agreed[0]);
        // The menu attaches on resume, so a pause and resume is needed to see it after agreeing.
        controller.pause().resume();
        assertNotNull(menu());
    }

    @Test
    public void permissionRequestGoesToTheAdSdk() throws Exception {
        Activity main = startGame(gameInfo());
        DfGameAdSdk.getInstance().requestPermissionIfNecessary(main);
        assertTrue(asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void terminateReleasesTheLoadedAds() throws Exception {
        Activity main = startGame(gameInfo());
        // After terminate, no preloaded insert ad is left, so a preload request hears nothing at
        // first and gets its loaded event only after idle.
        DfGameAdSdk.getInstance().onTerminate(app);
        Events events = new Events();
        DfGameAdSdk.getInstance().showInsertAd(main, null, true, events);
        assertEquals(0, events.seen.size());
        idle();
        assertEquals(asList("loaded"), events.seen);
    }
}
