/*
 * Wraps the OneLogin SDK's masked-phone pre-login and token callbacks in RxJava Singles, and
 * drives the one-tap login flow on PhoneAuthActivity. Each Single times out 100 ms after the
 * caller's timeout. preLoginWithTimeout fills an AliLoginPhoneInfo2 from the masked number plus
 * operator agreement data from getAgreementInfo, while getTokenWithTimeout delegates to
 * TokenSubscriber. login verifies a token, logs in, and tags the outcome through ToSuccess or
 * ToFailure before finishing the activity in either result branch. Small helpers record
 * first-shown times, append spans on old API levels, filter null pair values and gate a Flowable
 * on a boolean stream.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.widget.Toast
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.listener.SecurityPhoneListener
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.loginHandler
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.LoginAction
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import org.json.JSONObject
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

/**
 * Keys are weakly held, so an entry disappears once its object is garbage-collected and recorded
 * times don't keep screens alive.
 */
private val firstShownTimes = WeakHashMap<Any, Long>()

/**
 * The first call for an object stores the current time, and later calls return that same value for
 * as long as the object lives.
 */
fun Any.firstShownTime(): Long {
    return firstShownTimes.getOrPut(this) { System.currentTimeMillis() }
}

private fun getAgreementInfo(context: Context): Triple<String, String, String> {
    context.run {
        // Picks the agreement URL, title and vendor tag by SIM operator code. Any code other than
        // CM, CU or CT, including none, falls back to the CM entry.
        return when (OneLoginHelper.with().getSimOperator(this)) {
            "CM" -> Triple(
                "https://wap.cmpassport.com/resources/html/contract.html",
                "\u4e2d\u56fd\u79fb\u52a8\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e",
                "CMCC"
            )
            "CU" -> Triple(
                "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?",
                "\u8054\u901a\u7edf\u4e00\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e",
                "CUCC"
            )
            "CT" -> Triple(
                "https://e.189.cn/sdk/agreement/detail.do?hidetop=true",
                "\u5929\u7ffc\u8d26\u53f7\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e",
                "CTCC"
            )
            else -> Triple(
                "https://wap.cmpassport.com/resources/html/contract.html",
                "\u4e2d\u56fd\u79fb\u52a8\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e",
                "CMCC"
            )
        }
    }
}

fun preLoginWithTimeout(
    context: Context,
    tracker: EnvTracker,
    timeout: Int
): Single<AliLoginPhoneInfo2> {
    return Single
        .create { emitter: SingleEmitter<AliLoginPhoneInfo2> ->
            tracker.track("pre_login")
            // The start time feeds the duration reported in both the success and failure tracking
            // events.
            val start = System.currentTimeMillis()

            OneLoginHelper.with().requestSecurityPhone(object : SecurityPhoneListener {
                override fun onSuccess(loginPhoneInfo: String?) {
                    val duration = System.currentTimeMillis() - start
                    tracker.track(
                        "pre_login_success",
                        mapOf("duration" to duration.toString())
                    )
                    // Once the timeout disposes the Single, a late SDK callback is still tracked
                    // but nothing is emitted.
                    if (!emitter.isDisposed) {
                        if (loginPhoneInfo != null) {
                            val result = AliLoginPhoneInfo2().apply {
                                // The protocol data follows the current SIM operator, not the
                                // returned phone number.
                                val (url, name, vendor) = getAgreementInfo(context)

                                phoneNumber(loginPhoneInfo)
                                protocolUrl(url)
                                protocolName(name)
                                vendor(vendor)
                            }
                            emitter.onSuccess(result)
                        } else {
                            val error = GeeTestPhoneAuthGetMaskedPhoneFailed(
                                null,
                                "null LoginPhoneInfo"
                            )
                            emitter.onError(error)
                        }
                    }
                }

                override fun onFailed(json: JSONObject?) {
                    val duration = System.currentTimeMillis() - start
                    // Calling toString() on a null json gives "null", so a reason is still
                    // recorded without a payload.
                    tracker.track(
                        "pre_login_failed",
                        mapOf(
                            "duration" to duration.toString(),
                            "pre_login_failed_reason" to json.toString()
                        )
                    )
                    if (!emitter.isDisposed) {
                        TokenRet()
                            .code(json?.optString("errorCode"))
                            .let {
                                GeeTestPhoneAuthGetMaskedPhoneFailed(it, json?.optString("metadata"))
                            }
                            .let {
                                emitter.onError(it)
                            }
                    }
                }
            })
        }
        .timeout(timeout.toLong() + 100, TimeUnit.MILLISECONDS)
}

/**
 * Each subscription starts a new token request through TokenSubscriber, with the same 100 ms
 * margin.
 */
fun getTokenWithTimeout(timeout: Int): Single<TokenRet> =
    Single
        .create(TokenSubscriber)
        .timeout(timeout.toLong() + 100, TimeUnit.MILLISECONDS)

@SuppressLint("NewApi")
internal fun SpannableStringBuilder.rsAppend(
    text: CharSequence,
    what: Any,
    flags: Int
): SpannableStringBuilder =
    if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        append(text, what, flags)
    } else {
        val start: Int = length
        append(text)
        setSpan(what, start, length, flags)
        this
    }

/**
 * Drops pairs whose value is null and narrows the type, so [a to 1, b to null] becomes [a to 1].
 */
internal fun <K, V> List<Pair<K, V?>>.nonNullValues(): List<Pair<K, V>> = mapNotNull {
    it.second?.let { value -> it.first to value }
}

/**
 * Verifies tokens and keeps only the first result; firstOrError emits an error if the stream
 * completes empty. Any error from verification or loginWithResult switches to the LoginAction
 * fallback, tagged Left, while a normal login is tagged Right.
 */
fun PhoneAuthActivity.login(
    token: Observable<TokenRet>,
    onError: (PhoneAuthActivity, Throwable) -> Unit = { activity, _ ->
        activity.startActivity(
            Login
                .builder()
                .createIntent(activity, false)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        )
        activity.finish()
    }
): Disposable = token
    .flatMap { verifyToken(it) }
    .firstOrError()
    .observeOn(AndroidSchedulers.mainThread())
    .flatMap { loginWithResult(loginHandler, it, this) }
    .observeOn(AndroidSchedulers.mainThread())
    .map(ToSuccess)
    .onErrorResumeNext { _ ->
        loginWithResult(LoginAction, false, this@login).map(ToFailure)
    }
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe({ loginResult ->
        when (loginResult) {
            is Left -> {
                // Left carries the fallback intent. FLAG_ACTIVITY_FORWARD_RESULT makes the started
                // screen return its result to this activity's caller.
                val intent = loginResult.value
                Toast.makeText(this@login, R.string.rs_one_tap_default_error_message, Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
                tracker.track(
                    "login_error",
                    mapOf("login_platform" to "6")
                )
                this@login.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                this@login.finish()
            }

            is Right -> {
                val intent = loginResult.value
                tracker.track(
                    "login_succeed",
                    mapOf(
                        "login_platform" to "6",
                        "provider" to "1"
                    )
                )
                // On success, the login result intent goes back to the caller.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }, {
        Toast.makeText(this@login, R.string.rs_one_tap_default_error_message, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
        tracker.track(
            "login_error",
            mapOf("login_platform" to "6")
        )
        // Reached when the LoginAction fallback also fails. The default onError opens the Login
        // screen and finishes.
        onError(this, it)
    })

/**
 * An item passes only if the latest gate value is true. withLatestFrom drops items that arrive
 * before the gate's first value, and a false gate maps the item to never, which switchMap discards
 * when the next item arrives.
 */
internal fun <T : Any> Flowable<T>.guardedBy(gate: Flowable<Boolean>): Flowable<T> =
    withLatestFrom(gate, BiFunction<T, Boolean, Flowable<T>> { t, x ->
        if (x) {
            Flowable.just(t)
        } else {
            Flowable.never()
        }
    }).switchMap { it }

/**
 * Removes at most one leading and one trailing bracket character, each checked on its own, so a
 * string with only the opening one keeps its end unchanged.
 */
internal fun String.removeAngularBrackets(): String {
    var result = this
    if (result.startsWith("\u300a")) {
        result = result.substring(1)
    }
    if (result.endsWith("\u300b")) {
        result = result.dropLast(1)
    }
    return result
}
