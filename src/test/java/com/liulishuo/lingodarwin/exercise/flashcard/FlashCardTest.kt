/*
 * Builds a vocabulary flash card activity through the factory the session uses, then drives its
 * card view, its yes/no answer area and its answer agent in one Robolectric test. The private
 * builder converts a proto activity with one audio asset and returns the typed lesson. The test
 * renders that lesson on a card and checks that taps are dropped until loading is observed. It
 * also checks how the agent grades answers and turns them into upload options. The views are
 * attached to a started activity and the main looper is idled before any data is set.
 */
package com.liulishuo.lingodarwin.exercise.flashcard

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.Phonetic
import com.liulishuo.lingodarwin.exercise.base.data.proto.VocabularyFlashCard
import com.liulishuo.lingodarwin.exercise.base.data.proto.WordBrief
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.flashcard.action.MatchOptionAction
import com.liulishuo.lingodarwin.exercise.flashcard.widget.FlashCardView
import com.liulishuo.lingodarwin.exercise.match.widget.MatchOptionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The vocabulary flash card as the session reads it and as its card and buttons play it: the word,
 * its first phonetic and its briefs land on the card, "know it"/"don't know" answers once answering
 * has started and is uploaded as option 1 or 2.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlashCardTest {

    /**
     * Asserts the factory routed the activity to the flash card type before casting, so a wrong
     * routing fails on a readable assertion rather than on the cast.
     */
    private fun flashCard(): VocabularyFlashCardData {
        // Prepared with the Robolectric application before the factory call below, which takes the
        // lesson's assets by id.
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        // Two phonetics are given so the card check can show that only the first, "ˈæpl", reaches
        // the back of the card; the second one's file has no entry in the asset map.
        val activity = Activity.Builder()
            .id(47L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.VOCABULARY_FLASH_CARD)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.VOCABULARY_FLASH_CARD)
                .vocabulary_flash_card(VocabularyFlashCard.Builder()
                    .word("apple")
                    .phonetic(listOf(Phonetic.Builder().value("ˈæpl").file("x").build(), Phonetic.Builder().value("ˈapəl").file("y").build()))
                    .word_brief(listOf(WordBrief.Builder().pos("n.").content("a fruit").build()))
                    .build())
                .build()).build())
            .build()
        // The lesson keys its assets by id: the first phonetic names its audio file "x".
        val data = ActivityDataFactory.toActivityData(activity, mapOf("x" to Asset(URL("http://127.0.0.1/apple.mp3"), null)))
        assertEquals(ActivityData.ActivityDataType.VOCABULARY_FLASH_CARD, data.activityDataType)
        return data.lesson as VocabularyFlashCardData
    }

    @Test
    fun theCardAnswersKnowOrNotOnceAnsweringHasStarted() {
        val data = flashCard()
        // An AppCompat theme wrapper lets views that use AppCompat styles inflate under plain
        // Robolectric.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val root = FrameLayout(context)
        val card = FlashCardView(context).also { root.addView(it) }
        val options = MatchOptionView(context).also { root.addView(it) }
        // Attaching the root to a started activity and idling the main looper lets posted layout
        // work run before the card is filled.
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
        // The brief is shown as its part of speech and content joined by a space, so "n." and "a
        // fruit" become "n. a fruit" in the first child of the brief layout.
        card.setData(data)
        assertEquals("apple", card.findViewById<TextView>(R.id.front_word_tv).text)
        assertEquals("ˈæpl", card.findViewById<TextView>(R.id.back_phonetic).text)
        assertEquals("n. a fruit", (card.findViewById<android.view.ViewGroup>(R.id.word_brief_layout).getChildAt(0) as TextView).text)

        // The action wraps the option view that holds the yes and no buttons; its subscriber
        // receives true for yes.
        val answerArea = MatchOptionAction(options, context)
        var answer: Boolean? = null
        answerArea.subscribe2 { answer = it }
        // A tap before loading is observed is dropped, so answer stays null.
        options.findViewById<TextView>(R.id.tv_yes).performClick()
        assertEquals(null, answer)
        // Subscribing to loading opens answering; the second tap on yes then delivers true.
        answerArea.observeLoading().subscribe()
        options.findViewById<TextView>(R.id.tv_yes).performClick()
        assertEquals(true, answer)

        // An empty holder and a default config are enough for the agent to evaluate answers and
        // build upload targets outside a running session.
        val agent = FlashCardAnswerAgent(object : AgentHolder {}, ActivityConfig())
        // A match answer of true is graded correct and an empty answer incorrect.
        assertTrue(agent.evaluate(Answer.MatchAnswer(true)) is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(Answer.Empty(true)) is AnswerResult.Incorrect<*>)
        // Targets are built in input order, and a true answer uploads as option 1 and a false one
        // as option 2, giving [1, 2].
        val uploaded = agent.createTargets(listOf(
            OutputHelperModel(Answer.MatchAnswer(true), true), OutputHelperModel(Answer.MatchAnswer(false), false)
        )).map { (it as AnswerModel).vocabularyFlashCard.option }
        assertEquals(listOf(1, 2), uploaded)
    }
}
