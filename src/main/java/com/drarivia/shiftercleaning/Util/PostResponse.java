package com.drarivia.shiftercleaning.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply: getResult() is the whole JSON object, so its toString() is the reply's text.
 */
public class PostResponse {
    private final JSONObject result;

    public PostResponse(String json) throws JSONException {
        result = new JSONObject(json);
    }

    public JSONObject getResult() {
        return result;
    }

    public String getMessage() {
        return result.optString("message");
    }
}
