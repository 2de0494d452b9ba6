package com.liulishuo.lingoweb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error of a bridge call, handed back to the page's callback as its first argument
 * ({"message": "..."}).
 */
public class WebError extends Exception {

    public WebError(String message) {
        super(message);
    }

    public WebError(Throwable cause) {
        super(cause == null ? null : String.valueOf(cause.getMessage() != null ? cause.getMessage() : cause), cause);
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("message", getMessage() == null ? JSONObject.NULL : getMessage());
        } catch (JSONException ignored) {
            // a String value under a fixed key is always accepted
        }
        return json;
    }
}
