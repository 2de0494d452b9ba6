/*
 * Fixed Android string resource ids. ShareManager passes share_install_wechat_tips to getString,
 * so each value must match the app's compiled resource table, or the lookup fails or returns
 * another string.
 */
package com.liulishuo.share;

public final class ShareResIds {

    public static final class ShareStringIds {
        public static final int app_name = 2131886170;
        public static final int share_pic_empty = 2131890065;
        public static final int share_success = 2131890069;
        public static final int share_failed = 2131890045;
        public static final int share_cancel = 2131890029;
        public static final int auth_failed = 2131886174;
        public static final int share_install_wechat_tips = 2131890049;
    }

}
