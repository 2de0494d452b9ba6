// Stand-in for the geetest OneLogin SDK's com.geetest.onelogin.listener.AbstractOneLoginListener (not served):
// the token request's callback.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject json);
}
