/*
 * Runs on the loading view after a load failure, hides the spinner and then chooses what to show.
 * An HTTP 404 falls back to the bare word layout through showWordLayoutView. Any other error shows
 * a tappable retry message, and its RetryClickListener keeps this runnable so it can reach the
 * subscriber that can retry.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.view.View
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.word.R
import retrofit2.HttpException

internal class ErrorViewRunnable(
        val loadErrorSubscriber: LoadErrorSubscriber,
        private val error: Throwable
) :
        Runnable {
    override fun run() {
        loadErrorSubscriber.fragment.run {
            loadingView.visibility = View.GONE
            if (error is HttpException && error.code() == 404) {
                showWordLayoutView(innerContentView, word)
            } else {
                errorView.run {
                    visibility = View.VISIBLE
                    text = HtmlUtils.fromHtml(AppContext.getString(R.string.word_load_error_click_retry))
                    setOnClickListener(RetryClickListener(this, this@ErrorViewRunnable))
                }
            }
        }
    }
}
