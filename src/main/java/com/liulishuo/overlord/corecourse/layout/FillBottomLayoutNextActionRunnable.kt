/*
 * Adapts a lambda to Runnable; expandWithAction passes it to setOnEnd.
 */
package com.liulishuo.overlord.corecourse.layout

internal class FillBottomLayoutNextActionRunnable(private val nextAction: () -> Unit) : Runnable {
    override fun run() {
        nextAction()
    }
}
