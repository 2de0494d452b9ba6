package com.liulishuo.lingodarwin.pt;

import com.liulishuo.lingodarwin.R;

/**
 * The placement test's resources by the names its callers use: each member is the R entry of the
 * same name.
 */
public final class PtResource {
    public static final class layout {
        public static final int pt_activity_entrance_v2 = R.layout.pt_activity_entrance_v2;
        public static final int pt_dialog_entrance = R.layout.pt_dialog_entrance;
    }

    public static final class id {
        public static final int navBar = R.id.navBar;
        public static final int lvLoading = R.id.lvLoading;
        public static final int lottieBg = R.id.lottieBg;
        public static final int tvTestedCount = R.id.tvTestedCount;
        public static final int tvRemainTime = R.id.tvRemainTime;
        public static final int tvTest = R.id.tvTest;
    }

    public static final class string {
        public static final int pt_test_remain_time = R.string.pt_test_remain_time;
        public static final int pt_continue_testing = R.string.pt_continue_testing;
        public static final int pt_start_testing = R.string.pt_start_testing;
        public static final int pt_entrance_no_remain_chance = R.string.pt_entrance_no_remain_chance;
        public static final int pt_release_time = R.string.pt_release_time;
        public static final int pt_dialog_hint_scholarship = R.string.pt_dialog_hint_scholarship;
        public static final int pt_dialog_hint_no_scholarship = R.string.pt_dialog_hint_no_scholarship;
    }

    public static final class color {
        public static final int white = R.color.white;
        public static final int ol_font_static_green = R.color.ol_font_static_green;
    }

    public static final class style {
        public static final int Engzo_Dialog = R.style.Engzo_Dialog;
    }
}
