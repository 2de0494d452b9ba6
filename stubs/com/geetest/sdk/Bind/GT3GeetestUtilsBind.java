// Stand-in for the geetest SDK's com.geetest.sdk.Bind.GT3GeetestUtilsBind (not in the served sensebot): the
// captcha helper bound to a screen; there is no captcha service here, so it holds nothing to cancel.
package com.geetest.sdk.Bind;

import android.content.Context;

public class GT3GeetestUtilsBind {
    public GT3GeetestUtilsBind(Context context) {
    }

    public void cancelUtils() {
    }
}
