// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): helpers.
package com.liulishuo.okdownload.core;

import android.content.Context;

import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnCache;
import com.liulishuo.okdownload.core.breakpoint.DownloadStore;

public class Util {
    private Util() {
    }

    /** The default breakpoint store (kept in memory here). */
    public static DownloadStore createDefaultDatabase(Context context) {
        return new BreakpointStoreOnCache();
    }
}
