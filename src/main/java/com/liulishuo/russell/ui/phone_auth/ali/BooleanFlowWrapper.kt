/*
 * Starts a fresh real-name process from the given AuthProcess and returns one cancel handle for
 * the whole chain. BooleanFlowCallback receives the processor result and runs the next step,
 * adding that step's subscription to the disposable created here.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthProcess
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class BooleanFlowWrapper(private val origin: AuthProcess) :
    (AuthFlow, Boolean?, Context, (Either<Throwable, RealName.Status>) -> (Unit)) -> (() -> (Unit)) {
    override fun invoke(
        ref: AuthFlow,
        input: Boolean?,
        android: Context,
        callback: (Either<Throwable, RealName.Status>) -> (Unit)
    ): () -> (Unit) {

        val disposable = CompositeDisposable()

        // with(ref) puts the AuthFlow in scope as the receiver for startFresh.
        val sub = with(ref) {
            RealNameProcessDescriptor.startFresh(
                origin,
                android,
                BooleanFlowCallback(disposable, this@BooleanFlowWrapper, ref, android, callback, input)
            )
        }

        disposable.addOrDispose(sub)

        return disposable
    }
}
