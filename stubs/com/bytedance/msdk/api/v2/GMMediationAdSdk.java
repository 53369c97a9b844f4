/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): no ad network is reached here. */
package com.bytedance.msdk.api.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static final String TAG = "GMMediationAdSdk";
    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();
    private static boolean configLoaded;

    // the configuration is "loaded" at once, and every waiting callback is told
    public static void initialize(Context context, GMAdConfig config) {
        Log.d(TAG, "initialize appId=" + config.appId + " debug=" + config.debug);
        // Marked loaded at once, inside initialize; the real SDK fetches its configuration over
        // the network and reports later.
        configLoaded = true;
        for (GMSettingConfigCallback callback : new ArrayList<>(configCallbacks)) {
            callback.configLoad();
        }
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    public static void requestPermissionIfNecessary(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    /**
     * Only logs the setting, where the real SDK applies it to ad requests.
     */
    public static void updatePrivacyConfig(GMPrivacyConfig config) {
        Log.d(TAG, "limitPersonalAds=" + config.isLimitPersonalAds());
    }
}
