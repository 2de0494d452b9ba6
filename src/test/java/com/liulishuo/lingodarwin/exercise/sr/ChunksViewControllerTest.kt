/*
 * Drives a ChunksViewController over a ChunksLayout attached to a live activity: it loads three
 * chunks with mixed statuses, then moves to the first with animation. Each call returns something
 * that is awaited before the next step, so the assertions see the settled statuses and index
 * rather than a state in the middle of the animation.
 */
package com.liulishuo.lingodarwin.exercise.sr

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.exercise.sr.entity.ChunksViewController
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout.ChunkStatus.DISABLE_CORRECT
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout.ChunkStatus.DISABLE_WRONG
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout.ChunkStatus.NORMAL_CORRECT
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout.ChunkStatus.NORMAL_WRONG
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sentence repetition's chunk row: moving to a chunk opens it and greys the others, each keeping
 * its right or wrong mark.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChunksViewControllerTest {

    @Test
    fun currentChunkOpensAndOthersAreDisabled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = ChunksLayout(activity)
        // The layout is set as content inside a FrameLayout so it is attached to the window.
        activity.setContentView(FrameLayout(activity).apply { addView(layout) })
        // The two extra TextViews are not checked in this test.
        val controller = ChunksViewController(layout, TextView(activity), TextView(activity))
        // Each chunk uses its text for both text arguments and starts with the given status; the
        // remaining arguments are left empty or zero.
        fun chunk(text: String, status: ChunksLayout.ChunkStatus) =
            Chunk(2, text, "", "", null, text, 0f, status)
        controller.updateChunks(listOf(chunk("I would", DISABLE_CORRECT), chunk("like", NORMAL_WRONG),
            chunk("a cup of tea", DISABLE_WRONG))).await()

        controller.setCurrentChunk(0, animated = true).await()

        // Chunk 0 goes from DISABLE_CORRECT to NORMAL_CORRECT, chunk 1 from NORMAL_WRONG to
        // DISABLE_WRONG, and chunk 2 stays DISABLE_WRONG.
        assertEquals(listOf(NORMAL_CORRECT, DISABLE_WRONG, DISABLE_WRONG), layout.chunks!!.map { it.status })
        assertEquals(0, layout.index)
        // Moving removes no chunk view; all three stay.
        assertEquals(3, layout.chunksView.childCount)
    }
}
