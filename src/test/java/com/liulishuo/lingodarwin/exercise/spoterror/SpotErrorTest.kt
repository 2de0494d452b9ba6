/*
 * Builds SpotErrorData straight from a split sentence and an index-to-correction map, lays out a
 * SpotErrorLayout in a FragmentActivity, and binds a SpotErrorEntity to the activity's lifecycle.
 * Clicks on the flow layout's word views and on the submit text travel through the entity to its
 * subscribe2 callback, and the collected index set then goes to SpotErrorOutputAgent for verdicts
 * and upload models. The pause and loading observables are subscribed and the main looper idled
 * before any click, so the word views exist when they are looked up.
 */
package com.liulishuo.lingodarwin.exercise.spoterror

import android.app.Application
import android.os.Looper
import android.os.Parcel
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout
import com.liulishuo.lingodarwin.exercise.locating.widget.HandleTouchScrollView
import com.liulishuo.lingodarwin.exercise.spoterror.entity.SpotErrorEntity
import com.liulishuo.lingodarwin.exercise.spoterror.widget.SpotErrorLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Spot errors as its layout plays it: once shown and answering, the five picked words are
 * submitted as one set, judged right only when they are exactly the errors, and uploaded word by
 * word with each error's correction.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpotErrorTest {

    /**
     * Writes an int index, two zero bytes and the text, rewinds, and reads the item back through
     * its CREATOR; the write order must match what createFromParcel reads.
     */
    private fun item(index: Int, text: String): SelectionFlowLayout.Item {
        val parcel = Parcel.obtain()
        parcel.writeInt(index)
        parcel.writeByte(0)
        parcel.writeByte(0)
        parcel.writeString(text)
        // Without rewinding, createFromParcel would start reading after the written data.
        parcel.setDataPosition(0)
        return SelectionFlowLayout.Item.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun fivePicksAreSubmittedAsOneSetAndJudgedAgainstTheErrors() {
        // Twelve words, indexed 0 to 11.
        val words = "She go to school yesterday and buyed a apple for she mother".split(" ")
        // Five error indexes, 1, 2, 6, 8 and 10, each mapped to its correction.
        val errors = hashMapOf(1 to "went", 6 to "bought", 8 to "an", 10 to "her", 2 to "to")
        val data = SpotErrorData(hashMapOf(), errors, ArrayList(words.mapIndexed { i, w -> item(i, w) }))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val layout = SpotErrorLayout(activity)
        activity.setContentView(layout)
        val entity = SpotErrorEntity(data, layout, activity.lifecycle)
        var answer: Set<Int>? = null
        // The submitted indexes are copied into a HashSet so later comparisons work on a set the
        // test owns.
        entity.subscribe2 { answer = HashSet(it) }
        entity.observePause().subscribe()
        entity.observeLoading().subscribe()
        shadowOf(Looper.getMainLooper()).idle()

        // The flow layout is the first child of the scroll view.
        val flow = layout.findViewById<HandleTouchScrollView>(R.id.scroll_view).getChildAt(0) as SelectionFlowLayout
        // Picks four real errors plus index 3, "school", which is not one, and leaves index 2 out.
        listOf(1, 3, 6, 8, 10).forEach { flow.selectionGroup[it][0].performClick() }
        layout.findViewById<TextView>(R.id.submit_text).performClick()
        assertEquals(setOf(1, 3, 6, 8, 10), answer)

        val agent = SpotErrorOutputAgent(object : AgentHolder {}, data, ActivityConfig())
        // Four of five right is still Incorrect: the set has to equal the error keys.
        assertTrue(agent.evaluate(Answer.SpotErrorAnswer(answer!!)) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(Answer.SpotErrorAnswer(errors.keys)) is AnswerResult.Correct<*>)
        // An empty answer counts as Incorrect.
        assertTrue(agent.evaluate(Answer.Empty(true)) is AnswerResult.Incorrect<*>)
        // Indexes 1 and 3 give two entries in that order: index 1 carries its correction "went"
        // and is right; index 3 has no correction, so null, and is wrong.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(Answer.SpotErrorAnswer(setOf(1, 3)), false))).single() as AnswerModel
        assertEquals(listOf("went", null), uploaded.spotErrors.answers.map { it.text })
        assertEquals(listOf(true, false), uploaded.spotErrors.answers.map { it.correct })
    }
}
