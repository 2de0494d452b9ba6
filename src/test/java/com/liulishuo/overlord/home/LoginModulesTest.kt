package com.liulishuo.overlord.home

import android.os.Looper
import com.liulishuo.brick.vendor.KvStore
import com.liulishuo.lingodarwin.app.ShadowDeepScorerEngine
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.login.LoginUtil
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.overlord.explore.model.KeyWordModel
import com.liulishuo.overlord.explore.model.SearchHistoryModel
import com.liulishuo.overlord.explore.utils.SearchHistoryManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** After the sign-in, LoginUtil.loginModules reaches the plugins PluginRegistry registered at the start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeepScorerEngine::class, ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class LoginModulesTest {
    companion object {
        private var handler: Thread.UncaughtExceptionHandler? = null

        /** The handler before the application's crash handler, given back after the test (one JVM runs all tests). */
        @JvmStatic
        @BeforeClass
        fun keepHandler() {
            handler = Thread.getDefaultUncaughtExceptionHandler()
        }
    }

    @After
    fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(handler)

    @Test
    fun theSignedInUsersSearchHistoryIsReadInByTheExplorePlugin() {
        val app = RuntimeEnvironment.getApplication()
        // Read in before the user signs in (as the start does), so only the sign-in can read the user's.
        SearchHistoryManager.getHistory()
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u42", token = "t", login = 42L), false)
        KvStore.getInstance(app).setObject("u42key_history_search_store",
            SearchHistoryModel(listOf(KeyWordModel("airport"), KeyWordModel("hotel"))))

        LoginUtil.loginModules()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("airport", "hotel"), SearchHistoryManager.getHistory().map { it.name })
    }
}
