// Stand-in for the QQ wallet pay SDK's com.tencent.mobileqq.openpay.api.IOpenApi (SDK not served): the members the app calls.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    /** Hands a request to mobile QQ; false when it was not sent. */
    boolean execApi(BaseApi api);

    /** Reads a response from mobile QQ out of the intent; false when the intent holds none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
