/* Stand-in for the Facebook Audience Network SDK (see AdError): a native ad. */
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }
}
