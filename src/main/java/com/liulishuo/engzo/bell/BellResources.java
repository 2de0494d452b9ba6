package com.liulishuo.engzo.bell;

/**
 * Bell's resources by the names that BellResources's callers use: each member is the R entry of
 * the same name.
 */
public final class BellResources {
    private BellResources() {
    }

    public static final class BellStrings {
        private BellStrings() {
        }
        public static final int bell_reminder_notification_alert = R.string.bell_reminder_notification_alert;
        public static final int bell_reminder_notification_negative = R.string.bell_reminder_notification_negative;
        public static final int bell_reminder_notification_positive = R.string.bell_reminder_notification_positive;
    }

    public static final class ColorRes2 {
        private ColorRes2() {
        }
        public static final int lls_white = R.color.lls_white;
    }

    public static final class Id {
        private Id() {
        }
        public static final int lmActionBar = R.id.lmActionBar;
        public static final int reminderSwitch = R.id.reminderSwitch;
        public static final int reminderSwitchContainer = R.id.reminderSwitchContainer;
        public static final int reminderTimeContainer = R.id.reminderTimeContainer;
        public static final int reminderTimeText = R.id.reminderTimeText;
    }

    public static final class Layout2 {
        private Layout2() {
        }
        public static final int activity_bell_reminder_settings = R.layout.activity_bell_reminder_settings;
    }
}
