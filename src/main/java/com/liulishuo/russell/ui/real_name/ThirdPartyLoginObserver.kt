/*
 * Turns third-party sign-ins into login results for the phone-auth fragment, driven by lifecycle
 * events. On each resume, Wechat, QQ and Weibo results from phoneAuth are tracked, mapped to pairs
 * of a login Single and its next type, merged, and subscribed into a set that pause disposes.
 * Huawei clicks arrive through bindClicks into a subject whose pipeline is built once in init and
 * kept in untilDestroyed. Both paths end in consume(), which runs the pairs on the main thread one
 * at a time while the fragment is attached.
 */
package com.liulishuo.russell.ui.real_name

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class ThirdPartyLoginObserver(val outer: PhoneAuthStep) : Login.Companion.ClicksBinder {

    /**
     * Inside the extension functions this is the stream, so self passes the observer to the
     * trackers and mappers.
     */
    private val self = this

    /**
     * Null before the first resume and after each pause.
     */
    private var disposables: CompositeDisposable? = null

    // Subscriptions that live from resume to pause; a disposed or missing one is replaced.
    fun getOrCreateDisposables(): CompositeDisposable {
        val old = disposables
        return if (old != null && !old.isDisposed) {
            old
        } else {
            CompositeDisposable()
        }.also { disposables = it }
    }

    var untilDestroyed: CompositeDisposable by CompositeDisposable().let { LoginDisposableReplacer(it, it) }

    /**
     * Relays clicks from every bound source into the Huawei pipeline; past clicks are not
     * replayed.
     */
    private val huaweiClicks: PublishSubject<Unit> = PublishSubject.create()

    fun <T> Observable<T>.trackAuthResult(key: String): Observable<T> {
        return doOnNext(
            LoginAuthorizeSuccessTracker(
                self,
                key
            )
        ).doOnError(
            LoginAuthorizeErrorTracker(
                self,
                key
            )
        )
    }

    fun <T> Single<T>.trackLoginResult(
        key: String
    ): Single<T> = doOnSuccess(
        LoginLoginSuccessTracker(self, key)
    ).doOnError(
        LoginLoginErrorTracker(self, key)
    )

    /**
     * switchMap drops an unfinished OAuth start when a newer click arrives, so only the latest
     * Huawei click goes on.
     */
    init {
        val o = LoginRussellDelegate(self)
        val q = huaweiClicks
            .switchMap(
                LoginInitiateOAuthMapper(o, self)
            )
            .toHuaweiAuth()
            .trackAuthResult("huawei")
            .map(
                LoginHuaweiAuthPairer(o, self)
            )
        // Held in untilDestroyed rather than the resume set, so Huawei logins keep working across
        // pause.
        untilDestroyed.add(q.consume())
    }

    fun Observable<Pair<Single<MaybeAuthenticationResult>, Login.NextType>>.consume(): Disposable {
        val o = LoginAuthDelegate(self)
        // DROP discards pairs that arrive when downstream has no pending request, rather than
        // failing with MissingBackpressureException.
        val q = toFlowable(BackpressureStrategy.DROP)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(
                FragmentAttachedFilter(
                    self,
                    this@consume
                )
            )
            .concatMap(
                AuthResultFlow(
                    o,
                    self,
                    this@consume
                )
            )
        val b = Login.behavior
        val f = q
            .doOnError(
                LoginErrorConsumer(
                    b,
                    q,
                    self,
                    this@consume
                )
            )
        // retry resubscribes after any error, so one failed login does not end the pipeline.
        return f
            .retry()
            .subscribe(
                LoginResultConsumer(
                    self,
                    this@consume
                )
            )
    }

    @Suppress("UNCHECKED_CAST")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val o = LoginAuthEnvDelegate(self)
        outer.fragment.tracker.trackPage("login_number")
        Login.currentDisposable = null
        val a = outer.phoneAuth.consumeWechatAuth()
        val b = a
            .trackAuthResult("wechat")
            .map(
                WechatLoginMapper<Any, Any>(
                    o,
                    self
                )
            )
        val c = outer.phoneAuth.consumeQQAuth().trackAuthResult("qq").map(
            QqLoginMapper<InitiateOAuthImplicit, Pair<Single<MaybeAuthenticationResult>, Login.NextType>>(
                o,
                self
            )
        )
        val d = outer.phoneAuth.consumeWeiboAuth().trackAuthResult("weibo").map(
            WeiboLoginMapper<InitiateOAuthImplicit, Pair<Single<MaybeAuthenticationResult>, Login.NextType>>(
                o,
                self
            )
        )
        // The cast is unchecked: the Wechat mapper is typed Any to Any, so merge cannot infer the
        // pair type.
        val p = Observable.merge(
            b,
            c,
            d
        ) as Observable<Pair<Single<MaybeAuthenticationResult>, Login.NextType>>
        getOrCreateDisposables().add(
            p.consume()
        )
        Login.currentDisposable = getOrCreateDisposables()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Nulling it makes the next resume start a fresh set.
        disposables?.dispose()
        disposables = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        untilDestroyed = CompositeDisposable()
    }

    override fun bindClicks(clicks: Observable<Unit>) {
        untilDestroyed.add(clicks.subscribe(huaweiClicks::onNext))
    }
}
