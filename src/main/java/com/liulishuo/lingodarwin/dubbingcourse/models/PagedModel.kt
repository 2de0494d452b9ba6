/*
 * Holds one page of items and a flag that says whether more pages follow.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PagedModel<out T>(val hasMore: Boolean, val items: List<T>) : DWRetrofitable
