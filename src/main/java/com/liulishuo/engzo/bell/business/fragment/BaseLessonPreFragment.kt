/*
 * Base fragment for the pre-lesson screen: onCreate copies the lesson id, review flag, segment
 * data, lesson type and source out of the arguments, then opens an analytics context with those
 * values. Once the view exists, the optional process listener is told its step started, and
 * subclasses may resend the stored segment as a restart event. Back presses only log an exit
 * click.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.activity.ActivityBackHandler
import com.liulishuo.engzo.bell.business.event.RestartSegmentEvent
import com.liulishuo.engzo.bell.business.process.ProcessStepListener
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.lingodarwin.center.base.BaseFragment

abstract class BaseLessonPreFragment : BaseFragment(), ActivityBackHandler {

    protected lateinit var lessonId: String

    protected var lessonType: Int = LessonType.Enum.INVALID.value

    protected var isGenerateReviewLesson: Boolean = false
        private set

    protected var segmentData: EpisodicActivitiesResponse? = null
        private set

    /**
     * 源.
     */
    protected var lessonSource: Int = 0

    var processManager: ProcessStepListener? = null

    var finishCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalStateException when no lesson_id was passed; every other value below is
        // optional.
        lessonId = arguments?.getString("lesson_id") ?: error("no lesson id")
        isGenerateReviewLesson =
            arguments?.getBoolean("is_generate_review_lesson", false) ?: false
        segmentData = arguments?.getParcelable("segment_dara")
        // Bundle.getInt gives 0 for a missing key, so the INVALID default is kept only when there
        // are no arguments at all; the same holds for lessonSource below.
        lessonType = arguments?.getInt("lesson_type") ?: lessonType
        lessonSource = arguments?.getInt("lesson_source") ?: lessonSource
        // The lesson type is reported by its enum name, and pre_post is 1 here against 0 on the
        // post screen.
        initUmsContext(
            "lesson",
            "lesson_pre_post_result",
            Pair("pre_post", "1"),
            Pair("lesson_id", lessonId),
            Pair("lesson_type", LessonType.Enum.fromValue(lessonType).name)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses that override this must call super, or the process listener never learns that
        // the step started.
        processManager?.onStepStart()
    }

    /**
     * Posts a restart event carrying the segment data from the arguments, and does nothing when
     * none was passed.
     */
    protected fun sendEpisodicActivitiesEvent() {
        segmentData?.let {
            BellApplication
                .service
                .post(RestartSegmentEvent(it, true))
        }
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onBackPressed(): Boolean {
        doUmsAction("click_exit")
        return false
    }
}
