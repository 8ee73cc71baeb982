/*
 * Stand-in for Google Sign-In (see GoogleSignIn): the picked account. Its id token is a JSON
 * object of the account's claims: sub (the account), email, name and picture.
 */
package com.google.android.gms.auth.api.signin;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String name, String email, String photoUrl) {
        Map<String, String> claims = new LinkedHashMap<>();
        claims.put("sub", email);
        claims.put("email", email);
        claims.put("name", name);
        claims.put("picture", photoUrl);
        idToken = new JSONObject(claims).toString();
    }

    public String getIdToken() {
        return idToken;
    }
}
