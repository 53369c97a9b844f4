/*
 * Loads a mediation banner through GMBannerAd and passes its view to a BannerAdCallback, or into a
 * FrameLayout container when there is no callback. show() records the activity, callback,
 * container and size and registers a lifecycle watcher. It then loads at once if GMMediationAdSdk
 * reports its config ready; otherwise it registers mSettingConfigCallback, whose configLoad()
 * retries through loadAdWithCallback(). hide(), the UI-thread branch of hideBannerAd() and
 * destruction of the recorded activity all end in onDestroy(), which frees the ad and drops both
 * registrations.
 */
package com.renritia.common.ttad.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.BannerAdCallback;

import java.util.Map;

/**
 * 横幅广告
 */
public class BannerAdImpl {
    private String TAG = "BannerAdImpl";
    private GMBannerAd mBannerViewAd;
    private Activity mActivity;
    private FrameLayout mContainerView;

    /**
     * Size passed to setImageAdSize and, in landscape, to the container; it stays 320 by 50 until
     * show() receives non-zero values, then keeps the last non-zero ones.
     */
    private int mWidth = 320;
    private int mHeight = 50;
    /**
     * Static, so a close seen by one instance throttles shows in every instance.
     */
    private static long adCloseTime;
    private BannerAdCallback mBannerAdCallback;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public void show(Activity activity, Map<String, Object> mapParam, FrameLayout container, BannerAdCallback bannerAdCallback, int width, int height) {
        if (DfGameAdSdk.getInstance().isMmy())
        {
            // Example: with showAdTimeInterval 30, a show within 30000 ms of the last close only
            // asks the callback to clear its views and returns before any field is stored or any
            // load starts.
            if (System.currentTimeMillis() - adCloseTime < (RwAdConstant.showAdTimeInterval * 1000)) {
                if(bannerAdCallback != null)
                {
                    bannerAdCallback.removeAllView();
                }
                return;
            }
        }
        mActivity = activity;
        mBannerAdCallback = bannerAdCallback;
        mContainerView = container;
        // Zero means keep the current size rather than use zero.
        if(width != 0)
        {
            this.mWidth = width;
        }
        if(height != 0)
        {
            this.mHeight = height;
        }

        //注册生命周期
        registerActivityLifecycleCallbacks();
        // Both paths reach loadBannerAd(); the waiting path gets there later from configLoad()
        // through loadAdWithCallback().
        if (GMMediationAdSdk.configLoadSuccess()) {
            //配置可用，直接加载广告
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            //配置不可用，注册config回调，等待config加载成功后，再加载广告
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }

    }

    /**
     * Repeats the end of show() without storing arguments, so it relies on fields set by an
     * earlier show().
     */
    public void loadAdWithCallback() {

        if (GMMediationAdSdk.configLoadSuccess()) {
            //配置可用，直接加载广告
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            //配置不可用，注册config回调，等待config加载成功后，再加载广告
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Kept in a field so onDestroy() can unregister the same object that was registered.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadAdWithCallback();
        }
    };


    private void loadBannerAd() {
        // The previous ad is destroyed first, so a reload does not leave two live banners.
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
        mBannerViewAd = new GMBannerAd(mActivity, DfGameAdSdk.getInstance().getAdSdkConfig().getTTAdParam().getBanner_code());
        mBannerViewAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");

            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");

            }

            @Override
            public void onAdClosed() {
                //关闭弹出的落地页时回调，此时页面已经回退到媒体app
                //一般在此回调中进行关闭、刷新等操作，保证用户体验效果
                Log.d(TAG, "onAdClosed");


                // Recording the close time here arms the isMmy() cooldown in show().
                adCloseTime = System.currentTimeMillis();
                if(mBannerAdCallback != null)
                {
                    mBannerAdCallback.removeAllView();
                }
            }

            @Override
            public void onAdClicked() {
                //广告被点击时回调
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow() {
                //广告展示时回调
                Log.d(TAG, "onAdShow");


            }

            @Override
            public void onAdShowFail(AdError adError) {
                //当广告素材加载失败时回调
                Log.d(TAG, "onAdShowFail");
                // The callback clears views only when getIsShowAdsExit() is false; when it is
                // true, or there is no callback, the container is cleared instead.
                if(mBannerAdCallback != null && !DfGameAdSdk.getInstance().getIsShowAdsExit())
                {
                    mBannerAdCallback.removeAllView();
                }
                else
                {
                    if (mContainerView != null) {
                        mContainerView.removeAllViews();
                    }
                }
            }
        });


        // The resize is posted to the UI thread because view layout may only change there; the
        // container's params must already be FrameLayout.LayoutParams or the cast throws.
        if (mContainerView != null && RwAdConstant.iAdSdk.isLandscape) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainerView.getLayoutParams();
                    layoutParams.width = UIUtils.dip2px(mActivity, mWidth);
                    layoutParams.height = UIUtils.dip2px(mActivity, mHeight);
                    mContainerView.setLayoutParams(layoutParams);
                }
            });

        }
        //穿山甲支持在刷新时，改变广告请求的广告尺寸，需要传入
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()//广告尺寸必须在穿山甲联盟平台新增支持的规范尺寸
                .setBannerSize(6) //Banner 尺寸类型
                .setImageAdSize(mWidth, mHeight)
                .setAllowShowCloseBtn(true)//设置竞价广告是否展示关闭按钮，默认不展示。仅对seatbid竞价广告生效
                .build();
        mBannerViewAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                Log.i(TAG, "banner load success ");
                //获取banner广告view
                View adView = mBannerViewAd.getBannerView();

                // A null banner view leaves the display unchanged; with a callback the view goes
                // to showView() and the container is left alone, otherwise it replaces the
                // container's children.
                if (adView == null) return;
                //展示banner广告
                if (mBannerAdCallback != null) {
                    mBannerAdCallback.showView(adView);
                }
                else
                {
                    if (mContainerView != null) {
                        mContainerView.removeAllViews();
                        mContainerView.addView(adView);

                        if (mBannerAdCallback != null) {
                            mBannerAdCallback.showView(null);
                        }
                    }
                }


            }
            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                if(mBannerAdCallback != null && !DfGameAdSdk.getInstance().getIsShowAdsExit())
                {
                    mBannerAdCallback.removeAllView();
                }
                else
                {
                    if (mContainerView != null) {
                        mContainerView.removeAllViews();
                    }
                }
            }
        });

    }

    /**
     * Runs onDestroy() on the calling thread, unlike hideBannerAd(), which posts it to the UI
     * thread.
     */
    public void hide() {
        if (mContainerView != null) {
            mContainerView.removeAllViews();
        }

        onDestroy();
    }

    //生命周期取消监听
    protected void onDestroy() {
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
        if (mActivity != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        }

        // Clearing mActivity makes a later hideBannerAd() take its direct branch, and a new show()
        // is needed before any reload.
        mActivity = null;
        mBannerViewAd = null;
        //取消config的监听
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }


    public void hideBannerAd(Map<String, Object> mapParam) {
        try {
            // With no recorded activity, views are cleared on the calling thread and onDestroy()
            // is skipped; otherwise clearing and onDestroy() run together on the UI thread.
            if (mActivity == null) {
                if (mContainerView != null) {
                    mContainerView.removeAllViews();
                }
                if (mBannerAdCallback != null) {
                    mBannerAdCallback.removeAllView();
                }

            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContainerView != null) {
                            mContainerView.removeAllViews();
                        }
                        if (mBannerAdCallback != null) {
                            mBannerAdCallback.removeAllView();
                        }
                        onDestroy();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册activity生命周期监听
     */
    private void registerActivityLifecycleCallbacks() {
        // The previous registration is removed first, so repeated show() calls keep at most one
        // lifecycle watcher per instance.
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only destruction of the activity passed to show() triggers cleanup; other
                // activities are ignored.
                if (mActivity == activity) {
                    onDestroy();
                }
            }
        };
        mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

}
