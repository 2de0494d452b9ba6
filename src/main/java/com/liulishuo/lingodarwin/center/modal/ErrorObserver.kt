/*
 * Base single observer: when handleRestError is set, any error is parsed into a RestErrorModel,
 * its message is toasted, and the model is passed to the overridable onError hook.
 */
package com.liulishuo.lingodarwin.center.modal

import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import io.reactivex.observers.DisposableSingleObserver

abstract class ErrorObserver<T>(private val handleRestError: Boolean = true) :
    DisposableSingleObserver<T>() {

    override fun onError(e: Throwable) {
        // With handleRestError false, the error is dropped with no toast and no hook call.
        if (handleRestError) {
            val restError = RetrofitErrorHelper.parse(e)
            ToastUtil.showError(AppContext.getApp(), restError.error)

            onError(restError)
        }
    }

    protected open fun onError(restError: RetrofitErrorHelper.RestErrorModel): Unit {

    }
}
