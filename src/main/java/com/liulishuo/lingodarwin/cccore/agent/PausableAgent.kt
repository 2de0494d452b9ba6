/*
 * Runs Rx Completable work at once or holds it while paused and starts it on resume. Each
 * subscribeCompletable call either subscribes now on the main thread, recording the live
 * subscription in activeSubscriptions, or, when paused, parks the pair in pendingSubscriptions.
 * onPause unsubscribes live work and moves it to the pending list. onResume resubscribes every
 * pending Completable with its original subscriber, so the work starts again from its beginning.
 * Subclasses that override onPause or onResume must call super, since the paused flag is only
 * changed there.
 */
package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import rx.Completable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 为Agent添加可暂停的能力，当Agent处于暂停状态的时候，所有的Completable subscribe都会被延迟到恢复的时候进行
 */
abstract class PausableAgent {

    private var paused = false

    /**
     * 已经发起但是还没有被回调的请求
     */
    private val activeSubscriptions = mutableListOf<PendingSubscription>()

    /**
     * 等待恢复之后继续执行的请求
     */
    private val pendingSubscriptions = mutableListOf<PendingSubscription>()

    private class PendingSubscription(
        val completable: Completable,
        val subscriber: ActionSubscriber
    ) {
        var subscription: Subscription? = null
    }

    fun subscribeCompletable(completable: Completable, completableSubscriber: ActionSubscriber) {
        val pendingSubscription = PendingSubscription(completable, completableSubscriber)
        // The doOnSubscribe hook records the Subscription so onPause can unsubscribe it, and
        // doOnUnsubscribe drops the entry once it is unsubscribed.
        if (!paused) {
            completable
                .doOnUnsubscribe {
                    activeSubscriptions.remove(pendingSubscription)
                }
                .doOnSubscribe {
                    pendingSubscription.subscription = it
                    activeSubscriptions.add(pendingSubscription)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(completableSubscriber)
        } else {
            pendingSubscriptions.add(pendingSubscription)
        }
    }

    protected fun Completable.subscribeWithPausable(callback: (() -> Unit)? = null) {
        subscribeCompletable(this, CompletableCallbackSubscriber(callback))
    }

    open fun onPause() {
        paused = true
        // Iterates a copy because unsubscribe fires doOnUnsubscribe, which removes from
        // activeSubscriptions during the loop. Only subscriptions that are still live are
        // re-queued.
        activeSubscriptions.toList().forEach {
            if (it.subscription?.isUnsubscribed == false) {
                it.subscription?.unsubscribe()
                pendingSubscriptions.add(it)
            }
        }
    }

    open fun onResume() {
        // paused is cleared first so the resubscriptions take the active branch instead of landing
        // back in pendingSubscriptions, which would grow the list being iterated.
        paused = false
        pendingSubscriptions.forEach {
            subscribeCompletable(it.completable, it.subscriber)
        }
        pendingSubscriptions.clear()
    }

    fun unsubscribeAll() {
        // Work waiting in pendingSubscriptions is not touched here and still runs on the next
        // onResume.
        activeSubscriptions.toList().forEach {
            it.subscription?.unsubscribe()
        }
        activeSubscriptions.clear()
    }
}
