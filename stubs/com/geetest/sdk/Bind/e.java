// Stand-in for the geetest SDK's obfuscated com.geetest.sdk.Bind.e (not in the served sensebot), kept under
// its obfuscated name because its callers show no meaning: LoginActivity calls e.ay(context).qF() as a
// device-specific step; without the SDK there is nothing to do.
package com.geetest.sdk.Bind;

import android.content.Context;

public class e {
    private e() {
    }

    public static e ay(Context context) {
        return new e();
    }

    public void qF() {
    }
}
