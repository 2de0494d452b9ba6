package com.liulishuo.lingodarwin.profile.setting.info;

import com.liulishuo.brick.util.NetWorkHelper;

/**
 * Maps each NetWorkType ordinal to a case number: only NET_INVALID gets 1, and every other entry
 * stays 0.
 */
public final class NetWorkTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[NetWorkHelper.NetWorkType.values().length];

    static {
        $EnumSwitchMapping$0[NetWorkHelper.NetWorkType.NET_INVALID.ordinal()] = 1;
    }
}
