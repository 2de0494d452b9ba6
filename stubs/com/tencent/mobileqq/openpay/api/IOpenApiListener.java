// Stand-in for the QQ wallet pay SDK's com.tencent.mobileqq.openpay.api.IOpenApiListener (SDK not served).
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
