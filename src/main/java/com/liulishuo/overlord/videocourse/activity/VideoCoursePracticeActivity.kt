package com.liulishuo.overlord.videocourse.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.overlord.videocourse.R
import com.liulishuo.overlord.videocourse.fragment.PlanFinishHost
import com.liulishuo.overlord.videocourse.model.PlanLessonViewModel

/**
 * The practices after a lesson's video, one page each (multiple choice, read after), then the
 * finish page. It reads the plan and the lesson's data from [VideoCourseStore], which the detail
 * screen filled; the page of the activity the user reached last time comes first. An answered
 * practice is saved and the next button shows; the finish page closes this screen with RESULT_OK,
 * and the detail screen closes with it.
 */
class VideoCoursePracticeActivity : BaseActivity(), PlanFinishHost {
    private lateinit var viewModel: PlanLessonViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val planMeta = VideoCourseStore.planMeta
        val data = VideoCourseStore.videoCourseData
        if (planMeta == null || data == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_video_course_practice)
        initUmsContext("learning", "video_practice", "lesson_id" to planMeta.lessonId)
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                PlanLessonViewModel(application, planMeta, VideoCourseStore.currentActivityId, data) as T
        }).get(PlanLessonViewModel::class.java)

        findViewById<View>(R.id.practice_close).setOnClickListener {
            doUmsAction("close_practice")
            finish()
        }
        findViewById<View>(R.id.practice_next).setOnClickListener {
            viewModel.move2Next()
            showPractice(true)
        }
        showPractice(false)
    }

    private fun showPractice(enterAnim: Boolean) {
        findViewById<View>(R.id.practice_next).visibility = View.GONE
        findViewById<TextView>(R.id.practice_instruction).text = viewModel.getInstruction()
        findViewById<ProgressBar>(R.id.practice_progress).apply {
            max = viewModel.getPracticeCount()
            progress = viewModel.index
        }
        val fragment = viewModel.getFragment()
        fragment.arguments = Bundle().apply { putBoolean("extra.has_enter_anim", enterAnim) }
        supportFragmentManager.beginTransaction()
            .replace(R.id.practice_container, fragment)
            .commitAllowingStateLoss()
    }

    /** The current practice is answered: it is saved, and the next button leads on. */
    fun onQuestionAnswered() {
        viewModel.saveProgress()
        findViewById<View>(R.id.practice_next).visibility = View.VISIBLE
    }

    /** The finish page is up: the practices' bar and instruction give way to it. */
    fun onFinishPageShown() {
        findViewById<View>(R.id.practice_next).visibility = View.GONE
        findViewById<View>(R.id.practice_instruction).visibility = View.GONE
        findViewById<View>(R.id.practice_progress).visibility = View.GONE
    }

    /** A page that came after another slides in from the right once it is laid out. */
    override fun onCourseReady() {
        val container = findViewById<View>(R.id.practice_container)
        container.translationX = container.width.toFloat()
        container.animate().translationX(0f).setDuration(300).start()
    }

    companion object {
        fun launch(activity: Activity) {
            activity.startActivityForResult(Intent(activity, VideoCoursePracticeActivity::class.java), 10009)
        }
    }
}
