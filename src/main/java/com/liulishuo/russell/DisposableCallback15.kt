/*
 * Function object that forwards each Either result to the wrapped callback only while the shared
 * CompositeDisposable is not disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class DisposableCallback15<T, R>(
        private val disposable: CompositeDisposable,
        private val authFlow: AuthFlow,
        private val api: String,
        private val headers: Map<String, String>,
        private val input: T,
        private val android: Context,
        private val callback: (Either<Throwable, R>) -> Unit
): (Either<Throwable, R>) -> Unit {
    override fun invoke(it: Either<Throwable, R>) {
        // Checked on every call, so results that arrive after disposal are dropped without notice.
        if(!disposable.isDisposed()) {
            callback(it)
        }
    }

}
