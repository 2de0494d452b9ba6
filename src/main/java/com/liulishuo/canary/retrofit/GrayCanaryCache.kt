/*
 * Implements the key-value cache by forwarding parcelable reads and writes to the environment's
 * own cache, so stored values belong to that environment.
 */
package com.liulishuo.canary.retrofit

import android.os.Parcelable
import com.liulishuo.canary.CanaryEnvironment

class GrayCanaryCache(private val gray50: CanaryEnvironment) : CanaryCache {

  override fun <T : Parcelable?> get(key: String, clazz: Class<T>): T? {
    return gray50.cache.getParcelable(key, clazz)
  }


  override fun put(key: String, parcelable: Parcelable) {
    return gray50.cache.putParcelable(key, parcelable)
  }
}
