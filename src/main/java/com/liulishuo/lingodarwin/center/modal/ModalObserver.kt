/*
 * Stream observer that shows a cancelable loading dialog from subscription until completion or
 * error. The dialog is built once in the constructor when a context is given. onStart shows it,
 * and onComplete and onError hide it and clear the reference, so the same instance never shows it
 * again. Cancelling the dialog disposes the observer through a weakly held listener. Errors are
 * logged, then parsed, toasted and passed to the hook when handleRestError is true.
 */
package com.liulishuo.lingodarwin.center.modal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.dialog.LoadingDialog
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

open class ModalObserver<T>(
    private val context: Context?,
    private val handleRestError: Boolean
) : DisposableObserver<T>() {

    constructor(context: Context?) : this(context, true)

    private var progressDialog: Dialog? = null

    init {
        context?.also {
            progressDialog = LoadingDialog.create(it).apply {
                setCancelable(true)
            }
            // The listener holds the observer only weakly, so the dialog's reference to the
            // listener does not keep the observer reachable.
            progressDialog?.setOnCancelListener(WeakCancelListener(this))
        }
    }

    override fun onStart() {
        showProgress()
    }

    /**
     * Items are ignored here; subclasses override this to consume them.
     */
    override fun onNext(value: T) {

    }

    override fun onComplete() {
        hideProgress()
    }

    override fun onError(e: Throwable) {
        hideProgress()
        reportError(e)
    }

    private fun showProgress() {
        val context = this.context ?: return

        if (context is Activity && context.isFinishing) {
            return
        }

        if (progressDialog?.isShowing == true) {
            AppLogger.log(TAG, "progress dialog is showing, no need to show again")
            return
        }

        AppLogger.log(TAG, "show progress dialog")
        progressDialog?.show()
    }

    private fun hideProgress() {
        // If the dialog was never shown (no context, or the Activity was finishing), only a log
        // line is written and the dialog reference is kept.
        if (progressDialog?.isShowing == true) {
            AppLogger.log(TAG, "dismiss progress dialog")
            progressDialog?.dismiss()
            progressDialog?.setOnCancelListener(null)
            progressDialog = null;
        } else {
            AppLogger.log(TAG, "progress dialog dismissed, no need to dismiss again")
        }
    }

    private fun reportError(e: Throwable) {
        AppLogger.log(TAG, e, "onError")
        // The RestErrorModel hook runs after the toast and only when handleRestError is true.
        if (handleRestError) {
            val restError = RetrofitErrorHelper.parse(e)
            ToastUtil.showError(AppContext.getApp(), restError.error)

            onError(restError)
        }
    }

    protected open fun onError(restError: RetrofitErrorHelper.RestErrorModel) {

    }

    private class WeakCancelListener(observer: ModalObserver<*>) : DialogInterface.OnCancelListener {

        private val observerRef: WeakReference<ModalObserver<*>> = WeakReference(observer)

        override fun onCancel(dialog: DialogInterface) {
            observerRef.get()?.dispose()
        }
    }

    companion object {
        private const val TAG = "ModalObserver"
    }
}
