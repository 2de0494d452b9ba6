// Stand-in for the QQ wallet pay SDK's com.tencent.mobileqq.openpay.data.base.BaseResponse (SDK not served): a result from mobile QQ.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode = -9999999;
    public String retMsg;
    public String apiName;
    public String serialNumber;

    /** Only a return code of 0 is a success. */
    public boolean isSuccess() {
        return retCode == 0;
    }
}
