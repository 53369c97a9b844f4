/*
 * Static bridge between the Cocos2d-x JavaScript layer and the DfGameAdSdk singleton. Each ad
 * method is called from script, switches to the Android UI thread to drive the SDK, and reports
 * the outcome by evaluating a window callback on the GL thread through
 * Cocos2dxJavascriptJavaBridge.evalString. init must run before the ad, more-game, rate and exit
 * methods, because they all dereference mMainActivity to switch threads. Load methods call the SDK
 * with loadOnly true. Each show method starts a fresh load of the same ad type when the ad closes,
 * so script receives load callbacks again after every show. canRewardVerify is the only state
 * carried between SDK callbacks.
 */
package com.renritia.common;

import android.app.Activity;
import android.util.Log;

import com.renritia.common.activity.AdsDialog;
import com.renritia.common.callback.CommonAdListener;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppJavaHelper {

    private static String TAG = AppJavaHelper.class.getSimpleName();
    /**
     * Set only by init. It is typed as Cocos2dxActivity so that both runOnUiThread and
     * runOnGLThread can be called on it.
     */
    private static Cocos2dxActivity mMainActivity;

    public static void init(Activity activity) {
        // The cast throws ClassCastException if the activity passed in is not a Cocos2dxActivity.
        mMainActivity = (Cocos2dxActivity) activity;
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        // Null passes straight through, so a null message ends up as the text null inside the
        // quotes, as in loadInsertAdCallBack(false,'null').
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not escaped a second time. For example, a'b becomes a\'b, and a line break becomes a
        // backslash followed by n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Returns 1 at once. JSB_CALLBACK(1) is queued on the GL thread of the activity held by
     * RwAdConstant.iAdSdk, so that field must already be set by DfGameAdSdk.getInstance.
     */
    public static int getAdState(int state) {
        Log.d(TAG, "java getAdState = " + state);
        ((Cocos2dxActivity) RwAdConstant.iAdSdk.getMainActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.JSB_CALLBACK(1);");
            }
        });
        return 1;
    }

    /**
     * Returns 1 when either of the two channel checks on the SDK singleton holds, otherwise 0.
     */
    public static int getIsXiaoMi() {
        return DfGameAdSdk.getInstance().isXiaomi() || DfGameAdSdk.getInstance().isMmy() ? 1 : 0;
    }

    public static void DoBilling(String data) {
    }

    public static void showBannerAd() {
    }

    public static void hideAdsBanner() {
    }

    /**
     * Preloads an interstitial by calling showInsertAd with a null map and loadOnly true.
     * onAdLoaded is reported as loadInsertAdCallBack(true,'') and a failure as
     * loadInsertAdCallBack(false, message).
     */
    public static void loadInsertAd() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK call runs on the UI thread. Each script callback is posted back to the
                // GL thread, where the JavaScript engine runs.
                DfGameAdSdk.getInstance().showInsertAd(DfGameAdSdk.getInstance().getMainActivity(), null, true, new CommonAdListener() {
                    @Override
                    public void onAdLoaded() {
                        mMainActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.loadInsertAdCallBack(true,'')");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        mMainActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure message is escaped so that quotes or line breaks in
                                // it cannot end the single-quoted argument early.
                                Cocos2dxJavascriptJavaBridge.evalString("window.loadInsertAdCallBack(false,'" + escapeJs(message) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void showInsertAd() {
        // When getIsCanShowAds2 is false, script is told the show succeeded and the SDK is never
        // called.
        if (!DfGameAdSdk.getInstance().getIsCanShowAds2()) {
            mMainActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.showInsertAdCallBack(true,'')");
                }
            });
            return;
        }
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DfGameAdSdk.getInstance().showInsertAd(DfGameAdSdk.getInstance().getMainActivity(), null, false, new CommonAdListener() {
                    @Override
                    public void onRewardedCompleted() {

                    }

                    @Override
                    public void onSkiped() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        mMainActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.showInsertAdCallBack(false,'" + escapeJs(message) + "');");
                            }
                        });
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                        // Success is reported when the ad opens, so this callback fires before the
                        // ad is dismissed.
                        mMainActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.showInsertAdCallBack(true,'')");
                            }
                        });
                    }

                    @Override
                    public void onRewardVerify() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Every close starts a new preload, which in turn fires
                        // loadInsertAdCallBack when it loads or fails.
                        loadInsertAd();
                    }

                    @Override
                    public void onAdImpression() {

                    }
                });
            }
        });

    }

    /**
     * Same flow as loadInsertAd, but for the reward ad, and it passes an empty HashMap instead of
     * null.
     */
    public static void loadRewardAd() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DfGameAdSdk.getInstance().showRewardAd(DfGameAdSdk.getInstance().getMainActivity(), new HashMap<String, Object>(), true, new CommonAdListener() {
                    @Override
                    public void onAdLoaded() {
                        mMainActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.loadRewardAdCallBack(true,'')");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        mMainActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.loadRewardAdCallBack(false,'" + escapeJs(message) + "');");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Set by onRewardVerify and consumed by onAdClosed. Because the field is static, it is shared
     * by every showRewardAd call.
     */
    private static boolean canRewardVerify;

    public static void showRewardAd() {

        // The real show path runs when ads can be shown or when the yyb check holds. Otherwise
        // script is granted the reward at once.
        if (!DfGameAdSdk.getInstance().getIsCanShowAds2() && !DfGameAdSdk.getInstance().isYyb()) {
            mMainActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.showRewardAdCallBack(true,'')");
                }
            });
            return;
        }
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DfGameAdSdk.getInstance().showRewardAd(DfGameAdSdk.getInstance().getMainActivity(), new HashMap<String, Object>(), false, new CommonAdListener() {
                    @Override
                    public void onRewardedCompleted() {

                    }

                    @Override
                    public void onSkiped() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        mMainActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.showRewardAdCallBack(false,'" + escapeJs(message) + "');");
                            }
                        });
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onRewardVerify() {
                        // This only records the verification; script is told when the ad closes.
                        canRewardVerify = true;
                    }

                    @Override
                    public void onAdClosed() {
                        // A preload starts on every close, rewarded or not, before any reward
                        // callback is posted.
                        loadRewardAd();
                        // The flag is cleared before posting, so a later close without
                        // verification reports nothing. A close without verification sends no
                        // showRewardAdCallBack at all.
                        if (canRewardVerify) {
                            canRewardVerify = false;
                            mMainActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("window.showRewardAdCallBack(true,'')");
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdImpression() {

                    }
                });
            }
        });

    }

    public static void showMore() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the SDK's more-game handler on the UI thread.
                DfGameAdSdk.getInstance().moreGameClick();
            }
        });
    }

    //显示更多游戏Dialog
    public static void showMore2() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty listener is passed, so no dialog event produces a script callback.
                AdsDialog.show(new CommonAdListener() {
                });
            }
        });
    }

    public static void showRate() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the four-argument form with the flags true, false, true; the exit flow in
                // DfGameAdSdk.onBackPress passes false, true, true.
                AdsDialog.show(new CommonAdListener() {
                }, true, false, true);
            }
        });
    }

    public static void showExit() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onBackPress posts to the UI thread again itself, and it may also start
                // SplashActivity for an exit ad.
                DfGameAdSdk.getInstance().onBackPress(mMainActivity);
            }
        });
    }

}
