package com.liulishuo.lingodarwin.customtocustom;

/**
 * The custom practice's resources by the names that ResourceIds's callers use: each member is the
 * R entry of the same name.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class layout {
        private layout() {
        }
        public static final int layout_qa_result = R.layout.layout_qa_result;
    }

    public static final class id {
        private id() {
        }
        public static final int red_dot = R.id.red_dot;
        public static final int right_answer = R.id.right_answer;
        public static final int right_flag = R.id.right_flag;
        public static final int stem = R.id.stem;
        public static final int wrong_answer = R.id.wrong_answer;
    }

    public static final class string {
        private string() {
        }
        public static final int c2c_he_answer_failed = R.string.c2c_he_answer_failed;
        public static final int c2c_he_not_answer = R.string.c2c_he_not_answer;
        public static final int c2c_right_answer = R.string.c2c_right_answer;
        public static final int c2c_you_answer_wrong = R.string.c2c_you_answer_wrong;
        public static final int c2c_you_not_answer = R.string.c2c_you_not_answer;
    }

    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
        public static final int item_c2c_warm_up_sentence = R.layout.item_c2c_warm_up_sentence;
    }

    public static final class IdRes2 {
        private IdRes2() {
        }
        public static final int audioPlayer = R.id.audioPlayer;
        public static final int itemRoot = R.id.itemRoot;
        public static final int sentenceTextView = R.id.sentenceTextView;
        public static final int translatedTextView = R.id.translatedTextView;
    }

    public static final class DrawableRes2 {
        private DrawableRes2() {
        }
        public static final int bg_white_corner_8dp = R.drawable.bg_white_corner_8dp;
        public static final int bg_white_corner_bottom_8dp = R.drawable.bg_white_corner_bottom_8dp;
        public static final int bg_white_corner_top_8dp = R.drawable.bg_white_corner_top_8dp;
    }
}
