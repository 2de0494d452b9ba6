/*
 * Checks FetchIDServiceProxy on a Robolectric device, which has no id supplier. With no id,
 * getOaid starts FetchIDService and returns null. The test takes the started intent from the
 * application shadow and runs the service with it by hand. It then idles the main looper so the
 * callbacks posted there run. The callback must hear the start and then the error, and getOaid
 * must still return null.
 */
package com.liulishuo.lingoid

import android.app.Application
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FetchIDServiceProxyTest {

    @Test
    fun aFetchOnADeviceWithoutIdsReportsItsStartThenTheError() {
        val app = RuntimeEnvironment.getApplication()
        val heard = mutableListOf<String>()
        val client = FetchIDServiceProxy()
        // Each event is recorded as a string, so one assertion checks both the events and their
        // order.
        client.setCallback(object : FetchIDServiceProxy.Callback {
            override fun onFetching() {
                heard += "start"
            }

            override fun onError(error: String) {
                heard += "error: $error"
            }

            override fun onSuccess(oaid: String) {
                heard += "success: $oaid"
            }
        })

        // No id yet: the client starts the fetch service and answers null.
        assertNull(client.getOaid(app))
        // Robolectric only records the start request; nextStartedService hands over that intent,
        // and the service runs only when built below.
        val started: Intent = shadowOf(app).nextStartedService
        assertEquals(FetchIDService::class.java.name, started.component!!.className)

        // The intent is passed through so the service sees the same extras; startCommand gets
        // flags 0 and start id 1.
        Robolectric.buildService(FetchIDService::class.java, started).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("start", "error: idSupplier is null"), heard)
        assertNull(client.getOaid(app))
    }
}
