// Stand-in for Profile of the Facebook SDK (facebook-core), written for this project: there is never a user.
package com.facebook;

public final class Profile {

    private Profile() {
    }

    public static Profile getCurrentProfile() {
        return null;
    }
}
