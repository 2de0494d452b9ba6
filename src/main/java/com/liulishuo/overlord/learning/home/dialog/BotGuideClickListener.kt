/*
 * Handles a tap on the bot guide's button by running the caller's highlight callback, dismissing
 * the guide dialog, and then reporting the click.
 */
package com.liulishuo.overlord.learning.home.dialog

import android.view.View
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class BotGuideClickListener(
    private val onHighlightRectClick: () -> Unit,
    private val dialog: BotGuideDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        onHighlightRectClick.invoke()
        dialog.dismiss()
        BehaviorTracker.reportClick(v)
    }
}
