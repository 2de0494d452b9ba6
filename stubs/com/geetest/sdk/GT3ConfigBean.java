// Stand-in for the geetest sensebot SDK's com.geetest.sdk.GT3ConfigBean (the served 4.3.4.6 does not match the
// code's API): the listener and the server's challenge parameters of one captcha flow.
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {
    private GT3Listener listener;
    private JSONObject api1Json;

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public GT3Listener getListener() {
        return listener;
    }

    public void setApi1Json(JSONObject json) {
        this.api1Json = json;
    }

    public JSONObject getApi1Json() {
        return api1Json;
    }
}
