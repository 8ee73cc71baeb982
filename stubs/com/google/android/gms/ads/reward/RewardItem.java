/* Stand-in for the Google Mobile Ads SDK's reward (see MobileAds): what a watched video earns. */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
