/*
 * Base for the ad platform implementations: it holds shared state (application, main activity, a
 * main-thread handler, the config and many feature flags) and declares the operations each
 * platform must supply. Subclasses implement init, banner, interstitial, rewarded and splash
 * calls; the remaining hooks have empty bodies and are overridden only where needed. It also
 * supplies channel detection from manifest meta-data, a combined can-show-ads check, toasts posted
 * to the main thread and the personalized-ads switch for the mediation SDK.
 */
package com.renritia.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;

import java.util.Map;

/**
 * 广告 SDK 的公共状态与接口
 */
public abstract class IAdSdk {
    public Application application;
    public Activity mainActivity;
    /**
     * Bound to the main looper, so posted work such as toasts and the timed interstitial runs on
     * the UI thread whatever thread posts it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public AdSdkConfig adSdkConfig = new AdSdkConfig();
    /**
     * Public, so a game can replace it; getsplashActivityName returns whatever is stored.
     */
    public String logoActivityName = "com.renritia.common.activity.SplashActivity";
    // 游戏信息服务器地址，由游戏设置
    public String dfgameurl = "https://gameinfo.invalid/danji";

    /**
     * Combined with versionNoads in getIsCanShowAds2; ads are allowed only when this is true and
     * versionNoads is false.
     */
    public boolean isCanShowAds = true;
    public boolean isMustNeedShowAds;
    public boolean isCanShowTimeAds;
    public boolean isCanShowRewardAds;
    public boolean versionNoads;
    public boolean isInChina = true;
    public boolean isOnline;
    public boolean isLandscape;
    public boolean isUseGroMoreAd;
    public boolean bNeedLogoRequestPermission;
    public boolean bNeedMoreGame = true;
    public boolean bNeedExitInsertAd;
    public boolean bSkipYYBShiming;
    public boolean bNeedInsertReplaceRewardAD;
    public boolean bFirstGameAndSecendJianKang;
    public boolean bIsUserAgreement;
    public boolean bIsUseGameOldPrivacyPolicy;
    public boolean mainActivityVisible;
    public boolean mIsShowAdsExit;
    private boolean isGameApp;
    private boolean isGetWebInfo;
    private UserAgreeCallback userAgreeCallback;

    public abstract void init(Context context, Map<String, Object> map, DFInitCallback initCallback);

    public abstract void onTerminate(Context context);

    public abstract void requestPermissionIfNecessary(Context context);

    public abstract void hideBannerAd(Map<String, Object> map);

    public abstract void showBannerAd(Activity activity, Map<String, Object> map, FrameLayout adContainerLayout, BannerAdCallback callback, int bannerWidthDp, int bannerHeightDp);

    public abstract void showInsertAd(Activity activity, Map<String, Object> map, boolean loadOnly, CommonAdListener adListener);

    public abstract void showRewardAd(Activity activity, Map<String, Object> map, boolean loadOnly, CommonAdListener adListener);

    public abstract void showSplashAd(Activity activity, Map<String, Object> map, FrameLayout adContainer, SplashCallback callback);

    // 应用启动时最先调用；广告平台在这里就初始化
    public void mustFirstInit(Context context, DFInitCallback initCallback) {
        // Delegates to the platform's init with no extra parameters.
        init(context, null, initCallback);
    }

    public void registerUserAgreedCallBack(UserAgreeCallback agreeCallback) {
        // Only one callback is kept; registering again replaces the previous one.
        userAgreeCallback = agreeCallback;
    }

    // 用户同意了隐私协议
    public void onUserAgreed(Activity activity) {
        // Sets the agreement flag on the global RwAdConstant.iAdSdk, which may be a different
        // object than this one, before notifying the registered callback if any.
        RwAdConstant.iAdSdk.bIsUserAgreement = true;
        if (userAgreeCallback != null) {
            userAgreeCallback.onUserAgreed();
        }
    }

    // 预加载广告
    public void prepareAllAd(Activity activity, Map<String, Object> map) {
    }

    // 以下只有总入口 DfGameAdSdk 需要处理
    public void init2(Context context, Map<String, Object> map, DFInitCallback initCallback) {
    }

    public void initUM(Context context) {
    }

    public void onBackPress(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRestart(Activity activity) {
    }

    public void showFullVideoAd(Activity activity, Map<String, Object> map, boolean loadOnly, CommonAdListener adListener) {
    }

    public AdSdkConfig getAdSdkConfig() {
        return adSdkConfig;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public String getMainActivityName() {
        // Fixed class name used by JiankangActivity to launch the game and by
        // StartAdShowController to recognise it.
        return "org.cocos2dx.javascript.AppActivity";
    }

    public String getsplashActivityName() {
        return logoActivityName;
    }

    public String getMetaDataString(Application app, String key) {
        // Returns the manifest meta-data value as text, e.g. an integer 5 becomes "5"; a missing
        // key, no meta-data or any exception during lookup gives an empty string.
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private boolean isChannel(String channel) {
        // If application is still null the lookup throws inside getMetaDataString and is caught,
        // so no channel matches.
        return getMetaDataString(application, "UMENG_CHANNEL").equals(channel);
    }

    public boolean isVivo() {
        return isChannel("vivo");
    }

    public boolean isOppo() {
        return isChannel("oppo");
    }

    public boolean isYyb() {
        return isChannel("yyb");
    }

    public boolean isMmy() {
        return isChannel("mmy");
    }

    public boolean isHuawei() {
        return isChannel("huawei");
    }

    public boolean isXiaomi() {
        return isChannel("xiaomi");
    }

    public boolean isGoogle() {
        return isChannel("google");
    }

    public void setIsCanShowAds(boolean isCanShowAds) {
        this.isCanShowAds = isCanShowAds;
    }

    // 现在能否展示广告
    public boolean getIsCanShowAds2() {
        // Example: isCanShowAds true with versionNoads true gives false.
        return isCanShowAds && !versionNoads;
    }

    public boolean getIsGameApp() {
        return isGameApp;
    }

    public void setIsGameApp(boolean isGameApp) {
        this.isGameApp = isGameApp;
    }

    public boolean isIsGetWebInfo() {
        return isGetWebInfo;
    }

    public void setIsGetWebInfo(boolean isGetWebInfo) {
        this.isGetWebInfo = isGetWebInfo;
    }

    public boolean getIsShowAdsExit() {
        return mIsShowAdsExit;
    }

    public void showTips(final String tips) {
        // Posting to mHandler lets background threads call this; the toast uses the application
        // context, so it doesn't depend on any activity being alive.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void moreGameClick() {
        // Uses a listener with no-op callbacks, so nothing reacts when the list closes.
        AdsDialog.show(new CommonAdListener());
    }

    // 个性化广告开关交给广告 SDK
    public void setPersonalizedAdEnabled(final boolean enabled) {
        // The anonymous config captures enabled, so limiting personalized ads is its inverse:
        // passing false asks the SDK to limit them.
        GMMediationAdSdk.updatePrivacyConfig(new GMPrivacyConfig() {
            @Override
            public boolean isLimitPersonalAds() {
                return !enabled;
            }
        });
    }
}
