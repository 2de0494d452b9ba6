// Stand-in for Huawei's HMSAgent (HMS 2.x), not served.
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    void onResult(int rst);
}
