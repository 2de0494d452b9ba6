package com.liulishuo.lingodarwin.exercise.base.entity.view

/**
 * Instances with any other index run as no-ops.
 */
class StemAnimRunnable(private val index: Int, private val callback: () -> Unit) : Runnable {
    override fun run() {
        // only the first item reports completion
        if (index == 0) {
            callback()
        }
    }
}
