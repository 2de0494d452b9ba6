/*
 * Positions the weak-feedback views around one marked span of the feedback text, once that text
 * has a layout. run() finds the line that holds the span's start offset. It then asks the feedback
 * text view to lay out that line with extra padding. In the per-line callback it scrolls the
 * container to the line, centres the syllable hint under the span, stacks the explanation view
 * below the hint and starts a small upward translation on all three views. Every view is looked up
 * again through the process's `access$getView$p` each time it is used.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.graphics.Rect
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.model.score.Position
import com.liulishuo.engzo.bell.business.widget.RhythmInGroupTextView
import com.liulishuo.lingodarwin.center.ex.ContextEx
import com.liulishuo.lingodarwin.ui.util.makeVisible

internal class FeedbackLayoutRunnable(
    val process: RhythmInGroupResultProcess,
    val position: Position
) : Runnable {
    override fun run() {
        // Returns early when the TextView has no Layout yet, as it does before it is laid out. In
        // that case nothing is positioned and the weak-feedback group is not shown.
        val layout =
            RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<RhythmInGroupTextView>(BellResources.Id.feedbackText).getLayout()
                ?: return
        val startLine = layout.getLineForOffset(this.position.startPosition)
        val viewLearningSyllableView = RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<TextView>(BellResources.Id.viewLearningSyllable)
        // The padding is hint height plus explanation height plus 64.toPx(), minus half the
        // default extra line spacing. For example, heights 40 and 120, with 64.toPx() = 128 and a
        // spacing extra of 20, give 40 + 120 + 128 - 10 = 278.
        val newPadding = (viewLearningSyllableView.getHeight()
            + RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<TextView>(BellResources.Id.viewExpound).getHeight()
            + 64.toPx())
            - RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<RhythmInGroupTextView>(BellResources.Id.feedbackText).getDefaultLineSpacingExtra() / 2
        RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<RhythmInGroupTextView>(BellResources.Id.feedbackText).layoutLine(
            startLine,
            newPadding
        ) { line: Int, lineBounds: Rect ->
            if (line == startLine) {
                // Only the span's starting line drives the positioning, and the callback ignores
                // all other lines. The container scrolls vertically to that line's top bound.
                RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<NestedScrollView>(BellResources.Id.clContainer).scrollTo(0, lineBounds.top)
                val primaryHorizontal = layout.getPrimaryHorizontal(this.position.startPosition)
                val primaryHorizontal2 = layout.getPrimaryHorizontal(this.position.endPosition)
                val viewLearningSyllable = RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<TextView>(BellResources.Id.viewLearningSyllable)
                // Centres the hint on the midpoint of the span's start and end x positions, offset
                // by the text view's x. For example, text x 16, horizontals 100 and 180 and hint
                // width 60 give 16 + 140 - 30 = 126.
                var syllableX = RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<RhythmInGroupTextView>(BellResources.Id.feedbackText).getX() + (primaryHorizontal + primaryHorizontal2) / 2 - viewLearningSyllable.getWidth() / 2
                // Keep the syllable hint within the screen width
                if (syllableX < 0) {
                    syllableX = 0.0f
                } else {
                    val context = RhythmInGroupResultProcess.`access$getView$p`(this.process).requireContext()
                    // Right-edge clamp: with screen width 1080 and hint width 60, any x above 1020
                    // becomes 1020.
                    if (syllableX > ContextEx.screenWidth(context) - viewLearningSyllable.getWidth()) {
                        syllableX = (ContextEx.screenWidth(context) - viewLearningSyllable.getWidth()).toFloat()
                    }
                }
                viewLearningSyllable.setX(syllableX)
                // Places the hint 5.toPx() below the line's bottom, measured from the feedback
                // text view's y.
                viewLearningSyllable.setY(RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<RhythmInGroupTextView>(BellResources.Id.feedbackText).getY() + lineBounds.bottom + 5.toPx())
                // Puts the explanation 40.toPx() below the hint's bottom. It reads the hint's y,
                // so it has to run after that y is set on the line above.
                RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<TextView>(BellResources.Id.viewExpound).setY(RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<TextView>(BellResources.Id.viewLearningSyllable).getY() + RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<TextView>(BellResources.Id.viewLearningSyllable).getHeight() + 40.toPx())
                val view3 = RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<RhythmInGroupTextView>(BellResources.Id.feedbackText)
                // The text, the hint and the explanation all get the same showTransAni(0,
                // -5.toPx()) call, and only once their positions are set.
                view3.showTransAni(0.0f,
                    (-5).toPx())
                val viewLearningSyllable2 = RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<TextView>(BellResources.Id.viewLearningSyllable)
                viewLearningSyllable2.showTransAni(0.0f,
                    (-5).toPx())
                val viewExpound = RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<TextView>(BellResources.Id.viewExpound)
                viewExpound.showTransAni(0.0f,
                    (-5).toPx())
            }
        }
        val groupWeakFeedback = RhythmInGroupResultProcess.`access$getView$p`(this.process).getView().findViewById<Group>(BellResources.Id.groupWeakFeedback)
        // Runs once layoutLine returns and does not depend on the callback, so the group is shown
        // whenever the null-layout check passes.
        groupWeakFeedback.makeVisible()
    }
}
