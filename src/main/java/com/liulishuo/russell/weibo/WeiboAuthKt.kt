/*
 * Adapts the Weibo SDK to the auth flow's step functions by converting SDK tokens, merging SDK
 * listeners, wiring handler creation and defining two composed steps. startFlow runs
 * SsoLoginAction on an Activity. On a token, it returns a second step instead of a final result.
 * That step takes WeiboAuthParams, builds an InitiateOAuthImplicitWithoutProvider from the app id,
 * the token's access token and uid, and the signup flag, and hands it to callbackFlow. Failures
 * along the way travel to callbacks as Left values rather than escaping as exceptions.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.InitiateOAuthImplicitWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.identityOf
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.replaceResult
import com.liulishuo.russell.then
import com.liulishuo.russell.withProvider
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage

/**
 * Copies the SDK token's fields one to one, with expiresTime becoming expiresAt.
 */
fun Oauth2AccessToken.toAuthToken(): WeiboOAuthToken =
        WeiboOAuthToken(
                uid = uid,
                accessToken = token,
                refreshToken = refreshToken,
                expiresAt = expiresTime,
                phoneNum = phoneNum,
        )

fun combineListeners(
        listener: WbAuthListener,
        other: WbAuthListener,
): WbAuthListener = mergeListeners(listener, other)

/**
 * Forwards each event to first and then to second; if first throws, second is not called.
 */
private fun mergeListeners(first: WbAuthListener, second: WbAuthListener) =
        object : WbAuthListener {
            @Override
            override fun onSuccess(token: Oauth2AccessToken) {
                first.onSuccess(token)
                second.onSuccess(token)
            }

            override fun onFailure(message: WbConnectErrorMessage) {
                first.onFailure(message)
                second.onFailure(message)
            }

            override fun cancel() {
                first.cancel()
                second.cancel()
            }
        }

/**
 * The companion-level factory is the shared HandlerRegistry, which caches handlers per activity.
 */
val WeiboAuthProvider.Companion.handlerFactory: WeiboAuthProvider
    get() = HandlerRegistry

/**
 * Each handler keeps this provider as its owner, which recycle later reports back to.
 */
fun WeiboAuthProvider.createHandler(activity: Activity): WeiboSsoHandler =
        WeiboSsoHandler(activity, this)

// Logs in through Weibo SSO and hands back the step that submits the obtained token.
val startFlow: (ProcessorSuccess<Activity>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<WeiboAuthParams>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit =
        SsoLoginAction.identityOf().let { login ->
            { success, context, android, callback ->
                val disposable = CompositeDisposable()
                // Results that arrive after the returned disposable has been run are dropped by
                // the isDisposed check.
                disposable.addOrDispose(login(success, context, android) { inner ->
                    if (!disposable.isDisposed()) {
                        // On a token, this step's result becomes the next step rather than a final
                        // answer, and any exception thrown while building it turns into Left.
                        val next: Either<Throwable, (ProcessorSuccess<WeiboAuthParams>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit> = try {
                            val token: Either<Throwable, WeiboOAuthToken> = when (inner) {
                                is Right -> Right(inner.value.result)
                                is Left -> inner
                            }
                            when (token) {
                                is Right -> {
                                    // callbackFlow is declared further down, but it is read here
                                    // only when login completes, after top-level initialization
                                    // has finished.
                                    val submit = callbackFlow
                                    val weiboToken = token.value
                                    // Example: with appId A, access token T, uid U and isSignup
                                    // false, this submits InitiateOAuthImplicitWithoutProvider(A,
                                    // T, U, false) through callbackFlow.
                                    Right({ request: ProcessorSuccess<WeiboAuthParams>, flow: AuthFlow, androidContext: Context, onResult: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit ->
                                        val implicit: Either<Throwable, InitiateOAuthImplicitWithoutProvider> = try {
                                            val params = request.result
                                            Right(
                                                    InitiateOAuthImplicitWithoutProvider(
                                                            params.appId,
                                                            weiboToken.accessToken,
                                                            weiboToken.uid,
                                                            params.isSignup
                                                    )
                                            )
                                        } catch (e: Throwable) {
                                            // Failures while reading the params are wrapped with
                                            // this request's descriptors.
                                            Left(ProcessorException.wrapWithDescriptors(e, request.descriptors))
                                        }
                                        when (implicit) {
                                            is Left -> {
                                                onResult(Left(implicit.value))
                                                // Nothing was started, so there is nothing to
                                                // cancel.
                                                NoOps
                                            }
                                            is Right -> submit(request.withResult(implicit.value), flow, androidContext, onResult)
                                        }
                                    })
                                }
                                is Left -> token
                            }
                        } catch (e: Throwable) {
                            Left(e)
                        }
                        // On success, the login result's wrapper is kept and the next step is
                        // swapped in as its result.
                        callback(
                                when (next) {
                                    is Left -> next
                                    is Right -> inner.replaceResult(next.value)
                                }
                        )
                    }
                })
                // The composite is the canceller: running it cancels the login and blocks late
                // callbacks.
                disposable
            }
        }

// Adds the WEIBO provider, initiates the implicit OAuth flow and narrows its response.
val callbackFlow: (ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit =
        InitiateOAuthImplicit.identityOf().let { initiate ->
            val withWeiboProvider = { success: ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>, context: AuthFlow, android: Context, callback: (Either<Throwable, ProcessorSuccess<AuthResponse>>) -> Unit ->
                val implicit: Either<Throwable, InitiateOAuthImplicit> = try {
                    // Errors from withProvider are wrapped with the incoming descriptors and
                    // reported without calling initiate.
                    Right(success.result.withProvider("WEIBO"))
                } catch (e: Throwable) {
                    Left(ProcessorException.wrapWithDescriptors(e, success.descriptors))
                }
                when (implicit) {
                    is Left -> {
                        callback(Left(implicit.value))
                        NoOps
                    }
                    is Right -> initiate(success.withResult(implicit.value), context, android, callback)
                }
            }
            // Chains AuthResponseNarrowing after the provider step, turning the AuthResponse
            // callback type into MaybeAuthenticationResult.
            withWeiboProvider then AuthResponseNarrowing
        }
