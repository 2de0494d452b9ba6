package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import android.content.Intent
import android.os.Build
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.listener.SecurityPhoneListener
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Envelope
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorSource
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.EnvTrackerImpl
import com.liulishuo.russell.ui.category
import com.liulishuo.russell.ui.provider
import com.liulishuo.russell.ui.type
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The tracker of the one-tap SDK's own events (category russell_sdk, provider "1").
 */
val sdk: EnvTracker = EnvTrackerImpl().apply {
    category = "russell_sdk"
    type = "0"
    provider = "1"
}

/** An action event, with its parameters. */
fun EnvTracker.track(name: String, params: Map<String, Any> = emptyMap()) = action(name, params)

/** Same as [track]. */
fun EnvTracker.trackEvent(name: String, params: Map<String, Any> = emptyMap()) = action(name, params)

/**
 * Drops pairs whose value is null and narrows the value type; for example [(a,1),(b,null)] becomes
 * [(a,1)].
 */
fun <K, V> List<Pair<K, V?>>.filterNonNullValues(): List<Pair<K, V>> = mapNotNull { (k, v) ->
    v?.let { k to it }
}

/** Same as [filterNonNullValues]. */
fun <K, V> List<Pair<K, V?>>.filterNotNullValues(): List<Pair<K, V>> = filterNonNullValues()

/**
 * [block] gets the value or the error of each subscription, and how long (ms) it took from the
 * subscription on.
 */
fun <T> Single<T>.trackDuration(block: (T?, Throwable?, Long) -> Unit): Single<T> = Single.defer {
    val reference = System.currentTimeMillis()
    doOnEvent { value, error -> block(value, error, System.currentTimeMillis() - reference) }
}

/** The sign-in result a successful authentication carries. */
internal val MaybeAuthenticationResult.Success.authenticationResult: AuthenticationResult
    get() = toAuthenticationResult()

/**
 * Runs [processor] on [input] in this flow; the result (or the error) is the Single's.
 */
internal fun <T, R> AuthFlow.process(
    processor: (Envelope<T>, AuthFlow, Context, (com.liulishuo.russell.internal.Either<Throwable, Envelope<out R>>) -> Unit) -> () -> Unit,
    input: T,
    android: Context
): Single<R> = Single.create { emitter ->
    val cancel = processor(Envelope(emptyList(), input), prelude.prelude(this), android) {
        if (!emitter.isDisposed) {
            when (it) {
                is Left -> emitter.tryOnError(it.value)
                is Right -> emitter.onSuccess(it.value.result)
            }
        }
    }
    emitter.setCancellable { cancel() }
}

/** Runs [source] on [input] in this flow; the result (or the error) is the Single's. */
internal fun <T, R> AuthFlow.process(source: ProcessorSource<T, R>, input: T, android: Context): Single<R> =
    process<T, R>(source.processor, input, android)

/**
 * The phone info last found by the one-tap SDK, with the time it was found.
 */
internal val phoneInfoCache = TimedValueCache<AliLoginPhoneInfo>()

/**
 * The number of this phone (masked), its carrier and the carrier's agreement, as the one-tap SDK
 * finds them; each success is remembered in [phoneInfoCache]. Fails when the SDK has no number
 * for this phone (or after [timeoutMs]).
 */
internal fun phoneInfo(context: Context, tracker: EnvTracker = sdk, timeoutMs: Long = 4000): Single<AliLoginPhoneInfo> =
    Single.create<AliLoginPhoneInfo> { emitter ->
        tracker.track("pre_login")
        val start = System.currentTimeMillis()
        OneLoginHelper.with().requestSecurityPhone(object : SecurityPhoneListener {
            override fun onSuccess(securityPhone: String?) {
                tracker.track("pre_login_success", mapOf("duration" to (System.currentTimeMillis() - start).toString()))
                if (emitter.isDisposed) return
                if (securityPhone != null) {
                    val (url, name, vendor) = agreementOf(OneLoginHelper.with().getSimOperator(context))
                    emitter.onSuccess(AliLoginPhoneInfo(securityPhone, vendor, name, url))
                } else {
                    emitter.tryOnError(GeeTestPhoneAuthGetMaskedPhoneFailed(TokenRet(), "null LoginPhoneInfo"))
                }
            }

            override fun onFailed(json: JSONObject?) {
                tracker.track(
                    "pre_login_failed",
                    mapOf(
                        "duration" to (System.currentTimeMillis() - start).toString(),
                        "pre_login_failed_reason" to json.toString()
                    )
                )
                if (!emitter.isDisposed) {
                    emitter.tryOnError(
                        GeeTestPhoneAuthGetMaskedPhoneFailed(
                            TokenRet().setCode(json?.optString("errorCode")),
                            json?.optString("metadata") ?: ""
                        )
                    )
                }
            }
        })
    }
        .timeout(timeoutMs, TimeUnit.MILLISECONDS)
        .flatMap { info -> phoneInfoCache.loadIfStale(0, Single.just(info)).map { it.second } }

/**
 * The agreement link, title and vendor tag of the SIM operator code the SDK reports; any code
 * other than "CM", "CU" or "CT" falls back to the first triple.
 */
private fun agreementOf(operator: String?): Triple<String, String, String> = when (operator) {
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

/**
 * The one-tap screen for this phone, opened with the [ui] of that name; null unless the one-tap
 * SDK found this phone's number within the last five minutes.
 */
fun Context.phoneAuthIntent(ui: String, platform: String): Intent? {
    // cached phone info is only used for five minutes
    phoneInfoCache.timedSubject.value?.let {
        if (System.currentTimeMillis() - it.time(TimeUnit.MILLISECONDS) < 5 * 60 * 1000) {
            return it.value().phoneAuthIntent(this, ui, platform)
        }
    }
    return null
}

/**
 * The one-tap screen showing this phone info, opened with the [ui] of that name; [platform] is
 * where the user came from.
 */
fun AliLoginPhoneInfo.phoneAuthIntent(context: Context, ui: String, platform: String?): Intent =
    Intent(context, PhoneAuthActivity::class.java)
        .putExtra(PhoneAuthActivity.Extras.maskedPhoneNumberKey, phoneNumber)
        .putExtra(PhoneAuthActivity.Extras.ispNameKey, vendor)
        .putStringArrayListExtra(
            PhoneAuthActivity.Extras.ispEulaKey,
            listOfNotNull(protocolName, protocolUrl).takeIf { it.size == 2 }?.let { ArrayList(it) }
        )
        .putExtra(PhoneAuthActivity.Extras.uiKey, ui)
        .putExtra(PhoneAuthActivity.Extras.platformKey, platform)

/**
 * The sign-in screen to open: [intentOf] makes it of this phone's number, as the one-tap SDK
 * finds it (after its pre-check), and the context.
 */
fun aliOneTapLoginWithDelay(
    intentOf: (Single<AliLoginPhoneInfo>, Context) -> Single<Intent>,
    context: Context
): Single<Intent> = intentOf(
    Single.fromCallable { isArmAbi }
        .doOnSubscribe { sdk.track("initialize_sdk") }
        .flatMap { if (it) phoneInfo(context) else Single.error(GeetestAuth4GAuthNotSupportedException()) },
    context
)

/**
 * Looks this phone's number up for the one-tap sign-in before the sign-in screens open (the lookup
 * [aliOneTapLoginWithDelay] makes; a number found is kept for [phoneAuthIntent]). Fails where the
 * one-tap SDK finds none or can't run.
 */
fun preloadPhoneInfo(context: Context): Completable =
    Single.fromCallable { isArmAbi }
        .flatMap { if (it) phoneInfo(context) else Single.error(GeetestAuth4GAuthNotSupportedException()) }
        .ignoreElement()

/**
 * The one-tap sign-in screen for the phone info found, or, when there is none, the regular
 * sign-in screens opened from [context].
 */
fun loginIntentFunction(context: Context): (Single<AliLoginPhoneInfo>, Context) -> Single<Intent> = { info, android ->
    info.observeOn(AndroidSchedulers.mainThread())
        .map { it.phoneAuthIntent(android, "loginPhoneAuthUI", "one_tap") }
        .onErrorReturn { signInIntent(context) }
}

/** The one-tap SDK runs on ARM only. */
val isArmAbi: Boolean
    get() {
        // SUPPORTED_ABIS requires API 21; older devices report at most two ABIs through the
        // deprecated fields.
        val set = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_ABIS.toSet()
        } else {
            @Suppress("DEPRECATION")
            setOf(Build.CPU_ABI, Build.CPU_ABI2)
        }

        return set.run {
            contains("arm64-v8a") || contains("armeabi-v7a") || contains("armeabi")
        }
    }
