package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthScope
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ScopedAuthFlow
import com.liulishuo.russell.ProcessorFunction
import com.liulishuo.russell.ProcessorRegistry
import com.liulishuo.russell.RealName
import com.liulishuo.russell.inherit
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.MapPrismFactory
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.ui.EnvTracker

/**
 * Adds the carrier one-tap (Ali / geetest number authentication) to the flows run with this
 * prelude: a real-name status without a mobile gets this phone's number to bind with one tap
 * ([RealNameExtension.phoneInfo]), a sign-in that must verify its mobile gets the same, and the
 * real-name check is timed. Where the one-tap SDK has no number for this phone, the flows go on
 * as without it.
 */
fun Prelude.withAliPhoneAuth(): Prelude = withInterceptor {
    enableOneTapVerifyMobileFromRealNameStatus()
    enableOptionalDefaultUser()
    enableOneTapVerifyMobile()
    enableRealNameStatusTracking()
}

/**
 * A sign-in run with this prelude is checked against the user's real-name status, and one that
 * must verify its mobile by one tap gets this phone's number to offer (see [withAliPhoneAuth]).
 */
fun Prelude.wrapVerifyMobileResult(): Prelude = withInterceptor {
    enableOptionalDefaultUser()
    enableOneTapVerifyMobile()
}

/**
 * The flows of this prelude run in a scope set up by [interceptor] (on top of what this prelude
 * does).
 */
internal fun Prelude.withInterceptor(interceptor: ProcessorRegistry.() -> Unit): Prelude =
    inherit(this) { _, next -> ScopedAuthFlow(next(), interceptor) }

internal val OneTapVerifyMobileInterceptor: ProcessorRegistry.() -> Unit = { enableOneTapVerifyMobile() }

/**
 * Marks each real-name status for which [transform] is true as not skippable
 * ([RealNameExtension.required]).
 */
internal fun ForceRealNameNonSkippableInterceptor(transform: (RealName.Status) -> Boolean): ProcessorRegistry.() -> Unit = {
    val key = RealName
    val previous = getProcessor(key).typed<Boolean?, RealName.Status>()
    setProcessor(key, erased<Boolean?, RealName.Status> { flow, input, android, callback ->
        previous(flow, input, android) { result ->
            // Only a status is rewritten; an error passes on unchanged.
            callback(
                when (result) {
                    is Right -> Right(result.value.writeExtension { forceNonSkippable = transform(result.value) })
                    is Left -> result
                }
            )
        }
    })
}

/** Every status counts. */
internal val DefaultNonSkippableTransform: (RealName.Status) -> Boolean = StatusPredicate

/** A step's erased processing, typed again (its callback gets an Either of error and R). */
private fun <T, R> ProcessorFunction.typed(): (AuthFlow, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit =
    { flow, input, android, callback ->
        this(flow, input, android) {
            @Suppress("UNCHECKED_CAST")
            callback(it as Either<Throwable, R>)
        }
    }

/** Typed processing with its types erased, as a scope holds it. */
private fun <T, R> erased(f: (AuthFlow, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit): ProcessorFunction =
    object : ProcessorFunction {
        override fun invoke(p1: AuthContext, p2: Any?, p3: Context, p4: (Any?) -> Unit): () -> Unit {
            @Suppress("UNCHECKED_CAST")
            return f(p1, p2 as T, p3) { p4(it) }
        }
    }

/**
 * A sign-in answered with the challenge to verify the mobile by one tap gets this phone's number
 * to offer ([MaybeAuthenticationResult.VerifyMobile.challengeParams]); [folder] merges the lookup
 * with the challenge.
 */
internal fun OneTapVerifyMobileStep(
    previous: ProcessorFunction,
    folder: (Either<Throwable, MaybeAuthenticationResult.VerifyMobile>, MaybeAuthenticationResult.VerifyMobile) -> Either<Throwable, MaybeAuthenticationResult.VerifyMobile>
): ProcessorFunction =
    erased(OneTapAuthStarter(previous.typed<AuthResponse, MaybeAuthenticationResult>(), folder))

/**
 * A finished sign-in is checked against the user's real-name status first: one that still has
 * to verify a mobile becomes that challenge, carrying the signed-in user when the check may be
 * skipped.
 */
internal fun OptionalDefaultUserStep(previous: ProcessorFunction): ProcessorFunction =
    erased(AuthFlowWrapper(previous.typed<AuthResponse, MaybeAuthenticationResult>()))

/**
 * A real-name status without a mobile gets this phone's number from the one-tap SDK, if it has
 * one ([RealNameExtension.phoneInfo]).
 */
internal fun RealNameOneTapVerifyMobileStep(previous: ProcessorFunction): ProcessorFunction {
    val wrapper = OneTapVerifyWrapper(previous.typed<Boolean?, RealName.Status>())
    return erased<Boolean?, RealName.Status> { flow, input, android, callback -> wrapper(flow, input, android, callback) }
}

/**
 * Reports how long the real-name check took and whether it succeeded ("realname_loadtime").
 */
internal fun RealNameStatusTrackingStep(previous: ProcessorFunction): ProcessorFunction {
    val typed = previous.typed<Boolean?, RealName.Status>()
    return erased<Boolean?, RealName.Status> { flow, input, android, callback ->
        // Timing starts when the step is invoked, so the duration covers only this call.
        val start = System.currentTimeMillis()
        typed(flow, input, android) { result ->
            val costTime = System.currentTimeMillis() - start
            // duration is elapsed milliseconds as a string. is_success is "true" for Right and
            // "false" for Left.
            android.trackerOrDefault.track(
                "realname_loadtime", mapOf(
                    "duration" to costTime.toString(),
                    "realname_process" to "1",
                    "is_success" to (result is Right).toString()
                )
            )
            // The result is forwarded unchanged after tracking, so callers see the same outcome.
            callback(result)
        }
    }
}

/** The tracker of a context that has none of its own. */
internal fun defaultTracker(): EnvTracker = sdk

/**
 * What the one-tap lookup adds to a real-name status.
 */
interface RealNameExtension {
    /** This phone's number (masked) and carrier, found by the one-tap SDK; null when none. */
    val phoneInfo: AliLoginPhoneInfo?

    /** true: the real-name check may not be skipped. */
    val required: Boolean
}

/**
 * A copy of a real-name status's entries in which the one-tap lookup is written; a status is made
 * of it again with RealName.Status(extension).
 */
internal class MutableRealNameExtension private constructor(
    private val entries: MutableMap<String, Any?>
) : RealNameExtension, WPrism<Unit, Map<String, Any?>> by MapPrismFactory.create(entries) {

    constructor(status: RealName.Status) : this(
        LinkedHashMap(
            when (val read = status.wget(Unit).second) {
                is Right -> read.value ?: emptyMap()
                is Left -> emptyMap()
            }
        )
    )

    var aliLoginPhoneInfo: AliLoginPhoneInfo?
        get() = entries[PHONE_INFO] as? AliLoginPhoneInfo
        set(value) {
            entries[PHONE_INFO] = value
        }

    var forceNonSkippable: Boolean?
        get() = entries[FORCE_NON_SKIPPABLE] as? Boolean
        set(value) {
            entries[FORCE_NON_SKIPPABLE] = value
        }

    override val phoneInfo: AliLoginPhoneInfo? get() = aliLoginPhoneInfo

    override val required: Boolean get() = forceNonSkippable == true

    private companion object {
        const val PHONE_INFO = "rs_aliLoginPhoneInfo"
        const val FORCE_NON_SKIPPABLE = "rs_forceNonSkippable"
    }
}
