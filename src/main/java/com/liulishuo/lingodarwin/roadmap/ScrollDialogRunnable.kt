/*
 * Once the fragment is active, this shows a SkipGuideDialog built on the scroll view and
 * initialised with the anchor view. The optional callback runs when the dialog is dismissed, so
 * the caller's next step waits for the user to close it.
 */
package com.liulishuo.lingodarwin.roadmap

import android.content.DialogInterface
import android.view.View
import androidx.core.widget.NestedScrollView
import com.liulishuo.lingodarwin.roadmap.dialog.SkipGuideDialog

internal class ScrollDialogRunnable(
    private val fragment: RoadMapFragment,
    private val scrollView: NestedScrollView,
    private val anchor: View,
    private val callback: Runnable?
) : Runnable {
    override fun run() {
        fragment.executeWhenActive {
            val dialog = SkipGuideDialog(fragment.requireActivity(), scrollView)
            dialog.init(anchor)
            dialog.setOnDismissListener(
                DialogInterface.OnDismissListener { callback?.run() }
            )
            dialog.show()
        }
    }
}
