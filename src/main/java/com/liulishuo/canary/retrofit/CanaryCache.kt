/*
 * Stores a single Canary in any key-value cache under one fixed key, so each set replaces the
 * previous value.
 */
package com.liulishuo.canary.retrofit

import com.liulishuo.canary.data.cache.KeyValueCache
import com.liulishuo.canary.data.bean.Canary

interface CanaryCache : KeyValueCache {
  fun getCanary(): Canary? {
    return get("CANARY_CACHE_KEY", Canary::class.java)
  }

  fun setCanary(canary: Canary) {
    put("CANARY_CACHE_KEY", canary)
  }
}
