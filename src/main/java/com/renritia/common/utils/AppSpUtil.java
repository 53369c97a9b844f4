/*
 * Stores the chosen ad platform and ad parameters in shared preferences and holds the game-info
 * JSON and the more-games list in static fields. setWebInfo fills the object that the three field
 * readers and setMoreGameData read, so those readers return their defaults until it succeeds.
 * setAdvertisingParameters copies the saved platform and parameters into the SDK config. Before
 * it, the save methods must have run at least once, or it changes nothing.
 */
package com.renritia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.renritia.common.AdParam;
import com.renritia.common.RwAdConstant;
import com.renritia.common.base.AdSdkConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSpUtil {
    // 服务器的 adstype 是它的下标
    public enum SDKTYPE {
        TTAD, ATAD
    }

    /**
     * Starts empty, so hasWebInfoField is false and the readers give -1 or "" before any JSON
     * arrives. A parse error in setWebInfo keeps the previous object.
     */
    private static JSONObject webInfo = new JSONObject();
    private static JSONArray moreGameData = new JSONArray();

    private static SharedPreferences getSp() {
        return Utils.getApp().getSharedPreferences("AppSpUtil", Context.MODE_PRIVATE);
    }

    public static AdParam getAdParam() {
        String json = getSp().getString("adParam", "");
        // An empty string means nothing was ever saved, so null comes back instead of a Gson
        // result.
        return json.equals("") ? null : GsonUtils.fromJson(json, AdParam.class);
    }

    public static void saveAdParam(AdParam adParam) {
        getSp().edit().putString("adParam", GsonUtils.toJson(adParam)).apply();
    }

    public static SDKTYPE getSdkType() {
        String type = getSp().getString("sdkType", "");
        return type.equals("") ? null : SDKTYPE.valueOf(type);
    }

    public static void saveSdkType(SDKTYPE sdktype) {
        getSp().edit().putString("sdkType", sdktype.name()).apply();
    }

    public static void setWebInfo(String json) {
        try {
            webInfo = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasWebInfoField(String name) {
        return webInfo.has(name);
    }

    public static int getWebInfoIntField(String name) {
        // optInt gives -1 when the field is missing or can't be read as a number; a string such as
        // "3" still gives 3.
        return webInfo.optInt(name, -1);
    }

    public static String getWebInfoStringField(String name) {
        return webInfo.optString(name, "");
    }

    // 更多游戏列表 [{name, url}]，没连上服务器时用上次的
    public static void setMoreGameData(Activity activity) {
        // This list lives in its own preferences file, "moregame", not in the "AppSpUtil" file.
        SharedPreferences sp = activity.getSharedPreferences("moregame", Context.MODE_PRIVATE);
        JSONArray list = webInfo.optJSONArray("moregame");
        // Only a list present in the current web info overwrites the saved copy. Without one, the
        // last saved list is read back, or an empty array if none was ever saved.
        if (list != null) {
            sp.edit().putString("moregame", list.toString()).apply();
        }
        try {
            moreGameData = new JSONArray(sp.getString("moregame", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONArray getMoreGameData() {
        return moreGameData;
    }

    // 用保存的广告平台和参数
    public static void setAdvertisingParameters() {
        AdSdkConfig config = RwAdConstant.iAdSdk.getAdSdkConfig();
        SDKTYPE sdktype = getSdkType();
        // The platform is restored first, so the config's platform read on the next step is the
        // saved one. With none saved, the config keeps its current platform.
        if (sdktype != null) {
            config.setSDKTYPE(sdktype);
        }
        AdParam adParam = getAdParam();
        if (adParam != null) {
            config.setAdParam(config.getSDKTYPE(), adParam);
        }
    }
}
