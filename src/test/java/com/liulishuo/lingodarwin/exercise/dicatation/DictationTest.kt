/*
 * Builds a three-sentence dictation lesson, maps it through ActivityDataFactory into
 * DictationData, and then drives a DictationProcessor and a DictationAgent through the sentences
 * one by one. The test must keep a fixed order on each page: build the answer from the processor's
 * current sentence, pass it to checkAnswer, then call onStateChange to move on. The processor's
 * index is the state that the answer builder and the agent share, so skipping onStateChange would
 * build the next answer against the wrong sentence. After the last sentence, evaluate and
 * createTargets report on all queued sentences together.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import android.app.Application
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.Dictation
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.URL

/**
 * Dictation as the session reads it and as the agent chain drives its pages: each sentence's
 * answer is queued and the next sentence shown, and only the last one has the whole passage
 * judged (at least half of the sentences fully right), each sentence uploaded with its inputs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DictationTest {

    /**
     * When checked is true, the stem is the word the learner types; answer() fills only checked
     * stems.
     */
    private fun stem(text: String, checked: Boolean = false) = Dictation.Stem.Builder().text(text).checked(checked).build()

    /**
     * Each sentence is "I" plus one checked word, and its audio id must be a key of the asset map
     * built in dictation().
     */
    private fun sentence(audio: String, word: String) =
        Dictation.DictSentence.Builder().audio_id(audio).stems(listOf(stem("I"), stem(word, true))).build()

    /**
     * Builds activity 13 with the picture "p" and three sentences whose checked words are "run.",
     * "swim" and "read". The asset manager is initialised with the Robolectric application before
     * the mapping runs.
     */
    private fun dictation(): DictationData {
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        val activity = Activity.Builder()
            .id(13L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.DICTATION)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.DICTATION)
                .dictation(Dictation.Builder().picture_id("p")
                    .dict_sentences(listOf(sentence("s1", "run."), sentence("s2", "swim"), sentence("s3", "read"))).build())
                .build()).build())
            .build()
        // The picture id and the three audio ids each get an Asset at a loopback URL, keyed by
        // that same id.
        val assets = listOf("p", "s1", "s2", "s3").associateWith { Asset(URL("http://127.0.0.1/$it"), null) }
        val data = ActivityDataFactory.toActivityData(activity, assets)
        // The data type is checked before the lesson is cast, so a wrong mapping fails here and
        // not with a cast error.
        assertEquals(ActivityData.ActivityDataType.DICTATION, data.activityDataType)
        return data.lesson as DictationData
    }

    /**
     * Rebuilds the current sentence with the input in every checked stem and keeps each stem's
     * text and wrap. It reads processor.currentSentence, so it must be called after the processor
     * has moved on.
     */
    private fun answer(processor: DictationProcessor, input: String) = VacanciesAnswer(SentenceFillAnswer(
        processor.currentSentence.stems.map {
            if (it.checked) SentenceFillAnswer.Stem.CheckedStem(input, it.text, it.wrap)
            else SentenceFillAnswer.Stem.LabelStem(it.text, it.wrap)
        }))

    @Test
    fun sentencesAreAnsweredPageByPageAndJudgedTogether() {
        val data = dictation()
        // The mapping keeps the checked flags, so "I" stays a label and "swim" stays the input.
        assertEquals(listOf(false, true), data.sentenceList[1].stems.map { it.checked })
        val processor = DictationProcessor(data)
        // The holder is an empty anonymous AgentHolder with no overrides.
        val agent = DictationAgent(processor, data, object : AgentHolder {}, ActivityConfig())
        // The chain rewinds to the show step once per page after the first sentence.
        assertEquals(2, agent.getPriority())

        // checkAnswer returns true while a later sentence remains. "Run" against "run." is later
        // judged right, so case and the trailing period do not count against the learner.
        assertTrue(agent.checkAnswer(answer(processor, "Run")))
        // The argument is 1 here and 0 below, and in both cases the processor moves on by one
        // sentence.
        agent.onStateChange(1)
        assertEquals(1, processor.currentIndex)
        assertTrue(agent.checkAnswer(answer(processor, "sing")))
        agent.onStateChange(0)
        assertEquals(2, processor.currentIndex)
        val last = answer(processor, "read")
        // On the last sentence checkAnswer returns false, so no further page follows.
        assertFalse(agent.checkAnswer(last))

        val result = agent.evaluate(last)
        assertTrue(result is AnswerResult.Correct<*>)
        // Worked case: "Run" is right, "sing" against "swim" is wrong and "read" is right. Two of
        // the three sentences are right, which is at least half, so the result is Correct.
        assertEquals(listOf(true, false, true), result.value!!.map { it.isCorrect })
        // The argument list is empty, yet one AnswerModel comes back, because the upload is built
        // from the answers the agent has queued.
        val uploaded = agent.createTargets(emptyList()).single() as AnswerModel
        assertTrue(uploaded.dictation.correct)
        // The second sentence's upload holds the typed "sing", marked wrong.
        assertEquals(listOf("sing" to false), uploaded.dictation.answers[1].nestedAnswer.map { it.text to it.correct })
    }
}
