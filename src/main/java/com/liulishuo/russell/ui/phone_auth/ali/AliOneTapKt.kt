/*
 * Builds the Rx flows for one-tap phone login: an ABI pre-check, a backend config cached for an
 * hour that enables the feature and supplies a timeout, and a phone-auth fetch bounded by that
 * timeout or by a caller's deadline. Timing helpers read the clock at subscription and report
 * elapsed ms in tracked events. loginIntent turns the outcome into an Intent, falling back to a
 * fresh login flow and then to a plain login intent.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.EnvTrackerImpl
import com.liulishuo.russell.ui.EnvTrackerProxy
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.LoginAction
import com.liulishuo.russell.ui.setCategory
import com.liulishuo.russell.ui.setProvider
import com.liulishuo.russell.ui.setRetry
import com.liulishuo.russell.ui.setType
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared by all oneTapConfig calls, which pass it a lifetime of one hour in ms.
 */
val oneTapConfigCache = TimedValueCache<AliOneTapConfig>()

/**
 * Concurrent transform calls share one in-flight source: only the first subscriber, or a retry,
 * pushes its Single, and each subscriber takes the first result out of the shared sink. Disposing
 * the returned object disposes the sink connection.
 */
fun <T : Any> createSharedSingle(): RetryableTransformer<T> {
    val subscribers = AtomicInteger()

    // BehaviorSubject keeps the latest pushed Single, so a push made before the sink connects is
    // still delivered.
    val subject = BehaviorSubject.create<Single<T>>()
    val disposable = CompositeDisposable()

    val sink = subject.toFlowable(BackpressureStrategy.BUFFER)
        .flatMap {
            // Materializing keeps a failing Single from terminating the shared sink; when a source
            // finishes the count drops, so the next non-retry subscriber pushes afresh.
            it.materialize().toFlowable().doFinally { subscribers.decrementAndGet() }
        }
        .publish()
        .autoConnect(1) {
            disposable.add(it)
        }

    return object : RetryableTransformer<T>, Disposable by disposable {
        override fun transform(single: Single<T>, retry: Boolean): Single<T> = sink.dematerialize<T> { it }.firstOrError()
            .doOnSubscribe {
                // a retry always pushes the single; otherwise only the first subscriber does
                if (retry) {
                    subscribers.incrementAndGet()
                }
                // Example: two subscribers arrive while nothing runs; the first moves the count
                // from 0 to 1 and pushes, the second fails the compare-and-set and waits for the
                // same result.
                if (retry || subscribers.compareAndSet(0, 1)) {
                    subject.onNext(single)
                }
            }
    }
}

/**
 * Runs the source unbounded until the deadline Single emits a budget in ms, then restarts it with
 * what remains of that budget since subscription.
 */
fun <T> Single<T>.timeoutWithDeadline(deadline: Single<Long>): Single<T> {
    // With the 100 ms delayed subscription, a deadline arriving within that time cancels the
    // unbounded attempt before it subscribes the source.
    val timeoutSingle = toFlowable().take(1).delaySubscription(100, TimeUnit.MILLISECONDS)
    return Single.defer {
        val reference = System.currentTimeMillis()
        // until the deadline is known the source runs without a limit, afterwards it gets the remaining time
        deadline.toFlowable().map<Either<Unit, Long>> { Right(it) }.startWith(Left(Unit)).switchMap {
            when (it) {
                is Left -> timeoutSingle
                is Right -> {
                    val current = System.currentTimeMillis()

                    val value = it.value
                    // Example: a 4000 ms budget arriving 300 ms after subscription leaves a 3700
                    // ms timeout; a 200 ms budget arriving then fails at once with
                    // TimeoutException.
                    if (reference + value > current) {
                        timeoutSingle.timeout(reference + value - current, TimeUnit.MILLISECONDS)
                    } else {
                        Flowable.error<T>(TimeoutException())
                    }
                }
            }
        }.firstOrError()
    }
}

/**
 * A missing service or network, a non-Wi-Fi type, or any thrown exception yields false.
 */
fun isWifiEnabled(context: Context): Boolean {
    val result: Either<Throwable, Boolean> = try {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        Right(info?.isConnected == true && info.type == ConnectivityManager.TYPE_WIFI)
    } catch (t: Throwable) {
        Left(t)
    }
    return when (result) {
        is Left -> false
        is Right -> result.value
    }
}

/**
 * On Wi-Fi a 4000 ms budget becomes 5000.
 */
fun Single<Long>.addWifiExtension(android: Context): Single<Long> =
    map { if (isWifiEnabled(android)) it + 1000 else it }

fun Single<AliOneTapConfig>.measured(): Single<AliOneTapConfig> = measuring { single, duration ->
    val ab = AtomicBoolean(false)
    single.doOnEvent { _, error: Throwable? ->
        ab.set(true)
        sdk.trackEvent("consume_backend_service", mapOf("duration" to duration().toString(), "state" to if (error == null) "1" else "0"))
    }.doFinally {
        // No success or error was seen, so disposal ended the request, such as a downstream
        // timeout, and it is tracked as timed out.
        if (!ab.get()) {
            sdk.trackEvent("consume_backend_service", mapOf("duration" to duration().toString(), "state" to "0", "timeout" to "true"))
        }
    }
}

fun RussellRxJava2Api.oneTapConfig(): Context.() -> Single<AliOneTapConfig> = {
    oneTapConfigCache.cacheOf(60 * 60 * 1000L, AliOneTapConfig.toSingle<Unit, AliOneTapConfig>(Unit, this).measured())
        .map { (_, v) -> v }
}

fun Single<Boolean>.enabledCompletable(): Completable = flatMapCompletable { if (it) Completable.complete() else Completable.error(AliOneTapDisabled()) }

/**
 * Caching shares one config fetch between the enable check and the timeout read. A null enable
 * counts as enabled, a null timeoutMs gives 4000, and any error, the overall 4000 ms timeout
 * included, yields 4000.
 */
fun Single<AliOneTapConfig>.enabledTimeout(): Single<Long> = cache().let { cached ->
    cached.map { it.enable != false }.enabledCompletable()
        .andThen(cached.map { it.timeoutMs?.toLong() ?: 4000 })
}.timeout(4000, TimeUnit.MILLISECONDS).onErrorReturn { 4000 }

fun Single<AliOneTapConfig>.timeoutOnlyMs(): Single<Long> = map { it.timeoutMs?.toLong() ?: 4000 }
    .timeout(4000, TimeUnit.MILLISECONDS).onErrorReturn { 4000 }

/**
 * When the bounded fetch fails, a detached forced fetch with a 10000 ms timeout and a retry-tagged
 * tracker starts, resubscribing 100 ms after each error; the original error still reaches the
 * caller.
 */
fun RussellRxJava2Api.aliOneTapLoginWithDelay(): Context.() -> Single<AliOneTapResult> = {
    val androidContext = this
    with(object : RussellRxJava2Api by this@aliOneTapLoginWithDelay, OneTapConfigTimeout {}) {
        androidContext.aliOneTapLoginPreCheck().flatMap {
            PhoneAuthInfoProvider.fetch(androidContext).timeoutWithOneTapConfig(androidContext)
                .doOnError {
                    // fetch again in the background after a failure
                    PhoneAuthInfoProvider.fetch(
                        androidContext,
                        timeoutMs = 10000,
                        force = true,
                        tracker = sdk.merge(EnvTrackerImpl().apply { setRetry("true") })
                    )
                        .retryWhen { errors -> errors.delay(100, TimeUnit.MILLISECONDS) }
                        .subscribe { _, _ -> }
                }
        }
    }
}

/**
 * Fetches phone-auth info, retried 100 ms after each error, until the caller's deadline completes,
 * then returns the latest result. A disabled config fails the call with AliOneTapDisabled; an
 * enabled one adds nothing, as it continues with Single.never.
 */
fun RussellRxJava2Api.aliOneTapLoginIndefinitely(): Context.(Completable) -> Single<AliOneTapResult> = { deadline ->
    aliOneTapLoginPreCheck().flatMap {
        // at the deadline the latest login result wins, or the login times out
        deadline.toSingleDefault(Unit)
            .mergeWith(oneTapConfig()(this).map { it.enable != false }.enabledCompletable().andThen(Single.never<Unit>()))
            .withLatestFrom(
                PhoneAuthInfoProvider.fetch(this)
                    .retryWhen { errors -> errors.delay(100, TimeUnit.MILLISECONDS) }
                    .toFlowable()
                    .map<Either<Unit, AliOneTapResult>> { Right(it) }
                    .startWith(Left(Unit)),
                BiFunction<Unit, Either<Unit, AliOneTapResult>, Either<Unit, AliOneTapResult>> { _, v -> v }
            )
            .firstOrError()
            .flatMap {
                // Left is the startWith placeholder, meaning no fetch had succeeded by the
                // deadline; it also gives withLatestFrom a value from the start, so the deadline
                // emission is never dropped.
                when (it) {
                    is Left -> Single.error<AliOneTapResult>(TimeoutException())
                    is Right -> Single.just(it.value)
                }
            }
    }
}

/**
 * Deferring reads the reference time per subscription, so duration() gives ms elapsed since that
 * subscription when called.
 */
fun <T> Single<T>.measuring(block: (Single<T>, () -> Long) -> Single<T>): Single<T> = Single.defer {
    val reference = System.currentTimeMillis()
    block(this@measuring) { System.currentTimeMillis() - reference }
}

/**
 * Calls block on success or error only, not on disposal.
 */
fun <T> Single<T>.measuredWithCallback(block: (T?, Throwable?, Long) -> Unit): Single<T> = measuring { single, duration ->
    single.doOnEvent { value, error ->
        block(value, error, duration())
    }
}

/**
 * Fails with GeetestAuth4GAuthNotSupportedException when isArmAbi is false and tracks
 * initialize_success or initialize_failed with the elapsed ms.
 */
fun Context.aliOneTapLoginPreCheck(): Single<Unit> =
    Single.fromCallable { isArmAbi }
        .doOnSubscribe { sdk.trackEvent("initialize_sdk") }
        .flatMap { if (it) Single.just(Unit) else Single.error<Unit>(GeetestAuth4GAuthNotSupportedException()) }
        .measuredWithCallback { _, error, duration -> sdk.trackEvent(if (error != null) "initialize_failed" else "initialize_success", mapOf("duration" to duration.toString())) }

/**
 * Any error from the one-tap result falls back to LoginAction.startFresh, and an error there falls
 * back to Login.instance.createIntent.
 */
fun AuthFlow.loginIntent(): (Single<AliOneTapResult>, Context) -> Single<Intent> = { observable, context ->
    observable.observeOn(AndroidSchedulers.mainThread()).map { AliLoginPhoneInfo(it).phoneAuthIntent(context, "loginPhoneAuthUI", "one_tap") }
        .onErrorResumeNext {
            Single.create<Intent> { emitter ->
                val cancel = LoginAction.startFresh(false, context) {
                    when (it) {
                        is Left -> {
                            if (!emitter.isDisposed) {
                                emitter.tryOnError(it.value)
                            }
                        }

                        is Right -> {
                            if (!emitter.isDisposed) {
                                emitter.onSuccess(it.value.result)
                            }
                        }
                    }
                }
                // Disposing the Single calls the cancel function startFresh returned.
                emitter.setCancellable { cancel() }
            }
        }
        .onErrorReturn { Login.instance.createIntent(context, false) }
        .observeOn(AndroidSchedulers.mainThread())
}
