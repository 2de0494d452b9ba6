/*
 * Shows lesson download content inside a full-screen FrameLayout built in code. The fragment
 * depends on how the screen was launched. launchPlan puts extra.plan_meta on the intent, and that
 * leads to LessonPreloadFragment. Any other launch, such as launchLesson, which packs a Bundle and
 * starts through BaseActivity.launchActivity, leads to DownloadLessonFragment. Either fragment
 * receives the intent's extras as its arguments.
 */
package com.liulishuo.overlord.course.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.overlord.course.model.PlanMeta

class DownloadLessonActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun launchLesson(context: BaseActivity, index: Int, model: LessonModel?, hasPrepareLesson: Boolean, studyUsersCount: Int, umsPageSource: String) {
            Bundle().apply {
                putParcelable("lesson", model)
                putInt("lesson_index", index)
                putBoolean("has_prepare_lesson", hasPrepareLesson)
                putInt("extra.study_users_count", studyUsersCount)
                putInt("userLessonId", studyUsersCount)
                putString("extra_key_source", umsPageSource)
            }.let {
                context.launchActivity(DownloadLessonActivity::class.java, it)
            }
        }

        fun launchPlan(context: Context, planMeta: PlanMeta, umsPageSource: String) {
            context.startActivity(
                Intent(context, DownloadLessonActivity::class.java).putExtra("extra.plan_meta", planMeta).putExtra("extra_key_source", umsPageSource)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the status bar to the white colour resource before the content view is set.
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        val downloadContent = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The id has to be set, because both fragment transactions replace into
            // R.id.download_content and need to find this container after setContentView.
            id = R.id.download_content
        }
        setContentView(downloadContent)
        // Only the presence of the key decides the branch, not its value. savedInstanceState is
        // not checked, so after the activity is recreated, a fresh fragment replaces the one that
        // was restored.
        if (intent.hasExtra("extra.plan_meta")) {
            showDownloadFragment()
        } else {
            showLessonFragment(intent.extras)
        }
    }

    private fun showDownloadFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.download_content, LessonPreloadFragment().apply {
                arguments = intent.extras
            })
            .commitNowAllowingStateLoss()
    }

    /**
     * replace drops whatever fragment is in the container, so calling this again swaps in a new
     * DownloadLessonFragment that gets the given bundle as its arguments.
     */
    fun showLessonFragment(bundle: Bundle?) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.download_content, DownloadLessonFragment().apply {
                arguments = bundle
            })
            .commitNowAllowingStateLoss()
    }
}
