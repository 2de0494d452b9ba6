package com.liulishuo.lingodarwin.ui.util

import android.content.Context

/**
 * dp to pixels (unrounded) with this context's display metrics.
 */
fun Context.DP(dp: Float): Float = DensityUtil.dpToPxFloat(this, dp)
