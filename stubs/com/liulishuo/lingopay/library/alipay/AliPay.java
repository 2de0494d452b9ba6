// Stand-in for the maker's pay library's Alipay channel (com.liulishuo.lingopay.library.alipay, no file in the
// tree): no Alipay is here, so nothing is sent and every payment answers unpaid (onError).
package com.liulishuo.lingopay.library.alipay;

import android.app.Activity;

import com.liulishuo.lingopay.library.callback.PayCallback;

public class AliPay {
    public static final String ERROR_NOT_AVAILABLE = "alipay not available";

    public void pay(Activity activity, AliPayInfoImpl info, PayCallback<String> callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_AVAILABLE);
        }
    }
}
