/*
 * Declares one method, getCache, for handing out an ExoPlayer Cache.
 */
package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.upstream.cache.Cache;

public interface CacheProvider {
    Cache getCache();
}
