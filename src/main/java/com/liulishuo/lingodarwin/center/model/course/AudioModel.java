/*
 * Assigns each audio context a fixed int code and maps codes back to constants through a static
 * lookup that IntEnumUtils builds from the enum class. Codes are sparse and grouped as -1, 0 to
 * 10, 100 to 106 and 200 to 203, and declaration order does not follow them, so ordinal() cannot
 * replace toInt(). A repeated code would leave one map key for two constants.
 */
package com.liulishuo.lingodarwin.center.model.course;

import com.liulishuo.brick.util.DubbingDraftStore;
import com.liulishuo.brick.util.IntEnumUtils;

import java.util.Map;

/**
 * 类型描述：音频 model
 */
public enum AudioModel implements DubbingDraftStore {

    /**
     * This is the only negative code, so valueOf(-1) gives this constant, while codes absent from
     * the map, such as 6, give null.
     */
    UnDefined {
        @Override
        public int toInt() {
            return -1;
        }
    },

    Quiz {
        @Override
        public int toInt() {
            return 0;
        }
    },

    Practice {
        @Override
        public int toInt() {
            return 1;
        }
    },

    Experience {
        @Override
        public int toInt() {
            return 2;
        }
    },

    PK {
        @Override
        public int toInt() {
            return 3;
        }
    },

    Classroom {
        @Override
        public int toInt() {
            return 4;
        }
    },

    Strategy {
        @Override
        public int toInt() {
            return 5;
        }
    },

    /**
     * Code 8 follows 5 here; 6 has no constant, and 7, 9 and 10 are declared further down.
     */
    NewbieWelcome {
        @Override
        public int toInt() {
            return 8;
        }
    },

    CC_PLACEMENT_TEST_WARMUP {
        @Override
        public int toInt() {
            return 100;
        }
    },
    CC_PLACEMENT_TEST {
        @Override
        public int toInt() {
            return 101;
        }
    },
    CC_PRESENTATION_PRESENTATION {
        @Override
        public int toInt() {
            return 102;
        }
    },
    CC_PRESENTATION_COMPREHENSION {
        @Override
        public int toInt() {
            return 103;
        }
    },
    CC_LEVEL_TEST {
        @Override
        public int toInt() {
            return 105;
        }
    },

    CC_GLOSSARY {
        @Override
        public int toInt() {
            return 106;
        }
    },

    /**
     * Declared after 105 and 106, but it carries 104, the code between 103 and 105.
     */
    CC_SUPPORT_COMPREHENSION {
        @Override
        public int toInt() {
            return 104;
        }
    },

    LINGOME_VIDEO_COURSE {
        @Override
        public int toInt() {
            return 7;
        }
    },

    LINGOME_DICTIONARY {
        @Override
        public int toInt() {
            return 9;
        }
    },

    LINGOME_PRON_COACH {
        @Override
        public int toInt() {
            return 10;
        }
    },

    PRONCO_TEST {
        @Override
        public int toInt() {
            return 200;
        }
    },
    PRONCO_PRESENTATION_PRESENTATION {
        @Override
        public int toInt() {
            return 202;
        }
    },
    /**
     * The codes are swapped here: this constant carries 201 and the one above it carries 202.
     */
    PRONCO_PRESENTATION_COMPREHENSION {
        @Override
        public int toInt() {
            return 201;
        }
    },
    PRONCO_SUPPORT_COMPREHENSION {
        @Override
        public int toInt() {
            return 203;
        }
    };


    private static Map<Integer, AudioModel> instanceMap = IntEnumUtils.toInstanceMap(AudioModel.class);

    public static AudioModel valueOf(int type) {
        return instanceMap.get(type);
    }
}
