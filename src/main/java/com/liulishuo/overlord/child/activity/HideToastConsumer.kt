/*
 * Timer tick handler that hides the video toast with INVISIBLE, so it keeps its layout space.
 */
package com.liulishuo.overlord.child.activity

import android.view.View
import android.widget.TextView
import io.reactivex.functions.Consumer

class HideToastConsumer(private val videoToast: TextView) : Consumer<Long> {
    override fun accept(t: Long?) {
        videoToast.visibility = View.INVISIBLE
    }
}
