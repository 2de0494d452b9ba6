package com.liulishuo.russell

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * The bind flows as processors the screens start (toSingle): binding a mobile to the account of a
 * token.
 */
object BindFlows {
    /**
     * Requests a verification code for the mobile of a [BindMobileCode] and turns the server's SMS
     * challenge into a [BindMobileSession] (the challenge's session and info, the code's token and
     * mobile), which then takes the code the user enters. Any other challenge is a failure.
     */
    fun bindMobileCodeProcessor(): ProcessorSource<BindMobileCode, BindMobileSession> =
        ProcessorSource.create(bindMobileSession)

    private val bindMobileSession: EnvelopedProcessor<BindMobileCode, BindMobileSession> =
        { input, flow, android, callback ->
            val requestCode: EnvelopedProcessor<RequestVerificationCode, RequestVerificationCode.Challenge> =
                RequestVerificationCode
            val data = input.result
            // Once the returned canceller has run, a late answer is dropped.
            val disposable = CompositeDisposable()
            disposable.addOrDispose(requestCode(input.withResult<RequestVerificationCode>(data), flow, android) { answer ->
                if (!disposable.isDisposed()) {
                    val session: Either<Throwable, BindMobileSession> = when (answer) {
                        is Left -> answer
                        is Right -> try {
                            val challenge = answer.value.result
                            require(challenge is RequestVerificationCode.Challenge.SmsChallenge) {
                                "${challenge.javaClass.simpleName} is not supported when binding mobile"
                            }
                            Right(BindMobileSession(challenge.session, data.token, data.mobile, challenge.challengeInfo))
                        } catch (e: Throwable) {
                            Left(e)
                        }
                    }
                    callback(
                        when (session) {
                            is Left -> session
                            is Right -> answer.replaceResult(session.value)
                        }
                    )
                }
            })
            disposable
        }
}
