/* Stand-in for the Facebook Audience Network SDK (see AdError): what a load caches. */
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
