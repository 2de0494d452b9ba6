/*
 * A vertical, centered placeholder that covers content while it loads. It shows a progress bar, or
 * an error tip with an optional retry button, and hides itself entirely on success. It starts in
 * the loading state. A retry tap switches back to loading, invokes retryCallback and then reports
 * the click to BehaviorTracker. The alias methods all end in showLoading, showLoadError or
 * showSuccess.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class LoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var retryCallback: (() -> Unit)? = null
    private val tipsText: TextView
    private val retryButton: View
    private val progressBar: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this, true)
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        tipsText = findViewById(R.id.tips_tv)
        retryButton = findViewById(R.id.retry_btn)
        progressBar = findViewById(R.id.progressbar)
        retryButton.safeClick(View.OnClickListener {
            // Loading is shown before the callback, so a callback that switches to error or
            // success right away is not overwritten.
            showLoading()
            retryCallback?.invoke()
            BehaviorTracker.reportClick(it)
        })
        showLoading()
    }

    fun showLoading() {
        // This also makes the layout visible again after showSuccess hid it.
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        visibility = View.VISIBLE
        tipsText.visibility = View.GONE
        retryButton.visibility = View.GONE
    }

    fun showLoadError(@StringRes errorRes: Int? = null) {
        visibility = View.VISIBLE
        tipsText.visibility = View.VISIBLE
        // Only the default error offers retry; a custom message hides the button, so that error
        // cannot be retried from here.
        if (errorRes == null) {
            tipsText.text = context.getString(R.string.load_failed_click_retry)
            retryButton.visibility = View.VISIBLE
        } else {
            tipsText.text = context.getString(errorRes)
            retryButton.visibility = View.GONE
        }
        progressBar.visibility = View.GONE
    }

    fun showSuccess() {
        // GONE hides the whole layout and frees its space for the content.
        visibility = View.GONE
    }

    // The names the other callers use: content shown means the loader hides, an error shows the
    // default retry text with its button, and the callback runs on a retry tap.
    fun showContent() = showSuccess()

    fun showError() = showLoadError()

    fun showLoadErrorDefault() = showLoadError()

    fun load() = showLoading()

    fun loadError() = showLoadError()

    fun loadSuccess() = showSuccess()

    /**
     * Without this name, the JVM signature would clash with the setRetryCallback setter generated
     * for the retryCallback property.
     */
    @JvmName("setRetryCallbackOf")
    fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

    /**
     * Only the tip text changes color; the retry button keeps its own look.
     */
    fun setTipsWhite() {
        tipsText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
    }
}
