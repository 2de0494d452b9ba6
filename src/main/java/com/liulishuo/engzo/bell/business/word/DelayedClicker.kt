/*
 * Turns tap-to-look-up word search on or off for a view and, the first time, shows a guide popup
 * over it. Every call is first gated by the activity and segment types given at construction. A
 * TextView gets clickable spans at once, while a TextLayoutProvider gets a touch listener on a
 * later main-thread pass. scheduleGuide then either shows the guide after the delay and calls
 * onFinish when the guide is dismissed, or calls onFinish at once.
 */
package com.liulishuo.engzo.bell.business.word

import com.liulishuo.lingodarwin.center.util.toPxInt
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.widget.TextLayoutProvider
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.ui.dialog.BottomPopGuideDialog
import com.liulishuo.lingodarwin.ui.util.getRectInScreenWithTranslation

class DelayedClicker(
    private val activityType: ActivityType.Enum,
    private val segmentType: SegmentType.Type,
    private val activityId: String
) {

    /**
     * scheduleGuide compares against this exact instance by reference, so only callers that pass
     * no onFinish count as having none.
     */
    private val emptyCallback: () -> Unit = {}

    /** Set once a guide block has been posted by this instance, so only one is queued. */
    private var guidePosted = false

    /**
     * Both checks must pass; otherwise attachSearch only calls onFinish and removeSearch does
     * nothing.
     */
    companion object Validator {

        /**
         * Every activity type is supported except the nine listed here.
         */
        private fun isActivityTypeSupported(e: ActivityType.Enum): Boolean {
            return e !in arrayOf(
                ActivityType.Enum.WORD_QUIZ,
                ActivityType.Enum.SENTENCE_QUIZ,
                ActivityType.Enum.TEACHING_VIDEO,
                ActivityType.Enum.PHONEME_PRACTICE,
                ActivityType.Enum.CONSONANT_PRACTICE,
                ActivityType.Enum.MP_LISTENING_PRACTICE,
                ActivityType.Enum.MP_TEACHING_VIDEO,
                ActivityType.Enum.RIME_PRONOUN,
                ActivityType.Enum.BELL_MCT
            )
        }

        /**
         * Only these five segment types allow word search.
         */
        private fun isSegmentTypeSupported(type: SegmentType.Type): Boolean {
            return type == SegmentType.Type.EXERCISE
                    || type == SegmentType.Type.EDUCATION
                    || type == SegmentType.Type.EXTENSION
                    || type == SegmentType.Type.REVIEW
                    || type == SegmentType.Type.TERMINATION
        }
    }

    /**
     * Words wholly inside start..end become searchable, with offsets sent relative to start;
     * negative bounds mean the whole text. Non-null views that are neither TextView nor
     * TextLayoutProvider throw IllegalStateException through error.
     */
    fun attachSearch(
        view: View?,
        start: Int,
        end: Int,
        delay: Long = 0,
        onFinish: () -> Unit = emptyCallback
    ) {
        // Nothing is attached, but onFinish still runs so callers waiting on it can go on.
        if (!(isSegmentTypeSupported(segmentType) && isActivityTypeSupported(activityType))) {
            onFinish.invoke()
            return
        }
        when (view) {
            null -> {
                onFinish.invoke()
                return
            }
            is TextView -> {
                WordSearchSpan.SpanHelper.applyToTextView(view, start, end, activityId)
            }
            is TextLayoutProvider -> {
                // Layout and text are read only when the posted runnable runs; if layout is still
                // null then, attachTouchListener attaches nothing.
                view.post {
                    WordSearchSpan.SpanHelper.attachTouchListener(
                        view,
                        view.layout,
                        view.text,
                        start,
                        end,
                        activityId
                    )
                }
            }
            else -> {
                error("支持查词的 View 必须是 TextView 或者 TextLayoutProvider")
            }
        }
        scheduleGuide(view, delay, onFinish)
    }

    fun attachSearch(
        view: View?,
        delay: Long = 0,
        onFinish: () -> Unit = emptyCallback
    ) {
        // Passing -1 for both bounds makes the whole text searchable, with no slicing.
        attachSearch(view, -1, -1, delay, onFinish)
    }

    /**
     * Undoes attachSearch under the same type checks. Null views are ignored and other view types
     * throw.
     */
    fun removeSearch(view: View?) {
        if (!(isSegmentTypeSupported(segmentType) && isActivityTypeSupported(activityType))) {
            return
        }
        when (view) {
            null -> {
                return
            }
            is TextView -> {
                WordSearchSpan.SpanHelper.clearSpans(view)
            }
            is TextLayoutProvider -> {
                WordSearchSpan.SpanHelper.detachTouchListener(view)
            }
            else -> {
                error("支持查词的 View 必须是 TextView 或者 TextLayoutProvider")
            }
        }
    }

    /**
     * A negative delay throws IllegalArgumentException. A positive delay needs a caller-supplied
     * onFinish, or it also throws, because with a guide onFinish runs only on dismiss.
     */
    private fun scheduleGuide(
        view: View?,
        delay: Long,
        onFinish: () -> Unit
    ) {
        when {
            view == null -> onFinish.invoke()
            delay < 0 -> throw IllegalArgumentException("delay can't is a negative number")
            delay > 0 && onFinish == emptyCallback -> {
                throw IllegalArgumentException("delay need a valid onFinish callback")
            }
            else -> {
                val wordSearchPrefs = BellPreferences
                // The guide is skipped when this instance already queued one or the stored flag is
                // set, and in that case onFinish runs at once.
                if (!guidePosted && !wordSearchPrefs.getBoolean("bell_word_search_guide", false)) {
                    // The flag is set before the delay runs out because the preference is written
                    // only inside the runnable; without it, a second call during the delay would
                    // queue a second guide.
                    guidePosted = true
                    view.postDelayed({
                        BellSegmentTag.d("show word search guide")
                        val hGap = 5.toPxInt()
                        // Highlights the view's on-screen rect, padded horizontally by 5.toPxInt()
                        // pixels, and defers onFinish until the popup is dismissed.
                        BottomPopGuideDialog.BottomPopBuilder(view.context)
                            .withHighlightRect(view.getRectInScreenWithTranslation())
                            .withPadding(hGap, 0, hGap, 0)
                            .withPopMargin(80)
                            .withText(view.context.getString(R.string.bell_word_search_guide))
                            .withOnDismiss { onFinish.invoke() }
                            .build()
                            .show()
                        // The guide is marked as seen only after show() has been called.
                        wordSearchPrefs.putBoolean("bell_word_search_guide", true)
                    }, delay)
                } else {
                    onFinish.invoke()
                }
            }
        }
    }
}
