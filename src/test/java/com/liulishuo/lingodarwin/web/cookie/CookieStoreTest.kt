/*
 * Checks CookieStore with the Robolectric application set as AppContext. The store starts empty,
 * and a list saved with saveCookies reads back from loadCookies equal and in the same order.
 */
package com.liulishuo.lingodarwin.web.cookie

import android.app.Application
import com.liulishuo.lingodarwin.center.app.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The web part's cookie store, which the cookie jar of the token refresh writes to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CookieStoreTest {

    @Test
    fun `the login cookies are kept and read back`() {
        // Set before the first CookieStore call in the test.
        AppContext.setApp(RuntimeEnvironment.getApplication())
        assertTrue(CookieStore.loadCookies().isEmpty())

        // Each entry is a whole cookie string with its domain and path. The list comparison below
        // also checks the order.
        val cookies = mutableListOf("token=abc; domain=app.example; path=/", "uid=42; domain=app.example; path=/")
        CookieStore.saveCookies(cookies)

        assertEquals(cookies, CookieStore.loadCookies())
    }
}
