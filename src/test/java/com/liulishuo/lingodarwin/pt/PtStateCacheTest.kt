/*
 * Checks under Robolectric that PtExerciseProvider saves a PTState and loads back an equal one,
 * and what that round trip leaves in the PTCacheManager singleton. AppContext's app is swapped for
 * Robolectric's application during the test and put back afterwards, so other tests keep the app
 * they set.
 */
package com.liulishuo.lingodarwin.pt

import android.app.Application
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.pt.exercise.PTCacheManager
import com.liulishuo.lingodarwin.pt.exercise.PTState
import com.liulishuo.lingodarwin.pt.exercise.PtExerciseProvider
import com.liulishuo.lingodarwin.pt.exercise.getPTResumeAbleObservable
import com.liulishuo.lingodarwin.pt.exercise.nextIndex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The placement test's saved place (PtExerciseProvider over PTCacheManager): a saved state reads
 * back and clears the quit-twice flag; with no cached question set it can't resume.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PtStateCacheTest {
    /**
     * Read when the test instance is built, before the test swaps the app, so tearDown can restore
     * it.
     */
    private val previousApp = AppContext.getApp()

    @After
    fun tearDown() = AppContext.setApp(previousApp)

    @Test
    fun aSavedStateReadsBack() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        val provider = PtExerciseProvider(app)
        // Set to true first, so the assertion below shows that saving or loading cleared it.
        PTCacheManager.getInstance().setQuitTwice(true)
        // nextIndex runs before saving, so the state compared after loading is the one after that
        // call, not the freshly built one.
        val state = PTState(listOf("a1", "a2", "a3"), part = 2).apply { nextIndex() }
        // await blocks until the save completes, so the load below reads what was written.
        provider.saveState(state).await()

        assertEquals(state, provider.loadState().toBlocking().single())
        assertFalse(PTCacheManager.getInstance().isQuitTwice)
        assertFalse(provider.getPTResumeAbleObservable().toBlocking().single())
    }
}
