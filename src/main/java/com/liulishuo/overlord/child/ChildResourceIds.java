/*
 * Gives constant names to resource ids of this package's own R, which is
 * com.liulishuo.overlord.child.R since no import replaces it. The ids are grouped by kind into
 * nested holders that cannot be instantiated. Each value is copied from R when its holder
 * initializes. For example, R.string.child_default_nick, which ChildMainActivity uses directly,
 * equals StringRes2.child_default_nick.
 */
package com.liulishuo.overlord.child;

/**
 * The child part's resources by the names its callers use: each member is the R entry of the
 * same name.
 */
public final class ChildResourceIds {
    private ChildResourceIds() {
    }

    /**
     * The holders id and Id differ only in case. Java keeps them apart, and they hold different
     * entries, so a member looked up in the wrong one does not compile.
     */
    public static final class id {
        private id() {
        }
        public static final int sepvPlayer = R.id.sepvPlayer;
    }

    public static final class Id {
        private Id() {
        }
        public static final int etChildNick = R.id.etChildNick;
        public static final int ibClearNick = R.id.ibClearNick;
        public static final int navigation = R.id.navigation;
    }

    public static final class Layout {
        private Layout() {
        }
        public static final int activity_child_edit_nick = R.layout.activity_child_edit_nick;
    }

    public static final class StringRes2 {
        private StringRes2() {
        }
        public static final int child_default_nick = R.string.child_default_nick;
        public static final int child_difficulty_easy = R.string.child_difficulty_easy;
        public static final int child_difficulty_hard = R.string.child_difficulty_hard;
        public static final int child_difficulty_normal = R.string.child_difficulty_normal;
        public static final int child_nickname_empty_tip_message = R.string.child_nickname_empty_tip_message;
        public static final int child_nickname_invalid_tip = R.string.child_nickname_invalid_tip;
        public static final int child_nickname_invalid_tip_message = R.string.child_nickname_invalid_tip_message;
        /**
         * This confirm comes from the child R, while CourseResources.string.confirm reads another
         * R, so the two values need not be equal.
         */
        public static final int confirm = R.string.confirm;
    }

    public static final class ColorRes2 {
        private ColorRes2() {
        }
        public static final int ol_ft_black = R.color.ol_ft_black;
    }
}
