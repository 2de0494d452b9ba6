/*
 * Holds static int tables that turn an enum constant's ordinal into a small branch number, one
 * table per switch. Each array is sized by values().length and filled once by the static
 * initialiser when the class loads. Any slot left unassigned keeps Java's default of 0.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui;

import com.liulishuo.lingodarwin.corona.streaming.data.Quality;
import com.liulishuo.lingodarwin.corona.streaming.data.StreamingStatus;
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Connectivity;

// Ordinal-to-branch tables for switches over Quality, Connectivity and StreamingStatus.
public final class StreamingStatusMapping {
    /**
     * Tables 0 and 1 hold the same Quality mapping: GOOD→1, BAD→2, OFFLINE→3. For example,
     * indexing with Quality.BAD.ordinal() yields 2.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Quality.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[Quality.GOOD.ordinal()] = 1;
        $EnumSwitchMapping$0[Quality.BAD.ordinal()] = 2;
        $EnumSwitchMapping$0[Quality.OFFLINE.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[Quality.values().length];
        $EnumSwitchMapping$1[Quality.GOOD.ordinal()] = 1;
        $EnumSwitchMapping$1[Quality.BAD.ordinal()] = 2;
        $EnumSwitchMapping$1[Quality.OFFLINE.ordinal()] = 3;
        // Connectivity.NONE is never assigned, so its slot reads 0 and matches neither listed
        // case.
        $EnumSwitchMapping$2 = new int[Connectivity.values().length];
        $EnumSwitchMapping$2[Connectivity.WIFI.ordinal()] = 1;
        $EnumSwitchMapping$2[Connectivity.CELLULAR.ordinal()] = 2;
        // Each of the nine StreamingStatus constants named here gets 1 through 9 in order. Any
        // constant not named reads 0.
        $EnumSwitchMapping$3 = new int[StreamingStatus.values().length];
        $EnumSwitchMapping$3[StreamingStatus.INIT_FAILED.ordinal()] = 1;
        $EnumSwitchMapping$3[StreamingStatus.INIT_SUCCESS.ordinal()] = 2;
        $EnumSwitchMapping$3[StreamingStatus.COMING_SOON.ordinal()] = 3;
        $EnumSwitchMapping$3[StreamingStatus.CONNECTING.ordinal()] = 4;
        $EnumSwitchMapping$3[StreamingStatus.END.ordinal()] = 5;
        $EnumSwitchMapping$3[StreamingStatus.TEMP_BROKEN.ordinal()] = 6;
        $EnumSwitchMapping$3[StreamingStatus.CONNECTED.ordinal()] = 7;
        $EnumSwitchMapping$3[StreamingStatus.DISCONNECTED.ordinal()] = 8;
        $EnumSwitchMapping$3[StreamingStatus.COURSE_WARE_LOAD_FAILED.ordinal()] = 9;
    }
}
