/*
 * Sets the HavokManager singleton's callback, records page creations through
 * ActivityListenerRegistry, then starts NotificationOpenActivity with a havok URI whose options
 * parameter carries Base64-encoded JSON. onNotificationClicked must receive the decoded JSON
 * exactly once, the activity must finish itself, and its page must be reported on create. A second
 * launch with a different scheme must leave the click list unchanged.
 */
package com.liulishuo.havok

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.liulishuo.thanossdk.ActivityListenerRegistry
import com.liulishuo.thanossdk.callback.ActivityListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A tapped notification opens havok://…?options=<Base64>; the activity hands the options on and finishes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationOpenActivityTest {

    @Test
    fun `decoded options reach the listener and the page is reported`() {
        val clicked = mutableListOf<String>()
        try {
            // Setup may throw here; the catch below relies on the manager keeping the callback
            // anyway.
            HavokManager.getInstance().setupOnMainProcess(RuntimeEnvironment.getApplication(), object : HavokCallback {
                override fun onCommandResult(cmdResult: String, bundle: Bundle) {}
                override fun onRegisterResult(status: Int, token: String?, extend1: String?, extend2: String?) {}
                override fun onNotificationClicked(content: String) {
                    clicked.add(content)
                }
                override fun onNotificationArrived(content: String) {}
            })
        } catch (noPushLibrary: IllegalStateException) {
            // no vendor push library is in the build; the listener is kept all the same
        }
        val pages = mutableListOf<String?>()
        // Records the name each created page reports, to compare with the value the activity
        // itself exposes below.
        ActivityListenerRegistry.addListener(object : ActivityListener {
            override fun onPageCreate(activity: Activity, id: Long, name: String?) {
                pages.add(name)
            }
        })

        val options = """{"url":"darwin://home"}"""
        // NO_WRAP keeps the Base64 text on one line, and Uri.encode escapes the +, / and = it may
        // contain, so the query parameter comes back intact.
        val encoded = Base64.encodeToString(options.toByteArray(), Base64.NO_WRAP)
        // create() alone is enough, because the activity is expected to hand the options on and
        // finish during onCreate.
        val activity = Robolectric.buildActivity(
            NotificationOpenActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("havok://open?options=" + Uri.encode(encoded)))
        ).create().get()

        assertEquals(listOf(options), clicked)
        assertTrue(activity.isFinishing)
        assertEquals(listOf(activity.thanos_random_page_id_activity_sakurajiang), pages)

        // another scheme carries no options
        Robolectric.buildActivity(
            NotificationOpenActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("other://open?options=" + Uri.encode(encoded)))
        ).create()
        assertEquals(1, clicked.size)
    }
}
