/*
 * Persists session translation data in CacheDatabase and reads it back as Rx types behind the
 * SessionCache2 contract. Every public method only builds a cold Completable or Single around a
 * small Action or Publisher class, so no database work runs until the caller subscribes. The work
 * then runs on the scheduler chosen by subscribeOn. Reads query CacheDatabase once and turn a null
 * result into an IllegalStateException, so callers see a missing row as an error rather than an
 * empty result. saveTranslation splits one TranslationResponse into separate translation and coin
 * inserts, and each insert runs and fails on its own.
 */
package com.liulishuo.lingodarwin.session.cache

import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.cache.entity.Coin2
import com.liulishuo.lingodarwin.session.cache.entity.Translation
import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption
import com.liulishuo.lingodarwin.session.model.TranslationResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * Holds no fields of its own, so every call reads or writes CacheDatabase directly and nothing is
 * kept between calls here.
 */
object DbTranslationCache : SessionCache2 {

    override fun saveTranslation(translationResponse: TranslationResponse, performanceId: Long,
                                 sessionKey: String, coinCount: Int): Completable {
        // Runs on the computation scheduler, unlike the other methods here. The action only
        // launches the individual inserts, and each insert moves itself to the db scheduler. This
        // Completable therefore completes once the inserts are launched, not once they are
        // written, and it never reports their failures.
        return Completable.fromAction(InsertTranslationsAction(translationResponse, performanceId, sessionKey, coinCount))
                .subscribeOn(SchedulerProvider.computation())
    }

    /**
     * 查询翻译缓存
     */
    override fun getEntityList(performanceId: Long, sessionSearchKey: String, resourceId: String, isVideo: Boolean): Single<Translation> {
        // Emits the single row that findTranslation returns, or fails with IllegalStateException
        // whenever it returns null; resourceId and isVideo are passed to the lookup unchanged.
        return Single
                .fromPublisher(TranslationSubscriber(performanceId, sessionSearchKey, resourceId, isVideo))
                .subscribeOn(SchedulerProvider.db())
    }

    /**
     * 向数据库添加输入记录
     */
    override fun saveEntity(translationCoinConsumption: TranslationCoinConsumption): Completable {
        return Completable.fromAction(
                InsertCoinConsumptionAction(translationCoinConsumption))
                .subscribeOn(SchedulerProvider.db())
    }

    /**
     * 查询输入记录
     */
    override fun getEntity(performanceId: Long, sessionSearchKey: String,
                           resourceId: String, activityId: String): Single<TranslationCoinConsumption> {
        // Succeeds with the matching consumption record, or fails with IllegalStateException when
        // findTranslationCoinConsumption returns null.
        return Single.fromPublisher(CoinConsumptionSubscriber(performanceId, sessionSearchKey, resourceId, activityId))
                .subscribeOn(SchedulerProvider.db())
    }

    /**
     * 查询硬币 cache
     */
    override fun getSentence(performanceId: Long, sessionSearchKey: String): Single<Coin2> {
        // saveTranslation does not wait for its coin insert, so a read subscribed right after that
        // Completable completes is not ordered after the insert.
        return Single.fromPublisher(CoinSubscriber(performanceId, sessionSearchKey))
                .subscribeOn(SchedulerProvider.db())
    }


    /**
     * 根据 session 标记一条硬币变化
     */
    override fun markEntry(performanceId: Long, sessionSearchKey: String, count: Int): Completable {
        // Passes count straight to adjustCoin; nothing here checks its sign or range.
        return Completable.fromAction(UpdateCoinCountAction(performanceId, sessionSearchKey, count))
                .subscribeOn(SchedulerProvider.db())

    }

    /**
     * The action behind this calls CacheDatabase.updateCoin, not a delete, and it passes count
     * through unchanged.
     */
    override fun removeEntry(performanceId: Long, sessionSearchKey: String, count: Int): Completable {
        return Completable.fromAction(DeleteCoinCountAction(performanceId, sessionSearchKey, count))
                .subscribeOn(SchedulerProvider.db())
    }

    /**
     * Gives each translation row its own subscription on the db scheduler; it is called only from
     * InsertTranslationsAction.
     */
    private fun scheduleInsertTranslation(translation: Translation): Completable {
        return Completable.fromAction(InsertTranslationAction(translation)).subscribeOn(SchedulerProvider.db())
    }

    /**
     * Wraps the single coin insert that InsertTranslationsAction launches after the translation
     * rows.
     */
    private fun scheduleInsertCoin(coin: Coin2): Completable {
        return Completable.fromAction(InsertCoinAction(coin)).subscribeOn(SchedulerProvider.db())
    }

    private class TranslationSubscriber(
            private val performanceId: Long,
            private val sessionKey: String,
            private val resourceId: String,
            private val isVideo: Boolean) : Publisher<Translation> {

        /**
         * Queries synchronously on the thread that subscribes, which is the db scheduler via
         * getEntityList. It sends either onError or onNext followed by onComplete, which
         * Single.fromPublisher turns into a failure or a success.
         */
        override fun subscribe(subscriber: Subscriber<in Translation>) {
            val translation = CacheDatabase.findTranslation(performanceId, sessionKey, resourceId, isVideo)
            if (translation == null) {
                subscriber.onError(IllegalStateException("translation is null"))
            } else {
                subscriber.onNext(translation)
                subscriber.onComplete()
            }

        }
    }

    private class InsertTranslationAction(private val translation: Translation) : Action {

        override fun run() {
            CacheDatabase.saveTranslation(translation)
        }

    }

    private class InsertCoinAction(private val coin: Coin2) : Action {

        override fun run() {
            CacheDatabase.saveCoin(coin)
        }
    }

    private class CoinSubscriber(
            private val performanceId: Long,
            private val sessionKey: String) : Publisher<Coin2> {

        /**
         * Same pattern as TranslationSubscriber, keyed only by performanceId and session key.
         */
        override fun subscribe(subscriber: Subscriber<in Coin2>) {
            val coin = CacheDatabase.getCoin(performanceId, sessionKey)
            if (coin == null) {
                subscriber.onError(IllegalStateException("coin is null"))
            } else {
                subscriber.onNext(coin)
                subscriber.onComplete()
            }
        }
    }

    private class CoinConsumptionSubscriber(
            private val performanceId: Long,
            private val sessionKey: String,
            private val resourceId: String,
            private val activityId: String) : Publisher<TranslationCoinConsumption> {

        /**
         * Same pattern, keyed by all four of performanceId, session key, resourceId and
         * activityId.
         */
        override fun subscribe(subscriber: Subscriber<in TranslationCoinConsumption>) {
            val translationCoinConsumption:TranslationCoinConsumption? = CacheDatabase.findTranslationCoinConsumption(performanceId,sessionKey,resourceId,activityId)
            if (translationCoinConsumption == null) {
                subscriber.onError(IllegalStateException("translationCoinConsumption is null"))
            } else {
                subscriber.onNext(translationCoinConsumption)
                subscriber.onComplete()
            }

        }
    }

    private class UpdateCoinCountAction(
            private val performanceId: Long,
            private val sessionKey: String,
            private val count: Int) : Action {

        override fun run() {
            CacheDatabase.adjustCoin(performanceId, sessionKey, count)
        }

    }

    private class DeleteCoinCountAction(
            private val performanceId: Long,
            private val sessionKey: String,
            private val count: Int) : Action {

        override fun run() {
            CacheDatabase.updateCoin(performanceId,sessionKey,count)
        }

    }

    private class InsertCoinConsumptionAction(private val consumption: TranslationCoinConsumption) : Action {
        override fun run() {
            CacheDatabase.saveTranslationCoinConsumption(consumption)
        }
    }

    private class InsertTranslationsAction(
            private val translationResponse: TranslationResponse,
            private val performanceId: Long,
            private val sessionKey: String,
            private val coinCount: Int) : Action {

        override fun run() {
            // audioClip is a map keyed by resourceId, and a null map skips audio entirely. Each
            // entry becomes one Translation with isVideo false, so an audioClip of two entries
            // launches two independent inserts.
            translationResponse.audioClip?.forEach {
                // Errors are logged and then swallowed by onErrorComplete, so one failed row
                // neither stops the others nor reaches the caller. The Disposable returned by
                // subscribe is not kept.
                scheduleInsertTranslation(
                        Translation(
                                performanceId = performanceId,
                                sessionSearchKey = sessionKey,
                                resourceId = it.key,
                                text = it.value.text,
                                zhText = it.value.zhText,
                                isVideo = false
                        )
                ).doOnError(AudioInsertErrorLogger).onErrorComplete().subscribe()
            }

            // Same as the audio loop but with isVideo true, so a resourceId present in both maps
            // yields two rows that differ only in isVideo.
            translationResponse.videoClip?.forEach {
                scheduleInsertTranslation(
                        Translation(
                                performanceId = performanceId,
                                sessionSearchKey = sessionKey,
                                resourceId = it.key,
                                text = it.value.text,
                                zhText = it.value.zhText,
                                isVideo = true
                        )
                ).doOnError(VideoInsertErrorLogger).onErrorComplete().subscribe()
            }



            // costCoinEverytime is stored as coinType and freeTranslationTimes as coinFlag. The
            // coin row is inserted even when both clip maps are null.
            scheduleInsertCoin(
                    Coin2(
                            performanceId = performanceId,
                            sessionSearchKey = sessionKey,
                            coinCount = coinCount,
                            coinType = translationResponse.costCoinEverytime,
                            coinFlag = translationResponse.freeTranslationTimes
                    )
            ).doOnError(CoinInsertErrorLogger).onErrorComplete().subscribe()

        }

        /**
         * Logs only which insert failed and not the throwable; all three loggers use the same tag.
         */
        private object AudioInsertErrorLogger : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                SessionLogger.logDebug("TranslationDBCacheHelper", "audio translation insert error")
            }
        }

        private object VideoInsertErrorLogger : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                SessionLogger.logDebug("TranslationDBCacheHelper", "video translation insert error")
            }
        }

        private object CoinInsertErrorLogger : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                SessionLogger.logDebug("TranslationDBCacheHelper", "coin  insert error")
            }
        }
    }

}
