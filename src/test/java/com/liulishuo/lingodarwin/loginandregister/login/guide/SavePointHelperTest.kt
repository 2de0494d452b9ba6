/*
 * Checks the guide's save point store through SavePointHelper. A page name and payload saved
 * through the SavePoint interface come back as a record. The score report reads zero until one is
 * saved, and then it returns the saved fields.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.app.Application
import com.liulishuo.lingodarwin.center.app.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The guide's save point: the page a user left and the guide type are stored and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavePointHelperTest {

    @Before
    fun setUp() {
        // AppContext gets the app first. Then a SavePoint2 built on the same Robolectric
        // application is assigned, so every SavePointHelper call in the test reads and writes this
        // test's store.
        AppContext.setApp(RuntimeEnvironment.getApplication())
        SavePoint2.assign(SavePoint2(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun savedPointIsLoadedBackWithItsPageAndType() {
        // A new store has no save point, so loading gives null before anything is saved.
        assertNull(SavePointHelper.loadSavePoint())

        SavePointHelper.save(object : SavePoint {
            override fun getPageName() = "GuideReadScoringActivity"
            override fun getPayload() = GuidePayload(GuideType.RECORD_SKIP)
        })

        val loaded = SavePointHelper.loadSavePoint()!!
        assertEquals("GuideReadScoringActivity", loaded.pageName)
        assertEquals(GuideType.RECORD_SKIP, loaded.payload.type)
        // The payload rebuilt from the store carries the default texts of the resources.
        assertEquals("Welcome", loaded.payload.guideText.data.openning.newUserOpenning)
    }

    @Test
    fun scoreReportReadsZeroUntilSaved() {
        assertEquals(0f, SavePointHelper.loadScoreReport().overall)
        SavePointHelper.saveScoreReport(SavePointHelper.loadScoreReport().copy(overall = 87f, niceLinked = 1))
        assertEquals(87f, SavePointHelper.loadScoreReport().overall)
        assertEquals(1, SavePointHelper.loadScoreReport().niceLinked)
    }
}
