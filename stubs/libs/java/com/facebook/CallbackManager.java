// Stand-in for CallbackManager of the Facebook SDK (facebook-core), written for this project: it handles no result.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false; the SDK returns true when a registered callback takes the request
            // code.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
