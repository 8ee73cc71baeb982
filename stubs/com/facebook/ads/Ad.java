/* Stand-in for the Facebook Audience Network SDK (see AdError): an ad. */
package com.facebook.ads;

public interface Ad {
}
