/*
 * Lookup tables that turn a ShareApi.ShareChannel into a small case number: a caller reads
 * table[channel.ordinal()] and branches on the result. Each table is sized by
 * ShareChannel.values().length, so every ordinal indexes in range. Any channel not assigned keeps
 * Java's default 0, distinct from the numbers given to listed channels. Tables 0 and 1 number
 * WEIBO through QQ_ZONE as 1 to 5; tables 2 and 3 stop at QQ_FRIEND, leaving QQ_ZONE at 0.
 */
package com.liulishuo.lingodarwin.share.helper;

import com.liulishuo.lingodarwin.share.api.ShareApi;

/**
 * Ordinal lookup tables used by {@code when} expressions over {@link ShareApi.ShareChannel}.
 */
public final class ShareChannelMappings {
    /**
     * Created in its declaration, which runs before the static block, so the block can fill it
     * directly; the other three are created inside the block just before their own entries.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ShareApi.ShareChannel.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[ShareApi.ShareChannel.WEIBO.ordinal()] = 1;
        $EnumSwitchMapping$0[ShareApi.ShareChannel.WECHAT_CIRCLE.ordinal()] = 2;
        $EnumSwitchMapping$0[ShareApi.ShareChannel.WECHAT_FRIEND.ordinal()] = 3;
        $EnumSwitchMapping$0[ShareApi.ShareChannel.QQ_FRIEND.ordinal()] = 4;
        $EnumSwitchMapping$0[ShareApi.ShareChannel.QQ_ZONE.ordinal()] = 5;
        $EnumSwitchMapping$1 = new int[ShareApi.ShareChannel.values().length];
        $EnumSwitchMapping$1[ShareApi.ShareChannel.WEIBO.ordinal()] = 1;
        $EnumSwitchMapping$1[ShareApi.ShareChannel.WECHAT_CIRCLE.ordinal()] = 2;
        $EnumSwitchMapping$1[ShareApi.ShareChannel.WECHAT_FRIEND.ordinal()] = 3;
        $EnumSwitchMapping$1[ShareApi.ShareChannel.QQ_FRIEND.ordinal()] = 4;
        $EnumSwitchMapping$1[ShareApi.ShareChannel.QQ_ZONE.ordinal()] = 5;
        $EnumSwitchMapping$2 = new int[ShareApi.ShareChannel.values().length];
        $EnumSwitchMapping$2[ShareApi.ShareChannel.WEIBO.ordinal()] = 1;
        $EnumSwitchMapping$2[ShareApi.ShareChannel.WECHAT_CIRCLE.ordinal()] = 2;
        $EnumSwitchMapping$2[ShareApi.ShareChannel.WECHAT_FRIEND.ordinal()] = 3;
        $EnumSwitchMapping$2[ShareApi.ShareChannel.QQ_FRIEND.ordinal()] = 4;
        $EnumSwitchMapping$3 = new int[ShareApi.ShareChannel.values().length];
        $EnumSwitchMapping$3[ShareApi.ShareChannel.WEIBO.ordinal()] = 1;
        $EnumSwitchMapping$3[ShareApi.ShareChannel.WECHAT_CIRCLE.ordinal()] = 2;
        $EnumSwitchMapping$3[ShareApi.ShareChannel.WECHAT_FRIEND.ordinal()] = 3;
        $EnumSwitchMapping$3[ShareApi.ShareChannel.QQ_FRIEND.ordinal()] = 4;
    }
}
