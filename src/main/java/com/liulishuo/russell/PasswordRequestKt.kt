/*
 * Builds request parameters for password login and password reset, and defines resetFlow, which
 * runs the password processor and turns its answer into the next reset step. Each createParams
 * delegates to a private buildParams that adds a request built from the flow, the signup flag and
 * the context. resetFlow forwards results only while its returned disposable is live.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

fun createParams(authFlow: AuthFlow, password: InitiatePassword, context: Context): InitiatePassword.Params = password.buildParams(authFlow, context)

/**
 * uidType, uid and authFlowType must be set; if any of them is null, `!!` throws
 * NullPointerException. uidType gets the uid and the pool id to build the identifier.
 */
private fun InitiatePassword.buildParams(authFlow: AuthFlow, context: Context): InitiatePassword.Params =
        InitiatePassword.Params(uidType!!.invoke(uid!!, authFlow.poolId), authFlowType!!.rawType, RequestBuilders.createRussellRequest(authFlow, isSignup, context))

internal fun createParams(authFlow: AuthFlow, password: ResetPassword, context: Context): ResetPassword.Params = password.buildParams(authFlow, context)
private fun ResetPassword.buildParams(authFlow: AuthFlow, context: Context) =
        ResetPassword.Params(session, ResetPassword.PWDResp(password), RequestBuilders.createRussellRequest(authFlow, isSignup, context))

internal fun createParams(authFlow: AuthFlow, code: ResetPasswordCode, context: Context): ResetPasswordCode.Params = code.buildParams(authFlow, context)
private fun ResetPasswordCode.buildParams(authFlow: AuthFlow, context: Context) =
        ResetPasswordCode.Params(ResetPasswordCode.CodeResp(code, uid), session, RequestBuilders.createRussellRequest(authFlow, isSignup, context))

/**
 * Built once from the zipped processor; each call returns a disposable for that run and reports
 * every result through onNext.
 */
private val resetFlow: (Envelope<InitiatePassword>, AuthFlow, Context, (Either<Throwable, Envelope<ResetPasswordWithoutCode>>) -> Unit) -> () -> Unit =
        zipWithInput(InitiatePassword.processor).let { source ->
            { input: Envelope<InitiatePassword>, authFlow: AuthFlow, context: Context, onNext: (Either<Throwable, Envelope<ResetPasswordWithoutCode>>) -> Unit ->
                val disposable = CompositeDisposable()

                // Results that arrive after the returned disposable is disposed are dropped
                // without calling onNext.
                val innerDisposable = source(input, authFlow, context) { response ->
                    if (!disposable.isDisposed()) {
                        // Turns the (request, response) pair into the reset step; any failure becomes a Left
                        val mapped: Either<Throwable, ResetPasswordWithoutCode> = try {
                            when (response) {
                                is Right -> {
                                    // zipWithInput pairs the original request with the response,
                                    // so uid and isSignup come from the request and session from
                                    // the response.
                                    val (password, result) = response.value.result
                                    // A null uid on the request throws here, and the catch below
                                    // turns that into a Left.
                                    Right(ResetPasswordWithoutCode(result.session, password.uid!!, password.isSignup))
                                }
                                is Left -> response
                            }
                        } catch (e: Throwable) {
                            // Exceptions thrown while mapping are passed on through onNext rather
                            // than escaping into the source.
                            Left(e)
                        }
                        // A success puts the reset step in place of the response's result; a
                        // failure is forwarded as it stands.
                        onNext(when (mapped) {
                            is Right -> response.replaceResult(mapped.value)
                            is Left -> mapped
                        })
                    }
                }

                // Ties the inner run to the returned disposable, so that disposing it also affects
                // the inner source.
                disposable addOrDispose innerDisposable

                disposable
            }
        }
