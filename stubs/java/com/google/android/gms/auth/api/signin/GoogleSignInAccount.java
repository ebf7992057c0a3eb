// Stand-in for Google sign-in's GoogleSignInAccount; the host makes one and puts it in the result intent.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * This class is Serializable and built through a public constructor, unlike the real account,
 * which is Parcelable and not made by callers.
 */
public class GoogleSignInAccount implements Serializable {

    private final String id;
    private final String idToken;
    private final String email;
    private final String givenName;
    private final String familyName;

    public GoogleSignInAccount(String id, String idToken, String email, String givenName, String familyName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
