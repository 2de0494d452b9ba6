/*
 * Adapts a Kotlin lambda to Runnable so it can be posted to a View.
 */
package com.liulishuo.engzo.bell.business.common

internal class RunnableAction(private val action: () -> Unit): Runnable {

    override fun run() {
        action()
    }

}
