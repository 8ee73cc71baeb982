/* Stand-in for the Facebook Audience Network SDK (see AdError): who is rewarded, and with what. */
package com.facebook.ads;

public class RewardData {
    public RewardData(String userId, String currency) {
    }
}
