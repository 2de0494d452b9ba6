// Stand-in for the geetest OneLogin SDK's com.geetest.onelogin.listener.SecurityPhoneListener (not served):
// the masked phone number request's callback.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public interface SecurityPhoneListener {
    void onSuccess(String securityPhone);

    void onFailed(JSONObject json);
}
