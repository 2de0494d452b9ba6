/*
 * Holds two tables of named int constants, LayoutRes2 and IdRes2, for callers to refer to by name.
 * Every field is static final with a literal value, so each is a compile-time constant copied into
 * the classes that use it. Changing a value therefore means recompiling those users, not just this
 * class. Within each table the values are distinct and rise in the order the fields are listed.
 */
package com.liulishuo.canary;

public final class CanaryResources {

    /**
     * Eight layout constants. There are gaps between some neighbouring values, so an entry cannot
     * be derived from the one before it by adding one.
     */
    public static final class LayoutRes2 {

        public static final int custom_dialog = 2131558782;

        public static final int default_progress = 2131558785;

        public static final int notification_action = 2131559549;

        public static final int notification_action_tombstone = 2131559550;

        public static final int notification_template_custom_big = 2131559557;

        public static final int notification_template_icon_group = 2131559558;

        public static final int notification_template_part_chronometer = 2131559562;

        public static final int notification_template_part_time = 2131559563;
    }

    /**
     * Id constants are listed in lexicographic order of their names, and their values rise in that
     * same order.
     */
    public static final class IdRes2 {

        public static final int accessibility_action_clickable_span = 2131361869;

        /**
         * The 32 custom action ids, with suffixes 0 to 31, take consecutive values from 2131361870
         * to 2131361901 in name order. As a result suffix 10 follows 1 and suffix 2 follows 19, so
         * a value cannot be computed from the suffix number alone.
         */
        public static final int accessibility_custom_action_0 = 2131361870;

        public static final int accessibility_custom_action_1 = 2131361871;

        public static final int accessibility_custom_action_10 = 2131361872;

        public static final int accessibility_custom_action_11 = 2131361873;

        public static final int accessibility_custom_action_12 = 2131361874;

        public static final int accessibility_custom_action_13 = 2131361875;

        public static final int accessibility_custom_action_14 = 2131361876;

        public static final int accessibility_custom_action_15 = 2131361877;

        public static final int accessibility_custom_action_16 = 2131361878;

        public static final int accessibility_custom_action_17 = 2131361879;

        public static final int accessibility_custom_action_18 = 2131361880;

        public static final int accessibility_custom_action_19 = 2131361881;

        /**
         * Placed after 19 because the names sort as text rather than by number; its value is one
         * more than that of suffix 19.
         */
        public static final int accessibility_custom_action_2 = 2131361882;

        public static final int accessibility_custom_action_20 = 2131361883;

        public static final int accessibility_custom_action_21 = 2131361884;

        public static final int accessibility_custom_action_22 = 2131361885;

        public static final int accessibility_custom_action_23 = 2131361886;

        public static final int accessibility_custom_action_24 = 2131361887;

        public static final int accessibility_custom_action_25 = 2131361888;

        public static final int accessibility_custom_action_26 = 2131361889;

        public static final int accessibility_custom_action_27 = 2131361890;

        public static final int accessibility_custom_action_28 = 2131361891;

        public static final int accessibility_custom_action_29 = 2131361892;

        public static final int accessibility_custom_action_3 = 2131361893;

        public static final int accessibility_custom_action_30 = 2131361894;

        public static final int accessibility_custom_action_31 = 2131361895;

        public static final int accessibility_custom_action_4 = 2131361896;

        public static final int accessibility_custom_action_5 = 2131361897;

        public static final int accessibility_custom_action_6 = 2131361898;

        public static final int accessibility_custom_action_7 = 2131361899;

        public static final int accessibility_custom_action_8 = 2131361900;

        public static final int accessibility_custom_action_9 = 2131361901;

        /**
         * Gaps resume here: from this entry on, neighbouring values are in general not
         * consecutive.
         */
        public static final int action_container = 2131361933;

        public static final int action_divider = 2131361935;

        public static final int action_image = 2131361936;

        public static final int action_text = 2131361945;

        public static final int actions = 2131361946;

        public static final int async = 2131362044;

        public static final int blocking = 2131362175;

        public static final int chronometer = 2131362372;

        public static final int dialog_button = 2131362791;

        public static final int forever = 2131363172;

        public static final int icon = 2131363447;

        public static final int icon_group = 2131363451;

        public static final int info = 2131363575;

        public static final int italic = 2131363623;

        public static final int line1 = 2131364035;

        public static final int line3 = 2131364037;

        public static final int normal = 2131364423;

        /**
         * notification_background, notification_main_column and notification_main_column_container
         * hold three consecutive values.
         */
        public static final int notification_background = 2131364438;

        public static final int notification_main_column = 2131364439;

        public static final int notification_main_column_container = 2131364440;

        public static final int progressBar = 2131364745;

        public static final int right_icon = 2131365034;

        public static final int right_side = 2131365040;

        /**
         * The eight tag_ ids form another consecutive run, from 2131365737 to 2131365744.
         */
        public static final int tag_accessibility_actions = 2131365737;

        public static final int tag_accessibility_clickable_spans = 2131365738;

        public static final int tag_accessibility_heading = 2131365739;

        public static final int tag_accessibility_pane_title = 2131365740;

        public static final int tag_screen_reader_focusable = 2131365741;

        public static final int tag_transition_group = 2131365742;

        public static final int tag_unhandled_key_event_manager = 2131365743;

        public static final int tag_unhandled_key_listeners = 2131365744;

        /**
         * text and text2 hold adjacent values.
         */
        public static final int text = 2131365776;

        public static final int text2 = 2131365777;

        public static final int time = 2131365865;

        public static final int title = 2131365912;

    }
}
