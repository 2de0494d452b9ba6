/*
 * A Runnable that sends one named callback with no error to the page, looking up jsCallback only
 * at the moment it runs.
 */
package com.liulishuo.lingodarwin.web

internal class PostShareMessage(
    private val message: String,
    private val callback: ShareResultCallback
) : Runnable {

    override fun run() {
        val jsCallback = callback.handler.jsCallback
        if (jsCallback != null) {
            jsCallback.invokeCallback(message, null)
        }
    }
}
