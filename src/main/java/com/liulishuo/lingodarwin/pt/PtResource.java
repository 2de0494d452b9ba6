/*
 * Gives the placement test code its layout, view id, string, colour, animation and style ids
 * through one class. Each nested class mirrors the R class of the same resource type, so a call
 * such as PtResource.id.navBar reads like R.id.navBar. Every value is read from the R of the
 * com.liulishuo.lingodarwin package.
 */
package com.liulishuo.lingodarwin.pt;

import com.liulishuo.lingodarwin.R;

/**
 * The placement test's resources by the names its callers use: each member is the R entry of the
 * same name.
 */
public final class PtResource {
    /**
     * Layouts for the entrance page, the entrance dialog, the exercise page and the detain dialog.
     */
    public static final class layout {
        public static final int pt_activity_entrance_v2 = R.layout.pt_activity_entrance_v2;
        public static final int pt_dialog_entrance = R.layout.pt_dialog_entrance;
        public static final int activity_pt_exercise = R.layout.activity_pt_exercise;
        public static final int pt_dialog_detain = R.layout.pt_dialog_detain;
    }

    /**
     * View ids looked up in those layouts: navigation bar, loading and background views, entrance
     * counters and button, then the exercise page's container, progress, download, count-down,
     * stop and skip views.
     */
    public static final class id {
        public static final int navBar = R.id.navBar;
        public static final int lvLoading = R.id.lvLoading;
        public static final int lottieBg = R.id.lottieBg;
        public static final int tvTestedCount = R.id.tvTestedCount;
        public static final int tvRemainTime = R.id.tvRemainTime;
        public static final int tvTest = R.id.tvTest;
        public static final int root_layout = R.id.root_layout;
        public static final int top_bar_mask = R.id.top_bar_mask;
        public static final int content_layout = R.id.content_layout;
        public static final int lesson_progress = R.id.lesson_progress;
        public static final int download_layout = R.id.download_layout;
        public static final int retry_tv = R.id.retry_tv;
        public static final int download_tv = R.id.download_tv;
        public static final int download_mpb = R.id.download_mpb;
        public static final int count_down = R.id.count_down;
        public static final int stop_view = R.id.stop_view;
        public static final int btn_skip_warm_up = R.id.btn_skip_warm_up;
    }

    /**
     * String ids grouped by use: entrance texts, then the quit and warm-up exit dialogs, then
     * loading and download messages, then the detain dialog's texts.
     */
    public static final class string {
        public static final int pt_test_remain_time = R.string.pt_test_remain_time;
        public static final int pt_continue_testing = R.string.pt_continue_testing;
        public static final int pt_start_testing = R.string.pt_start_testing;
        public static final int pt_entrance_no_remain_chance = R.string.pt_entrance_no_remain_chance;
        public static final int pt_release_time = R.string.pt_release_time;
        public static final int pt_dialog_hint_scholarship = R.string.pt_dialog_hint_scholarship;
        public static final int pt_dialog_hint_no_scholarship = R.string.pt_dialog_hint_no_scholarship;
        public static final int exit = R.string.exit;
        public static final int pt_cc_quit_dialog_title = R.string.pt_cc_quit_dialog_title;
        public static final int pt_cc_quit_last_time_tips = R.string.pt_cc_quit_last_time_tips;
        public static final int pt_cc_quit_first_time_tips = R.string.pt_cc_quit_first_time_tips;
        public static final int pt_cc_quit_dialog_exit = R.string.pt_cc_quit_dialog_exit;
        public static final int pt_cc_quit_dialog_continue = R.string.pt_cc_quit_dialog_continue;
        public static final int pt_cc_warm_up_exit_dialog_title = R.string.pt_cc_warm_up_exit_dialog_title;
        public static final int pt_cc_warm_up_exit_dialog_cancel = R.string.pt_cc_warm_up_exit_dialog_cancel;
        public static final int pt_request_failed = R.string.pt_request_failed;
        public static final int pt_initializing = R.string.pt_initializing;
        public static final int pt_loading_asset = R.string.pt_loading_asset;
        public static final int pt_downloading_asset = R.string.pt_downloading_asset;
        public static final int pt_download_failed = R.string.pt_download_failed;
        public static final int pt_detain_quit_first = R.string.pt_detain_quit_first;
        public static final int pt_detain_quit_second = R.string.pt_detain_quit_second;
    }

    /**
     * Two colour ids, a plain white and a static green font colour.
     */
    public static final class color {
        public static final int white = R.color.white;
        public static final int ol_font_static_green = R.color.ol_font_static_green;
    }

    /**
     * The single animation id, for a fragment leaving.
     */
    public static final class anim {
        public static final int cc_fragment_exit = R.anim.cc_fragment_exit;
    }

    /**
     * Dialog style and dialog theme ids; the style's name keeps R's underscores in place of dots.
     */
    public static final class style {
        public static final int Engzo_Dialog = R.style.Engzo_Dialog;
        public static final int Theme_AppCompat_Light_Dialog_NoTitleBar_Full = R.style.Theme_AppCompat_Light_Dialog_NoTitleBar_Full;
    }
}
