/*
 * Wraps the real-name status step so that each run reports how long it took. Inside a forked auth
 * flow, it declares RealNameProcessDescriptor as a step and registers an adapter for it. The
 * adapter receives the step's input and passes back, through Right, a replacement function. That
 * function starts a clock, runs the original input, sends a tracking event with the elapsed
 * milliseconds and a success flag, and then forwards the unchanged result to the caller.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthScope
import com.liulishuo.russell.ProcessInput
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right

internal object OptionalDefaultUserPrelude :
    (AuthFlow, (AuthScope.(AuthFlow) -> Unit) -> AuthFlow, () -> AuthFlow) -> AuthFlow {
    override fun invoke(
        receiver: AuthFlow,
        fork: (AuthScope.(AuthFlow) -> Unit) -> AuthFlow,
        orElse: () -> AuthFlow
    ): AuthFlow {
        return fork {
            val step = RealNameProcessDescriptor as ProcessStep
            declare(step)
            register(
                step,
                PreludeFunctionAdapter<
                    ProcessInput<Boolean, RealName.Status>,
                    (AuthFlow, Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> (() -> Unit)
                > { input, _, callback ->
                    callback(
                        Right(

                            { flow: AuthFlow, innerInput: Boolean?, android: Context, callback: (Either<Throwable, RealName.Status>) -> Unit ->
                                val initialTimesMillis = System.currentTimeMillis()
                                // The clock starts when the replacement function is called, not
                                // when it is registered, so duration spans only this call until
                                // its callback fires. For example, a start at 1000 and a result at
                                // 1350 give a duration of 350.
                                input.invoke(flow, innerInput, android, { result ->
                                    val duration =
                                        System.currentTimeMillis() - initialTimesMillis
                                    // Left maps to is_success false and Right maps to true. Every
                                    // value is sent as a string, and realname_process is fixed at
                                    // 0.
                                    android.getTracker().trackEvent(
                                        "realname_loadtime",
                                        mapOf(
                                            "duration" to duration.toString(),
                                            "realname_process" to 0.toString(),
                                            "is_success" to when (result) {
                                                is Left -> false
                                                is Right -> true
                                            }.toString()
                                        )
                                    )
                                    // The result is forwarded only after tracking, so the caller
                                    // sees it unchanged.
                                    callback(result)
                                })
                            }
                        )

                    )

                    // Registration answers synchronously with Right and never waits, so the
                    // returned cancel action does nothing.
                    NoOps.noOp
                }
            )
        }
    }
}
