package com.liulishuo.overlord.corecourse.migrate;

import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.profile.api.NccNavigator;

/**
 * Reads per-user audio switches from the NccNavigator service on every call; nothing is cached.
 */
public class AudioSettings {

    public static boolean isNoiseCancelEnabled() {
        NccNavigator nccNavigator = ServiceLocator.get(NccNavigator.class);
        return nccNavigator.getUserConfigs().isNoiseCancelEnable();
    }

    public static boolean isR128Enabled() {
        NccNavigator nccNavigator = ServiceLocator.get(NccNavigator.class);
        return nccNavigator.getUserConfigs().isR128Enable();
    }
}
