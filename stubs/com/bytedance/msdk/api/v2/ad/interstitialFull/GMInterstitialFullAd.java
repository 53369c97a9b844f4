/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): no ad network is reached here. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends StubAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        load(new LoadResult() {
            @Override
            public void loaded() {
                callback.onInterstitialFullAdLoad();
            }

            @Override
            public void failed(AdError error) {
                callback.onInterstitialFullLoadFail(error);
            }
        });
    }

    public void showAd(Activity activity) {
        final boolean ready = isReady();
        destroy();
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onInterstitialFullShowFail(new AdError(40005, "ad is not ready"));
                    return;
                }
                logShown();
                listener.onInterstitialFullShow();
                listener.onInterstitialFullClosed();
            }
        });
    }
}
