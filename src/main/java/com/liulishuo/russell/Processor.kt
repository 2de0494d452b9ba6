/*
 * Defines an asynchronous step that turns an input carried in a ProcessorSuccess envelope into a
 * result, reports it through a callback and returns a function that cancels the work.
 * Implementations supply only the AuthFlow extension invoke. build lifts that to work on
 * envelopes, and invoke(withHandlers) can wrap the built processor with a chain of handlers that
 * log each failure. Calling the processor as a function goes through invoke(), which reads
 * AuthFlow.logEnabled on every call, so a fresh processor and handler chain are built each time.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.qq.QQLoginCancelledException
import com.liulishuo.russell.qq.QQLoginError
import com.liulishuo.russell.qq.QQMalformedResponseException
import com.liulishuo.russell.qq.QQNotInstalledException
import com.liulishuo.russell.wechat.WXAuthCancelledException
import com.liulishuo.russell.wechat.WXAuthException
import com.liulishuo.russell.wechat.WechatApiNotSupportedException
import com.liulishuo.russell.wechat.WechatNotInstalledException
import com.liulishuo.russell.weibo.WeiboNotInitializedException

interface Processor<T, out R> : (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
    /**
     * The processor's own work on a plain input: the result goes to the callback once, and the
     * returned function cancels the work.
     */
    operator fun AuthFlow.invoke(input: T, android: Context, callback: (Either<Throwable, R>) -> Unit): () -> Unit

    /**
     * By default the processor runs its own work on the envelope's result and keeps the envelope's
     * descriptors.
     */
    fun build(): (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit =
        { input, flow, android, callback ->
            flow.invoke(input.result, android) {
                // A failure passes through untouched, while a success is rewrapped so the
                // descriptors travel on: input ProcessorSuccess([d], "code") whose own work yields
                // 42 becomes ProcessorSuccess([d], 42).
                callback(
                    when (it) {
                        is Left -> it
                        is Right -> Right(input.withResult(it.value))
                    }
                )
            }
        }

    /**
     * Handlers are attached only when AuthFlow.logEnabled is true at the moment of this call.
     */
    operator fun invoke(): (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
        return invoke(AuthFlow.logEnabled)
    }

    operator fun invoke(withHandlers: Boolean): (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
        var processor = build()
        // Without handlers the plain build() result is returned, so failures reach the callback
        // exactly as the processor produced them.
        if (withHandlers) {
            // Each catching handler below is appended with orElse in the order written, and every
            // handler body logs and then rethrows the very exception it was given.
            val handlers = HandlerChain<Throwable, Nothing>()
            handlers.current = handlers.current orElse ErrorHandler.catching<ProcessorException> { e ->
                val root = handlers.self
                e.processors.forEach {
                    AppLog.e(tag, "Processor error at $it")
                }
                val rootCause = e.rootCause
                if (root.matches(rootCause)) {
                    // the handler logs the cause and rethrows it; the outer exception is thrown instead
                    try {
                        root(rootCause)
                    } catch (ignored: Throwable) {
                    }
                } else {
                    // A root cause that no handler matches is still logged, in its string form.
                    AppLog.e(tag, "caused by $rootCause")
                }
                // The wrapping ProcessorException is rethrown, not its root cause, so the reported
                // error keeps its processor list.
                throw e
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<RussellException> { e ->
                AppLog.e(tag, "russell error ${e.code}: ${e.msg}")
                throw e
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<GeeTestGenericException> { e ->
                AppLog.e(tag, "geetest exception: ${e.message}")
                throw e
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<GeetestNotSupportedException> {
                AppLog.e(tag, "geetest is not enabled on your device, please use SmsWithGeetest instead")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<WechatNotInstalledException> {
                AppLog.e(tag, "wechat is not installed on your device.")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<WechatApiNotSupportedException> {
                AppLog.e(tag, "wechat api is not supported")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<WXAuthException> {
                AppLog.e(tag, "wechat auth error ${it.code}: ${it.msg}")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<WXAuthCancelledException> {
                AppLog.e(tag, "wechat auth cancelled: ${it.msg}")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<QQLoginError> {
                // uiError may be null, and then both the code and the message print as "null".
                AppLog.e(tag, "qq login error ${it.uiError?.errorCode}: ${it.uiError?.errorMessage}")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<QQNotInstalledException> {
                AppLog.e(tag, "qq is not installed on your device.")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<QQLoginCancelledException> {
                AppLog.e(tag, "qq login is cancelled")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<QQMalformedResponseException> {
                AppLog.e(tag, "qq returned unrecognizable response: " +
                        "${it.resp}")
                throw it
            }
            handlers.current = handlers.current orElse ErrorHandler.catching<WeiboNotInitializedException> {
                AppLog.e(tag, "weibo is not initialized")
                throw it
            }
            // The chain is applied to the type-erased form because withErrorHandler accepts any
            // processor; it casts each success back to ProcessorSuccess<R> itself.
            processor = ProcessorAdapter.withErrorHandler(processor.erased(), handlers.self.asFunction())
        }
        return processor
    }

    /**
     * Each direct call rebuilds the processor, so a change to AuthFlow.logEnabled takes effect on
     * the next call.
     */
    override operator fun invoke(
            p1: ProcessorSuccess<T>,
            p2: AuthFlow,
            p3: Context,
            p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit {
        return invoke()(p1, p2, p3, p4)
    }

    /**
     * Log tag used by every handler above: the runtime class's simple name, so the logs name the
     * concrete processor.
     */
    val tag: String
        get() = javaClass.simpleName
}
