/*
 * Tracks percent progress as a stack of increments, so each push can be undone by a pop in
 * last-in-first-out order.
 */
package com.liulishuo.engzo.bell.business.process

import java.util.Stack
import kotlin.math.roundToInt

class ProgressTracker {
    var progress = 0
        private set
    private val progressStack = Stack<Int>()

    fun pushProgress(step: Int) {
        pushStep(step)
    }

    fun popProgress() {
        // Popping an empty stack leaves progress unchanged.
        progress -= if (progressStack.empty()) 0 else progressStack.pop()
    }

    fun reset() {
        progress = 0
        progressStack.clear()
    }

    // Each pushed step takes an equal share of the progress still left to 100.
    private fun pushStep(steps: Int) {
        // Example: progress 0 with steps 3 gives round(100 * 0.25) = 25; pushing steps 3 again
        // gives round(75 * 0.25) = 19, for a total of 44.
        val curStep = ((100 - progress) * (1f / (steps + 1f))).roundToInt()
        progress += curStep
        progressStack.push(curStep)
    }
}
