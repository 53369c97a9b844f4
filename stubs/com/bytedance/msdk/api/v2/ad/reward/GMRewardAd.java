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
        load(new Result() {
            @Override
            public void done() {
                callback.onRewardVideoAdLoad();
            }

            @Override
            public void failed(AdError error) {
                callback.onRewardVideoLoadFail(error);
            }
        });
    }

    /**
     * The activity is ignored, and each shown ad is rewarded and closed at once; a real one
     * rewards after the video plays and closes when the user does.
     */
    public void showRewardAd(Activity activity) {
        show(new Result() {
            @Override
            public void done() {
                listener.onRewardedAdShow();
                listener.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }
                });
                listener.onRewardedAdClosed();
            }

            @Override
            public void failed(AdError error) {
                listener.onRewardedAdShowFail(error);
            }
        });
    }
}
