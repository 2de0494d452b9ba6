/*
 * One-shot pre-draw hook that runs an action once the fragment's layout has been measured. Inside
 * WordOralDialogActivity it first animates the dialog in, using the root's measured height, and
 * runs the action when that animation finishes. In any other activity it runs the action at once,
 * then unregisters itself.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.activity.WordOralDialogActivity

class LayoutReadyListener(
    private val fragment: WordOralDetailFragment,
    private val action: () -> Unit
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        when (val activity = fragment.activity) {
            is WordOralDialogActivity -> {
                val root = fragment.view!!.findViewById<LinearLayout>(R.id.llRoot)
                activity.animateIn(root.measuredHeight) {
                    action()
                }
            }
            else -> {
                action()
            }
        }
        // A null contentView skips the removal, so this listener stays registered.
        fragment.contentView?.viewTreeObserver?.let {
            it.removeOnPreDrawListener(this)
        }
        // Returning true lets the current frame draw.
        return true
    }
}
