/*
 * Adapts a result that wraps a bind response into the caller's callback, using flatMap to unwrap
 * the success. Of the constructor values, only callback is read by the code shown here.
 */
package com.liulishuo.russell.api.predef

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.BindOAuthCode
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right

private class BindResultCallback(
        private val appId: String,
        private val disposable: CompositeDisposable,
        private val callback: (Either<Throwable, BindOAuthCode.Response>) -> Unit,
        private val predef: PredefApi,
        private val context: AuthFlow,
        private val code: String,
        private val token: String,
        private val isSignup: Boolean,
        private val android: Context) : (Either<Throwable, ProcessorSuccess<BindOAuthCode.Response>>) -> Unit {
    /**
     * On success, the Right holds ProcessorSuccess, and only its result field is passed on to
     * callback.
     */
    override fun invoke(it: Either<Throwable, ProcessorSuccess<BindOAuthCode.Response>>) {
        callback(it.flatMap {
            Right(it.result)
        })
    }
}
