/*
 * Gives each lesson block kind a fixed int code, from 0 for UnKnow up to 8 for Sequence, and turns
 * codes back into constants. Each constant overrides toInt from DubbingDraftStore.
 * IntEnumUtils.toInstanceMap builds a static map from the enum class once, when the class loads,
 * and valueOf(int) looks codes up in that map.
 */
package com.liulishuo.lingodarwin.center.model.course;

import com.liulishuo.brick.util.DubbingDraftStore;
import com.liulishuo.brick.util.IntEnumUtils;

import java.util.Map;

/**
 * 类型描述：lesson block 的类型枚举定义
 */

public enum ActType implements DubbingDraftStore {
    UnKnow {
        @Override
        public int toInt() {
            return 0;
        }
    },
    Dialogue {
        @Override
        public int toInt() {
            return 1;
        }
    },
    SentenceSpeaking {
        @Override
        public int toInt() {
            return 2;
        }
    },
    Teaching {
        @Override
        public int toInt() {
            return 3;
        }
    },
    Practice {
        @Override
        public int toInt() {
            return 4;
        }
    },
    Listening {
        @Override
        public int toInt() {
            return 5;
        }
    },
    SingleResponse {
        @Override
        public int toInt() {
            return 6;
        }
    },
    Pictionary {
        @Override
        public int toInt() {
            return 7;
        }
    },
    Sequence {
        @Override
        public int toInt() {
            return 8;
        }
    };
    private static Map<Integer, ActType> instanceMap = IntEnumUtils.toInstanceMap(ActType.class);

    /**
     * Overloads the built-in valueOf(String); a code that is absent from the map gets null from
     * Map.get, not UnKnow.
     */
    public static ActType valueOf(int type) {
        return instanceMap.get(type);
    }
}
