package com.liulishuo.lingodarwin.loginandregister;

/**
 * The module's resources by the names that LoginR's callers use: each member is the R entry of
 * the same name.
 */
public final class LoginR {
    private LoginR() {
    }

    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int tvConfirmButton = R.id.tvConfirmButton;
        public static final int ivClose = R.id.ivClose;
    }
}
