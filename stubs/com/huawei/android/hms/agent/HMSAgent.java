// Stand-in for Huawei's HMSAgent (HMS 2.x), not served: there are no HMS services on this machine,
// so every push request reports NO_HMS.
package com.huawei.android.hms.agent;

import android.app.Application;

import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** Result code of every request: HMS is not available. */
    public static final int NO_HMS = -1000;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return application != null;
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }
    }
}
