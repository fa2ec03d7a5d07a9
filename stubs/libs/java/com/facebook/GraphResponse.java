// Stand-in for GraphResponse of the Facebook SDK (facebook-core), written for this project: the type only.
package com.facebook;

public class GraphResponse {

    private GraphResponse() {
    }
}
