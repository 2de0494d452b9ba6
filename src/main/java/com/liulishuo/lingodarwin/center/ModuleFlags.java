package com.liulishuo.lingodarwin.center;

/**
 * Which optional modules this build carries. PluginRegistry picks the Huawei pay plugin only when
 * both are on; this build has no Huawei channel.
 */
public final class ModuleFlags {
    public static final boolean huaweiPayEnabled = false;
    public static final boolean huaweiChannelEnabled = false;

    private ModuleFlags() {
    }
}
