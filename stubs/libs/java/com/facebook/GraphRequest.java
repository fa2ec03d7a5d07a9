// Stand-in for GraphRequest of the Facebook SDK (facebook-core), written for this project: it is never sent.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest() {
    }

    /**
     * Drops the callback, which the SDK calls when the request completes.
     */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest();
    }

    public void setParameters(Bundle parameters) {
    }

    // Only a signed-in user has a request to send, and nobody is ever signed in.
    public void executeAsync() {
    }
}
