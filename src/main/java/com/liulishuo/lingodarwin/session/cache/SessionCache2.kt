/*
 * Describes how a session's translation and coin-usage records are stored and read back, with most
 * lookups keyed by a performance id and a session search key. Every operation returns an RxJava
 * Single or Completable, so no work runs until a caller subscribes. Callers get an implementation
 * through getCache, and the backing store depends only on the flag they pass.
 */
package com.liulishuo.lingodarwin.session.cache

import com.liulishuo.lingodarwin.session.cache.entity.Coin2
import com.liulishuo.lingodarwin.session.cache.entity.Translation
import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption
import com.liulishuo.lingodarwin.session.model.TranslationResponse
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The session's translation and coin cache: kept in memory ([MemoryTranslationCache]) or in the
 * session database ([DbTranslationCache]).
 */
interface SessionCache2 {

    fun saveTranslation(translationResponse: TranslationResponse, performanceId: Long,
                        sessionKey: String, coinCount: Int): Completable

    fun getEntityList(performanceId: Long, sessionSearchKey: String, resourceId: String, isVideo: Boolean): Single<Translation>

    fun saveEntity(translationCoinConsumption: TranslationCoinConsumption): Completable

    fun getEntity(performanceId: Long, sessionSearchKey: String,
                  resourceId: String, activityId: String): Single<TranslationCoinConsumption>

    fun getSentence(performanceId: Long, sessionSearchKey: String): Single<Coin2>

    fun markEntry(performanceId: Long, sessionSearchKey: String, count: Int): Completable

    fun removeEntry(performanceId: Long, sessionSearchKey: String, count: Int): Completable

    companion object {
        @JvmStatic
        fun getCache(isMemoryCache: Boolean): SessionCache2 =
            if (isMemoryCache) MemoryTranslationCache else DbTranslationCache
    }
}
