// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        // The code is always 200 and the error always null here, whereas the SDK's response prints
        // its real code and error.
        return "{Response:  responseCode: 200, graphObject: " + graphObject + ", error: null}";
    }
}
