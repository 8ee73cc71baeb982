/*
 * Stand-in for the Google Mobile Ads SDK's rewarded video (see MobileAds): a load answers later;
 * show() plays no video and reports it opened, started, completed, rewarded and closed, in order,
 * or only opened and closed when a test has set MobileAds.closeVideosEarly.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        MobileAds.answerLater(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.failLoads) {
                    listener.onRewardedVideoAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
            if (!MobileAds.closeVideosEarly) {
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem());
            }
            listener.onRewardedVideoAdClosed();
        }
    }
}
