/*
 * Inline class over Resources adding dp-to-pixel conversion from the display metrics, usually
 * without allocating a wrapper object.
 */
package com.liulishuo.russell.ui.real_name

import android.content.res.Resources
import android.util.TypedValue

inline class ResourcesWrapper(val resources: Resources) {

    fun dpToPx(dp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    override fun toString(): String = "ResourcesApi(resources=$resources)"
}
