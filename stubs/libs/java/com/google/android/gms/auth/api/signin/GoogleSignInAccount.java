// Stand-in for GoogleSignInAccount of Google Sign-In (play-services-auth), written for this project: the type only (no account is ever made).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public abstract class GoogleSignInAccount {

    public abstract String getDisplayName();

    public abstract String getGivenName();

    public abstract String getFamilyName();

    public abstract String getEmail();

    public abstract String getId();

    public abstract Uri getPhotoUrl();
}
