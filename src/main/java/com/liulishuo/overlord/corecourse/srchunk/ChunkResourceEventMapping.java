/*
 * Maps each DownloadSrChunkResourceEvent.Event ordinal to a switch label: FAILED to 1, SUCCEED to
 * 2, and every other constant to 0, the array default.
 */
package com.liulishuo.overlord.corecourse.srchunk;

import com.liulishuo.overlord.corecourse.event.DownloadSrChunkResourceEvent;

public final class ChunkResourceEventMapping {
    /**
     * Sized to the number of enum constants, so every ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DownloadSrChunkResourceEvent.Event.values().length];

    static {
        $EnumSwitchMapping$0[DownloadSrChunkResourceEvent.Event.FAILED.ordinal()] = 1;
        $EnumSwitchMapping$0[DownloadSrChunkResourceEvent.Event.SUCCEED.ordinal()] = 2;
    }
}
