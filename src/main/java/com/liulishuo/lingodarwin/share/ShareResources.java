package com.liulishuo.lingodarwin.share;

/** The share module's resource ids that its templates name through this holder: R's ids. */
public final class ShareResources {

    private ShareResources() {
    }

    public static final class ShareDrawableIds {
        public static final int bg_banner_default = R.drawable.bg_banner_default;
        public static final int ic_qrcode_checkin_default = R.drawable.ic_qrcode_checkin_default;

        private ShareDrawableIds() {
        }
    }
}
