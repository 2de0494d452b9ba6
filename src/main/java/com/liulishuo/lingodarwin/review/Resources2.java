/*
 * Gives the review part's colour, view id, layout, string and style ids through one class. Each
 * nested class holds the ids for one resource type, read from the R of the
 * com.liulishuo.lingodarwin package. Some ids appear in two nested classes under the same name, so
 * either path gives the same value.
 */
package com.liulishuo.lingodarwin.review;

import com.liulishuo.lingodarwin.R;

/**
 * The review part's resources by the names that Resources2's callers use: each member is the R
 * entry of the same name.
 */
public final class Resources2 {
    /**
     * The private constructor means there are no instances; only the nested classes' static fields
     * are meant for use.
     */
    private Resources2() {
    }

    /**
     * Grammar colour ids plus one plain green; the nested class is private to construct, like each
     * one here.
     */
    public static final class Color {
        private Color() {
        }
        public static final int grammar_blue = R.color.grammar_blue;
        public static final int grammar_brown = R.color.grammar_brown;
        public static final int grammar_green = R.color.grammar_green;
        public static final int grammar_pink = R.color.grammar_pink;
        public static final int grammar_red = R.color.grammar_red;
        public static final int grammar_violet = R.color.grammar_violet;
        public static final int grammar_yellow = R.color.grammar_yellow;
        public static final int green = R.color.green;
    }

    /**
     * View ids from the review list, the commercial and plain containers, the loading layout, the
     * progress views and the travel English start button.
     */
    public static final class Id {
        private Id() {
        }
        public static final int actReviewLinearContainer = R.id.actReviewLinearContainer;
        public static final int actReviewListNavigation = R.id.actReviewListNavigation;
        public static final int flCommercialContainer = R.id.flCommercialContainer;
        public static final int flContainer = R.id.flContainer;
        public static final int loading_layout = R.id.loading_layout;
        public static final int navigation = R.id.navigation;
        public static final int percent = R.id.percent;
        public static final int progress_bar = R.id.progress_bar;
        public static final int recycler_View = R.id.recycler_View;
        public static final int title_tv = R.id.title_tv;
        public static final int toolbar = R.id.toolbar;
        public static final int travelEngStartStudyButton = R.id.travelEngStartStudyButton;
        public static final int view_proficiency_level = R.id.view_proficiency_level;
    }

    /**
     * Holds only the travel English start-study layout, which Layout2 also lists under the same
     * name.
     */
    public static final class Layout {
        private Layout() {
        }
        public static final int view_travel_eng_start_study = R.layout.view_travel_eng_start_study;
    }

    /**
     * The review list, grammar detail and grammar entrance layouts, their header, loading and
     * footer layouts, and the travel English start-study layout.
     */
    public static final class Layout2 {
        private Layout2() {
        }
        public static final int activity_be_review_list = R.layout.activity_be_review_list;
        public static final int activity_grammar_detail = R.layout.activity_grammar_detail;
        public static final int activity_grammar_list_entrance = R.layout.activity_grammar_list_entrance;
        public static final int grammar_detail_header_layout = R.layout.grammar_detail_header_layout;
        public static final int review_detail_loading_layout = R.layout.review_detail_loading_layout;
        public static final int view_travel_eng_start_study = R.layout.view_travel_eng_start_study;
        public static final int vocabulary_footer_layout = R.layout.vocabulary_footer_layout;
    }

    /**
     * Strings for the review session, the review detail titles and the travel English study texts.
     * The three names shared with StringRes2 give the same ids there.
     */
    public static final class StringRes {
        private StringRes() {
        }
        public static final int continue_review_session = R.string.continue_review_session;
        public static final int review_detail_grammar_title = R.string.review_detail_grammar_title;
        public static final int review_detail_textbook_title = R.string.review_detail_textbook_title;
        public static final int review_detail_vocabulary_title = R.string.review_detail_vocabulary_title;
        public static final int review_session = R.string.review_session;
        public static final int review_session_expired = R.string.review_session_expired;
        public static final int travel_eng_continue_study = R.string.travel_eng_continue_study;
        public static final int travel_eng_start_study = R.string.travel_eng_start_study;
        public static final int travel_eng_summary_tab_title = R.string.travel_eng_summary_tab_title;
    }

    /**
     * Grammar example and explanation, mastery percent, the detail titles, the no-progress tip and
     * the travel English texts. The overlapping names hold the same ids as in StringRes.
     */
    public static final class StringRes2 {
        private StringRes2() {
        }
        public static final int grammar_example = R.string.grammar_example;
        public static final int grammar_explain = R.string.grammar_explain;
        public static final int knowledge_point_grasp_percent = R.string.knowledge_point_grasp_percent;
        public static final int review_detail_expression_title = R.string.review_detail_expression_title;
        public static final int review_detail_textbook_title = R.string.review_detail_textbook_title;
        public static final int review_detail_vocabulary_title = R.string.review_detail_vocabulary_title;
        public static final int review_list_no_study_progress_tip = R.string.review_list_no_study_progress_tip;
        public static final int travel_eng_continue_study = R.string.travel_eng_continue_study;
        public static final int travel_eng_start_study = R.string.travel_eng_start_study;
    }

    /**
     * One text appearance style and one dialog theme; the dots of the resource names appear as
     * underscores, as in R.
     */
    public static final class StyleRes2 {
        private StyleRes2() {
        }
        public static final int Fs_Body2_Medium_Sub = R.style.Fs_Body2_Medium_Sub;
        public static final int Theme_AppCompat_Light_Dialog_MatchWidth_NoDim = R.style.Theme_AppCompat_Light_Dialog_MatchWidth_NoDim;
    }
}
