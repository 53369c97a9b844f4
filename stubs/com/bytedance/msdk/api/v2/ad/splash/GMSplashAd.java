/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): no ad network is reached here. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends StubAd {
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, final GMSplashAdLoadCallback callback) {
        load(new Result() {
            @Override
            public void done() {
                callback.onSplashAdLoadSuccess();
            }

            @Override
            public void failed(AdError error) {
                callback.onSplashAdLoadFail(error);
            }
        });
    }

    // the ad's view goes into the container; the splash then shows and is dismissed
    public void showAd(final ViewGroup container) {
        if (!isReady()) {
            listener.onAdShowFail(new AdError(40005, "ad is not ready"));
            return;
        }
        container.addView(adView);
        logShown();
        listener.onAdShow();
        // Dismissed on the next main-looper turn, not after the countdown or skip of a real
        // splash.
        post(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);
                destroy();
                listener.onAdDismiss();
            }
        });
    }
}
