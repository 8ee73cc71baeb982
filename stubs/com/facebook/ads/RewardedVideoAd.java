/* Stand-in for the Facebook Audience Network SDK (see AdError): a rewarded video that never loads. */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener adListener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void setRewardData(RewardData rewardData) {
    }

    public void loadAd() {
        AdError.answerNoFill(this, adListener);
    }

    public void loadAd(boolean failOnCacheFailure) {
        loadAd();
    }

    public void show() {
    }

    public void destroy() {
    }
}
