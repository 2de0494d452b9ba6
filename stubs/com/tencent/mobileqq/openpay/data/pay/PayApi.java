// Stand-in for the QQ wallet pay SDK's com.tencent.mobileqq.openpay.data.pay.PayApi (SDK not served): the pay request.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** The signed order fields must all be set; the public account and its hint may be empty. */
    @Override
    public boolean checkParams() {
        return super.checkParams() && notEmpty(tokenId) && notEmpty(nonce) && timeStamp > 0
                && notEmpty(bargainorId) && notEmpty(sig) && notEmpty(sigType);
    }
}
