/*
 * Tags what kind of content is being shared. Each constant returns a fixed id from toInt: 0 to 2
 * for the general kinds, and 2001 to 2016 for specific feature screens. A static map built from
 * the constants lets valueOf(int) turn a stored id back into a constant. ShareContent parcels
 * these constants by their position in declaration order, not by the toInt id, so reordering or
 * inserting constants changes what a parcelled ShareContent reads back.
 */
package com.liulishuo.overlord.course.model;

import com.liulishuo.brick.util.IntEnum;
import com.liulishuo.brick.util.IntEnumUtils;

import java.util.Map;

public enum ShareType implements IntEnum {
    /**
     * Id 0. ShareContent uses this as its default type.
     */
    SHARE_OTHER() {
        @Override
        public int toInt() {
            return 0;
        }
    },// 默认值
    SHARE_WEB_V2() {
        @Override
        public int toInt() {
            return 1;
        }
    },
    SHARE_WEB_V2_1() {
        @Override
        public int toInt() {
            return 2;
        }
    },
    /**
     * The ids jump here from 2 to 2001. From this constant on, the toInt id no longer matches the
     * ordinal: this one has ordinal 3.
     */
    SHARE_TOPIC() {
        @Override
        public int toInt() {
            return 2001;
        }
    },// 话题
    SHARE_QUIZ() {
        @Override
        public int toInt() {
            return 2002;
        }
    },
    SHARE_CHECKIN() {
        @Override
        public int toInt() {
            return 2003;
        }
    },// 日签
    SHARE_CHECKIN_BADGE() {
        @Override
        public int toInt() {
            return 2004;
        }
    },
    SHARE_VIDEO_WORK() {
        @Override
        public int toInt() {
            return 2005;
        }
    },
    SHARE_TV_TOPIC() {
        @Override
        public int toInt() {
            return 2006;
        }
    },
    SHARE_PODCAST_TOPIC() {
        @Override
        public int toInt() {
            return 2007;
        }
    },
    SHARE_LISTENING() {
        @Override
        public int toInt() {
            return 2008;
        }
    },
    SHARE_WORD_LIST {
        @Override
        public int toInt() {
            return 2009;
        }
    },// 词汇本
    SHARE_CHECKIN_CATEGORY() {
        @Override
        public int toInt() {
            return 2010;
        }
    },
    SHARE_CHECKIN_BADGE_FROM_CATEGORY() {
        @Override
        public int toInt() {
            return 2011;
        }
    },

    SHARE_QUIZ_OUTSTANDING_PERFORMANCE() {
        @Override
        public int toInt() {
            return 2012;
        }
    },

    SHARE_CC_ENTERPRISE_CHECKIN() {
        @Override
        public int toInt() {
            return 2013;
        }
    },// 企业班：日签卡片

    SHARE_COURSE_PICTURE() {
        @Override
        public int toInt() {
            return 2014;
        }
    },

    SHARE_CAMP_TASK() {
        @Override
        public int toInt() {
            return 2015;
        }
    },

    SHARE_CC_PERFORMANCE() {
        @Override
        public int toInt() {
            return 2016;
        }
    }
    ;


    /**
     * Built during class initialisation, after every constant exists.
     */
    private static Map<Integer, ShareType> typesById = IntEnumUtils.toInstanceMap(ShareType.class);

    /**
     * This overloads the enum's built-in valueOf(String). An id with no entry in typesById returns
     * null instead of throwing.
     */
    public static ShareType valueOf(int id) {
        return typesById.get(id);
    }
}
