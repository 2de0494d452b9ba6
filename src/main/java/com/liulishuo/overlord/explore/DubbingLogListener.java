/*
 * Groups resource ids of the explore module into nested holder classes by kind: colours,
 * drawables, view ids, layouts, strings and styles. Every constructor is private, so callers only
 * read static fields. Values are copied when each nested class is initialized, so in any one build
 * they equal the R entries they copy.
 */
package com.liulishuo.overlord.explore;

import com.liulishuo.overlord.explore.R;

/**
 * The explore part's resources by the names its callers use: each member is the R entry of the
 * same name.
 */
public final class DubbingLogListener {
    /**
     * Private constructor; the class only carries its nested holders.
     */
    private DubbingLogListener() {
    }

    /**
     * ColorRes and ColorRes2 both declare ol_ft_black and ol_ft_gray_dark from the same R fields,
     * so the two copies are equal and either can be used.
     */
    public static final class ColorRes {
        private ColorRes() {
        }
        public static final int ol_ft_black = R.color.ol_ft_black;
        public static final int ol_ft_gray_dark = R.color.ol_ft_gray_dark;
    }

    /**
     * Renaming or removing any of these colour resources breaks compilation here as well as at
     * each use.
     */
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

    /**
     * The two arrow drawables are kept apart from the second drawable group; both groups copy
     * R.drawable entries.
     */
    public static final class DrawableRes {
        private DrawableRes() {
        }
        public static final int ic_arrow_down = R.drawable.ic_arrow_down;
        public static final int ic_arrow_up = R.drawable.ic_arrow_up;
    }

    /**
     * Drawables for the dubbing and explore list items; like every constant here, each is an id,
     * not a loaded drawable.
     */
    public static final class DrawableRes2 {
        private DrawableRes2() {
        }
        public static final int ic_dubbing_placeholder = R.drawable.ic_dubbing_placeholder;
        public static final int ic_explore_fire = R.drawable.ic_explore_fire;
        public static final int ic_explore_match_degree_bg = R.drawable.ic_explore_match_degree_bg;
        public static final int selector_dubbing_banner = R.drawable.selector_dubbing_banner;
    }

    /**
     * View ids from the explore module's layouts. One id can appear in several layouts, so a
     * lookup returns a view only inside a layout that declares it, and null otherwise.
     */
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
        /**
         * A second alphabetical run of ids starts here; placement within the class does not change
         * any value.
         */
        public static final int btnGuide = R.id.btnGuide;
        public static final int clCategorySmall = R.id.clCategorySmall;
        public static final int clCenterFilter = R.id.clCenterFilter;
        public static final int clLeftFilter = R.id.clLeftFilter;
        public static final int clRightFilter = R.id.clRightFilter;
        public static final int clThemeCourseContainer = R.id.clThemeCourseContainer;
        public static final int dubbingCourseTitleView = R.id.dubbingCourseTitleView;
        public static final int dubbingCourseVideoView = R.id.dubbingCourseVideoView;
        public static final int dubbingCourseView = R.id.dubbingCourseView;
        public static final int exploreOneDayOneWordView = R.id.exploreOneDayOneWordView;
        public static final int extensionChunkView = R.id.extensionChunkView;
        public static final int ivBaleCover = R.id.ivBaleCover;
        public static final int ivCategorySmall = R.id.ivCategorySmall;
        public static final int ivCenterFilter = R.id.ivCenterFilter;
        public static final int ivCutMap = R.id.ivCutMap;
        public static final int ivDarwinCover = R.id.ivDarwinCover;
        public static final int ivFullCover = R.id.ivFullCover;
        public static final int ivLeftFilter = R.id.ivLeftFilter;
        public static final int ivRightFilter = R.id.ivRightFilter;
        public static final int learnMore = R.id.learnMore;
        public static final int llChapters = R.id.llChapters;
        public static final int llLessonName = R.id.llLessonName;
        public static final int rvBaleList = R.id.rvBaleList;
        public static final int rvCenter = R.id.rvCenter;
        public static final int rvDubbing = R.id.rvDubbing;
        public static final int rvLeft = R.id.rvLeft;
        public static final int rvRecommendCourse = R.id.rvRecommendCourse;
        public static final int rvRight = R.id.rvRight;
        public static final int rvThemeCourse = R.id.rvThemeCourse;
        public static final int rvTopCategory = R.id.rvTopCategory;
        public static final int stvCourseTag = R.id.stvCourseTag;
        public static final int tvBaleIntro = R.id.tvBaleIntro;
        public static final int tvBaleLearnDay = R.id.tvBaleLearnDay;
        public static final int tvBaleLearnMinute = R.id.tvBaleLearnMinute;
        public static final int tvBaleLearnNum = R.id.tvBaleLearnNum;
        public static final int tvBaleTitle = R.id.tvBaleTitle;
        public static final int tvCenterFilter = R.id.tvCenterFilter;
        public static final int tvDifficult = R.id.tvDifficult;
        public static final int tvDuration = R.id.tvDuration;
        public static final int tvExploreReason = R.id.tvExploreReason;
        public static final int tvGuideContent = R.id.tvGuideContent;
        public static final int tvLearnNum = R.id.tvLearnNum;
        public static final int tvLearned = R.id.tvLearned;
        public static final int tvLeftFilter = R.id.tvLeftFilter;
        public static final int tvLessonCount = R.id.tvLessonCount;
        public static final int tvNum = R.id.tvNum;
        public static final int tvRightFilter = R.id.tvRightFilter;
        public static final int tvSubTitleSmall = R.id.tvSubTitleSmall;
        public static final int tvTag = R.id.tvTag;
        public static final int tvTitleSmall = R.id.tvTitleSmall;
        public static final int vVerticalLine = R.id.vVerticalLine;
        public static final int vVerticalLine1 = R.id.vVerticalLine1;
    }

    /**
     * LayoutRes and LayoutRes2 both hold item_course_filter with the same value, while
     * layout_course_filter and layout_course_filter_v2 are two separate layouts.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }
        public static final int item_course_filter = R.layout.item_course_filter;
        public static final int layout_course_filter = R.layout.layout_course_filter;
    }

    /**
     * Layout ids for explore list items, dialogs and views; each must still exist under the same
     * name in the module's resources.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
        public static final int bale_item_course_preview = R.layout.bale_item_course_preview;
        public static final int dmp_item_bale_detail = R.layout.dmp_item_bale_detail;
        public static final int dmp_item_dubbing_course_detail = R.layout.dmp_item_dubbing_course_detail;
        public static final int dmp_item_kingkong = R.layout.dmp_item_kingkong;
        public static final int dmp_item_recommend_course_horizontal = R.layout.dmp_item_recommend_course_horizontal;
        public static final int dmp_item_recommend_course_vertical = R.layout.dmp_item_recommend_course_vertical;
        public static final int dmp_item_single_theme_course_90 = R.layout.dmp_item_single_theme_course_90;
        public static final int dmp_multi_item_dubbing_banner = R.layout.dmp_multi_item_dubbing_banner;
        public static final int dmp_multi_item_dubbing_course = R.layout.dmp_multi_item_dubbing_course;
        public static final int dmp_multi_item_dubbing_course_with_title = R.layout.dmp_multi_item_dubbing_course_with_title;
        public static final int dmp_multi_item_dubbing_course_with_video = R.layout.dmp_multi_item_dubbing_course_with_video;
        public static final int dmp_view_dubbing_banner = R.layout.dmp_view_dubbing_banner;
        public static final int explore_bale_dialog_plan_change_note = R.layout.explore_bale_dialog_plan_change_note;
        public static final int explore_course_loading_more = R.layout.explore_course_loading_more;
        public static final int explore_item_change_reason = R.layout.explore_item_change_reason;
        public static final int explore_item_course_detail_v2 = R.layout.explore_item_course_detail_v2;
        public static final int explore_view_banner_guide = R.layout.explore_view_banner_guide;
        public static final int item_course_filter = R.layout.item_course_filter;
        public static final int layout_course_filter_v2 = R.layout.layout_course_filter_v2;
    }

    /**
     * String resource ids; the text is looked up by the caller from resources, so the same id
     * yields the text of the current locale.
     */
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

    /**
     * Style ids used with dialogs, copied from R.style like the other groups.
     */
    public static final class StyleRes {
        private StyleRes() {
        }
        public static final int AppThemeDialogStyle = R.style.AppThemeDialogStyle;
        public static final int DialogAnim = R.style.DialogAnim;
    }
}
