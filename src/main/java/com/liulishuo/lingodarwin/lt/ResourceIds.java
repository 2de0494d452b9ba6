/*
 * Gives the level test's screens one place to reach their layouts, view ids, dialog style,
 * strings, drawables and arrays, each a static final int read from com.liulishuo.lingodarwin.R
 * rather than from an R in this package. The nested classes sort the entries by resource kind; two
 * are named string and id, so a reference such as ResourceIds.string.start_level_test reads like
 * the R reference it copies. The entrance, success and certificate screens and the thumbnail
 * adapter pass these ints straight to data binding and fragment transactions.
 */
package com.liulishuo.lingodarwin.lt;

import com.liulishuo.lingodarwin.R;

/**
 * The level test's resources by the names its callers use: each member is the R entry of the
 * same name.
 */
public final class ResourceIds {
    /**
     * These are the layouts the level test sets as content views or inflates. Renaming a layout
     * file means renaming its entry here too, since a missing R field stops the build.
     */
    public static final class LayoutIds {
        public static final int activity_level_test_certificate_detail = R.layout.activity_level_test_certificate_detail;
        /**
         * This is the entrance screen's content view. Its bottom button takes its text from one of
         * the two start_level_test strings below.
         */
        public static final int activity_level_test_enter = R.layout.activity_level_test_enter;
        public static final int activity_level_test_success = R.layout.activity_level_test_success;
        public static final int fragment_level_certificate_detail = R.layout.fragment_level_certificate_detail;
        public static final int fragment_level_test_certificates = R.layout.fragment_level_test_certificates;
        /**
         * This is one thumbnail row. CertificateThumbnailAdapter inflates it per item with
         * attachToParent false, so the RecyclerView adds the row itself.
         */
        public static final int view_certificate_thumbnails = R.layout.view_certificate_thumbnails;
        public static final int dialog_level_test_transition = R.layout.dialog_level_test_transition;
    }
    /**
     * These two button ids are kept apart from the id class below, although both hold R.id
     * entries, so a lookup must name the class that declares the id.
     */
    public static final class ViewIds {
        public static final int next_btn = R.id.next_btn;
        public static final int next_time_btn = R.id.next_time_btn;
    }
    /**
     * This is the level test's only dialog style, taken from the shared R like every other entry.
     */
    public static final class StyleIds {
        public static final int Engzo_Dialog_Full_NoBG = R.style.Engzo_Dialog_Full_NoBG;
    }
    public static final class string {
        public static final int level_test_enter_sub_title = R.string.level_test_enter_sub_title;
        public static final int level_test_enter_title = R.string.level_test_enter_title;
        public static final int level_test_result_certificate_level_x = R.string.level_test_result_certificate_level_x;
        public static final int level_test_result_certificate_liulihao = R.string.level_test_result_certificate_liulihao;
        public static final int level_test_result_generating_certificate = R.string.level_test_result_generating_certificate;
        public static final int level_test_result_refreshing_certificate = R.string.level_test_result_refreshing_certificate;
        /**
         * The entrance screen shows start_level_test_continue when
         * LevelRecord(level).hasCachedTests() is true and start_level_test otherwise.
         */
        public static final int start_level_test = R.string.start_level_test;
        public static final int start_level_test_continue = R.string.start_level_test_continue;
    }
    public static final class id {
        public static final int background = R.id.background;
        public static final int bottom_tv = R.id.bottom_tv;
        public static final int category = R.id.category;
        public static final int ceo = R.id.ceo;
        /**
         * LevelTestCertificateDetailActivity uses this id as the container it replaces with
         * LevelCertificateDetailFragment.
         */
        public static final int certificate = R.id.certificate;
        public static final int certificate_layout = R.id.certificate_layout;
        public static final int certificate_root_layout = R.id.certificate_root_layout;
        public static final int date_of_certification = R.id.date_of_certification;
        public static final int description = R.id.description;
        public static final int flCommercialContainer = R.id.flCommercialContainer;
        public static final int left_guideline = R.id.left_guideline;
        public static final int level_certificate_image = R.id.level_certificate_image;
        public static final int level_image = R.id.level_image;
        public static final int level_test_result_desc_1 = R.id.level_test_result_desc_1;
        public static final int level_test_result_desc_2 = R.id.level_test_result_desc_2;
        public static final int level_test_result_desc_3 = R.id.level_test_result_desc_3;
        public static final int progress_bar = R.id.progress_bar;
        public static final int recycler_view = R.id.recycler_view;
        public static final int retry = R.id.retry;
        public static final int right_guideline = R.id.right_guideline;
        public static final int signature = R.id.signature;
        public static final int space = R.id.space;
        public static final int subtitle = R.id.subtitle;
        public static final int test_paper = R.id.test_paper;
        public static final int test_result_desc1_layout = R.id.test_result_desc1_layout;
        public static final int test_result_desc2_layout = R.id.test_result_desc2_layout;
        public static final int test_result_desc3_layout = R.id.test_result_desc3_layout;
        public static final int title = R.id.title;
    }
    /**
     * The certificate art comes in three families. Grades a, b and c each have a plain, big and
     * small background, levels 1 to 12 each have one small background, and there is a thumbnail
     * per grade plus one for no level.
     */
    public static final class DrawableIds {
        public static final int bg_certificate_a = R.drawable.bg_certificate_a;
        public static final int bg_certificate_a_big = R.drawable.bg_certificate_a_big;
        public static final int bg_certificate_a_small = R.drawable.bg_certificate_a_small;
        public static final int bg_certificate_b = R.drawable.bg_certificate_b;
        public static final int bg_certificate_b_big = R.drawable.bg_certificate_b_big;
        public static final int bg_certificate_b_small = R.drawable.bg_certificate_b_small;
        public static final int bg_certificate_c = R.drawable.bg_certificate_c;
        public static final int bg_certificate_c_big = R.drawable.bg_certificate_c_big;
        public static final int bg_certificate_c_small = R.drawable.bg_certificate_c_small;
        /**
         * The entries are sorted as text, so level10 to level12 come before level1. Their order
         * plays no part in any lookup.
         */
        public static final int bg_certificate_level10_small = R.drawable.bg_certificate_level10_small;
        public static final int bg_certificate_level11_small = R.drawable.bg_certificate_level11_small;
        public static final int bg_certificate_level12_small = R.drawable.bg_certificate_level12_small;
        public static final int bg_certificate_level1_small = R.drawable.bg_certificate_level1_small;
        public static final int bg_certificate_level2_small = R.drawable.bg_certificate_level2_small;
        public static final int bg_certificate_level3_small = R.drawable.bg_certificate_level3_small;
        public static final int bg_certificate_level4_small = R.drawable.bg_certificate_level4_small;
        public static final int bg_certificate_level5_small = R.drawable.bg_certificate_level5_small;
        public static final int bg_certificate_level6_small = R.drawable.bg_certificate_level6_small;
        public static final int bg_certificate_level7_small = R.drawable.bg_certificate_level7_small;
        public static final int bg_certificate_level8_small = R.drawable.bg_certificate_level8_small;
        public static final int bg_certificate_level9_small = R.drawable.bg_certificate_level9_small;
        public static final int bg_certificate_thumbnail_level_a = R.drawable.bg_certificate_thumbnail_level_a;
        public static final int bg_certificate_thumbnail_level_b = R.drawable.bg_certificate_thumbnail_level_b;
        public static final int bg_certificate_thumbnail_level_c = R.drawable.bg_certificate_thumbnail_level_c;
        public static final int bg_certificate_thumbnail_no_level = R.drawable.bg_certificate_thumbnail_no_level;
    }
    public static final class ArrayIds {
        public static final int level_brief_descriptions = R.array.level_brief_descriptions;
        public static final int level_certificate_backgrounds = R.array.level_certificate_backgrounds;
    }
}
