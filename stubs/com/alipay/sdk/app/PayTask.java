// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): neither the Alipay app nor
// Alipay's servers are here, so nothing is sent and every payment answers unpaid (resultStatus 4000,
// Alipay's "payment failed").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String NOT_AVAILABLE = "Alipay is not available";

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", NOT_AVAILABLE);
        return result;
    }
}
