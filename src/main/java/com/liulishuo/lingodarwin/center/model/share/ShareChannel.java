/*
 * Lists the five platforms a share can go to and gives each one three codes: a fixed int from
 * toInt, a name string from getName and a channel id from toChannelId. The toInt values, 0 to 4,
 * feed a static lookup table so that valueOf(int) can turn a stored number back into its channel.
 */
package com.liulishuo.lingodarwin.center.model.share;

import com.liulishuo.brick.util.DubbingDraftStore;
import com.liulishuo.brick.util.IntEnumUtils;

import java.util.Map;

public enum ShareChannel implements DubbingDraftStore {
    PL_WEIBO {
        @Override
        public int toInt() {
            return 0;
        }
    },

    // 朋友圈
    PL_CIRCLE {
        @Override
        public int toInt() {
            return 1;
        }
    },

    // 微信好友
    PL_FRIENDS {
        @Override
        public int toInt() {
            return 2;
        }
    },

    PL_QQ {
        @Override
        public int toInt() {
            return 3;
        }
    },

    PL_QZONE {
        @Override
        public int toInt() {
            return 4;
        }
    };

    // maps each channel's toInt() value to the channel
    private static Map<Integer, ShareChannel> instanceMap = IntEnumUtils.toInstanceMap(ShareChannel.class);

    /**
     * A number with no channel, such as 7, finds no entry and returns null, so callers must check
     * the result; this overload is separate from the enum's own valueOf(String).
     */
    public static ShareChannel valueOf(int type) {
        return instanceMap.get(type);
    }

    public String getName() {
        // None of the five current constants reaches the final "unknown"; only a constant added
        // without its own branch would.
        if (this == PL_WEIBO) {
            return "weibo";
        } else if (this == PL_CIRCLE) {
            return "moments";
        } else if (this == PL_FRIENDS) {
            return "wechat";
        } else if (this == PL_QQ) {
            return "QQ";
        } else if (this == PL_QZONE) {
            return "QZONE";
        }
        return "unknown";
    }

    public int toChannelId() {
        // Ids are shared, so an id can't be turned back into one channel: PL_CIRCLE and PL_FRIENDS
        // both give 1, PL_QQ and PL_QZONE both give 2, PL_WEIBO gives 3.
        switch (this) {
            case PL_WEIBO:
                return 3;
            case PL_CIRCLE:
            case PL_FRIENDS:
                return 1;
            case PL_QZONE:
            case PL_QQ:
                return 2;
            default:
                return -1;
        }
    }

}
