/*
 * Moves the child opposite to its dependency along the vertical axis. CoordinatorLayout asks
 * layoutDependsOn which siblings to watch, then calls onDependentViewChanged each time one moves.
 */
package com.liulishuo.overlord.corecourse.anim

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class OppositeMoveInVerticalBehavior(
    context: Context?,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<View>(
    context,
    attrs
) {

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        // A dependency at y = 120 puts the child at translationY -120. Returning true tells
        // CoordinatorLayout that the child changed.
        moveOppositeVertically(dependency.y, child)
        return true
    }

    private fun moveOppositeVertically(
        dy: Float,
        view: View
    ) {
        // Offsets the child from its laid-out position, so repeated changes do not stack.
        view.translationY = -dy
        view.invalidate()
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        // Every sibling counts as a dependency, so any sibling's move shifts the child.
        return true
    }
}
