/* Stand-in for Google Sign-In (see GoogleSignIn). */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent();
    }
}
