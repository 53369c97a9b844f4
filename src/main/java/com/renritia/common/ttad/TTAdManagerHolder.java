/*
 * Ad platform implementation on the GroMore mediation SDK (GMMediationAdSdk), kept as a lazily
 * created singleton. It holds at most one interstitial and one rewarded ad: a request either uses
 * a held ready ad or loads a new one, and with loadOnly it stops after reporting onAdLoaded so the
 * ad waits for the next request. Showing takes the ad out of its field, so each loaded ad is shown
 * at most once. Banners go to BannerAdImpl, and slot codes always come from the TTAD parameters in
 * DfGameAdSdk's config.
 */
package com.renritia.common.ttad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.renritia.common.AdParam;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.ttad.impl.BannerAdImpl;

import java.util.Map;

/**
 * 穿山甲 GroMore 聚合广告
 */
public class TTAdManagerHolder extends IAdSdk {
    private static final String TAG = "TTAdManagerHolder";
    private static TTAdManagerHolder instance;
    /**
     * Owns banner loading and hiding; showBannerAd, hideBannerAd and onTerminate forward to it.
     */
    private final BannerAdImpl bannerAd = new BannerAdImpl();
    /**
     * Held interstitial, loaded or still loading; null when none is held or after it was handed to
     * showLoadedInsertAd.
     */
    private GMInterstitialFullAd mInsertAd;
    private GMRewardAd mRewardAd;

    public static TTAdManagerHolder getInstance() {
        if (instance == null) {
            instance = new TTAdManagerHolder();
        }
        return instance;
    }

    private AdParam getAdParam() {
        // Reads the TTAD entry, not the entry for the selected sdktype.
        return DfGameAdSdk.getInstance().getAdSdkConfig().getTTAdParam();
    }

    private static CommonAdListener orEmpty(CommonAdListener adListener) {
        // Lets every path call the listener without null checks; events for a missing listener go
        // to a no-op instance.
        return adListener != null ? adListener : new CommonAdListener();
    }

    @Override
    public void init(Context context, Map<String, Object> map, DFInitCallback initCallback) {
        // Initializes the SDK with the TTAD app id and the config's debug flag, then reports
        // completion right away without waiting on any SDK callback.
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(getAdParam().getApp_id())
                .setDebug(DfGameAdSdk.getInstance().getAdSdkConfig().getDebug())
                .build());
        if (initCallback != null) {
            initCallback.onInitCompleted();
        }
    }

    @Override
    public void prepareAllAd(Activity activity, Map<String, Object> map) {
        // Preloads both ad types with no listener; each stays held until a later show call.
        showInsertAd(activity, map, true, null);
        showRewardAd(activity, map, true, null);
    }

    @Override
    public void onTerminate(Context context) {
        // Destroys held ads and nulls the fields so a later request loads fresh ones.
        if (mInsertAd != null) {
            mInsertAd.destroy();
            mInsertAd = null;
        }
        if (mRewardAd != null) {
            mRewardAd.destroy();
            mRewardAd = null;
        }
        bannerAd.hideBannerAd(null);
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        GMMediationAdSdk.requestPermissionIfNecessary(context);
    }

    @Override
    public void hideBannerAd(Map<String, Object> map) {
        bannerAd.hideBannerAd(map);
    }

    @Override
    public void showBannerAd(Activity activity, Map<String, Object> map, FrameLayout adContainerLayout, BannerAdCallback callback, int bannerWidthDp, int bannerHeightDp) {
        bannerAd.show(activity, map, adContainerLayout, callback, bannerWidthDp, bannerHeightDp);
    }

    // 插屏广告；用它代替激励视频时(RwAdConstant.isRewardAd)关闭后也给奖励
    @Override
    public void showInsertAd(final Activity activity, Map<String, Object> map, final boolean loadOnly, CommonAdListener adListener) {
        final CommonAdListener listener = orEmpty(adListener);
        // Read and cleared on every call, so a set flag applies only to this one request.
        final boolean giveReward = RwAdConstant.isRewardAd;
        RwAdConstant.isRewardAd = false;
        // Example: a loadOnly call at startup loads and reports onAdLoaded; the next normal call
        // finds the ad ready and shows it at once; the call after that finds the field null and
        // loads again before showing.
        if (mInsertAd != null && mInsertAd.isReady()) {
            if (loadOnly) {
                listener.onAdLoaded();
            } else {
                showLoadedInsertAd(activity, listener, giveReward);
            }
            return;
        }
        // Replaces any held ad that isn't ready, including one still loading; in show mode
        // onAdLoaded is never called, and the listener hears onAdOpened once the ad appears.
        mInsertAd = new GMInterstitialFullAd(activity, getAdParam().getInteraction_code());
        mInsertAd.loadAd(new GMAdSlotInterstitialFull.Builder().build(), new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                if (loadOnly) {
                    listener.onAdLoaded();
                } else {
                    showLoadedInsertAd(activity, listener, giveReward);
                }
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.e(TAG, "insert ad load error : " + adError.code + ", " + adError.message);
                // Dropping the failed ad makes the next call start a new load.
                mInsertAd = null;
                listener.onAdFailedToLoad(adError.code, adError.message);
            }
        });
    }

    private void showLoadedInsertAd(Activity activity, final CommonAdListener listener, final boolean giveReward) {
        // Taking the ad out of the field first means a request made while this one is on screen
        // loads a new ad instead of reusing it.
        GMInterstitialFullAd insertAd = mInsertAd;
        mInsertAd = null;
        insertAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                // A show is reported as both opened and impression.
                listener.onAdOpened();
                listener.onAdImpression();
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                listener.onAdFailedToLoad(adError.code, adError.message);
            }

            @Override
            public void onInterstitialFullClosed() {
                // Reward events come before onAdClosed, so a listener can grant the reward before
                // reacting to the close.
                if (giveReward) {
                    listener.onRewardedCompleted();
                    listener.onRewardVerify();
                }
                listener.onAdClosed();
            }
        });
        insertAd.showAd(activity);
    }

    @Override
    public void showRewardAd(final Activity activity, Map<String, Object> map, final boolean loadOnly, CommonAdListener adListener) {
        final CommonAdListener listener = orEmpty(adListener);
        // Same hold-or-load flow as showInsertAd, without the reward-flag handling.
        if (mRewardAd != null && mRewardAd.isReady()) {
            if (loadOnly) {
                listener.onAdLoaded();
            } else {
                showLoadedRewardAd(activity, listener);
            }
            return;
        }
        mRewardAd = new GMRewardAd(activity, getAdParam().getReward_video_code());
        mRewardAd.loadAd(new GMAdSlotRewardVideo.Builder().build(), new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                if (loadOnly) {
                    listener.onAdLoaded();
                } else {
                    showLoadedRewardAd(activity, listener);
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                Log.e(TAG, "reward ad load error : " + adError.code + ", " + adError.message);
                // Cleared so the next request loads again.
                mRewardAd = null;
                listener.onAdFailedToLoad(adError.code, adError.message);
            }
        });
    }

    private void showLoadedRewardAd(Activity activity, final CommonAdListener listener) {
        GMRewardAd rewardAd = mRewardAd;
        // Detached from the field before showing, so each loaded rewarded ad is shown at most
        // once.
        mRewardAd = null;
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                listener.onAdOpened();
                listener.onAdImpression();
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                listener.onAdFailedToLoad(adError.code, adError.message);
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Rewards only when the SDK marks the reward as verified; both reward callbacks
                // fire together, otherwise neither does.
                if (rewardItem.rewardVerify()) {
                    listener.onRewardedCompleted();
                    listener.onRewardVerify();
                }
            }

            @Override
            public void onRewardedAdClosed() {
                listener.onAdClosed();
            }
        });
        rewardAd.showRewardAd(activity);
    }

    // 开屏广告：视图交给 callback.showView，关闭、跳过或失败都 gotoMain
    @Override
    public void showSplashAd(Activity activity, Map<String, Object> map, FrameLayout adContainer, final SplashCallback callback) {
        // Fresh holder view per request, handed to the callback and then rendered into by the ad.
        final FrameLayout splashView = new FrameLayout(activity);
        final GMSplashAd splashAd = new GMSplashAd(activity, getAdParam().getSplash_code());
        // Show failure and dismissal both continue into the game; a successful show is only
        // logged.
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "splash ad show");
            }

            @Override
            public void onAdShowFail(AdError adError) {
                callback.gotoMain();
            }

            @Override
            public void onAdDismiss() {
                callback.gotoMain();
            }
        });
        splashAd.loadAd(new GMAdSlotSplash.Builder().build(), new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                // The holder is passed to showView before showAd renders into it.
                callback.showView(splashView);
                splashAd.showAd(splashView);
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.e(TAG, "splash ad load error : " + adError.code + ", " + adError.message);
                // Load failure also continues into the game, so each failure path ends in
                // gotoMain.
                callback.gotoMain();
            }
        });
    }
}
