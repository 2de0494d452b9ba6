/*
 * Maps the WECHAT_CIRCLE and WECHAT_FRIEND share channel ordinals to case numbers 1 and 2 for
 * switch statements; all other channels stay 0.
 */
package com.liulishuo.lingodarwin.checkin.model;

import com.liulishuo.lingodarwin.share.api.ShareApi;

public final class ShareChannelSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ShareApi.ShareChannel.values().length];

    static {
        $EnumSwitchMapping$0[ShareApi.ShareChannel.WECHAT_CIRCLE.ordinal()] = 1;
        $EnumSwitchMapping$0[ShareApi.ShareChannel.WECHAT_FRIEND.ordinal()] = 2;
    }
}
