/*
 * Lists the five social channels that content can be shared to. Each constant carries a fixed int
 * id through toInt, from 0 to 4. A static map built from the constants lets valueOf(int) turn a
 * stored id back into a constant. getName returns the lowercase or uppercase label used in logs,
 * and toChannelId groups the channels into three ids.
 */
package com.liulishuo.overlord.course.model;

import com.liulishuo.brick.util.IntEnum;
import com.liulishuo.brick.util.IntEnumUtils;

import java.util.Map;

public enum ShareChannel implements IntEnum {
    PL_WEIBO {
        @Override
        public int toInt() {
            return 0;
        }
    },
    /**
     * 微信朋友圈
     */
    PL_CIRCLE {
        @Override
        public int toInt() {
            return 1;
        }
    },
    /**
     * 微信好友
     */
    PL_FRIENDS {
        @Override
        public int toInt() {
            return 2;
        }
    },
    /**
     * 手机QQ好友
     */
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

    /**
     * Built during class initialisation, after every constant exists.
     */
    private static Map<Integer, ShareChannel> channelsById = IntEnumUtils.toInstanceMap(ShareChannel.class);

    /**
     * This overloads the enum's built-in valueOf(String). An id with no entry in the map returns
     * null instead of throwing.
     */
    public static ShareChannel valueOf(int id) {
        return channelsById.get(id);
    }

    public String getName() {
        // The final else cannot be reached with the five current constants. It returns "unknown"
        // only if a new constant is added without a branch here.
        if (this == ShareChannel.PL_WEIBO)
            return "weibo";
        else if (this == ShareChannel.PL_CIRCLE)
            return "moments";
        else if (this == ShareChannel.PL_FRIENDS)
            return "wechat";
        else if (this == ShareChannel.PL_QQ)
            return "QQ";
        else if (this == ShareChannel.PL_QZONE)
            return "QZONE";
        else
            return "unknown";
    }

    /**
     * Maps this share channel to its channel id.
     */
    public int toChannelId() {
        // The two chat-app channels share one id and the two QQ channels share another. For
        // example, PL_CIRCLE and PL_FRIENDS both return 1, and PL_QZONE returns 2. The default
        // branch is reached only by a constant added later without a case.
        switch (this) {
            case PL_WEIBO:
                return 3;

            case PL_CIRCLE:
            case PL_FRIENDS:
                return 1;

            case PL_QQ:
            case PL_QZONE:
                return 2;

            default:
                return -1;

        }
    }
}
