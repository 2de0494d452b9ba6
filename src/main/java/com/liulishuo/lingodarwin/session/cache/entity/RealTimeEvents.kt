/*
 * Pairs a key with a nullable event list; Gson honoring @Expose won't read key from JSON.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import com.google.gson.annotations.Expose
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class RealTimeEvents(
    @Expose(deserialize = false) val key: String,
    val events: List<RealTimeEvent>?
) : DWRetrofitable
