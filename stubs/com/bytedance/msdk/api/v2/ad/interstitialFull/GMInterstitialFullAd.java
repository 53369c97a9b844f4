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
        load(new Result() {
            @Override
            public void done() {
                callback.onInterstitialFullAdLoad();
            }

            @Override
            public void failed(AdError error) {
                callback.onInterstitialFullLoadFail(error);
            }
        });
    }

    /**
     * The activity is ignored, and show and close come back to back, while a real ad stays until
     * the user closes it.
     */
    public void showAd(Activity activity) {
        show(new Result() {
            @Override
            public void done() {
                listener.onInterstitialFullShow();
                listener.onInterstitialFullClosed();
            }

            @Override
            public void failed(AdError error) {
                listener.onInterstitialFullShowFail(error);
            }
        });
    }
}
