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

    public static final class LayoutRes {
        private LayoutRes() {
        }
        public static final int fragment_c2c_match = R.layout.fragment_c2c_match;
    }

    public static final class IdRes {
        private IdRes() {
        }
        public static final int asset_download_failed = R.id.asset_download_failed;
        public static final int asset_download_progress = R.id.asset_download_progress;
        public static final int asset_progress = R.id.asset_progress;
        public static final int exit_count_down = R.id.exit_count_down;
        public static final int match_status = R.id.match_status;
        public static final int matching_tip = R.id.matching_tip;
        public static final int partner_avatar = R.id.partner_avatar;
        public static final int partner_level = R.id.partner_level;
        public static final int partner_matching_view = R.id.partner_matching_view;
        public static final int partner_name = R.id.partner_name;
        public static final int partner_study_time = R.id.partner_study_time;
        public static final int retry_tv = R.id.retry_tv;
        public static final int user_avatar = R.id.user_avatar;
        public static final int user_learning_duration = R.id.user_learning_duration;
        public static final int user_level = R.id.user_level;
        public static final int user_name = R.id.user_name;
    }

    public static final class StringRes {
        private StringRes() {
        }
        public static final int c2c_asset_download_complete = R.string.c2c_asset_download_complete;
        public static final int c2c_asset_download_progress = R.string.c2c_asset_download_progress;
        public static final int c2c_exit_tip = R.string.c2c_exit_tip;
        public static final int c2c_match_success = R.string.c2c_match_success;
        public static final int c2c_match_timeout_tip = R.string.c2c_match_timeout_tip;
        public static final int c2c_user_level_info = R.string.c2c_user_level_info;
    }

    public static final class DrawableRes {
        private DrawableRes() {
        }
        public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    }

    public static final class ArrayRes {
        private ArrayRes() {
        }
        public static final int c2c_tips_contents = R.array.c2c_tips_contents;
    }
}
