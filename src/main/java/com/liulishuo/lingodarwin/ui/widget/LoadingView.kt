package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * The state view over a page's content while it loads: a spinner while loading, a message to tap
 * for a retry after an error, and itself hidden once the content is there.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Called when the error message is tapped, after the view went back to loading. */
    private var retryCallback: (() -> Unit)? = null

    private val progress = ProgressBar(context)
    private val errorText = TextView(context)

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        errorText.gravity = Gravity.CENTER
        errorText.text = context.getString(com.liulishuo.lingodarwin.ui.R.string.ui_loading_error_retry)
        errorText.setOnClickListener {
            val callback = retryCallback ?: return@setOnClickListener
            showLoading()
            callback()
        }
        addView(errorText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showLoading()
    }

    /** A null callback leaves the error message without a retry. */
    fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

    fun showLoading() {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        errorText.visibility = View.GONE
    }

    fun showError() {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        errorText.text = context.getString(com.liulishuo.lingodarwin.ui.R.string.ui_loading_error_retry)
        errorText.visibility = View.VISIBLE
    }

    /** An error with the message [message] to tap for a retry. */
    fun showError(@StringRes message: Int) {
        showError()
        errorText.text = context.getString(message)
    }

    /** Nothing to show: the message [message] in place of the content. */
    fun showEmpty(@StringRes message: Int) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        errorText.text = context.getString(message)
        errorText.visibility = View.VISIBLE
    }

    /** The content is loaded: the view steps aside. */
    fun showContent() {
        visibility = View.GONE
    }
}
