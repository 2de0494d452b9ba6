/*
 * Logs errors from the bale course list result stream under the ExploreFragment tag, without
 * rethrowing.
 */
package com.liulishuo.overlord.explore.fragment

import com.liulishuo.overlord.explore.ExploreLogger
import io.reactivex.functions.Consumer

object BaleResultErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ExploreLogger.e("ExploreFragment", "bale detail activity result error: $t")
    }
}
