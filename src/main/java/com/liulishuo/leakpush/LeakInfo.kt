/*
 * Carries one leak report and sends it through the pusher that loader returns, either as a Context
 * extension or from plain code.
 */
package com.liulishuo.leakpush

import android.content.Context
import androidx.annotation.Keep

@Keep
data class LeakInfo(
    val isExcluded: Boolean,
    val className: String,
    val referenceName: String,
    val leakTrace: List<String>,
    @Transient val details: List<String>
) {

    fun Context.push() {
        loader(this).push(this, this@LeakInfo)
    }

    /** The same push, for callers outside a Context receiver. */
    @JvmName("pushFrom")
    fun push(context: Context) = context.push()

}
