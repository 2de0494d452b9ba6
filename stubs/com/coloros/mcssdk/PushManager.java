// Stand-in for the Oppo push SDK (com.coloros.mcssdk), not served: there is no Oppo push service on
// this machine, so register reports ERROR_SERVICE_NOT_AVAILABLE and no registration id is given.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.List;

public final class PushManager {

    /** The code register reports: no Oppo push service. */
    public static final int ERROR_SERVICE_NOT_AVAILABLE = -2;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(ERROR_SERVICE_NOT_AVAILABLE, null);
        }
    }

    public void unRegister() {
    }

    public String getRegisterID() {
        return null;
    }

    public void setAliases(List<String> aliases) {
    }

    public void unsetAlias(String alias) {
    }

    public void setTags(List<String> tags) {
    }
}
