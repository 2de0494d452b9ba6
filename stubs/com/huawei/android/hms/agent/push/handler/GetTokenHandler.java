// Stand-in for Huawei's HMSAgent (HMS 2.x), not served.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
