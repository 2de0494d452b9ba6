/*
 * Runs the step that follows a Geetest initialization and delivers its outcome. A failed init goes
 * straight to the outer callback as a Left. A successful init result is combined with the
 * challenge session and with the outer value's target and signup flag into respond params, which
 * the outer auth flow then processes. Each request started here adds its disposable to the shared
 * CompositeDisposable. Both callbacks check that disposable first, so once it is disposed no
 * result reaches the outer callback.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class GeetestResultHandler(
    private val disposable: CompositeDisposable,
    private val outer: GeetestResultOuter,
    private val resp: RequestVerificationCode.Challenge.GeetestChallenge
) : Function1<Either<Throwable, ProcessorSuccess<InitGeetest.Response>>, Unit> {

    override fun invoke(initGeetestResponse: Either<Throwable, ProcessorSuccess<InitGeetest.Response>>) {
        // Checked before doing anything, so a flow that was disposed while the init request ran
        // delivers nothing and starts no further request.
        if (!disposable.isDisposed()) {
            when (initGeetestResponse) {
                is Left -> outer.callback.invoke(Left(initGeetestResponse.value))
                is Right -> {
                    val successValue = initGeetestResponse.value
                    // The disposable returned by process joins the shared one, so disposing the
                    // handler's disposable also cancels this respond request.
                    disposable += outer.authFlow.process(
                        source = toGeetestParams(
                            outer.authFlow,
                            RespondGeetest(
                                resp.session,
                                outer.value.target,
                                successValue.result,
                                outer.value.isSignup
                            ),
                            outer.android
                        ),
                        descriptors = successValue.descriptors,
                        android = outer.android,
                        callback = { okResponse ->
                            if (!disposable.isDisposed()) {
                                // This check sits inside the nested callback and repeats the outer
                                // one, because disposal may happen while the respond request is in
                                // flight.
                                when (okResponse) {
                                    is Left -> outer.callback.invoke(Left(okResponse.value))
                                    is Right -> {
                                        val successValue = okResponse.value
                                        // If the server answers with another Geetest challenge,
                                        // the loop restarts through outer's invoke and that
                                        // disposable is tracked too. Any other challenge ends the
                                        // flow with outer.value paired to the challenge.
                                        when (val result = successValue.result) {
                                            is RequestVerificationCode.Challenge.GeetestChallenge ->
                                                disposable += outer.invoke(result)

                                            else -> outer.callback.invoke(
                                                Right(
                                                    successValue.withResult(
                                                        outer.value to result
                                                    )
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
