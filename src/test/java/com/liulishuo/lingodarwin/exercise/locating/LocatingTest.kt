/*
 * Round-trips a LocatingData through a Parcel, then grades answers and builds upload targets with
 * a judge agent built from the restored copy. The parcel is rewound with setDataPosition(0) before
 * reading and recycled only after the copy is made.
 */
package com.liulishuo.lingodarwin.exercise.locating

import android.app.Application
import android.os.Parcel
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Locating as its fragment gets it (the data through its arguments' parcel) and as its judge
 * agent answers: only the answer's option is right, and the upload names the chosen option's text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocatingTest {

    @Test
    fun theChosenOptionIsJudgedAndUploadedByItsText() {
        // Options are keyed 1 and 2; the 2 argument is the option the judge treats as right, so
        // "under" is the right text.
        val written = LocatingData(emptyList(), 2, hashMapOf(1 to "on", 2 to "under"), "/q.mp3", null, null)
        val parcel = Parcel.obtain()
        written.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val data = LocatingData.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // The restored copy must equal the written one, so every compared field has to survive the
        // parcel.
        assertEquals(written, data)

        val judge = LocatingJudgeAgent(object : AgentHolder {}, ActivityConfig(), data)
        // Only option 2 is correct; option 1 and an empty answer are both incorrect.
        assertTrue(judge.evaluate(Answer.OptionAnswer(2)) is AnswerResult.Correct<*>)
        assertTrue(judge.evaluate(Answer.OptionAnswer(1)) is AnswerResult.Incorrect<*>)
        assertTrue(judge.evaluate(Answer.Empty(true)) is AnswerResult.Incorrect<*>)

        val uploaded = judge.createTargets(listOf(
            OutputHelperModel(Answer.OptionAnswer(2), true), OutputHelperModel(Answer.Empty(true), false)
        )).map { (it as AnswerModel).locating }
        // An empty answer uploads a null text, and each correct flag comes from its helper model,
        // giving under/null and true/false.
        assertEquals(listOf("under", null), uploaded.map { it.answer })
        assertEquals(listOf(true, false), uploaded.map { it.correct })
    }
}
