// Stand-in for GoogleSignInClient of Google Sign-In (play-services-auth), written for this project.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    // No activity handles this intent; whatever result comes back, GoogleSignIn reports the failure.
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
