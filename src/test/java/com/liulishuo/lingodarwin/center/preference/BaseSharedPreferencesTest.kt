/*
 * Checks that user-scoped preferences are kept apart per DWApi.userIdLong, while unscoped ones are
 * shared by every user of the same file.
 */
package com.liulishuo.lingodarwin.center.preference

import android.app.Application
import android.content.Context
import com.liulishuo.lingodarwin.center.network.DWApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseSharedPreferencesTest {
    /**
     * Both variants use the file name test.prefs and differ only in isUserScoped, so any
     * difference in what they read comes from user scoping.
     */
    private class Prefs(private val userScoped: Boolean) : BaseSharedPreferences("test.prefs") {
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun isUserScoped() = userScoped
    }

    @After
    fun signOut() {
        // Clearing the user id after each test keeps it from leaking into other tests.
        DWApi.userIdLong = null
    }

    @Test
    fun userScopedValuesBelongToTheSignedInUser() {
        DWApi.userIdLong = "1"
        Prefs(true).putInt("k", 7)
        Prefs(false).putInt("k", 3)

        DWApi.userIdLong = "2"
        // User 2 finds nothing under k in the scoped store, so the default -1 comes back. The
        // unscoped 3 written as user 1 is still visible.
        assertEquals(-1, Prefs(true).getInt("k", -1))
        assertEquals(3, Prefs(false).getInt("k", -1))

        DWApi.userIdLong = "1"
        // Switching back to user 1 returns the 7 written earlier, so scoped values survive a
        // change of user.
        assertEquals(7, Prefs(true).getInt("k", -1))
    }
}
