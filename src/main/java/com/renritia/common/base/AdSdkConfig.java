/*
 * Per-game ad configuration: the selected platform type, one AdParam per platform, the debug flag,
 * a game id and the timed-interstitial interval. Lookups create an empty AdParam on first access,
 * so getAdParam never returns null and the created entry stays in the map.
 */
package com.renritia.common.base;

import com.renritia.common.AdParam;
import com.renritia.common.utils.AppSpUtil;

import java.util.HashMap;
import java.util.Map;

public class AdSdkConfig {
    private AppSpUtil.SDKTYPE sdktype = AppSpUtil.SDKTYPE.TTAD;
    private final Map<AppSpUtil.SDKTYPE, AdParam> adParams = new HashMap<>();
    private boolean debug = false;
    private int dfgameid;
    // 定时插屏广告的间隔(秒)
    private int adTime;

    public AppSpUtil.SDKTYPE getSDKTYPE() {
        return sdktype;
    }

    public void setSDKTYPE(AppSpUtil.SDKTYPE sdktype) {
        this.sdktype = sdktype;
    }

    // 当前广告平台配好了应用 id 才展示广告
    public boolean isShowAd() {
        // Example: switching sdktype to a type never given params yields a new empty AdParam, so
        // this reports false.
        return !getAdParam().getApp_id().equals("");
    }

    public boolean getDebug() {
        return debug;
    }

    public void setAdParam(AppSpUtil.SDKTYPE type, AdParam adParam) {
        adParams.put(type, adParam);
    }

    public AdParam getAdParam() {
        return getAdParam(sdktype);
    }

    /**
     * Always reads the TTAD entry, whatever sdktype is selected.
     */
    public AdParam getTTAdParam() {
        return getAdParam(AppSpUtil.SDKTYPE.TTAD);
    }

    private AdParam getAdParam(AppSpUtil.SDKTYPE type) {
        if (!adParams.containsKey(type)) {
            adParams.put(type, new AdParam());
        }
        return adParams.get(type);
    }

    public int getDfgameid() {
        return dfgameid;
    }

    public void setDfgameid(int dfgameid) {
        this.dfgameid = dfgameid;
    }

    public int getAdTime() {
        return adTime;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }
}
