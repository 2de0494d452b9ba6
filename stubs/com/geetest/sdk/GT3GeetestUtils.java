// Stand-in for the geetest sensebot SDK's com.geetest.sdk.GT3GeetestUtils (the served 4.3.4.6 does not match
// the code's API): there is no captcha service here, so a started flow reports onFailed and never a result.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {
    /** Error code reported when the captcha SDK is not present. */
    public static final String ERROR_NOT_AVAILABLE = "not_available";

    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    /** Starts the flow; without the SDK it fails at once. */
    public void startCustomFlow() {
        fail();
    }

    /** Continues the flow with the challenge set by setApi1Json; without the SDK it fails. */
    public void getGeetest() {
        fail();
    }

    public void dismissGeetestDialog() {
    }

    public void destory() {
        config = null;
    }

    private void fail() {
        GT3Listener listener = config == null ? null : config.getListener();
        if (listener != null) {
            listener.onFailed(new GT3ErrorBean(ERROR_NOT_AVAILABLE, "geetest SDK not available"));
        }
    }
}
