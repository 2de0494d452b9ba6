// Stand-in for the Vivo push SDK (com.vivo.push), not served: there is no Vivo push service on this
// machine, so every request reports STATE_NOT_SUPPORTED and no registration id is ever given.
package com.vivo.push;

import android.content.Context;

public final class PushClient {

    /** The state reported for every request: the system does not support Vivo push. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static volatile PushClient instance;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        report(listener);
    }

    public void turnOffPush(IPushActionListener listener) {
        report(listener);
    }

    public String getRegId() {
        return null;
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        report(listener);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        report(listener);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        report(listener);
    }

    private static void report(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}
