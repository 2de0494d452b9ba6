package com.liulishuo.overlord.explore;

import com.liulishuo.overlord.explore.R;

/**
 * The explore part's resources by the names its callers use: each member is the R entry of the
 * same name.
 */
public final class DubbingLogListener {
    private DubbingLogListener() {
    }

    public static final class ColorRes {
        private ColorRes() {
        }
        public static final int ol_ft_black = R.color.ol_ft_black;
        public static final int ol_ft_gray_dark = R.color.ol_ft_gray_dark;
    }

    public static final class ColorRes2 {
        private ColorRes2() {
        }
        public static final int lls_white = R.color.lls_white;
        public static final int ol_fill_static_blue = R.color.ol_fill_static_blue;
        public static final int ol_font_mix_secondary = R.color.ol_font_mix_secondary;
        public static final int ol_ft_black = R.color.ol_ft_black;
        public static final int ol_ft_gray_dark = R.color.ol_ft_gray_dark;
        public static final int ol_ft_primary = R.color.ol_ft_primary;
    }

    public static final class DrawableRes {
        private DrawableRes() {
        }
        public static final int ic_arrow_down = R.drawable.ic_arrow_down;
        public static final int ic_arrow_up = R.drawable.ic_arrow_up;
    }

    public static final class DrawableRes2 {
        private DrawableRes2() {
        }
        public static final int ic_dubbing_placeholder = R.drawable.ic_dubbing_placeholder;
        public static final int ic_explore_fire = R.drawable.ic_explore_fire;
        public static final int ic_explore_match_degree_bg = R.drawable.ic_explore_match_degree_bg;
        public static final int selector_dubbing_banner = R.drawable.selector_dubbing_banner;
    }

    public static final class ExploreIds {
        private ExploreIds() {
        }
        public static final int banner = R.id.banner;
        public static final int btnChange = R.id.btnChange;
        public static final int btnContinue = R.id.btnContinue;
        public static final int clContainer = R.id.clContainer;
        public static final int ivCover = R.id.ivCover;
        public static final int ivIcon = R.id.ivIcon;
        public static final int ivPlan = R.id.ivPlan;
        public static final int ivTopic = R.id.ivTopic;
        public static final int load_more_load_end_view = R.id.load_more_load_end_view;
        public static final int load_more_load_fail_view = R.id.load_more_load_fail_view;
        public static final int load_more_loading_view = R.id.load_more_loading_view;
        public static final int mask = R.id.mask;
        public static final int tvCourseIntro = R.id.tvCourseIntro;
        public static final int tvCourseTitle = R.id.tvCourseTitle;
        public static final int tvDesc = R.id.tvDesc;
        public static final int tvDifficulty = R.id.tvDifficulty;
        public static final int tvDubbingTitle = R.id.tvDubbingTitle;
        public static final int tvIntro = R.id.tvIntro;
        public static final int tvPlanTitle = R.id.tvPlanTitle;
        public static final int tvSubTitle = R.id.tvSubTitle;
        public static final int tvTitle = R.id.tvTitle;
        public static final int video_view = R.id.video_view;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }
    }

    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
    }

    public static final class StringRes2 {
        private StringRes2() {
        }
        public static final int explore_bale_lesson_title = R.string.explore_bale_lesson_title;
        public static final int explore_difficulty_advanced = R.string.explore_difficulty_advanced;
        public static final int explore_difficulty_middle = R.string.explore_difficulty_middle;
        public static final int explore_difficulty_primary = R.string.explore_difficulty_primary;
        public static final int explore_difficulty_zero_based = R.string.explore_difficulty_zero_based;
        public static final int explore_item_chapter = R.string.explore_item_chapter;
        public static final int explore_item_chapter_more = R.string.explore_item_chapter_more;
        public static final int explore_learn_num_v2 = R.string.explore_learn_num_v2;
        public static final int explore_number_study = R.string.explore_number_study;
        public static final int explore_plan_change_dialog_desc = R.string.explore_plan_change_dialog_desc;
        public static final int explore_section_count = R.string.explore_section_count;
        public static final int explore_ten_thousand_study = R.string.explore_ten_thousand_study;
    }

    public static final class StyleRes {
        private StyleRes() {
        }
        public static final int AppThemeDialogStyle = R.style.AppThemeDialogStyle;
        public static final int DialogAnim = R.style.DialogAnim;
    }
}
