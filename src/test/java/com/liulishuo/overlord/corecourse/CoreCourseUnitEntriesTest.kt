package com.liulishuo.overlord.corecourse

import android.app.Application
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.GlossaryPracticeActivity
import com.liulishuo.overlord.corecourse.activity.MistakeCollectionEntranceActivity
import com.liulishuo.overlord.glossary.activity.GlossaryDetailActivity
import com.liulishuo.overlord.glossary.activity.GlossaryListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The unit card's entries: the glossary with a word's practice and the mistake collection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class CoreCourseUnitEntriesTest : CoreCourseRig() {

    @Test
    fun theCardsGlossaryListsThePartsWordsAndOpensAWord() {
        val unit = openUnit()
        shown(unit.window.decorView, R.id.tv_glossary)!!.performClick()
        val glossary = next(unit, GlossaryListActivity::class.java)
        runUntil { "meet" in texts(glossary) }
        val shownTexts = texts(glossary)
        assertTrue(shownTexts.toString(), listOf("hello", "name", "meet", "Level x: 2", "Unit x: 1", "Part x: 1").all { it in shownTexts })
        // a word (not a letter's header) opens its detail with the list's words
        val list = glossary.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.glossary_rv)
        val word = (0 until list.childCount).map { list.getChildAt(it) }.first { "hello" in texts(it) }
        word.performClick()
        val detail = next(glossary, GlossaryDetailActivity::class.java)
        assertEquals(listOf("glossary-1", "glossary-2", "glossary-3"), detail.intent.getStringArrayListExtra("glossary_ids")!!.sorted())
        // the word's definition of this part, whose practice opens with the definition's audio
        runUntil { "a greeting" in texts(detail) }
        shown(detail.window.decorView, R.id.practice_btn)!!.performClick()
        // (the practice screen itself is not opened: its player loads a native loudness library)
        val practice = shadowOf(detail).nextStartedActivityForResult
        assertEquals(GlossaryPracticeActivity::class.java.name, practice.intent.component!!.className)
        assertEquals(listOf("glossary-1", "def-1", "hello"), listOf(practice.intent.getStringExtra("glossary_id"),
            practice.intent.getStringExtra("definition_id"), practice.intent.getStringExtra("glossary_word")))
        assertEquals("hello.mp3", practice.intent.getParcelableArrayListExtra<com.liulishuo.overlord.corecourse.migrate.CCAudio>("glossary_definition_audios")!!.single().fileName)
    }

    @Test
    fun aRefusedGlossaryShowsItsRefreshWhichLoadsItAgain() {
        val unit = openUnit()
        shown(unit.window.decorView, R.id.tv_glossary)!!.performClick()
        refuseAll()
        val glossary = next(unit, GlossaryListActivity::class.java)
        val refresh = glossary.findViewById<View>(R.id.refresh_layout)
        runUntil { refresh.isShown }
        assertTrue(refresh.isShown)
        // once the server answers, the refresh loads the levels and the part's words
        serveAgain("cc/glossaries/mine")
        serveAgain("cc/glossaries")
        refresh.performClick()
        runUntil { "meet" in texts(glossary) }
        assertTrue(texts(glossary).toString(), "meet" in texts(glossary) && !refresh.isShown)
    }

    @Test
    fun theCardsMistakesShowTheirCountAndARefusedPracticeOffersTheRetry() {
        val unit = openUnit()
        shown(unit.window.decorView, R.id.mistake_entry)!!.performClick()
        val mistakes = next(unit, MistakeCollectionEntranceActivity::class.java)
        // the first part's two mistakes, in level 2, unit 1, part 1
        assertEquals("2", mistakes.findViewById<android.widget.TextView>(R.id.tv_mistake_count).text.toString())
        assertTrue(texts(mistakes).toString(), "Practice range detail: 2 1 1" in texts(mistakes))
        // the practice's content is not on the server: the download dialog offers the retry
        mistakes.findViewById<View>(R.id.tv_start).performClick()
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.retry_layout)?.isShown == true }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.retry_layout).isShown)
        assertTrue(shadowOf(mistakes).peekNextStartedActivity() == null)
    }
}
