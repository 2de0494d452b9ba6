/*
 * Supplies default bridge methods: checking whether the page can call a method or listen to an
 * event, and opening a url in another app. Each method reports through its callback; the companion
 * object uses these defaults unchanged.
 */
package com.liulishuo.lingoweb

import android.content.Intent
import android.net.Uri

interface BrowserMethods {

    fun checkMethod(bard: Bard, methodName: String, callback: (Boolean, Throwable?) -> Unit) {
        when {
            // Prefix stripped before lookup: "on.resize" and "off.resize" both check "resize"
            // against recognizedEvents.
            methodName.startsWith("on.") -> {
                val recognizedEvents = bard.recognizedEvents
                val origin = methodName.substring(3)
                callback(recognizedEvents.contains(origin), null)
            }
            methodName.startsWith("off.") -> {
                val recognizedEvents = bard.recognizedEvents
                val origin = methodName.substring(4)
                callback(recognizedEvents.contains(origin), null)
            }
            else -> {
                // Other names must be keys in bard.methods.
                callback(bard.methods.containsKey(methodName), null)
            }
        }
    }

    fun openUrl(bard: Bard, url: String, callback: (Unit, Throwable?) -> Unit) {
        // If starting the activity throws, the callback gets the error and returns early, so it is
        // called only once.
        try {
            bard.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            callback(Unit, e)
            return
        }
        callback(Unit, null)
    }

    companion object DefaultBardBridgeMethods : BrowserMethods

}
