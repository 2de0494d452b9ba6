/*
 * Builds a road map level layout three times for the same user at level 3 and checks that the
 * user's marker shows only when the bound level equals the user's. `setUp` takes a snapshot of
 * ServiceLocator before registering a sign-in api whose every call returns null; `tearDown`
 * restores the snapshot. Each case uses a fresh layout, so nothing from an earlier bind carries
 * over.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.app.Application
import android.view.View
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.roadmap.model.LevelInfoModel
import com.liulishuo.lingodarwin.roadmap.model.MilestoneModel
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags
import com.liulishuo.lingodarwin.roadmap.model.UserMilestoneModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * A level of the road map as the road map tab binds it: the user's own level shows the user on
 * the road, a level already passed or still ahead does not.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LevelRoadMapLayoutTest {
    /**
     * Taken before the registrations in `setUp`, so `restore` drops the sign-in api and later
     * tests find the locator as it was.
     */
    private lateinit var snapshot: ServiceLocatorSnapshot

    /** Signed out: the layout asks the sign-in api for the user's avatar and gets none. */
    class SignedOutPlugin : Plugin {
        /**
         * The handler ignores the proxy, the method and the arguments, so every call made through
         * the api returns null.
         */
        override fun getPlugin(): Any = Proxy.newProxyInstance(
            LoginAndRegisterApi::class.java.classLoader, arrayOf(LoginAndRegisterApi::class.java)
        ) { _, _, _ -> null }
    }

    @Before
    fun setUp() {
        quietLogs()
        snapshot = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to SignedOutPlugin::class.java))
        ServiceLocator.register(RuntimeEnvironment.getApplication(), LoginAndRegisterApi::class.java)
    }

    @After
    fun tearDown() {
        snapshot.restore()
    }

    /**
     * Three milestones with seq 1 to 3 and labels M1 to M3, each with an empty classmates list.
     * For example, level(3) gives (3,1,"M1"), (3,2,"M2") and (3,3,"M3").
     */
    private fun level(level: Int) = LevelInfoModel(level, (1..3).map { seq ->
        MilestoneModel().apply { this.level = level; this.seq = seq; label = "M$seq"; classmates = ArrayList() }
    }, null)

    /**
     * The user is halfway through milestone 2, which every built level has.
     */
    private fun user(level: Int) = UserMilestoneModel().apply { this.level = level; seq = 2; progress = 0.5f }

    @Test
    fun onlyTheUsersOwnLevelShowsTheUser() {
        val context = RuntimeEnvironment.getApplication()
        val current = LevelRoadMapLayout(context)
        // The three binds differ only in the level: 3 equals the user's level, 1 is below it and 4
        // is above it.
        current.updateLevelInfo(context, user(3), level(3), 0, ModeFlags(63), false)
        assertEquals(View.VISIBLE, current.userPositionView!!.visibility)

        val passed = LevelRoadMapLayout(context)
        passed.updateLevelInfo(context, user(3), level(1), 0, ModeFlags(63), false)
        assertEquals(View.INVISIBLE, passed.userPositionView!!.visibility)

        val ahead = LevelRoadMapLayout(context)
        ahead.updateLevelInfo(context, user(3), level(4), 0, ModeFlags(63), false)
        assertEquals(View.INVISIBLE, ahead.userPositionView!!.visibility)
    }
}
