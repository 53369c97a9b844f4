/*
 * Process-wide mutable flags and settings read by the ad code. iAdSdk is the active ad
 * implementation that the dialogs, controllers and health notice screen dereference, so it must be
 * assigned before any of them runs.
 */
package com.renritia.common;

import com.renritia.common.base.IAdSdk;

public class RwAdConstant {
    public static IAdSdk iAdSdk;
    // 两次开屏广告之间离开游戏的最短时间(秒)
    public static int showAdTimeInterval = 30;
    public static boolean bNeedMoreAdsForExit = false;
    // 用插屏广告代替激励视频时为 true
    public static boolean isRewardAd = false;
    public static boolean needAdsConfirmDialog = true;
    // 本设备还没有进入过游戏
    public static boolean isFirstStartApp = true;
    public static boolean isUserJuHe = false;
    public static String ruanzhu;
    public static boolean bNeedChangeMoreToRate = false;
    public static boolean bNeedMoreGameButton = true;
}
