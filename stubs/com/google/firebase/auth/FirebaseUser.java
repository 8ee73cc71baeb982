/*
 * Stand-in for Firebase Authentication (see FirebaseAuth): the user that an id token's claims
 * name. Its uid is made from the account (sub), so one account is always the same user.
 */
package com.google.firebase.auth;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final String photoUrl;

    FirebaseUser(JSONObject claims) {
        uid = UUID.nameUUIDFromBytes(claims.optString("sub").getBytes(StandardCharsets.UTF_8)).toString();
        email = claims.optString("email", null);
        displayName = claims.optString("name", null);
        photoUrl = claims.optString("picture", null);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
