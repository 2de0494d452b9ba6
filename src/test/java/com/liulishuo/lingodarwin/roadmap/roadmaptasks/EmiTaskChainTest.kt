/*
 * Runs EmiTaskChain against a dynamic proxy RoadmapView that records each method name and posts
 * every Runnable argument to the main looper, so each step's callback runs only when the looper is
 * idled. Each test installs a fresh RoadmapStore, optionally presets a flag, runs the chain with
 * one idle and checks that it completed. It also checks the exact order of view calls, and
 * tearDown reinstates the previous store.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.EmiTaskChain
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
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
import java.lang.reflect.Proxy

/**
 * The road map's EMI chain as the presenter runs it for the latest session: its steps run one
 * after another on the view, each once the view has called back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmiTaskChainTest {
    /**
     * The store that was installed before the test, kept so that tearDown can put it back.
     */
    private var previousStore: RoadmapStore? = null
    private val calls = mutableListOf<String>()

    /** The screen: records each call and calls back later on the main thread, as its animations do. */
    private val view = Proxy.newProxyInstance(RoadmapView::class.java.classLoader, arrayOf(RoadmapView::class.java)) { _, method, args ->
        calls.add(method.name)
        // Callbacks are posted rather than run inline, so the next step starts only when run idles
        // the looper, which also runs callbacks posted while it runs.
        args?.filterIsInstance<Runnable>()?.forEach { Handler(Looper.getMainLooper()).post(it) }
        null
    } as RoadmapView

    @Before
    fun setUp() {
        previousStore = RoadmapStore.getInstance()
        // A fresh store starts with no flags, so one test's stored cover flag cannot change
        // another test's steps.
        RoadmapStore.setInstance(RoadmapStore(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() {
        RoadmapStore.setInstance(previousStore)
    }

    /**
     * This returns whether the chain completed after a single idle of the main looper.
     */
    private fun run(session: LatestEMISession?): Boolean {
        var done = false
        EmiTaskChain(session, view).task.execute(Unit).subscribe { done = true }
        shadowOf(Looper.getMainLooper()).idle()
        return done
    }

    @Test
    fun subscribedShownSession_coverThenResultThenReport() {
        assertTrue(run(LatestEMISession("s1", "EMI", 0, 0, 1, LatestEMISession.STARTED, true)))
        // Both the order and the count of view calls are checked, so an extra or reordered step
        // fails the test.
        assertEquals(listOf("showPremiumCover", "showEmiSessionResult", "showEmiReport", "runWhenSettled"), calls)
    }

    @Test
    fun coverShownBeforeAndSessionHidden_onlyWaitsForTheRoadMap() {
        // The cover flag is preset, and the session is built with false as its last argument;
        // together these leave only the final runWhenSettled call.
        RoadmapStore.getInstance().putBoolean("key.cc.show.congratulation_unlock_layer_cover", true)
        assertTrue(run(LatestEMISession("s1", "EMI", 0, 0, 1, LatestEMISession.STARTED, false)))
        assertEquals(listOf("runWhenSettled"), calls)
    }
}
