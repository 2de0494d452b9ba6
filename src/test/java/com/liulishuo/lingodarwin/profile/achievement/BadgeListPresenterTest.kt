package com.liulishuo.lingodarwin.profile.achievement

import android.app.Application
import android.os.Looper
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel
import com.liulishuo.standin.StandInServer
import io.reactivex.disposables.Disposable
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.Subscription

/**
 * The badge list's rows as the presenter builds them from the server's categories (stand-in
 * server): groups by type in the order given, a title per group, a divider after the upgrade
 * group only, unknown types dropped; a refused answer shows the error state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BadgeListPresenterTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer

    /**
     * Records callbacks as words in the order they arrive, so a test can assert the exact
     * sequence, such as loading then rows.
     */
    private class View : AchievementContract.AchievementView {
        val events = mutableListOf<String>()
        var rows: List<BadgeCategoryViewModel>? = null
        override fun showBadgeCategories(badgeCategories: List<BadgeCategoryViewModel>) {
            events += "rows"
            rows = badgeCategories
        }
        override fun showError() {
            events += "error"
        }
        override fun showLoading() {
            events += "loading"
        }
    }

    /**
     * Drops every subscription handed to it, so the request's lifetime is tied to no screen.
     */
    private object Rx : RxManager {
        override fun addSubscription(subscription: Subscription) {}
        override fun addDisposable(dispose: Disposable) {}
        override fun removeSubscription(subscription: Subscription) {}
        override fun releaseRx() {}
    }

    @Before
    fun setUp() {
        quietLogs()
        data = Files.createTempDirectory("badges")
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun fetch(): View {
        val view = View()
        BadgeListPresenter(RuntimeEnvironment.getApplication(), view, Rx).fetchData()
        val until = System.currentTimeMillis() + 10_000
        // Stops at the first event other than "loading", or after 10 seconds; the asserts then
        // report whatever was recorded.
        while (view.events.none { it != "loading" } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return view
    }

    /**
     * One group of the given type, holding a single reached achievement with the given name.
     */
    private fun group(type: Int, name: String) =
            """{"currentLevel": 1, "maxLevel": 3, "type": $type,
               "achievements": [{"id": 1, "name": "$name", "medalURL": "", "reach": true}]}"""

    @Test
    fun groupsByTypeWithTitlesAndOneDivider() {
        val file = data.resolve("GET/ncc/categorized_achievements.json")
        Files.createDirectories(file.parent)
        // Types 1, 2, 1 and 9 come out as a title, Talker, Reader, a divider, a title and Night
        // owl, which gives view types 0,1,1,2,0,3; type 9 is dropped.
        Files.write(file, """{"achievementGroups": [${group(1, "Talker")}, ${group(2, "Night owl")},
            ${group(1, "Reader")}, ${group(9, "Odd")}]}""".toByteArray())

        val view = fetch()

        assertEquals(listOf("loading", "rows"), view.events)
        val rows = view.rows!!
        assertEquals(listOf(0, 1, 1, 2, 0, 3), rows.map { it.viewType })
        assertEquals(listOf("Talker", "Reader", "Night owl"),
                rows.mapNotNull { it.category?.achievements?.first()?.name })
        assertTrue(rows[0].title!!.isNotEmpty())
    }

    @Test
    fun refusedAnswerShowsTheError() {
        val view = fetch()

        assertEquals(listOf("loading", "error"), view.events)
    }
}
