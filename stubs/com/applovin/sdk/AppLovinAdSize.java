/* Stand-in for the AppLovin SDK (see AppLovinSdk): the kind of ad to load. */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
