/* Stand-in for Google Play services' API handle (see auth/api/signin/GoogleSignIn). */
package com.google.android.gms.common.api;

public class Api<O> {
}
