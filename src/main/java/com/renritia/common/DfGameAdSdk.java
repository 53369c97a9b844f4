/*
 * Singleton ad facade that configures Umeng analytics and channel-dependent flags, then forwards
 * ad requests to the back end returned by getIAdSdk, gating them on isCanShowAds and on channel
 * checks. mustFirstInit preinits Umeng and sets the channel flags. init stores the application,
 * restores saved ad parameters and registers lifecycle callbacks; those callbacks track the main
 * activity, drive the start and timed ad controllers, and attach the floating views. init2
 * finishes Umeng setup and initialises the back end. onBackPress and the reward confirm dialog
 * post through mainActivity, which only the lifecycle callbacks set.
 */
package com.renritia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.renritia.common.activity.AdsConfirmDialog;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.activity.AdsexitDialog;
import com.renritia.common.activity.SplashActivity;
import com.renritia.common.base.DefaultAdSdk;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.AdsConfimCallback;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;
import com.renritia.common.floating.FloatingView;
import com.renritia.common.floating.MoreGameView;
import com.renritia.common.manager.StartAdShowController;
import com.renritia.common.manager.TimeAdShowController;
import com.renritia.common.ttad.TTAdManagerHolder;
import com.renritia.common.utils.AppSpUtil;

import java.util.Map;

public class DfGameAdSdk extends IAdSdk {
    private static DfGameAdSdk instance;

    /**
     * The first call also stores the instance in RwAdConstant.iAdSdk, which
     * AppJavaHelper.getAdState reads. That field stays unset until this method runs.
     */
    public static DfGameAdSdk getInstance() {
        if (instance == null) {
            instance = new DfGameAdSdk();
            RwAdConstant.iAdSdk = instance;
        }
        return instance;
    }

    @Override
    public void mustFirstInit(Context context, DFInitCallback initCallback) {
        isUseGroMoreAd = true;
        // The cast requires the Application object itself. If the channel value is null, the
        // equals calls below throw NullPointerException.
        String channel = getInstance().getMetaDataString((Application)context, "UMENG_CHANNEL");
        String umAppKey = getInstance().getMetaDataString((Application)context, "UMENG_APPKEY");
        UMConfigure.preInit(context, umAppKey, channel);

        // Only the mmy channel changes showAdTimeInterval, setting it to 60; every other channel
        // keeps the existing value.
        if (channel.equals("mmy")) {
            RwAdConstant.showAdTimeInterval = 60;
        }
        // The logo permission request is turned off for two channels. The game-app flag is set for
        // yyb and mmy, and versionNoads for one further channel.
        getInstance().bNeedLogoRequestPermission = !channel.equals("vivo") && !channel.equals("yyb");
        setIsGameApp(channel.equals("yyb") || channel.equals("mmy"));
        versionNoads = channel.equals("oppo");

        RwAdConstant.bNeedMoreAdsForExit = true;
        // For mmy this is false, which makes the lifecycle callbacks attach FloatingView instead
        // of MoreGameView.
        getInstance().bNeedMoreGame = !channel.equals("mmy");
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).mustFirstInit(context, initCallback);
    }

    /**
     * The argument is overwritten with the configured type. When showAd is on, both branches
     * return TTAdManagerHolder.getInstance(). If that throws, or if showAd is off, DefaultAdSdk is
     * used.
     */
    private IAdSdk getIAdSdk(AppSpUtil.SDKTYPE val) {
        IAdSdk adSdk = null;
        if (getAdSdkConfig().isShowAd()) {
            try {
                val = getAdSdkConfig().getSDKTYPE();
                if (val == AppSpUtil.SDKTYPE.TTAD) {
                    adSdk = TTAdManagerHolder.getInstance();
                } else {
                    adSdk = TTAdManagerHolder.getInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
                adSdk = DefaultAdSdk.getInstance();
            }
        } else {
            adSdk = DefaultAdSdk.getInstance();
        }
        return adSdk;
    }

    @Override
    public void init2(Context context, Map<String, Object> map, DFInitCallback initCallback) {
        // Umeng is initialised before the back end.
        initUM(context);
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).init(context, map, initCallback);
    }

    @Override
    public void initUM(Context context) {
        //init  UM
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Umeng logging follows the config's debug flag.
        UMConfigure.setLogEnabled(getAdSdkConfig().getDebug());
    }

    @Override
    public void init(final Context context, final Map<String, Object> map, DFInitCallback initCallback) {
        // The application is kept for the SharedPreferences writes made later in
        // onActivityCreated.
        application = (Application) context.getApplicationContext();
        //七大神类之 Utils
        Utils.init(application);
        // Defaults to true when nothing is stored. It is written as false once the main activity
        // is created.
        RwAdConstant.isFirstStartApp = application.getSharedPreferences("DfGameAdSdk", Context.MODE_PRIVATE).getBoolean("isFirstStartApp", true);
        //优先设置好adparam
        AdParam adParam = AppSpUtil.getAdParam();
        // Saved parameters are applied only if present. With no saved SDK type, the configured
        // type is used instead.
        if (adParam != null) {
            AppSpUtil.SDKTYPE sdktype = AppSpUtil.getSdkType();
            if (sdktype == null) {
                sdktype = getAdSdkConfig().getSDKTYPE();
            }
            getInstance().getAdSdkConfig().setAdParam(sdktype, adParam);
        }
        Utils.init(application);
        if (initCallback != null) {
            // The callback fires synchronously, before the lifecycle callbacks are registered
            // below.
            initCallback.onInitCompleted();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are matched by class name. Creating the main activity preloads all
                // ads through the back end, records the activity, and persists isFirstStartApp as
                // false.
                if (activity.getClass().getName().equals(getMainActivityName())) {
                    getIAdSdk(getAdSdkConfig().getSDKTYPE()).prepareAllAd(activity, null);
                    mainActivity = activity;
                    RwAdConstant.isFirstStartApp = false;
                    application.getSharedPreferences("DfGameAdSdk", Context.MODE_PRIVATE).edit().putBoolean("isFirstStartApp", false).apply();
                } else if (activity.getClass().getName().equals(logoActivityName)) {
                    // The logo activity serves as mainActivity until the main activity is created.
                    mainActivity = activity;
                }
            }


            @Override
            public void onActivityStarted(Activity activity) {
                // Every activity start re-enables the start ad, and onActivityResumed then asks
                // the controller to show it.
                StartAdShowController.setCanShowStartAd(true);
                if (activity.getClass().getName().equals(getMainActivityName())) {
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                StartAdShowController.showStartAd(activity);
                if (activity.getClass().getName().equals(getMainActivityName())) {//如果活跃的是mainActivity
                    mainActivityVisible = true;
                    // The timed ad controller runs only while the main activity is resumed;
                    // onActivityPaused stops it again.
                    TimeAdShowController.start();
                    if (!bNeedMoreGame) {
                        FloatingView.get().attach();
                    } else {
                        MoreGameView.get().attach();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity.getClass().getName().equals(getMainActivityName())) {
                    TimeAdShowController.stop();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity.getClass().getName().equals(getMainActivityName())) {
                    // Stopping the main activity records the leave time in StartAdShowController
                    // and clears mainActivityVisible.
                    StartAdShowController.recoredLeaveAppTime();
                }

                if (activity.getClass().getName().equals(getMainActivityName())) {
                    mainActivityVisible = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getClass().getName().equals(getMainActivityName())) {
                    // Detaches the same view type that onActivityResumed attached, chosen by
                    // bNeedMoreGame.
                    if (!bNeedMoreGame) {
                        FloatingView.get().detach();
                    } else {
                        MoreGameView.get().detach();
                    }
                }
            }

        });
    }

    @Override
    public void onTerminate(Context context) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).onTerminate(context);
    }

    @Override
    public void onUserAgreed(Activity activity) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).onUserAgreed(activity);
    }

    @Override
    public void registerUserAgreedCallBack(UserAgreeCallback agreeCallback) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).registerUserAgreedCallBack(agreeCallback);
    }

    @Override
    public void onBackPress(Activity activity) {
        // The dialogs are posted through mainActivity, not the activity argument. The exit-ad
        // check below does not wait for them.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the more-ads flag is set and the channel is not mmy, the ads dialog shows
                // first and the exit dialog opens once it closes. Otherwise the exit dialog opens
                // directly.
                if (RwAdConstant.bNeedMoreAdsForExit && (!DfGameAdSdk.getInstance().isMmy())) {
                    AdsDialog.show(new CommonAdListener() {
                        @Override
                        public void onAdClosed() {
                            DfGameAdSdk.getInstance().showExitDialog();
                        }
                    }, false, true, true);
                } else {
                    DfGameAdSdk.getInstance().showExitDialog();
                }
            }
        });
        // The exit ad also requires isCanShowAds, the config's showAd flag, and one channel check
        // being false.
        if (isCanShowAds && !getInstance().isHuawei()) {
            if (adSdkConfig.isShowAd()) {
                SplashActivity.startForExitAd(activity);
            }
        }
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).requestPermissionIfNecessary(context);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    public void recoredLeaveAppTime() {

    }

    @Override
    public void onRestart(Activity activity) {


    }

    public void runMain(Runnable run, int delayTime) {
        // Zero or negative delays post immediately. For example, runMain(r, 0) posts r now, while
        // runMain(r, 500) posts it after 500 milliseconds.
        if (delayTime <= 0) {
            mHandler.post(run);
            return;
        }
        mHandler.postDelayed(run, delayTime);
    }

    @Override
    public void hideBannerAd(Map<String, Object> map) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).hideBannerAd(map);
    }

    @Override
    public void showBannerAd(Activity activity, Map<String, Object> map, FrameLayout adContainerLayout, BannerAdCallback callback, int bannerWidthDp, int bannerHeightDp) {
        if (!isCanShowAds) {
            return;
        }
        // For ATAD the size is tripled and truncated to int. For example, 320 by 50 becomes 960 by
        // 150; other types keep the original size.
        bannerWidthDp = getAdSdkConfig().getSDKTYPE() == AppSpUtil.SDKTYPE.ATAD ? (int) (bannerWidthDp * 3.0) : bannerWidthDp;
        bannerHeightDp = getAdSdkConfig().getSDKTYPE() == AppSpUtil.SDKTYPE.ATAD ? (int) (bannerHeightDp * 3.0) : bannerHeightDp;
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showBannerAd(activity, map, adContainerLayout, callback, bannerWidthDp, bannerHeightDp);
    }

    public void showExitDialog() {
        // The flag is set before the dialog opens.
        mIsShowAdsExit = true;
        AdsexitDialog.show();
    }

    @Override
    public void showFullVideoAd(Activity activity, Map<String, Object> map, boolean loadOnly, CommonAdListener adListener) {
        if (!isCanShowAds) {
            return;
        }
        // Full-screen video is served through the back end's showInsertAd.
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showInsertAd(activity, map, loadOnly, adListener);
    }

    @Override
    public void showInsertAd(Activity activity, Map<String, Object> map, boolean loadOnly, CommonAdListener adListener) {
        // With ads off, the request still proceeds only when isMustNeedShowAds is set and a
        // listener is given. Otherwise it returns without any callback.
        if (!isCanShowAds) {
            if (!isMustNeedShowAds) {
                return;
            } else {
                if (adListener == null) {
                    return;
                }
            }
        }

        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showInsertAd(activity, map, loadOnly, adListener);
    }


    @Override
    public void showRewardAd(Activity activity, Map<String, Object> map, boolean loadOnly, CommonAdListener adListener) {
        // With ads off and neither of two channel checks true, some channels get the reward
        // without an ad. A show displays a tip, then calls onRewardedCompleted, onRewardVerify and
        // onAdClosed in that order, so AppJavaHelper reports a reward. A load-only call fires
        // onAdLoaded. Other channels return with no callback.
        if (!isCanShowAds && !isVivo() && !isHuawei()) {
            if (isOppo() || isVivo() || isYyb()  || isHuawei()) {
                if (!loadOnly) {
                    DfGameAdSdk.getInstance().showTips("已获得奖励");
                    if (adListener != null) {
                        adListener.onRewardedCompleted();
                        adListener.onRewardVerify();
                        adListener.onAdClosed();
                    }
                } else {
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
            return;
        }
        // This channel goes straight to the back end's showRewardAd, skipping the code comparison
        // and the confirm dialog.
        if (isHuawei()) {
            getIAdSdk(getAdSdkConfig().getSDKTYPE()).showRewardAd(activity, map, loadOnly, adListener);
            return;
        }
        if ( getAdSdkConfig().getAdParam().getReward_video_code().equals(getAdSdkConfig().getAdParam().getInteraction_code())) {//如果激励视频广告id和插屏广告一样，激励视频广告不提示弹窗'观看即可获得奖励
            // The match sets RwAdConstant.isRewardAd before routing through showInsertAd.
            // getAdParam and its reward code must be non-null, or the comparison above throws.
            RwAdConstant.isRewardAd = true;
            getIAdSdk(getAdSdkConfig().getSDKTYPE()).showInsertAd(activity, map, loadOnly, adListener);
        } else if (!loadOnly && RwAdConstant.needAdsConfirmDialog) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdsConfirmDialog.show("观看", "不了", "观看完广告可获取奖励", new AdsConfimCallback() {
                        @Override
                        public void confirm() {
                            getIAdSdk(getAdSdkConfig().getSDKTYPE()).showRewardAd(activity, map, loadOnly, adListener);
                        }

                        // Cancelling calls nothing on adListener, so AppJavaHelper receives no
                        // showRewardAdCallBack.
                        @Override
                        public void cancel() {
                        }
                    });
                }
            });
        } else {
            getIAdSdk(getAdSdkConfig().getSDKTYPE()).showRewardAd(activity, map, loadOnly, adListener);
        }

    }

    @Override
    public void showSplashAd(Activity activity, Map<String, Object> map, FrameLayout adContainer, SplashCallback callback) {
        // With ads off, the exit dialog opens instead and the splash callback is never called.
        if (!isCanShowAds) {
            showExitDialog();
            return;
        }
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showSplashAd(activity, map, adContainer, callback);
    }


}
