// Stand-in for LoginResult of the Facebook SDK (facebook-login), written for this project: the type only (no login ever succeeds).
package com.facebook.login;

import com.facebook.AccessToken;

public abstract class LoginResult {

    public abstract AccessToken getAccessToken();
}
