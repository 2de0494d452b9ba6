package com.liulishuo.russell.ui

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthScope
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.StepBlock
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.intercept
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.phone_auth.ali.withInterceptor
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * 在 flow 中 fork 出登录结果的处理: the flows of this prelude hand each finished sign-in (the result
 * the sign-in screens turn into their result intent, [ResultIntents.authenticationResult]) to
 * [block] before the screens return. The intent [block] gives is added to the result intent; the
 * sign-in result the screens write stays in it (the real-name resolving reads it).
 */
fun Prelude.loginFork(block: Context.(result: AuthenticationResult) -> Single<Intent>): Prelude =
    withInterceptor { forkResult(AuthResultAction) { android, result -> android.block(result) } }

/**
 * Registers in place of [step] (a step whose result is a screen's result intent): the step as
 * before, then [block] on the same input; the extras of the intent block gives are added to the
 * step's intent. An error of either is the step's failure.
 */
internal fun <T> AuthScope.forkResult(step: ProcessStep<T, Intent>, block: (Context, T) -> Single<Intent>): () -> Unit =
    intercept(step) { previous ->
        object : StepBlock<T, Intent> {
            override fun invoke(
                flow: AuthFlow,
                input: T,
                android: Context,
                callback: (Either<Throwable, Intent>) -> Unit
            ): () -> Unit {
                val disposables = CompositeDisposable()
                val cancel = with(previous) {
                    flow.invoke(input, android) { result ->
                        when (result) {
                            is Left -> callback(result)
                            is Right -> {
                                val forked = try {
                                    block(android, input)
                                } catch (e: Throwable) {
                                    Single.error<Intent>(e)
                                }
                                disposables.add(forked.subscribe(
                                    { extra -> callback(Right(Intent(result.value).putExtras(extra))) },
                                    { callback(Left(it)) }
                                ))
                            }
                        }
                    }
                }
                return {
                    cancel()
                    disposables.dispose()
                }
            }
        }
    }
