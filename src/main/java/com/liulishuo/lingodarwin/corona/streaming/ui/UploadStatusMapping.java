/*
 * Maps each UploadStatus ordinal to a branch number (UPLOADING→1, SUCCESS→2, FAILURE→3) and is
 * built once at class load.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui;

import com.liulishuo.lingodarwin.corona.streaming.data.UploadStatus;

// Ordinal-to-branch table for switches over UploadStatus.
public final class UploadStatusMapping {
    /**
     * The array is sized by values().length, so any other UploadStatus constant reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UploadStatus.values().length];

    static {
        $EnumSwitchMapping$0[UploadStatus.UPLOADING.ordinal()] = 1;
        $EnumSwitchMapping$0[UploadStatus.SUCCESS.ordinal()] = 2;
        $EnumSwitchMapping$0[UploadStatus.FAILURE.ordinal()] = 3;
    }
}
