/*
 * Builds two flows that take the result of an earlier step, request a verification code, and turn
 * the returned challenge into a session for binding a mobile number or an e-mail address. Each
 * flow first reads the earlier result inside a wrapped processor and then hands it to
 * RequestVerificationCode, so the challenge comes back paired with the original bind code. An
 * outer lambda registers that call in a CompositeDisposable, ignores results that arrive after
 * disposal, checks the challenge kind and passes either a session or an error to the caller's
 * callback. buildParams separately maps a bind target and the final code input to mobile or email
 * request parameters.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right

/**
 * Returns a function rather than parameters. Both branches take code, session and token from the
 * BindFinal input and take platform, device id and pool id from the AuthFlow; only the target
 * field differs. The device id is looked up with the Context given on each call.
 */
private fun buildParams(authFlow: AuthFlow): (BindFinal.Target, BindFinal, Context) -> BindFinal.Params {
    return { target: BindFinal.Target, input: BindFinal, context: Context ->
        when (target) {
            is BindFinal.Target.Mobile -> BindFinal.Params.Mobile(
                target.mobile,
                input.code,
                authFlow.clientPlatform,
                input.session,
                input.token,
                authFlow.getDeviceId(context),
                authFlow.poolId
            )
            is BindFinal.Target.Email -> BindFinal.Params.Email(
                target.email,
                input.code,
                authFlow.clientPlatform,
                input.session,
                input.token,
                authFlow.getDeviceId(context),
                authFlow.poolId
            )
        }
    }
}

// Requests a verification code for the mobile number and turns the SMS challenge into a bind session.
val bindMobileFlow: (
    ProcessorSuccess<BindMobileCode>,
    AuthFlow,
    Context,
    (Either<Throwable, ProcessorSuccess<BindMobileSession>>) -> Unit
) -> () -> Unit = run {
    // The callback type shows that this step answers with the bind code paired with the challenge
    // it received.
    val requestCode = zipInput(RequestVerificationCode)
    val zipped = zipInput(wrapProcessor { success: ProcessorSuccess<BindMobileCode>,
                                          authFlow: AuthFlow,
                                          android: Context,
                                          callback: (Either<Throwable, ProcessorSuccess<Pair<BindMobileCode, RequestVerificationCode.Challenge>>>) -> Unit ->
        val onError: (Either<Throwable, Nothing>) -> () -> Unit = {
            callback(it)
            NoOps
        }
        // Reading success.result inside try turns any exception thrown by that access into a Left
        // instead of letting it escape the processor.
        val caught: Either<Throwable, BindMobileCode> = try {
            Right(success.result)
        } catch (e: Throwable) {
            Left(e)
        }
        // failures carry the descriptors of the step that produced them
        val result: Either<Throwable, BindMobileCode> = when (caught) {
            is Right -> caught
            is Left -> Left(ProcessorException.wrap(caught.value, success.descriptors))
        }
        // On failure the callback runs at once and NoOps is returned as the cancel handle. On
        // success the handle of the code request is returned.
        when (result) {
            is Left -> onError(Left(result.value))
            is Right -> requestCode(success.withResult(result.value), authFlow, android, callback)
        }
    })
    // The returned CompositeDisposable acts as the cancel function. After it is disposed, a late
    // callback is dropped and the caller is not notified.
    val flow: (
        ProcessorSuccess<BindMobileCode>,
        AuthFlow,
        Context,
        (Either<Throwable, ProcessorSuccess<BindMobileSession>>) -> Unit
    ) -> () -> Unit = { success, authFlow, android, callback ->
        val disposable = CompositeDisposable()
        disposable.add(zipped(success, authFlow, android) { inner: Either<Throwable, ProcessorSuccess<Pair<BindMobileCode, RequestVerificationCode.Challenge>>> ->
            if (!disposable.isDisposed()) {
                // The nested Either keeps two failures apart. The outer Left holds exceptions
                // thrown while mapping, such as the one from require, and the inner Either holds
                // the upstream failure or the built session.
                val mapped: Either<Throwable, Either<Throwable, BindMobileSession>> = try {
                    val pairs: Either<Throwable, Pair<BindMobileCode, RequestVerificationCode.Challenge>> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(
                        when (pairs) {
                            is Right -> {
                                val data = pairs.value.first
                                val challenge = pairs.value.second
                                // Only an SmsChallenge is accepted. Any other kind makes require
                                // throw, and the catch below turns that into a Left whose message
                                // names the challenge type.
                                require(challenge is RequestVerificationCode.Challenge.SmsChallenge) {
                                    "${challenge.typeName()} is not supported when binding mobile"
                                }
                                // Session id and challengeInfo come from the challenge, while
                                // token and target come from the original bind code.
                                Right(
                                    BindMobileSession(
                                        challenge.session,
                                        data.token,
                                        data.target,
                                        challenge.challengeInfo
                                    )
                                )
                            }
                            is Left -> pairs
                        }
                    )
                } catch (e: Throwable) {
                    Left(e)
                }
                // Flattens the result so that a mapping exception and an upstream failure both
                // reach the callback as one Left.
                val session: Either<Throwable, BindMobileSession> = when (mapped) {
                    is Left -> mapped
                    is Right -> mapped.value
                }
                // On success the session goes through inner.replaceResult, so the callback
                // receives a ProcessorSuccess derived from the code-request step rather than a
                // bare session.
                callback(
                    when (session) {
                        is Left -> session
                        is Right -> inner.replaceResult(session.value)
                    }
                )
            }
        })
        disposable
    }
    // Because flow is the value of run, requestCode and zipped are built once and shared by every
    // invocation.
    flow
}

// Requests a verification code for the e-mail address and turns the code challenge into a bind session.
private val bindEmailFlow: (
    ProcessorSuccess<EmailBindCode>,
    AuthFlow,
    Context,
    (Either<Throwable, ProcessorSuccess<BindEmailSession>>) -> Unit
) -> () -> Unit = run {
    // Same structure as the mobile flow, with EmailBindCode as the input.
    val requestCode = zipInput(RequestVerificationCode)
    val zipped = zipInput(wrapProcessor { success: ProcessorSuccess<EmailBindCode>,
                                          authFlow: AuthFlow,
                                          android: Context,
                                          callback: (Either<Throwable, ProcessorSuccess<Pair<EmailBindCode, RequestVerificationCode.Challenge>>>) -> Unit ->
        val onError: (Either<Throwable, Nothing>) -> () -> Unit = {
            callback(it)
            NoOps
        }
        val caught: Either<Throwable, EmailBindCode> = try {
            Right(success.result)
        } catch (e: Throwable) {
            Left(e)
        }
        // failures carry the descriptors of the step that produced them
        val result: Either<Throwable, EmailBindCode> = when (caught) {
            is Right -> caught
            is Left -> Left(ProcessorException.wrap(caught.value, success.descriptors))
        }
        // Failures end the call immediately with a NoOps handle, and successes continue into the
        // code request.
        when (result) {
            is Left -> onError(Left(result.value))
            is Right -> requestCode(success.withResult(result.value), authFlow, android, callback)
        }
    })
    val flow: (
        ProcessorSuccess<EmailBindCode>,
        AuthFlow,
        Context,
        (Either<Throwable, ProcessorSuccess<BindEmailSession>>) -> Unit
    ) -> () -> Unit = { success, authFlow, android, callback ->
        val disposable = CompositeDisposable()
        disposable.add(zipped(success, authFlow, android) { inner: Either<Throwable, ProcessorSuccess<Pair<EmailBindCode, RequestVerificationCode.Challenge>>> ->
            if (!disposable.isDisposed()) {
                // As in the mobile flow, the outer Left captures thrown exceptions and the inner
                // Either carries the upstream outcome.
                val mapped: Either<Throwable, Either<Throwable, BindEmailSession>> = try {
                    val pairs: Either<Throwable, Pair<EmailBindCode, RequestVerificationCode.Challenge>> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(
                        when (pairs) {
                            is Right -> {
                                val data = pairs.value.first
                                val challenge = pairs.value.second
                                // Email binding accepts only a CodeChallenge, and any other kind
                                // becomes a Left carrying the require message.
                                require(challenge is RequestVerificationCode.Challenge.CodeChallenge) {
                                    "${challenge.typeName()} is not supported when binding email"
                                }
                                // Unlike the mobile session, no challengeInfo is copied here.
                                Right(
                                    BindEmailSession(
                                        challenge.session,
                                        data.token,
                                        data.target
                                    )
                                )
                            }
                            is Left -> pairs
                        }
                    )
                } catch (e: Throwable) {
                    Left(e)
                }
                val session: Either<Throwable, BindEmailSession> = when (mapped) {
                    is Left -> mapped
                    is Right -> mapped.value
                }
                callback(
                    when (session) {
                        is Left -> session
                        is Right -> inner.replaceResult(session.value)
                    }
                )
            }
        })
        disposable
    }
    // Built once inside run and reused for every email bind.
    flow
}
