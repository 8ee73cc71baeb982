/*
 * Stand-in for the AppLovin SDK, which no registry here serves: it has no ads. Initializing does
 * nothing; every load answers failedToReceiveAd, later on the main thread.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
