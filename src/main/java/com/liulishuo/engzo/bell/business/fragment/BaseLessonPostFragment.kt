/*
 * Base fragment for the post-lesson screen: on creation it reads the required lesson id from the
 * arguments and opens an analytics context tagged pre_post 0, then inflates the layout each
 * subclass names and logs an exit click when back is pressed.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.liulishuo.engzo.bell.business.activity.ActivityBackHandler
import com.liulishuo.engzo.bell.business.process.ProcessStepListener
import com.liulishuo.lingodarwin.center.base.BaseFragment

abstract class BaseLessonPostFragment : BaseFragment(), ActivityBackHandler {
    protected lateinit var lessonId: String

    var processManager : ProcessStepListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalStateException when the arguments hold no lesson_id, so the fragment
        // cannot be created without one.
        lessonId = arguments?.getString("lesson_id") ?: error("no lesson id")
        initUmsContext(
            "lesson",
            "lesson_pre_post_result",
            Pair("pre_post", "0"),
            Pair("lesson_id", lessonId)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onBackPressed(): Boolean {
        doUmsAction("click_exit")
        return false
    }
}
