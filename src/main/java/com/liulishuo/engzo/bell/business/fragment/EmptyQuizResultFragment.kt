/*
 * Shows the empty quiz result screen: it makes the activity's halo visible and wires two buttons.
 * Retry now calls the base fragment's sendEpisodicActivitiesEvent and then tracks the click.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class EmptyQuizResultFragment : BaseLessonPreFragment() {
    override fun getLayoutId(): Int {
        return R.layout.content_empty_quiz_result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHalo()
        bindButtons(view)
    }

    /**
     * The cast is optional, so outside a BellActivity nothing is shown.
     */
    private fun showHalo() {
        (activity as? BellActivity)?.bellHalo?.setVisibility(View.VISIBLE)
    }

    private fun bindButtons(view: View) {
        val retryNow = view.findViewById<View>(R.id.retryNow)
        retryNow?.setOnClickListener {
            sendEpisodicActivitiesEvent()
            BehaviorTracker.trackClick(it)
        }

        val retryLater = view.findViewById<View>(R.id.retryLater)
        // Retry later quits the lesson through the shared QUIT command listener.
        retryLater?.setOnClickListener(QuitLessonClickListener)
    }
}
