/*
 * Collects the learning module's resource ids into static nested tables sorted by kind, for
 * callers that read them as plain int constants. Some kinds have two tables with differently cased
 * names: ColorRes and colorRes, DrawableRes and drawableRes, IdRes2 and idRes, LayoutRes2 and
 * layoutRes, StringRes2 and string. No name appears in both tables of a pair, so a caller must use
 * the table that holds it.
 */
package com.liulishuo.overlord.learning;

import com.liulishuo.overlord.learning.R;

/**
 * The learning part's resources by the names its callers use: each member is the R entry of the same name.
 */
public final class LearningResource {
    /**
     * Private constructors here and in every table keep them from being instantiated; all members
     * are static.
     */
    private LearningResource() {
    }

    /**
     * Two colour ids; the five other colours are in colorRes.
     */
    public static final class ColorRes {
        private ColorRes() {
        }
        public static final int ol_fill_static_laix_green_light = R.color.ol_fill_static_laix_green_light;
        public static final int ol_fill_static_orange_light = R.color.ol_fill_static_orange_light;
    }

    /**
     * Six ids: plan-section lesson backgrounds named checked, locked and unlock, and plan lesson
     * icons named checked, current and lock.
     */
    public static final class DrawableRes {
        private DrawableRes() {
        }
        public static final int learning_bg_plan_section_lesson_checked = R.drawable.learning_bg_plan_section_lesson_checked;
        public static final int learning_bg_plan_section_lesson_locked = R.drawable.learning_bg_plan_section_lesson_locked;
        public static final int learning_bg_plan_section_lesson_unlock = R.drawable.learning_bg_plan_section_lesson_unlock;
        public static final int learning_ic_plan_lesson_checked = R.drawable.learning_ic_plan_lesson_checked;
        public static final int learning_ic_plan_lesson_current = R.drawable.learning_ic_plan_lesson_current;
        public static final int learning_ic_plan_lesson_lock = R.drawable.learning_ic_plan_lesson_lock;
    }

    /**
     * Forty-eight view ids in name order; the six ids of the pinned title and the mode switch are
     * in idRes instead.
     */
    public static final class IdRes2 {
        private IdRes2() {
        }
        public static final int btnChange = R.id.btnChange;
        public static final int btnContinue = R.id.btnContinue;
        public static final int btnStudy = R.id.btnStudy;
        public static final int btnSubmit = R.id.btnSubmit;
        public static final int flBottom = R.id.flBottom;
        public static final int flLesson = R.id.flLesson;
        public static final int greenDiamondIv = R.id.greenDiamondIv;
        public static final int ibBack = R.id.ibBack;
        public static final int imgClose = R.id.imgClose;
        public static final int imgCourseThumb = R.id.imgCourseThumb;
        public static final int imgLessonState = R.id.imgLessonState;
        public static final int imgThumb = R.id.imgThumb;
        public static final int ivBot = R.id.ivBot;
        public static final int ivLessonChecked = R.id.ivLessonChecked;
        public static final int ivLessonUnlock = R.id.ivLessonUnlock;
        public static final int ivPlan = R.id.ivPlan;
        public static final int llCourseContainer = R.id.llCourseContainer;
        public static final int llProgressMask = R.id.llProgressMask;
        /**
         * A LoadMoreView subclass returns these three from getLoadEndViewId, getLoadFailViewId and
         * getLoadingViewId, as SearchLoadMoreView does with the explore module's ids.
         */
        public static final int load_more_load_end_view = R.id.load_more_load_end_view;
        public static final int load_more_load_fail_view = R.id.load_more_load_fail_view;
        public static final int load_more_loading_view = R.id.load_more_loading_view;
        /**
         * A separate id from load_more_loading_view above.
         */
        public static final int loadingView = R.id.loadingView;
        public static final int lv = R.id.lv;
        public static final int ppvCourseProgress = R.id.ppvCourseProgress;
        public static final int rvCourse = R.id.rvCourse;
        public static final int scvLayer = R.id.scvLayer;
        public static final int slavLessonChecked = R.id.slavLessonChecked;
        public static final int slavLessonUnlock = R.id.slavLessonUnlock;
        public static final int slvContent = R.id.slvContent;
        public static final int space = R.id.space;
        public static final int tvConfirm = R.id.tvConfirm;
        public static final int tvContent1 = R.id.tvContent1;
        public static final int tvContent2 = R.id.tvContent2;
        public static final int tvCourseDesc = R.id.tvCourseDesc;
        public static final int tvCourseFlag = R.id.tvCourseFlag;
        public static final int tvCourseName = R.id.tvCourseName;
        public static final int tvCourseProgress = R.id.tvCourseProgress;
        public static final int tvCourseTitle = R.id.tvCourseTitle;
        public static final int tvDesc = R.id.tvDesc;
        public static final int tvLessonSubtitle = R.id.tvLessonSubtitle;
        public static final int tvLessonTitle = R.id.tvLessonTitle;
        public static final int tvNote = R.id.tvNote;
        public static final int tvPlanTitle = R.id.tvPlanTitle;
        public static final int tvRemainCount = R.id.tvRemainCount;
        public static final int tvSubTitle1 = R.id.tvSubTitle1;
        public static final int tvSubTitle2 = R.id.tvSubTitle2;
        public static final int tvTips = R.id.tvTips;
        public static final int tvTitle = R.id.tvTitle;
    }

    /**
     * Thirteen layout ids: two activities, two dialogs, two fragments, two items, four views and
     * learning_finished_course_loading_more; learning_view_pinned sits in layoutRes.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }
        public static final int learning_activity_plan_startup = R.layout.learning_activity_plan_startup;
        public static final int learning_activity_select_plan_course = R.layout.learning_activity_select_plan_course;
        public static final int learning_dialog_award_explain = R.layout.learning_dialog_award_explain;
        public static final int learning_dialog_plan_change_note = R.layout.learning_dialog_plan_change_note;
        public static final int learning_finished_course_loading_more = R.layout.learning_finished_course_loading_more;
        public static final int learning_fragment_finished_course = R.layout.learning_fragment_finished_course;
        public static final int learning_fragment_home_main = R.layout.learning_fragment_home_main;
        public static final int learning_item_finished_course_detail = R.layout.learning_item_finished_course_detail;
        public static final int learning_item_plan_course = R.layout.learning_item_plan_course;
        public static final int learning_view_footer_course_empty = R.layout.learning_view_footer_course_empty;
        public static final int learning_view_item_mode_free = R.layout.learning_view_item_mode_free;
        public static final int learning_view_item_mode_free_add = R.layout.learning_view_item_mode_free_add;
        public static final int learning_view_item_plan_lesson = R.layout.learning_view_item_plan_lesson;
    }

    /**
     * Fifteen string ids; confirm is the only one without the learning_ prefix, and the four
     * difficulty strings run from level1 to level4.
     */
    public static final class StringRes2 {
        private StringRes2() {
        }
        public static final int confirm = R.string.confirm;
        public static final int learning_copyright_lls = R.string.learning_copyright_lls;
        public static final int learning_course_complete_prefix = R.string.learning_course_complete_prefix;
        public static final int learning_course_guide_premium = R.string.learning_course_guide_premium;
        public static final int learning_course_guide_trail = R.string.learning_course_guide_trail;
        public static final int learning_course_note_begin = R.string.learning_course_note_begin;
        public static final int learning_delete_course = R.string.learning_delete_course;
        public static final int learning_delete_course_quit = R.string.learning_delete_course_quit;
        public static final int learning_free_course_guide_msg = R.string.learning_free_course_guide_msg;
        public static final int learning_plan_change_dialog_desc = R.string.learning_plan_change_dialog_desc;
        public static final int learning_plan_change_dialog_remain = R.string.learning_plan_change_dialog_remain;
        public static final int learning_speaking_course_difficulty_level1 = R.string.learning_speaking_course_difficulty_level1;
        public static final int learning_speaking_course_difficulty_level2 = R.string.learning_speaking_course_difficulty_level2;
        public static final int learning_speaking_course_difficulty_level3 = R.string.learning_speaking_course_difficulty_level3;
        public static final int learning_speaking_course_difficulty_level4 = R.string.learning_speaking_course_difficulty_level4;
    }

    /**
     * Three style ids, two of them with Dialog in the name.
     */
    public static final class StyleRes {
        private StyleRes() {
        }
        public static final int AppThemeDialogStyle = R.style.AppThemeDialogStyle;
        public static final int DialogAnim = R.style.DialogAnim;
        public static final int Engzo_Dialog_Full_Slide_Bottom = R.style.Engzo_Dialog_Full_Slide_Bottom;
    }

    /**
     * Five colour ids besides the two in ColorRes: black, white, transparent and two ol_fill_
     * colours.
     */
    public static final class colorRes {
        private colorRes() {
        }
        public static final int black = R.color.black;
        public static final int ol_fill_primary = R.color.ol_fill_primary;
        public static final int ol_fill_static_dark_teal = R.color.ol_fill_static_dark_teal;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /**
     * The black and white learning_ic_more icons, kept apart from the six in DrawableRes.
     */
    public static final class drawableRes {
        private drawableRes() {
        }
        public static final int learning_ic_more_black = R.drawable.learning_ic_more_black;
        public static final int learning_ic_more_white = R.drawable.learning_ic_more_white;
    }

    /**
     * Six view ids not in IdRes2: imgMore, tvPinTitle and the views of the free and plan mode
     * switch.
     */
    public static final class idRes {
        private idRes() {
        }
        public static final int imgMore = R.id.imgMore;
        public static final int llModeSwitchContainer = R.id.llModeSwitchContainer;
        public static final int tvFreeModeSwitch = R.id.tvFreeModeSwitch;
        public static final int tvPinTitle = R.id.tvPinTitle;
        public static final int tvPlanModeSwitch = R.id.tvPlanModeSwitch;
        public static final int vSwitchBtnAnchor = R.id.vSwitchBtnAnchor;
    }

    /**
     * The one layout id not in LayoutRes2.
     */
    public static final class layoutRes {
        private layoutRes() {
        }
        public static final int learning_view_pinned = R.layout.learning_view_pinned;
    }

    /**
     * The one string id not in StringRes2, in a table named after R.string.
     */
    public static final class string {
        private string() {
        }
        public static final int learning_remove_course_failed = R.string.learning_remove_course_failed;
    }
}
