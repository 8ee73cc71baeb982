/* Stand-in for the AppLovin SDK (see AppLovinSdk): an ad. */
package com.applovin.sdk;

public interface AppLovinAd {
}
