// Stand-in for Ali's number-authentication SDK's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (not served):
// there is no carrier one-tap service here, so the environment is never available and there is no login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();

    private PhoneNumberAuthHelper() {
    }

    public static PhoneNumberAuthHelper getInstance(Context context, Object tokenResultListener) {
        return INSTANCE;
    }

    /** Whether one-tap authentication can run on this device: never, without the SDK. */
    public boolean checkEnvAvailable() {
        return false;
    }

    /** Closes the SDK's login page; there is none to close. */
    public void quitLoginPage() {
    }
}
