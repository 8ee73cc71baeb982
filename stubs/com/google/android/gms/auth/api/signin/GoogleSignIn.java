/*
 * Stand-in for Google Sign-In (play-services-auth): the sign-in itself is Google Play services'
 * and Google's service, which are not here. The sign-in Intent goes to the account picker (on a
 * device, Play services); its result Intent names the picked account in the extras below, and one
 * without an account is a cancelled sign-in. The account's id token carries the same claims.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    static Intent signInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** The account that the picker's result names, or null when it names none. */
    static GoogleSignInResult resultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_PHOTO_URL)));
    }
}
