/*
 * Shows a splash ad on return to the main activity after a long enough absence, at most once per
 * recorded leave.
 */
package com.renritia.common.manager;

import android.app.Activity;
import android.os.SystemClock;

import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.SplashActivity;

/**
 * 离开游戏至少 showAdTimeInterval 秒后回来，再放一次开屏广告
 */
public class StartAdShowController {
    private static boolean canShowStartAd;
    private static long leaveAppTime;

    public static void setCanShowStartAd(boolean canShow) {
        canShowStartAd = canShow;
    }

    public static void recoredLeaveAppTime() {
        leaveAppTime = SystemClock.elapsedRealtime();
    }

    public static void showStartAd(Activity activity) {
        if (!canShowStartAd || leaveAppTime == 0 || !activity.getClass().getName().equals(RwAdConstant.iAdSdk.getMainActivityName())) {
            return;
        }
        // Both the flag and the leave time are consumed here, so each return is judged once and a
        // new recoredLeaveAppTime is needed.
        canShowStartAd = false;
        long awayTime = SystemClock.elapsedRealtime() - leaveAppTime;
        leaveAppTime = 0;
        // Example: interval 30 gives 30000 ms; away 45000 ms shows the ad, away 20000 ms does not.
        if (awayTime >= RwAdConstant.showAdTimeInterval * 1000L && RwAdConstant.iAdSdk.getIsCanShowAds2()) {
            SplashActivity.startForExitAd(activity);
        }
    }
}
