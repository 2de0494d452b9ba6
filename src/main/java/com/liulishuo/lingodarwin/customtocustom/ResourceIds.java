/*
 * Gathers resource ids from this package's own R into nested holders grouped by kind: layouts,
 * view ids, strings, drawables, arrays, a color, a menu and a style. That R resolves without an
 * import because it sits in the same package. Each member is a static final int taken from the R
 * field of the same name, so a removed or renamed resource breaks compilation here. Several kinds
 * are split across a lowercase holder, a plain-named holder and a "2" holder. Holders for the same
 * kind share no names except ArrayRes and ArrayRes2.
 */
package com.liulishuo.lingodarwin.customtocustom;

/**
 * The custom practice's resources by the names that ResourceIds's callers use: each member is the
 * R entry of the same name.
 */
public final class ResourceIds {
    /**
     * The private constructor, repeated in each holder, means none of these classes can be
     * instantiated. They serve only as namespaces for constants.
     */
    private ResourceIds() {
    }

    public static final class layout {
        private layout() {
        }
        public static final int layout_qa_result = R.layout.layout_qa_result;
    }

    /**
     * View ids. None of them is repeated in IdRes, IdRes2 or Anchor.
     */
    public static final class id {
        private id() {
        }
        public static final int red_dot = R.id.red_dot;
        public static final int right_answer = R.id.right_answer;
        public static final int right_flag = R.id.right_flag;
        public static final int stem = R.id.stem;
        public static final int wrong_answer = R.id.wrong_answer;
    }

    /**
     * String ids with the c2c_ prefix. StringRes and StringRes2 hold other strings, and no name
     * appears in more than one of the three.
     */
    public static final class string {
        private string() {
        }
        public static final int c2c_he_answer_failed = R.string.c2c_he_answer_failed;
        public static final int c2c_he_not_answer = R.string.c2c_he_not_answer;
        public static final int c2c_right_answer = R.string.c2c_right_answer;
        public static final int c2c_you_answer_wrong = R.string.c2c_you_answer_wrong;
        public static final int c2c_you_not_answer = R.string.c2c_you_not_answer;
    }

    /**
     * Layout ids. The names here differ from those in layout and LayoutRes.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
        public static final int item_c2c_warm_up_sentence = R.layout.item_c2c_warm_up_sentence;
        public static final int activity_c2c_entry = R.layout.activity_c2c_entry;
        public static final int activity_c2c_exercise = R.layout.activity_c2c_exercise;
        public static final int fragment_c2c_entry = R.layout.fragment_c2c_entry;
    }

    public static final class IdRes2 {
        private IdRes2() {
        }
        public static final int audioPlayer = R.id.audioPlayer;
        public static final int itemRoot = R.id.itemRoot;
        public static final int sentenceTextView = R.id.sentenceTextView;
        public static final int translatedTextView = R.id.translatedTextView;
        public static final int avatarView = R.id.avatarView;
        public static final int c2c_menu_feedback = R.id.c2c_menu_feedback;
        public static final int c2c_menu_report = R.id.c2c_menu_report;
        public static final int completedCountContent = R.id.completedCountContent;
        public static final int fragmentContainer = R.id.fragmentContainer;
        public static final int loadingLayout = R.id.loadingLayout;
        /**
         * navigationBar and navigation_bar are two distinct R.id entries. A lookup with one will
         * not find a view declared with the other.
         */
        public static final int navigationBar = R.id.navigationBar;
        public static final int navigation_bar = R.id.navigation_bar;
        public static final int startButton = R.id.startButton;
        public static final int studyInfoView = R.id.studyInfoView;
        public static final int timeTextView = R.id.timeTextView;
        public static final int tipSwitcher = R.id.tipSwitcher;
        public static final int unlockCountContent = R.id.unlockCountContent;
        public static final int unlockTipView = R.id.unlockTipView;
        public static final int usernameView = R.id.usernameView;
    }

    public static final class DrawableRes2 {
        private DrawableRes2() {
        }
        public static final int bg_white_corner_8dp = R.drawable.bg_white_corner_8dp;
        public static final int bg_white_corner_bottom_8dp = R.drawable.bg_white_corner_bottom_8dp;
        public static final int bg_white_corner_top_8dp = R.drawable.bg_white_corner_top_8dp;
        public static final int bg_gray_middle_with_10dp = R.drawable.bg_gray_middle_with_10dp;
        public static final int darwin_img_menu_more = R.drawable.darwin_img_menu_more;
        public static final int ic_navigation_close_dark = R.drawable.ic_navigation_close_dark;
    }

    /**
     * Holds only fragment_c2c_match, which is not listed in the other layout holders.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }
        public static final int fragment_c2c_match = R.layout.fragment_c2c_match;
    }

    /**
     * View ids in snake_case. None of them overlaps with the camelCase ids in IdRes2.
     */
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

    /**
     * c2c_exit_tip here and the c2c_exit_tip_* entries in StringRes2 are separate strings with
     * separate ids.
     */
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

    /**
     * ArrayRes and ArrayRes2 both expose R.array.c2c_tips_contents, so either one gives the same
     * array id.
     */
    public static final class ArrayRes {
        private ArrayRes() {
        }
        public static final int c2c_tips_contents = R.array.c2c_tips_contents;
    }

    /**
     * Holds a single R.id entry that no other holder lists.
     */
    public static final class Anchor {
        private Anchor() {
        }
        public static final int thanos_random_page_id_fragment_sakurajiang = R.id.thanos_random_page_id_fragment_sakurajiang;
    }

    public static final class ArrayRes2 {
        private ArrayRes2() {
        }
        public static final int c2c_tips_contents = R.array.c2c_tips_contents;
    }

    /**
     * dft is a color resource id, not a color value. It has to be resolved through the platform's
     * color lookup before use.
     */
    public static final class ColorRes2 {
        private ColorRes2() {
        }
        public static final int dft = R.color.dft;
    }

    /**
     * A menu resource id for inflating a menu. It is not a view id.
     */
    public static final class MenuRes2 {
        private MenuRes2() {
        }
        public static final int c2c_menu = R.menu.c2c_menu;
    }

    /**
     * confirm is the only string in this class without the c2c_ prefix. Like the rest, it refers
     * to the R.string entry of exactly that name.
     */
    public static final class StringRes2 {
        private StringRes2() {
        }
        public static final int c2c_connection_failure = R.string.c2c_connection_failure;
        public static final int c2c_error_message = R.string.c2c_error_message;
        public static final int c2c_exit = R.string.c2c_exit;
        public static final int c2c_exit_tip_after_matched = R.string.c2c_exit_tip_after_matched;
        public static final int c2c_exit_tip_after_matched_positive = R.string.c2c_exit_tip_after_matched_positive;
        public static final int c2c_exit_tip_matching = R.string.c2c_exit_tip_matching;
        public static final int c2c_exit_tip_matching_positive = R.string.c2c_exit_tip_matching_positive;
        public static final int c2c_locked = R.string.c2c_locked;
        public static final int c2c_no_opening = R.string.c2c_no_opening;
        public static final int c2c_open_time = R.string.c2c_open_time;
        public static final int c2c_peer_user_exit_confirm = R.string.c2c_peer_user_exit_confirm;
        public static final int c2c_peer_user_exit_message = R.string.c2c_peer_user_exit_message;
        public static final int c2c_peer_user_exit_rematch = R.string.c2c_peer_user_exit_rematch;
        public static final int c2c_peer_user_exit_title = R.string.c2c_peer_user_exit_title;
        public static final int c2c_start_match = R.string.c2c_start_match;
        public static final int c2c_toast_no_opening_time = R.string.c2c_toast_no_opening_time;
        public static final int c2c_unlock_tip = R.string.c2c_unlock_tip;
        public static final int c2c_user_info = R.string.c2c_user_info;
        public static final int confirm = R.string.confirm;
    }

    /**
     * A style resource id. It is applied through the platform's style APIs, not read as a size or
     * a color.
     */
    public static final class StyleRes2 {
        private StyleRes2() {
        }
        public static final int Fs_Body2_Regular_White = R.style.Fs_Body2_Regular_White;
    }
}
