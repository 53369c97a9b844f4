/*
 * No-ad implementation of IAdSdk kept as a lazily created singleton. Initialization completes at
 * once, banner requests only clear the target, interstitial and rewarded requests report a load
 * failure, and the splash request calls gotoMain at once, so callers follow their normal failure
 * paths without any ad platform.
 */
package com.renritia.common.base;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;

import java.util.Map;

/**
 * 没有广告平台时(配置里关闭了广告)，每个广告请求都回调失败
 */
public class DefaultAdSdk extends IAdSdk {
    private static DefaultAdSdk instance;

    public static DefaultAdSdk getInstance() {
        if (instance == null) {
            instance = new DefaultAdSdk();
        }
        return instance;
    }

    @Override
    public void init(Context context, Map<String, Object> map, DFInitCallback initCallback) {
        // Completes synchronously, so onInitCompleted runs inside init.
        if (initCallback != null) {
            initCallback.onInitCompleted();
        }
    }

    @Override
    public void onTerminate(Context context) {
        // 没有要释放的广告
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        // 没有广告 SDK 需要权限
    }

    @Override
    public void hideBannerAd(Map<String, Object> map) {
        // 没有展示中的横幅
    }

    @Override
    public void showBannerAd(Activity activity, Map<String, Object> map, FrameLayout adContainerLayout, BannerAdCallback callback, int bannerWidthDp, int bannerHeightDp) {
        // The callback, when given, clears its own views in place of the container; with neither,
        // nothing happens.
        if (callback != null) {
            callback.removeAllView();
        } else if (adContainerLayout != null) {
            adContainerLayout.removeAllViews();
        }
    }

    @Override
    public void showInsertAd(Activity activity, Map<String, Object> map, boolean loadOnly, CommonAdListener adListener) {
        failed(adListener);
    }

    @Override
    public void showRewardAd(Activity activity, Map<String, Object> map, boolean loadOnly, CommonAdListener adListener) {
        failed(adListener);
    }

    private void failed(CommonAdListener adListener) {
        if (adListener != null) {
            // Code -1 with the ads-closed message; a null listener is ignored.
            adListener.onAdFailedToLoad(-1, "广告已关闭");
        }
    }

    @Override
    public void showSplashAd(Activity activity, Map<String, Object> map, FrameLayout adContainer, SplashCallback callback) {
        // Requires a non-null callback; skips straight to the main flow.
        callback.gotoMain();
    }
}
