// Stand-in for AccessToken of the Facebook SDK (facebook-core), written for this project: there is never a token.
package com.facebook;

public abstract class AccessToken {

    public static AccessToken getCurrentAccessToken() {
        // The SDK also returns null, but only while nobody is logged in.
        return null;
    }

    public abstract boolean isExpired();
}
