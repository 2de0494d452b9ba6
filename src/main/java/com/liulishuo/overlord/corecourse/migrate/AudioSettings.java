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

    /**
     * Playback volume (0..1) of the left channel for a learner's recording; no user setting
     * changes it.
     */
    public static float getLeftVolume() {
        return 1f;
    }

    /**
     * Playback volume (0..1) of the right channel for a learner's recording.
     */
    public static float getRightVolume() {
        return 1f;
    }
}
