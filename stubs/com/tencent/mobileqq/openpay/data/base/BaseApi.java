// Stand-in for the QQ wallet pay SDK's com.tencent.mobileqq.openpay.data.base.BaseApi (SDK not served): the request's common fields.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;

    /** True when the fields every request needs are set. */
    public boolean checkParams() {
        return notEmpty(appId) && notEmpty(serialNumber) && notEmpty(callbackScheme);
    }

    protected static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
