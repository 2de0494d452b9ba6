/*
 * Builds ready-made sign-in flows for Weibo, WeChat and QQ from provider constants kept in one
 * shared, replaceable store. Each flow chains processors: an SDK setup step, an authorize step
 * that yields a network processor, and a wrapper that turns the caller's later Boolean into that
 * provider's network input. Constants are read when a step runs, not when a flow is built, so a
 * later store() also affects flows built earlier. Most missing-constant errors reach the callback
 * as Left values rather than escaping as exceptions.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Envelope
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.andThen
import com.liulishuo.russell.compose
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.InternalMarker
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp
import com.liulishuo.russell.processor
import com.liulishuo.russell.qq.QqAuthorize
import com.liulishuo.russell.qq.QqInitAction
import com.liulishuo.russell.qq.QqNetworkInput
import com.liulishuo.russell.qq.QqSdkInit
import com.liulishuo.russell.qq.qqAuthorize
import com.liulishuo.russell.qq.qqInit
import com.liulishuo.russell.replaceResult
import com.liulishuo.russell.wechat.WechatAuthorize
import com.liulishuo.russell.wechat.WechatInit
import com.liulishuo.russell.wechat.WechatInitAction
import com.liulishuo.russell.wechat.WechatNetworkInput
import com.liulishuo.russell.wechat.wechatAuthorize
import com.liulishuo.russell.wechat.wechatInit
import com.liulishuo.russell.weibo.WeiboNetworkInput
import com.liulishuo.russell.weibo.weiboAuthorize
import com.liulishuo.russell.wrap
import com.liulishuo.russell.zipWithInput
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent

/**
 * Implementers inherit every flow; the flows read settings only through constants, so overriding
 * constants or store is how an implementer changes where settings come from.
 */
interface PredefApi : InternalMarker {

    /**
     * Lets callers reach the flows as PredefApi.wechatAuthFlow() and so on, with the companion
     * itself as the receiver.
     */
    companion object : PredefApi {

        /**
         * The store that the default constants getter and store() route to; being a val, it always
         * points at DefaultProcessors.
         */
        val mutable: MutableProcessors = DefaultProcessors

    }

    /**
     * Read anew on every access, so each flow step sees whatever was stored last.
     */
    val constants: PredefConstants
        get() = mutable.constants

    /** The stored constants (app ids, scopes) of the predefined providers, as [constants]. */
    fun predefConstants(): PredefConstants = constants

    /**
     * with(mutable) is needed because store is a member extension and must be dispatched on
     * mutable; this@store keeps the stored value as the receiver rather than mutable itself.
     */
    fun PredefConstants.store() {
        with(mutable) { this@store.store() }
    }

    /**
     * Takes an Activity and delivers, instead of a final result, a function that later takes a
     * Boolean and runs the Weibo network step; the returned disposable cancels the whole chain.
     */
    fun weiboProcessor():
            (Envelope<Activity>, AuthFlow, Context, (Either<Throwable, Envelope<(Envelope<Boolean>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit {
        // Authorization step, fed with the activity only once the SDK is known to be installed.
        val authorize = processor(weiboAuthorize())
        // Installs the Weibo SDK from the constants unless it is installed already.
        val installed = processor { input: Envelope<Activity>, context: AuthFlow, android: Context,
                                    callback: (Either<Throwable, Envelope<(Envelope<WeiboNetworkInput>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
            val result: Either<Throwable, Activity> = try {
                val activity = input.result
                try {
                    // Any Exception from checkInit is taken to mean the SDK is not installed,
                    // which leads to installing it from the stored constants.
                    WbSdk.checkInit()
                } catch (e: Exception) {
                    val weibo = constants.weibo
                    // appId must be non-blank while scope and redirectUrl need only be non-empty;
                    // for example an appId of three spaces fails here, and the outer catch turns
                    // the IllegalArgumentException into a Left.
                    val appId = requireNotNull(weibo.appId?.takeIf { it.isNotBlank() }) { "Unable to load weibo appId" }
                    val scope = requireNotNull(weibo.scope?.takeIf { it.isNotEmpty() }) { "Unable to load weibo scope" }
                    val redirectUrl = requireNotNull(weibo.redirectUrl?.takeIf { it.isNotEmpty() }) { "Unable to load weibo redirectUrl" }
                    WbSdk.install(activity, AuthInfo(activity, appId, redirectUrl, scope))
                }
                Right(activity)
            } catch (e: Throwable) {
                // Wrapping attaches the input's descriptors so the error can be traced back to
                // this step.
                Left(ProcessorException.wrap(e, input.descriptors))
            }
            when (result) {
                is Left -> {
                    callback(Left(result.value))
                    // The callback has already run synchronously, so noOp is returned as the
                    // disposable since nothing is left to cancel.
                    noOp()
                }
                is Right -> authorize(input.withResult(result.value), context, android, callback)
            }
        }
        // Wraps installed so that its result, a network processor expecting WeiboNetworkInput,
        // becomes a processor that accepts the caller's Boolean instead.
        return { input, context, android, callback ->
            val disposable = CompositeDisposable()
            // The disposable returned by installed is added here, so disposing the returned value
            // also cancels the install and authorize steps.
            disposable.add(installed(input, context, android) { inner ->
                // Nothing is reported once the flow has been disposed.
                if (!disposable.isDisposed()) {
                    val next: Either<Throwable, (Envelope<Boolean>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit> = try {
                        when (inner) {
                            is Right -> {
                                // inner carries the network processor produced by authorize;
                                // processor() adapts it so it can be invoked like the other steps.
                                val network = processor(inner.value.result)
                                Right({ last: Envelope<Boolean>, lastContext: AuthFlow, lastAndroid: Context,
                                        lastCallback: (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit ->
                                    val networkInput: Either<Throwable, WeiboNetworkInput> = try {
                                        val booleanValue = last.result
                                        // Prefers the app key the Weibo SDK was installed with.
                                        val sdkAppKey = try {
                                            // A throwing getAuthInfo is treated as having no key,
                                            // so the stored appId is used.
                                            WbSdk.getAuthInfo()?.appKey
                                        } catch (e: Throwable) {
                                            null
                                        }
                                        // Example: with an SDK app key present,
                                        // constants.weibo.appId is never read; without one, an
                                        // empty stored appId fails here as a wrapped Left.
                                        val appId = requireNotNull(sdkAppKey ?: constants.weibo.appId?.takeIf { it.isNotEmpty() }) { "Unable to load weibo appId" }
                                        Right(WeiboNetworkInput(appId, booleanValue))
                                    } catch (e: Throwable) {
                                        Left(ProcessorException.wrap(e, last.descriptors))
                                    }
                                    when (networkInput) {
                                        is Left -> {
                                            lastCallback(Left(networkInput.value))
                                            noOp()
                                        }
                                        is Right -> network(last.withResult(networkInput.value), lastContext, lastAndroid, lastCallback)
                                    }
                                })
                            }
                            is Left -> Left(inner.value)
                        }
                    } catch (e: Throwable) {
                        // Catches anything thrown while building the wrapper so it reaches the
                        // callback as a Left instead of propagating out of this callback.
                        Left(e)
                    }
                    // A Left from any step is forwarded unchanged; a Right goes through
                    // replaceResult with inner and the new function.
                    callback(when (next) {
                        is Left -> Left(next.value)
                        is Right -> replaceResult(inner, next.value)
                    })
                }
            })
            // Returned as the cancel function; once disposed, the isDisposed check above
            // suppresses any late result.
            disposable
        }
    }

    /**
     * With an already created IWXAPI, authorizes with the stored scope and state, then feeds the
     * caller's Boolean plus the stored appId into the network processor that authorize yields.
     */
    fun IWXAPI.wechatProcessorInited():
            (Envelope<Boolean>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit {
        val authorize = processor(wechatAuthorize(this))
        // zipWithInput keeps the original Boolean beside authorize's output, which is why the
        // second stage receives a Pair.
        return andThen(processor(zipWithInput { input: Envelope<Boolean>, context: AuthFlow, android: Context,
                                                 callback: (Either<Throwable, Envelope<(Envelope<WechatNetworkInput>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
            val result: Either<Throwable, WechatAuthorize> = try {
                val wechat = constants.wechat
                // scope and state must both be non-empty; either one missing gives a wrapped Left
                // before authorize is ever called.
                val scope = requireNotNull(wechat.scope?.takeIf { it.isNotEmpty() }) { "Unable to load wechat scope" }
                val state = requireNotNull(wechat.state?.takeIf { it.isNotEmpty() }) { "Unable to load wechat state" }
                Right(WechatAuthorize(scope, state))
            } catch (e: Throwable) {
                Left(ProcessorException.wrap(e, input.descriptors))
            }
            when (result) {
                is Left -> {
                    callback(Left(result.value))
                    noOp()
                }
                is Right -> authorize(input.withResult(result.value), context, android, callback)
            }
        })) { last: Envelope<Pair<Boolean, (Envelope<WechatNetworkInput>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>,
              context: AuthFlow, android: Context,
              callback: (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit ->
            val (booleanValue, next) = last.result
            // Unlike the first stage, this check has no local try, and it is read only after
            // authorization has finished; isNotEmpty lets a whitespace-only appId through.
            val appId = requireNotNull(constants.wechat.appId?.takeIf { it.isNotEmpty() }) { "Unable to load wechat appId" }
            next(last.withResult(WechatNetworkInput(appId, booleanValue)), context, android, callback)
        }
    }

    /**
     * Full WeChat flow from a Boolean: the lambda builds WechatInit from stored constants,
     * WechatInitAction turns it into an IWXAPI, and that api plus the Boolean go to
     * wechatProcessorInited.
     */
    fun wechatAuthFlow(): (Envelope<Boolean>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit =
        andThen(processor(zipWithInput(compose(processor(WechatInitAction)) { last: Envelope<Boolean>, context: AuthFlow, android: Context,
                                                                              callback: (Either<Throwable, Envelope<WechatInit>>) -> Unit ->
            val result: Either<Throwable, Envelope<WechatInit>> = try {
                val wechat = constants.wechat
                // Non-blank check here; checkSignature is taken from the constants as stored.
                val appId = requireNotNull(wechat.appId?.takeIf { it.isNotBlank() }) { "Unable to load wechat appId" }
                Right(last.withResult(WechatInit(appId, wechat.checkSignature, android)))
            } catch (e: Throwable) {
                // Passed on without ProcessorException wrapping, so no descriptors are attached to
                // this error.
                Left(e)
            }
            callback(result)
            // The callback already ran synchronously, so there is nothing to cancel.
            noOp()
        }))) { last: Envelope<Pair<Boolean, IWXAPI>>, context: AuthFlow, android: Context,
               callback: (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit ->
            val (booleanValue, api) = last.result
            // wechatProcessorInited is rebuilt on every run, so each run authorizes through the
            // api created for it.
            api.wechatProcessorInited()(last.withResult(booleanValue), context, android, callback)
        }

    /**
     * Same shape as weiboProcessor: given a Tencent, it authorizes with the stored scope and
     * delivers a function that later turns the caller's Boolean into QqNetworkInput and runs the
     * network step.
     */
    fun Tencent.qqProcessorInited():
            (Envelope<QqAuthorize.AuthorizeInput>, AuthFlow, Context, (Either<Throwable, Envelope<(Envelope<Boolean>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit {
        val authorize = processor(qqAuthorize(this))
        val scoped = processor { input: Envelope<QqAuthorize.AuthorizeInput>, context: AuthFlow, android: Context,
                                 callback: (Either<Throwable, Envelope<(Envelope<QqNetworkInput>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
            val result: Either<Throwable, QqAuthorize> = try {
                val authorizeInput = input.result
                // Only scope is needed to authorize; appId is checked later, when the delivered
                // function runs.
                val scope = requireNotNull(constants.qq.scope?.takeIf { it.isNotEmpty() }) { "Unable to load qq scope" }
                Right(QqAuthorize(authorizeInput, scope))
            } catch (e: Throwable) {
                Left(ProcessorException.wrap(e, input.descriptors))
            }
            when (result) {
                is Left -> {
                    callback(Left(result.value))
                    noOp()
                }
                is Right -> authorize(input.withResult(result.value), context, android, callback)
            }
        }
        // Wraps scoped so its network processor, which expects QqNetworkInput, becomes one that
        // accepts the caller's Boolean.
        return { input, context, android, callback ->
            val disposable = CompositeDisposable()
            // Adding the inner disposable lets disposal of the returned value cancel authorization
            // as well.
            disposable.add(scoped(input, context, android) { inner ->
                // Nothing is reported once the flow has been disposed.
                if (!disposable.isDisposed()) {
                    val next: Either<Throwable, (Envelope<Boolean>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit> = try {
                        when (inner) {
                            is Right -> {
                                val network = processor(inner.value.result)
                                Right({ last: Envelope<Boolean>, lastContext: AuthFlow, lastAndroid: Context,
                                        lastCallback: (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit ->
                                    val networkInput: Either<Throwable, QqNetworkInput> = try {
                                        val booleanValue = last.result
                                        // Read only when the delivered function is called, so
                                        // constants stored after authorization still apply here.
                                        val appId = requireNotNull(constants.qq.appId?.takeIf { it.isNotBlank() }) { "Unable to load qq appId" }
                                        Right(QqNetworkInput(appId, booleanValue))
                                    } catch (e: Throwable) {
                                        Left(ProcessorException.wrap(e, last.descriptors))
                                    }
                                    when (networkInput) {
                                        is Left -> {
                                            lastCallback(Left(networkInput.value))
                                            noOp()
                                        }
                                        is Right -> network(last.withResult(networkInput.value), lastContext, lastAndroid, lastCallback)
                                    }
                                })
                            }
                            is Left -> Left(inner.value)
                        }
                    } catch (e: Throwable) {
                        // Anything thrown while building the wrapper reaches the callback as an
                        // unwrapped Left.
                        Left(e)
                    }
                    callback(when (next) {
                        is Left -> Left(next.value)
                        is Right -> replaceResult(inner, next.value)
                    })
                }
            })
            // Returned as the cancel function; after disposal the isDisposed check drops any late
            // result.
            disposable
        }
    }

    /**
     * Full QQ flow: the lambda reads the stored appId, QqInitAction makes a Tencent from it,
     * zipWithInput pairs the original AuthorizeInput with that Tencent, and qqProcessorInited
     * finishes the chain.
     */
    fun qqAuthFlow():
            (Envelope<QqAuthorize.AuthorizeInput>, AuthFlow, Context, (Either<Throwable, Envelope<(Envelope<Boolean>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit =
        andThen(processor(zipWithInput(compose(processor(QqInitAction)) { input: Envelope<QqAuthorize.AuthorizeInput>, context: AuthFlow, android: Context,
                                                                          callback: (Either<Throwable, Envelope<String>>) -> Unit ->
            val appId: Either<Throwable, String> = try {
                // Both "" and " " fail this check, giving an unwrapped Left before QqInitAction
                // runs.
                Right(requireNotNull(constants.qq.appId?.takeIf { it.isNotBlank() }) { "Unable to load qq appId" })
            } catch (e: Throwable) {
                Left(e)
            }
            callback(when (appId) {
                is Right -> Right(input.withResult(appId.value))
                is Left -> Left(appId.value)
            })
            noOp()
        }))) { last: Envelope<Pair<QqAuthorize.AuthorizeInput, Tencent>>, context: AuthFlow, android: Context,
               callback: (Either<Throwable, Envelope<(Envelope<Boolean>, AuthFlow, Context, (Either<Throwable, Envelope<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
            val (authorizeInput, tencent) = last.result
            // qqProcessorInited is rebuilt per run around the Tencent created for that run.
            tencent.qqProcessorInited()(last.withResult(authorizeInput), context, android, callback)
        }

    /**
     * Builds a Tencent outside the processor chain: a blank appId yields a Left, otherwise the
     * result is whatever qqInit returns.
     */
    private fun createTencent(context: Context): Either<Throwable, Tencent> {
        val config: Either<Throwable, QqSdkInit> = try {
            val appId = requireNotNull(constants.qq.appId?.takeIf { it.isNotBlank() }) { "Unable to load qq appId" }
            Right(QqSdkInit(appId, context))
        } catch (e: Throwable) {
            Left(e)
        }
        return when (config) {
            is Left -> Left(config.value)
            is Right -> qqInit(config.value)
        }
    }

    /**
     * Like createTencent for WeChat; checkSignature is always false here, whereas wechatAuthFlow
     * takes it from the constants.
     */
    private fun createWechatApi(context: Context): Either<Throwable, IWXAPI> {
        val config: Either<Throwable, WechatInit> = try {
            val appId = requireNotNull(constants.wechat.appId?.takeIf { it.isNotBlank() }) { "Unable to load wechat appId" }
            Right(WechatInit(appId, false, context))
        } catch (e: Throwable) {
            Left(e)
        }
        return when (config) {
            is Left -> Left(config.value)
            is Right -> wechatInit(config.value)
        }
    }

    /**
     * Re-declaring store and constants as abstract forces implementers to supply them; the
     * inherited defaults route to mutable, which for mutable itself would call back into the same
     * object.
     */
    interface MutableProcessors : PredefApi {

        override fun PredefConstants.store()

        override val constants: PredefConstants

    }

    /**
     * The process-wide holder that mutable points at.
     */
    private object DefaultProcessors : MutableProcessors {

        /**
         * Starts from a PredefConstants() and changes only through store(), since the setter is
         * private.
         */
        override var constants: PredefConstants = PredefConstants()
            private set

        override fun PredefConstants.store() {
            // Replaces the whole object without merging, so the stored value must carry every
            // provider's settings.
            constants = this
        }

    }

}
