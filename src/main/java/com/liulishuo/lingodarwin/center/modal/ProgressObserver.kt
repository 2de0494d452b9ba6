/*
 * Single observer that shows a cancelable loading dialog while the request runs. The dialog is
 * created once at construction when a context is present and is shown in onStart when subscription
 * begins. It is hidden in onSuccess or onError, and its reference is then cleared, so this
 * instance cannot show it again. A user cancel disposes the observer through a weakly held
 * listener. Errors are logged, then parsed, toasted and passed to the RestErrorModel hook when
 * handleRestError is true.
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
import io.reactivex.observers.DisposableSingleObserver
import java.lang.ref.WeakReference

open class ProgressObserver<T>(
    private val context: Context?,
    private val handleRestError: Boolean
) : DisposableSingleObserver<T>() {

    constructor(context: Context?) : this(context, true)

    private var progressDialog: Dialog? = null

    init {
        context?.also {
            progressDialog = LoadingDialog.create(it).apply {
                setCancelable(true)
            }
            progressDialog?.setOnCancelListener(WeakCancelListener(this))
        }
    }

    override fun onStart() {
        showProgress()
    }

    /**
     * Overrides that consume the value must call super, because this is the only success path that
     * hides the dialog.
     */
    override fun onSuccess(value: T) {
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
        // A context exists at this point. progressDialog is still non-null unless hideProgress
        // already cleared it, and in that case the safe call skips show().
        progressDialog?.show()
    }

    private fun hideProgress() {
        if (progressDialog?.isShowing == true) {
            AppLogger.log(TAG, "dismiss progress dialog")
            progressDialog?.dismiss()
            // The listener is detached before the dialog is dropped, so a later cancel cannot
            // dispose this observer.
            progressDialog?.setOnCancelListener(null);
            progressDialog = null;
        } else {
            AppLogger.log(TAG, "progress dialog dismissed, no need to dismiss again")
        }
    }

    private fun reportError(e: Throwable) {
        AppLogger.log(TAG, e, "onError")
        if (handleRestError) {
            val restError = RetrofitErrorHelper.parse(e)
            ToastUtil.showError(AppContext.getApp(), restError.error)

            onError(restError)
        }

    }

    protected open fun onError(restError: RetrofitErrorHelper.RestErrorModel) {

    }

    private class WeakCancelListener(observer: ProgressObserver<*>) : DialogInterface.OnCancelListener {

        private val observerRef: WeakReference<ProgressObserver<*>> = WeakReference(observer)

        override fun onCancel(dialog: DialogInterface) {
            observerRef.get()?.dispose()
        }
    }

    private companion object {
        private const val TAG = "ProgressObserver"
    }
}
