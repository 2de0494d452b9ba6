/*
 * Base observer that logs every error, sends runtime exceptions to the crash reporter, then turns
 * the throwable into a model through RetrofitErrorHelper and passes it to the onError(model)
 * overload for subclasses to handle.
 */
package com.liulishuo.overlord.corecourse.util

import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

abstract class ErrorHandlingSubscriber<T> : ErrorObserver<T>() {

    override fun onError(e: Throwable) {
        CoreCourseLogger.logException(this, e, "")
        // Checked exceptions such as IOException are logged but not reported.
        if (e is RuntimeException) {
            CrashReporter2.reportCaught(e)
        }
        val model = RetrofitErrorHelper.parse(e)
        onError(model)
    }
}
