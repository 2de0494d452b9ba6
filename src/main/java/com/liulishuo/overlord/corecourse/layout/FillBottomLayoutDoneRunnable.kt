/*
 * Adapts a lambda to Runnable; collapseWithAction passes it to setOnEnd.
 */
package com.liulishuo.overlord.corecourse.layout

internal class FillBottomLayoutDoneRunnable(private val nextAction: () -> Unit): Runnable {

    override fun run() {
        nextAction()
    }
}
