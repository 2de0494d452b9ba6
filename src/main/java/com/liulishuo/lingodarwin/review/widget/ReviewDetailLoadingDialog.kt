/*
 * A full-screen dialog that hosts a LoadingLayout, which starts in the loading state. Callers can
 * switch the layout to success or error, and retries go back through retryCallback. Closing the
 * dialog with the toolbar icon or the back key also finishes the owning activity. Instances come
 * from Factory.create, which fixes the dialog theme.
 */
package com.liulishuo.lingodarwin.review.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.lingodarwin.review.Resources2
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class ReviewDetailLoadingDialog(private val activity: AppCompatActivity, themeResId: Int, private val retryCallback: () -> Unit) : BaseDialog(activity, themeResId) {
    /**
     * Assigned in bindViews during onCreate. Calling hideLoading or showError before the dialog is
     * created throws, because this lateinit is not yet set.
     */
    private lateinit var loadingLayout: LoadingLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Resources2.Layout2.review_detail_loading_layout)
        setFullScreen()
        bindViews()
    }

    private fun bindViews() {
        // The toolbar start icon finishes the activity, cancels the dialog, and then reports the
        // click to BehaviorTracker.
        findViewById<NavigationBar>(Resources2.Id.toolbar).setStartMainIconClickListener(View.OnClickListener {
            activity.finish()
            cancel()
            BehaviorTracker.reportClick(it)
        })

        // For the back key the listener returns true, which consumes it so the dialog's default
        // back handling does not also run. Every other key returns false and is handled as usual.
        setOnKeyListener(DialogInterface.OnKeyListener(fun(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity.finish()
                cancel()
                true
            } else false
        }))

        loadingLayout = findViewById(Resources2.Id.loading_layout)
        loadingLayout.retryCallback = retryCallback
        showLoading()
    }

    private fun showLoading() {
        loadingLayout.showLoading()
    }

    /**
     * Marks the layout as successful and then cancels the dialog, unlike showError, which keeps it
     * open.
     */
    fun hideLoading() {
        loadingLayout.showSuccess()
        cancel()
    }

    /**
     * Leaves the dialog open in the error state, so the retry path set on loadingLayout can still
     * be reached.
     */
    fun showError() {
        loadingLayout.showLoadError()
    }

    companion object Factory {
        fun create(activity: AppCompatActivity, retryCallback: () -> Unit): ReviewDetailLoadingDialog {
            return ReviewDetailLoadingDialog(activity, Resources2.StyleRes2.Theme_AppCompat_Light_Dialog_MatchWidth_NoDim, retryCallback)
        }
    }
}
