/*
 * A preload dialog that the user cannot cancel, whose download, failure and completion states are
 * set entirely by its caller. Each of the three public methods toggles the same three views, so
 * after construction the caller may invoke them in any order.
 */
package com.liulishuo.lingodarwin.dispatch

import android.content.Context
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.magicprogresswidget.MagicProgressBar

class ProgressLoadingDialog(context: Context) : BaseDialog(context, R.style.Theme_AppCompat_Light_Dialog_MatchWidth_NoDim) {
    private lateinit var downloadingTv: TextView
    private lateinit var downloadProgressBar: MagicProgressBar
    private lateinit var downloadRetryTv: TextView

    init {
        setContentView(R.layout.dialog_preload)
        // The binding must run after setContentView, since the views exist only once the layout is
        // set; the lateinit fields throw if they are read before binding.
        bindViews()
        setCancelable(false)
        setFullScreen()
    }

    private fun bindViews() {
        downloadingTv = findViewById(R.id.downloading_tv)
        downloadProgressBar = findViewById(R.id.download_mpb)
        downloadRetryTv = findViewById(R.id.retry_tv)
    }

    fun showDownloadProgress(progress: Float) {
        downloadRetryTv.visibility = View.INVISIBLE
        downloadingTv.text = context.getString(R.string.request_downloading)
        downloadProgressBar.visibility = View.VISIBLE
        downloadProgressBar.setSmoothPercent(progress)
    }

    fun showDownloadFailed(callback: (() -> Unit)?) {
        downloadProgressBar.visibility = View.INVISIBLE
        downloadingTv.text = context.getString(R.string.download_fail_tips)
        downloadRetryTv.visibility = View.VISIBLE
        downloadRetryTv.setOnClickListener {
            // Retry brings back the progress view at the bar's current percent instead of zero,
            // then runs the callback; with a null callback it only restores the view.
            showDownloadProgress(downloadProgressBar.percent)
            callback?.invoke()
        }
    }

    fun showDownloadComplete() {
        // The bar is filled to 100% before the dialog is dismissed.
        downloadProgressBar.setSmoothPercent(1f)
        downloadRetryTv.visibility = View.INVISIBLE
        downloadingTv.visibility = View.INVISIBLE
        dismiss()
    }
}
