// Stand-in for Huawei's HMSAgent (HMS 2.x) connect callback, not served.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
