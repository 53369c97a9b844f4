/*
 * Ad event callbacks with empty bodies, so callers override only the events they care about;
 * DefaultAdSdk and TTAdManagerHolder invoke them, and a plain instance ignores everything.
 */
package com.renritia.common.callback;

/**
 * 广告事件回调，按需覆盖
 */
public class CommonAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int code, String message) {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onSkiped() {
    }

    public void onRewardedCompleted() {
    }

    public void onRewardVerify() {
    }

    public void onAdClosed() {
    }
}
