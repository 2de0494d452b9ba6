/*
 * Holds one batch of real-time events under a single fixed key in a user-scoped object cache typed
 * to RealTimeEvents. The static helpers let callers read or clear the unfinished batch through the
 * single instance.
 */
package com.liulishuo.overlord.corecourse.cache;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.ObjectCache;
import com.liulishuo.overlord.corecourse.migrate.AppContext;
import com.liulishuo.overlord.corecourse.model.RealTimeEvents;

public final class RealTimeEventCache extends ObjectCache<RealTimeEvents> {

    public static final RealTimeEventCache INSTANCE = new RealTimeEventCache();

    public final RealTimeEvents getRealTimeEvents() {
        return getObject("cc.real.time.events");
    }

    public final boolean hasRealTimeEvents() {
        // Checks that the key exists, not that the stored value is non-null.
        return containsKeys("cc.real.time.events");
    }

    /** The cached batch that was not finished, or null. */
    public static RealTimeEvents getUnfinished() {
        return INSTANCE.getRealTimeEvents();
    }

    /** Removes the cached batch. */
    public static void clearUnfinished() {
        // Clears by storing null under the same key that getRealTimeEvents reads.
        INSTANCE.putObject(null, "cc.real.time.events");
    }

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    @Override
    protected boolean isUserScoped() {
        return true;
    }

    /**
     * Name of the cache passed to the base constructor, separate from the entry key
     * "cc.real.time.events".
     */
    private static final String CACHE = "cache.cc.real_time_events";

    private RealTimeEventCache() {
        super(CACHE);
    }
}
