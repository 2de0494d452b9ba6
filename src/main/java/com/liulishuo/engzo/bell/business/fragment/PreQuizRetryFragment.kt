/*
 * Offers a retry of the pre-quiz after an empty result, reusing the empty quiz result layout.
 * Segment data read in onCreate feeds the retry-now button, which ends the current step and asks
 * for the segment to restart. Retry later leaves the lesson.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.engzo.bell.business.event.RestartSegmentEvent
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PreQuizRetryFragment : BaseLessonPostFragment() {
    /**
     * Read from the raw_segment_data argument; stays null if the argument is missing.
     */
    private var episodicResponse: EpisodicActivitiesResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        episodicResponse = arguments?.getParcelable("raw_segment_data")
    }

    override fun getLayoutId(): Int {
        return R.layout.content_empty_quiz_result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHalo()
        bindButtons(view)
    }

    private fun showHalo() {
        (activity as? BellActivity)?.bellHalo?.setVisibility(View.VISIBLE)
    }

    private fun bindButtons(view: View) {
        val retryNow = view.findViewById<View>(R.id.retryNow)
        retryNow?.setOnClickListener {
            BellSegmentTag.debug("user clicked retry pre quiz now")
            // The step ends before the restart event is posted. With no segment data the step
            // still ends, but only the click is tracked.
            processManager?.onStepEnd()
            if (episodicResponse != null) {
                BellApplication.service.post(
                    RestartSegmentEvent(episodicResponse!!)
                )
                BehaviorTracker.trackClick(it)
            } else {
                BehaviorTracker.trackClick(it)
            }
        }

        val retryLater = view.findViewById<View>(R.id.retryLater)
        retryLater?.setOnClickListener(ExitLessonClickListener)
    }
}
