/*
 * Shows an interstitial on the main activity repeatedly, every adTime seconds, through the
 * main-thread handler of RwAdConstant.iAdSdk.
 */
package com.renritia.common.manager;

import com.renritia.common.RwAdConstant;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.CommonAdListener;

/**
 * 游戏在前台时，每 adTime 秒放一次插屏广告
 */
public class TimeAdShowController {

    private static final Runnable showTimeAd = new Runnable() {
        @Override
        public void run() {
            IAdSdk adSdk = RwAdConstant.iAdSdk;
            adSdk.showInsertAd(adSdk.getMainActivity(), null, false, new CommonAdListener());
            // Re-posts itself after each request, reading adTime again, so the loop runs until
            // stop removes it.
            adSdk.mHandler.postDelayed(this, adSdk.getAdSdkConfig().getAdTime() * 1000L);
        }
    };

    public static void start() {
        // Cancelling first keeps repeated start calls from stacking several loops; adTime 60 gives
        // a 60000 ms first delay.
        stop();
        IAdSdk adSdk = RwAdConstant.iAdSdk;
        int adTime = adSdk.getAdSdkConfig().getAdTime();
        if (adSdk.isCanShowTimeAds && adTime > 0) {
            adSdk.mHandler.postDelayed(showTimeAd, adTime * 1000L);
        }
    }

    public static void stop() {
        RwAdConstant.iAdSdk.mHandler.removeCallbacks(showTimeAd);
    }
}
