// Stand-in for the QQ wallet pay SDK's com.tencent.mobileqq.openpay.data.pay.PayResponse (SDK not served): a pay result.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String transactionId;
    public String payTime;
    public String totalFee;
    public String callbackUrl;
    public String spData;

    /** No payment is made here, so none was made through WeChat. */
    public boolean isPayByWeChat() {
        return false;
    }
}
