/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: it shows no ads.
 * Interstitial and rewarded-video loads answer later on the main thread, as the SDK does; they
 * succeed unless a test sets failLoads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** Set by tests only: every interstitial and rewarded-video load then fails. */
    public static boolean failLoads;

    /** Set by tests only: the user closes each rewarded video before it grants the reward. */
    public static boolean closeVideosEarly;

    /** The error code that a failed load reports: no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** Runs an answer to a load on the main thread, after what the caller is doing now. */
    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
