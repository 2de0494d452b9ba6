/*
 * Hides the retry message, shows the loading view again and calls retry on the subscriber that
 * received the failure. That subscriber is reached through the ErrorViewRunnable that created this
 * listener.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.view.View
import android.widget.TextView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

// 加载出错后点击重新加载逻辑处理
internal class RetryClickListener(private val textView: TextView, private val runnable: ErrorViewRunnable) :
        View.OnClickListener {
    override fun onClick(v: View) {
        textView.visibility = View.GONE
        runnable.loadErrorSubscriber.run {
            fragment.loadingView.visibility = View.VISIBLE
            retry()
        }
        BehaviorTracker.reportClick(v)
    }
}
