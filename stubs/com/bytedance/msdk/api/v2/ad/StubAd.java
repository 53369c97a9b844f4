/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): no ad network is reached here. */
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.msdk.api.AdError;

/**
 * What the stand-in ads share: a load answers on the main thread, failing for an empty ad-unit id,
 * else with a blank view; a show answers on the main thread too, and uses the loaded ad up.
 */
public abstract class StubAd {
    protected final Activity activity;
    protected final String adUnitId;
    protected View adView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected StubAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId == null ? "" : adUnitId;
    }

    protected interface Result {
        void done();

        void failed(AdError error);
    }

    protected void load(final Result result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    result.failed(new AdError(40004, "ad unit id is empty"));
                } else {
                    adView = new View(activity);
                    result.done();
                }
            }
        });
    }

    // what a person would see: the ad on screen
    protected void logShown() {
        Log.i("GroMore", getClass().getSimpleName() + " shown: " + adUnitId);
    }

    protected void show(final Result result) {
        final boolean ready = isReady();
        destroy();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    result.failed(new AdError(40005, "ad is not ready"));
                    return;
                }
                logShown();
                result.done();
            }
        });
    }

    protected void post(Runnable event) {
        handler.post(event);
    }

    public boolean isReady() {
        return adView != null;
    }

    public void destroy() {
        adView = null;
    }
}
