/*
 * Wraps the session user and session API caches of CacheDatabase and adds debug logging. Writes
 * return cold Completables that run on Schedulers2.db() only when subscribed, so a result nobody
 * subscribes to changes nothing. Reads run at once on the caller's thread and log what they found,
 * null included.
 */
package com.liulishuo.lingodarwin.session.cache

import androidx.annotation.CheckResult
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserCache
import com.liulishuo.lingodarwin.session.cache.result.SessionApiCacheWithIntros
import rx.Completable

object SessionCache {

    /**
     * Log tag for the user-cache calls; the API-cache calls use LOG_API_DEBUG instead.
     */
    private const val LOG_DEBUG = "SessionUserCache"

    // session user cache
    @CheckResult
    fun clearSessionUserCacheAsync(): Completable {
        // The log call sits inside the action, so it fires only when the Completable runs, and
        // once more for each extra subscription.
        return executeOnDbThread {
            SessionLogger.logDebug(LOG_DEBUG, "clearSessionUserCache")
            CacheDatabase.clearSessionUsers()
        }
    }

    @CheckResult
    fun deleteSessionUserCacheAsync(
        sessionId: String,
        performanceId: Long
    ): Completable {
        return executeOnDbThread {
            SessionLogger.logDebug(LOG_DEBUG, "deleteSessionUserCache")
            CacheDatabase.deleteSessionUser(sessionId, performanceId)
        }
    }

    @CheckResult
    fun putSessionUserCacheAsync(sessionUserCache: SessionUserCache): Completable {
        return executeOnDbThread {
            SessionLogger.logDebug(LOG_DEBUG, "putSessionUserCache:$sessionUserCache")
            CacheDatabase.saveSessionUser(sessionUserCache)
        }
    }

    @CheckResult
    fun getSessionUserCache(
        sessionId: String,
        performanceId: Long
    ): SessionUserCache? {
        val cache = CacheDatabase.getSessionUser(sessionId, performanceId)
        SessionLogger.logDebug(LOG_DEBUG, "getSessionUserCache:$cache")
        return cache
    }

    // session api

    private const val LOG_API_DEBUG = "SessionApiCache"

    @CheckResult
    fun clearApiSessionCacheAsync(): Completable {
        return executeOnDbThread {
            SessionLogger.logDebug(LOG_API_DEBUG, "clearApiSessionCache")
            CacheDatabase.clearSessionApis()
        }
    }

    @CheckResult
    fun deleteApiSessionCacheAsync(
        sessionId: String,
        performanceId: Long
    ): Completable {
        return executeOnDbThread {
            SessionLogger.logDebug(LOG_API_DEBUG, "deleteSessionApiCache")
            CacheDatabase.deleteSessionApi(sessionId, performanceId)
        }
    }

    @CheckResult
    fun putApiSessionCacheAsync(sessionApiCache: SessionApiCacheWithIntros): Completable {
        return executeOnDbThread {
            SessionLogger.logDebug(LOG_API_DEBUG, "putApiSessionCache:$sessionApiCache")
            CacheDatabase.saveSessionApi(sessionApiCache)
        }
    }

    @CheckResult
    fun getApiSessionCache(
        sessionId: String,
        performanceId: Long
    ): SessionApiCacheWithIntros? {
        // Null when nothing is cached for the pair, and the log line then shows "null".
        val cache = CacheDatabase.getSessionApi(sessionId, performanceId)
        SessionLogger.logDebug(LOG_API_DEBUG, "getApiSessionCache:$cache")
        return cache
    }

    /**
     * fromAction delays the lambda until subscription, and subscribeOn moves it to the database
     * scheduler. An exception thrown by the DAO reaches subscribers through onError instead of
     * propagating to the caller.
     */
    private fun executeOnDbThread(action: () -> Unit): Completable {
        return Completable.fromAction(action).subscribeOn(Schedulers2.db())
    }
}
