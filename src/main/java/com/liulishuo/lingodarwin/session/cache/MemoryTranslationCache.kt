/*
 * Keeps one session's translation data in memory behind the same SessionCache2 contract as the
 * database cache. saveTranslation records the whole TranslationResponse with its performanceId and
 * session key. Every read first checks that the caller's pair matches that saved pair and fails
 * otherwise. Translations are looked up directly in the saved response's clip maps, while coin
 * consumptions are appended to a list and searched on subscription. Coin updates do nothing, and
 * clear resets all state so that no pair matches until the next save.
 */
package com.liulishuo.lingodarwin.session.cache

import com.liulishuo.lingodarwin.session.cache.entity.Coin2
import com.liulishuo.lingodarwin.session.cache.entity.Translation
import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption
import com.liulishuo.lingodarwin.session.model.TranslationResponse
import com.liulishuo.lingodarwin.session.model.toCacheTranslation
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

object MemoryTranslationCache : SessionCache2 {

    /**
     * Replaced wholesale by each saveTranslation, so only the latest session is kept.
     */
    private var translationResponse: TranslationResponse? = null
    private var performanceId: Long = 0
    /**
     * Null until saveTranslation runs and again after clear. Callers pass a non-null key, so
     * matchesSession is false in that state, every read fails and saveEntity drops its record.
     */
    private var sessionKey: String? = null
    private var coinCount: Int = 0

    /**
     * Grows only through saveEntity and empties only in clear. saveTranslation does not reset it,
     * so records from an earlier session stay until clear.
     */
    private val coinConsumptions = ArrayList<TranslationCoinConsumption>()

    /**
     * Stores the values at call time rather than on subscription, and returns an already completed
     * Completable.
     */
    override fun saveTranslation(translationResponse: TranslationResponse, performanceId: Long, sessionKey: String, coinCount: Int): Completable {
        this.translationResponse = translationResponse
        this.performanceId = performanceId
        this.sessionKey = sessionKey
        this.coinCount = coinCount
        return Completable.complete()
    }

    override fun getEntityList(performanceId: Long, sessionSearchKey: String, resourceId: String, isVideo: Boolean): Single<Translation> {
        if (!matchesSession(performanceId, sessionSearchKey)) {
            return Single.error<Translation>(IllegalStateException("performanceId or sessionSearchKey not match"))
        }
        // The returns inside let leave getEntityList itself. For example, after
        // saveTranslation(resp, 42, "s1", 3), the call (42, "s1", "r1", true) succeeds only if
        // resp.videoClip has r1. If r1 is only in audioClip, it fails with resourceId not match,
        // because the audio branch requires isVideo false.
        translationResponse
                ?.let {
                    val videoTranslation = it.videoClip?.get(resourceId)
                    if (isVideo && videoTranslation != null) {
                        return Single.just(videoTranslation.toCacheTranslation(performanceId, sessionSearchKey, resourceId, isVideo))
                    }
                    val audioTranslation = it.audioClip?.get(resourceId)
                    if (!isVideo && audioTranslation != null) {
                        return Single.just(
                                audioTranslation.toCacheTranslation(performanceId, sessionSearchKey, resourceId, isVideo))
                    }
                    return Single.error<Translation>(IllegalArgumentException("resourceId not match"))
                }
        return Single.error<Translation>(IllegalStateException("translationResponse is null"))
    }

    override fun saveEntity(translationCoinConsumption: TranslationCoinConsumption): Completable {
        // The session check runs at call time, and a mismatch completes without storing anything.
        // A match defers the add until subscription.
        if (!matchesSession(translationCoinConsumption.performanceId, translationCoinConsumption.sessionSearchKey)) {
            return Completable.complete()
        }
        return Completable.fromAction(AddCoinConsumptionAction(translationCoinConsumption))
    }

    override fun getEntity(performanceId: Long, sessionSearchKey: String, resourceId: String, activityId: String): Single<TranslationCoinConsumption> {
        if (!matchesSession(performanceId, sessionSearchKey)) {
            return Single.error<TranslationCoinConsumption>(IllegalStateException("performanceId or sessionSearchKey not match"))
        }
        // The session check is eager, but the search runs when subscribed, so a record added
        // before subscription is found.
        return Single.fromPublisher(CoinConsumptionSearcher(performanceId, sessionSearchKey, resourceId, activityId))
    }

    override fun getSentence(performanceId: Long, sessionSearchKey: String): Single<Coin2> {
        if (!matchesSession(performanceId, sessionSearchKey)) {
            return Single.error<Coin2>(IllegalStateException("performanceId or sessionSearchKey not match"))
        }
        // Built without the saved coinCount; the free times (coinFlag) are -1 here, unlike the stored
        // value in the db cache.
        return Single.just(Coin2(performanceId = performanceId, sessionSearchKey = sessionSearchKey, coinFlag = -1))
    }

    /**
     * Coin counts are not tracked in memory, so this method and removeEntry complete at once and
     * ignore count.
     */
    override fun markEntry(performanceId: Long, sessionSearchKey: String, count: Int): Completable {
        return Completable.complete()
    }

    override fun removeEntry(performanceId: Long, sessionSearchKey: String, count: Int): Completable {
        return Completable.complete()
    }

    private fun matchesSession(performanceId: Long, sessionSearchKey: String): Boolean {
        return performanceId == this.performanceId && sessionSearchKey == this.sessionKey
    }

    /**
     * Restores the same values the fields start with.
     */
    fun clear() {
        translationResponse = null
        performanceId = 0
        sessionKey = null
        coinCount = 0
        coinConsumptions.clear()
    }

    private class AddCoinConsumptionAction(
            private val consumption: TranslationCoinConsumption) : Action {

        override fun run() {
            coinConsumptions.add(consumption)
        }
    }

    private class CoinConsumptionSearcher(
            private val performanceId: Long,
            private val sessionSearchKey: String,
            private val resourceId: String,
            private val activityId: String) : Publisher<TranslationCoinConsumption> {
        override fun subscribe(subscriber: Subscriber<in TranslationCoinConsumption>) {
            // Returns the earliest matching record, so a later save with the same four keys never
            // replaces the first one.
            val consumption = coinConsumptions
                    .firstOrNull { it.performanceId == performanceId && it.sessionSearchKey == sessionSearchKey && it.resourceId == resourceId && activityId == it.activityID }
            if (consumption != null) {
                subscriber.onNext(consumption)
                subscriber.onComplete()
            } else {
                subscriber.onError(IllegalStateException("translationCoinConsumption is null"))
            }

        }
    }

}
