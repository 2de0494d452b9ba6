/*
 * Deferred step that calls onShareComplete on the activity of the callback's adapter.
 */
package com.liulishuo.lingodarwin.roadmap.activity

internal class ShareCompleteRunnable(private val callback: ShareResultCallback) : Runnable {

    override fun run() {
        callback.adapter.activity.onShareComplete()
    }
}
