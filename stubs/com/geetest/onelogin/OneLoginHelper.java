// Stand-in for the geetest OneLogin SDK's com.geetest.onelogin.OneLoginHelper (not served): there is no
// operator one-tap login here, so the masked phone and the token requests answer failure.
package com.geetest.onelogin;

import android.content.Context;

import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.listener.SecurityPhoneListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    /** Error code reported when the one-tap login SDK is not present. */
    public static final String ERROR_NOT_AVAILABLE = "not_available";

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private OneLoginHelper() {
    }

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    /** The SIM operator ("CM", "CU", "CT"); unknown without the SDK. */
    public String getSimOperator(Context context) {
        return "";
    }

    public void requestSecurityPhone(SecurityPhoneListener listener) {
        listener.onFailed(notAvailable());
    }

    public void requestToken(AbstractOneLoginListener listener) {
        listener.onResult(notAvailable());
    }

    private static JSONObject notAvailable() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", 500);
            json.put("errorCode", ERROR_NOT_AVAILABLE);
            json.put("metadata", "one-tap login SDK not available");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
