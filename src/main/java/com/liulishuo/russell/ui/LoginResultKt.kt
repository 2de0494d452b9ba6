/*
 * Plugs a caller-supplied handler for the authentication result into the auth flow and runs it.
 * loginWith swaps the LoginResultStep processor for one that subscribes to the caller's
 * Single<Intent>, and loginFork does that registration inside a forked flow. loginHandler runs
 * LoginResultStep as a processor, adds a loginFinish extra to the Intent it yields and passes the
 * outcome to its callback.
 */
package com.liulishuo.russell.ui

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthScope
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.inherit
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.toProcessor
import com.liulishuo.russell.withResult
import io.reactivex.Single
import io.reactivex.functions.BiConsumer

val loginHandler: (ProcessorSuccess<AuthenticationResult>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit) -> () -> Unit =
    LoginResultStep.toProcessor().let { inner ->
        { success: ProcessorSuccess<AuthenticationResult>, authFlow: AuthFlow, context: Context, callback: (Either<Throwable, ProcessorSuccess<Intent>>) -> Unit ->
            val disposable = CompositeDisposable()
            // Results arriving after the returned CompositeDisposable is disposed are dropped, so
            // a cancelled caller gets no callback.
            disposable.add(inner(success, authFlow, context) { result: Either<Throwable, ProcessorSuccess<Intent>> ->
                if (!disposable.isDisposed()) {
                    // 给登录结果的 Intent 加上 loginFinish 标记
                    val mapped: Either<Throwable, Intent> = try {
                        // A throw from putExtra is caught and reported as Left, not propagated out
                        // of the step's callback.
                        when (result) {
                            is Right -> Right(result.value.result.putExtra("loginFinish", true))
                            is Left -> result
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    // On success, the original result is rebuilt through withResult around the
                    // tagged Intent; errors pass through unchanged.
                    callback.invoke(
                        when (mapped) {
                            is Left -> mapped
                            is Right -> result.withResult(mapped.value)
                        }
                    )
                }
            })
            disposable
        }
    }

fun AuthScope.loginWith(block: Context.(result: AuthenticationResult) -> Single<Intent>): () -> Unit {
    // Any processor registered earlier for LoginResultStep is removed first, so this block alone
    // handles the step.
    unregister(LoginResultStep)
    val process = { flow: AuthFlow, authenticationResult: AuthenticationResult, ctx: Context, callback: (Either<Throwable, Intent>) -> Unit ->

        val disposable = block.invoke(ctx, authenticationResult)
            .subscribe(BiConsumer { intent, error ->

                val result: Either<Throwable, Intent> =
                    if (intent != null) Right(intent) else Left(error ?: RuntimeException("null exception from single"))
                // The BiConsumer gets either an intent or an error; if both are null, a
                // RuntimeException stands in as the error.
                callback.invoke(result)
            })

        fun() = disposable.dispose()
    }
    // Whatever register returns is handed back to the caller.
    return register(LoginResultStep, object : StepProcessor<AuthenticationResult, Intent> {
        override fun invoke(p1: AuthFlow, p2: AuthenticationResult, p3: Context, p4: (Either<Throwable, Intent>) -> Unit): () -> Unit =
            process(p1, p2, p3, p4)
    })
}

/**
 * 在 flow 中 fork 出登录结果的处理
 */
fun Prelude.loginFork(block: Context.(result: AuthenticationResult) -> Single<Intent>): Prelude =
    inherit(this) { fork: (AuthScope.(AuthFlow) -> Unit) -> AuthFlow, _: () -> AuthFlow ->
        fork {
            this.loginWith(block)
        }
    }
