/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): no ad network is reached here. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends StubAd {
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        load(new LoadResult() {
            @Override
            public void loaded() {
                callback.onRewardVideoAdLoad();
            }

            @Override
            public void failed(AdError error) {
                callback.onRewardVideoLoadFail(error);
            }
        });
    }

    public void showRewardAd(Activity activity) {
        final boolean ready = isReady();
        destroy();
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onRewardedAdShowFail(new AdError(40005, "ad is not ready"));
                    return;
                }
                logShown();
                listener.onRewardedAdShow();
                listener.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }
                });
                listener.onRewardedAdClosed();
            }
        });
    }
}
