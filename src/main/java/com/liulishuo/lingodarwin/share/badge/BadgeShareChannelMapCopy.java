package com.liulishuo.lingodarwin.share.badge;

import com.liulishuo.lingodarwin.share.api.ShareApi;

/**
 * Ordinal lookup table used by a {@code when} expression over {@link ShareApi.ShareChannel}.
 */
public final class BadgeShareChannelMapCopy {
    /**
     * Same layout as BadgeShareChannelMap: only the two WeChat channels are non-zero.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ShareApi.ShareChannel.values().length];

    static {
        $EnumSwitchMapping$0[ShareApi.ShareChannel.WECHAT_CIRCLE.ordinal()] = 1;
        $EnumSwitchMapping$0[ShareApi.ShareChannel.WECHAT_FRIEND.ordinal()] = 2;
    }
}
