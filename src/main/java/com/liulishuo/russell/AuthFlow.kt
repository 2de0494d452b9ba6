/*
 * Runs enveloped authentication processors with this flow's prelude and an Android context,
 * reporting outcomes through Either callbacks and returning a () -> Unit handle. process and
 * startFresh both begin with an empty descriptor list; process passes on only the result, while
 * startFresh passes on the whole envelope. renew chains the refresh-token step into
 * AuthenticationOrThrowStep and posts its outcome to the main thread. withToken either hands back
 * the stored tokens or calls renew.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right

interface AuthFlow : AuthBase {
    /**
     * The receiver is both the input and the source of its own processor, and the upstream
     * descriptors travel inside the Envelope.
     */
    fun <A : ProcessorSource<A, B>, B> A.process(
        upstream: List<Descriptor>,
        android: Context,
        callback: (Either<Throwable, Envelope<B>>) -> Unit
    ): () -> Unit =
        processor(Envelope(upstream, this), prelude.prelude(this@AuthFlow), android, callback)

    fun <T, R> EnvelopedProcessor<T, R>.process(
        input: T,
        android: Context,
        callback: (Either<Throwable, R>) -> Unit
    ): () -> Unit =
        invoke(Envelope(emptyList(), input), prelude.prelude(this@AuthFlow), android) {
            // Left passes through unchanged; Right is unwrapped, so callers see only the result
            // and never the descriptors.
            val res: Either<Throwable, R> = when (it) {
                is Left -> it
                is Right -> Right(it.value.result)
            }
            callback(res)
        }

    /**
     * Like process, but the callback gets the full Envelope, so the descriptor list gathered along
     * the way stays available.
     */
    fun <T, R> EnvelopedProcessor<T, R>.startFresh(
        input: T,
        android: Context,
        callback: (Either<Throwable, Envelope<R>>) -> Unit
    ): () -> Unit =
        invoke(Envelope(emptyList(), input), prelude.prelude(this@AuthFlow), android, callback)

    fun Context.renew(
        accessToken: String,
        refreshToken: String,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): () -> Unit = (InitiateRefreshToken.materialize().identityOf()
            then AuthenticationOrThrowStep).startFresh(
                InitiateRefreshToken(accessToken, refreshToken),
                this
            ) {
                // deliver the result on the main thread
                MainThreadRunner {
                    // The same Left/Right unwrapping as process, done inside the main-thread block
                    // so the callback runs there.
                    callback(
                        when (it) {
                            is Left -> it
                            is Right -> Right(it.value.result)
                        }
                    )
                }
            }

    // expiresAtSec is in seconds
    fun Context.withToken(
        accessToken: String,
        refreshToken: String,
        expiresAtSec: Long,
        callback: (Either<Throwable, AuthenticationResult>, Boolean) -> Unit
    ): () -> Unit {
        // a token that has not expired yet is handed back as is; otherwise it is renewed
        return if (expiresAtSec > System.currentTimeMillis()/1000) {
            // The check uses whole seconds: with now at 1700000000123 ms, now/1000 is 1700000000,
            // so an expiresAtSec of 1700000001 is returned as is, while 1700000000 goes to renew.
            callback(
                Right(
                    AuthenticationResult(
                        mapOf(
                            "accessToken" to accessToken,
                            "refreshToken" to refreshToken,
                            "expiresAtSec" to expiresAtSec.toString()
                        )
                    )
                ),
                false
            )
            // No work was started, so the returned handle does nothing.
            NoOps.noOp
        } else {
            // The true flag tells the caller that this result came from renewal rather than from
            // the stored tokens.
            renew(
                accessToken,
                refreshToken
            ) { result ->
                callback(result, true)
            }
        }
    }

    /**
     * Installs the handler of errors thrown by geetest work (see the top-level hookGeetestRunnable).
     */
    fun hookGeetestRunnable(handler: (Throwable) -> Unit) = com.liulishuo.russell.hookGeetestRunnable(handler)

    companion object AuthConfig {
        var logEnabled = false
        private var logPrefix = ""
        // Writes every message at error level through AppLog.e; it does not check logEnabled
        // itself.
        val logger: ((String, String) -> Unit) = { tag, msg ->
            AppLog.e(tag, msg)
        }

        // true selects the plain-http development host; false selects the https host.
        fun selectBaseUrl(
            dev: Boolean
        ) = when (dev) {
            true -> "http://dev-account.example"
            else -> "https://account.example"
        }
    }
}
