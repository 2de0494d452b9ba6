/*
 * Static lookups that map view-type codes and dialog-type numbers to layout resources, plus fixed
 * item and speaker view-id arrays.
 */
package com.liulishuo.overlord.corecourse.util;

import com.liulishuo.overlord.corecourse.R;

public class CcResourceIds {
    /**
     * Index 0 is the first slot. There are four item slots and three speaker slots, so an index
     * past those sizes throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] itemIds = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4};
    public static final int[] speakerIds = {R.id.speaker_1, R.id.speaker_2, R.id.speaker_3};

    /**
     * Matching is exact and case-sensitive, so "df1" or an unlisted code such as "DF5" falls
     * through to -1. A null type throws NullPointerException at the first equals.
     */
    public static int getLayoutId(String type) {
        if (type.equals("DF1")) {
            return R.layout.cc_view_cc_df_1;
        }
        if (type.equals("DF2")) {
            return R.layout.cc_view_cc_df_2;
        }
        if (type.equals("DF3")) {
            return R.layout.cc_view_cc_df_3;
        }
        if (type.equals("DF4")) {
            return R.layout.cc_view_cc_df_4;
        }
        if (type.equals("DF6")) {
            return R.layout.cc_view_cc_df_6;
        }
        if (type.equals("DF8")) {
            return R.layout.cc_view_cc_df_8;
        }
        if (type.equals("DF10")) {
            return R.layout.cc_view_cc_df_10;
        }
        if (type.equals("DF1a")) {
            return R.layout.cc_view_cc_df_1a;
        }
        if (type.equals("DF6a")) {
            return R.layout.cc_view_cc_df_6a;
        }
        if (type.equals("DF11a")) {
            return R.layout.cc_view_cc_df_11a;
        }
        return -1;
    }

    /**
     * The nested checks map 1, 2 and 3 to their dialog layouts. Any other number, 0 included,
     * yields -1.
     */
    public static int getDialogLayoutId(int dialogType) {
        if (dialogType != 1) {
            if (dialogType != 2) {
                if (dialogType != 3) {
                    return -1;
                }
                return R.layout.cc_view_cc_df_3_dialog;
            }
            return R.layout.cc_view_cc_df_2_dialog;
        }
        return R.layout.cc_view_cc_df_1_dialog;
    }
}
