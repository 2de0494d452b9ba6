/*
 * Wraps a Single so that a loading dialog appears when it is subscribed and disappears when it
 * succeeds, fails or is disposed. One instance keeps one dialog field, so overlapping
 * subscriptions share it: the second sees it showing and skips, and whichever finishes first
 * dismisses it.
 */
package com.liulishuo.lingodarwin.center.modal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.ui.dialog.LoadingDialog
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.Single

class SingleProgressTransformer<T>(private val context: Context?) :
    SingleTransformer<T, T> {

    private var progressDialog: Dialog? = null

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.doOnSubscribe {
            showDialog()
        }.doFinally {
            dismissDialog()
        }
    }

    private fun showDialog() {
        val context = this.context ?: return

        if (context is Activity && context.isFinishing) {
            return
        }

        if (progressDialog?.isShowing == true) {
            AppLogger.log(TAG, "progress dialog is showing, no need to show again")
            return
        }

        AppLogger.log(TAG, "show progress dialog")
        // A fresh dialog is created for each show, unlike in the observers, which build theirs
        // once; it is not made cancelable here.
        progressDialog = LoadingDialog.create(context).apply { show() }
    }

    private fun dismissDialog() {
        if (progressDialog?.isShowing == true) {
            AppLogger.log(TAG, "dismiss progress dialog")
            progressDialog?.dismiss()
            progressDialog = null;
        } else {
            AppLogger.log(TAG, "progress dialog dismissed, no need to dismiss again")
        }
    }

    companion object {
        private const val TAG = "SingleProgressTransformer"
    }
}
