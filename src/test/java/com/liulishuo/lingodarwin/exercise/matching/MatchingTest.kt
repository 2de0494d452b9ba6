/*
 * Converts a three-option matching question through the activity factory, then drives a
 * MatchingEntity over a MatchingLayout and a submit button, and grades and uploads the result with
 * the agent adapter. The first option has an audio id, so its left item is an audio item, and the
 * right column holds each option's text. The entity is loaded with shuffled columns, and answering
 * is opened by subscribing to loading. Taps then pair a left and a right item, and submit emits an
 * OptionMatchingAnswer that maps each left item's original index to its partner's original index.
 * observeExit then marks each item's feedback status.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.Matching
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.locating.widget.HandleTouchScrollView
import com.liulishuo.ui.widget.BottomSubmitView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The matching question as the session reads it and as its two columns play it: an audio option
 * and two text options land on the left, their texts on the right; a tap on each side pairs the two
 * items of a row, submit collects the pairs by item, and the answer is judged, uploaded and shown
 * pair by pair (a right pair in another row than its item's index is shown right).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MatchingTest {

    /**
     * Asserts the factory routed the activity to the matching type before casting the lesson.
     */
    private fun matching(): MatchingData {
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        // apple has an audio id and becomes the audio item on the left; pear and plum carry plain
        // text instead. All three texts fill the right column in the same order.
        val options = listOf(
            Matching.Option.Builder().text("apple").audio_id("a1").build(),
            Matching.Option.Builder().text("pear").plain_text("a pear").build(),
            Matching.Option.Builder().text("plum").plain_text("a plum").build()
        )
        val activity = Activity.Builder()
            .id(12L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.MATCHING)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.MATCHING)
                .matching(Matching.Builder().options(options).build())
                .build()).build())
            .build()
        // Only apple's audio id a1 is mapped to an asset.
        val data = ActivityDataFactory.toActivityData(activity, mapOf("a1" to Asset(URL("http://127.0.0.1/a1.mp3"), null)))
        assertEquals(ActivityData.ActivityDataType.MATCHING, data.activityDataType)
        return data.lesson as MatchingData
    }

    @Test
    fun pairsAreCollectedByItemAndShownPairByPair() {
        val data = matching()
        assertTrue(data.leftItems[0] is AudioMatchingItem)
        assertEquals(listOf("apple", "pear", "plum"), data.rightItems.map { (it as TextMatchingItem).text })
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val layout = MatchingLayout(context)
        val submit = BottomSubmitView(context)
        // A plain scroll view and text view fill the entity's other slots; the test asserts only
        // on the layout and the submit button.
        val entity = MatchingEntity(data, layout, HandleTouchScrollView(context), submit, TextView(context))
        // the columns as the show agent hands them over, shuffled: pear, apple, plum | pear, plum, apple
        val (l, r) = data.leftItems to data.rightItems
        // By original index, the left column becomes 1, 0, 2 and the right column 1, 2, 0; the
        // third argument is passed as null.
        entity.loadContent(MatchingData(arrayListOf(l[1], l[0], l[2]), arrayListOf(r[1], r[2], r[0]), null)).subscribe()
        var answer: MatchingEntity.OptionMatchingAnswer? = null
        entity.subscribe2 { answer = it }
        entity.observeLoading().subscribe()
        // Looks up the item in the given row of either column, finds its view by the item's id and
        // clicks it.
        fun tap(left: Boolean, row: Int) =
            layout.viewMap[(if (left) layout.leftItems else layout.rightItems)[row].id].performClick()

        // Tapping left then right in each row pairs pear with pear, apple with plum, and plum with
        // apple.
        for (row in 0..2) { tap(true, row); tap(false, row) }
        submit.performClick()
        // Keys are original left indexes and values are original right indexes: pear 1 to 1, apple
        // 0 to 2, plum 2 to 0.
        assertEquals(mapOf(1 to 1, 0 to 2, 2 to 0), answer!!.map)

        val agent = MatchingAgentAdapter(data, object : AgentHolder {}, ActivityConfig())
        // A map with pairs off the identity, here 0 to 2 and 2 to 0, is incorrect, while every
        // item matched to its own index is correct.
        assertTrue(agent.evaluate(answer!!) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(MatchingEntity.OptionMatchingAnswer(mapOf(0 to 0, 1 to 1, 2 to 2))) is AnswerResult.Correct<*>)
        // The upload carries the same index map, and the correct flag comes from the helper model.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(answer!!, false))).single() as AnswerModel
        assertEquals(false, uploaded.matching.correct)
        assertEquals(answer!!.map, uploaded.matching.answers)

        // Right row 0 holds pear, matched to left pear although its item index is 1, and is marked
        // right; left row 1 holds apple, paired with plum, and is marked matched wrong.
        entity.observeExit(answer!!).subscribe()
        assertEquals(MatchingItemStatus.FEEDBACK_RIGHT, layout.rightItems[0].status)
        assertEquals(MatchingItemStatus.FEEDBACK_MATCHED_WRONG, layout.leftItems[1].status)
    }
}
