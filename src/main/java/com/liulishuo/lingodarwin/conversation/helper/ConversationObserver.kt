/*
 * Error-handling base for conversation observers: by default an error is logged, sent to the crash
 * reporter when it is a RuntimeException, and shown to the user as a toast.
 */
package com.liulishuo.lingodarwin.conversation.helper

import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.conversation.ConversationLogger

abstract class ConversationObserver<T> : ErrorObserver<T> {

    constructor() : super()

    override fun onError(e: Throwable) {
        handleError(e, ignoreNetworkError = true)
    }

    /**
     * Subclasses may pass false to log and report without the toast; the toast text comes from
     * RetrofitErrorHelper's parse of the error.
     */
    protected fun handleError(e: Throwable, ignoreNetworkError: Boolean) {
        ConversationLogger.logWarning("ConversationObserver", "onError: $e")
        if (e is RuntimeException) {
            CrashReporter2.reportCaught(e)
        }
        if (ignoreNetworkError) {
            val errorModel = RetrofitErrorHelper.parse(e)
            val sourceContext = AppContext.getContext()
            ToastUtil.show(sourceContext, errorModel.error)
        }
    }
}
