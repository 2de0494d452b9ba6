/*
 * Holds the one Room database, "darwin.db", that caches session data, and gives each cached table
 * a blocking method that forwards to one DAO call. The tables are real-time events, activity
 * events and answers, performances, session user and session API caches, translations, translation
 * coin use and coins. Every method fetches its DAO from the shared database, passes its arguments
 * unchanged and returns whatever the DAO returns. The calls run on the caller's thread, and
 * SessionCache wraps the session write methods in Completables that run on a database scheduler.
 */
package com.liulishuo.lingodarwin.session.cache

import androidx.room.Room
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer
import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent
import com.liulishuo.lingodarwin.session.cache.entity.Coin2
import com.liulishuo.lingodarwin.session.cache.entity.Performance
import com.liulishuo.lingodarwin.session.cache.entity.RealTimeEvent
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserCache
import com.liulishuo.lingodarwin.session.cache.entity.Translation
import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption
import com.liulishuo.lingodarwin.session.cache.migration.AddCollectedActivityIdsMigration
import com.liulishuo.lingodarwin.session.cache.migration.AddExpiresInSecMigration
import com.liulishuo.lingodarwin.session.cache.migration.AddSessionApiColumnsMigration
import com.liulishuo.lingodarwin.session.cache.migration.AddSessionUserCountersMigration
import com.liulishuo.lingodarwin.session.cache.migration.AddUploadedColumnsMigration
import com.liulishuo.lingodarwin.session.cache.migration.CreateTranslationTablesMigration
import com.liulishuo.lingodarwin.session.cache.migration.RebuildTablesMigration
import com.liulishuo.lingodarwin.session.cache.migration.RecreateRealTimeEventMigration
import com.liulishuo.lingodarwin.session.cache.migration.SessionCacheMigration8To9
import com.liulishuo.lingodarwin.session.cache.migration.SessionCacheMigration9To10
import com.liulishuo.lingodarwin.session.cache.result.PerformanceWithRelations
import com.liulishuo.lingodarwin.session.cache.result.SessionApiCacheWithIntros

object CacheDatabase {

    /**
     * Built once, on first access to the object, with the application context. Room picks
     * migrations by their start and end versions, not by their place in this list. If no chain of
     * migrations reaches the current schema, the fallback drops and recreates the tables, which
     * discards every cached row. The builder never calls allowMainThreadQueries, so Room rejects
     * queries made on the main thread.
     */
    private val database =
        Room.databaseBuilder(DWApplicationContext.getApp(), SessionDatabase::class.java, "darwin.db")
            .addMigrations(
                RebuildTablesMigration(),
                AddSessionApiColumnsMigration(),
                RecreateRealTimeEventMigration(),
                AddUploadedColumnsMigration(),
                AddExpiresInSecMigration(),
                AddSessionUserCountersMigration(),
                SessionCacheMigration8To9(),
                SessionCacheMigration9To10(),
                AddCollectedActivityIdsMigration(),
                CreateTranslationTablesMigration()
            )
            .fallbackToDestructiveMigration()
            .build()

    fun insertEvent(event: RealTimeEvent) {
        database.realTimeEventDao().insert(event)
    }

    /**
     * Gives true when the DAO returns at least one unuploaded activity event for the record id,
     * and false for an empty list.
     */
    fun hasSessionRecord(recordId: Long): Boolean {
        return database.activityEventDao().getUnuploaded(recordId).isNotEmpty()
    }

    /**
     * Calls markUploaded on the DAO, not a delete. deleteSessionAnswers does the same for answers,
     * keyed by the same record id.
     */
    fun deleteSessionRecord(recordId: Long) {
        database.activityEventDao().markUploaded(recordId)
    }

    fun deleteSessionAnswers(recordId: Long) {
        database.activityAnswerDao().markUploaded(recordId)
    }

    fun clearEvents() {
        database.realTimeEventDao().clear()
    }

    fun deleteEvent(recordId: Long) {
        database.realTimeEventDao().delete(recordId)
    }

    fun insertPerformance(performance: Performance) {
        database.performanceDao().insert(performance)
    }

    fun clearPerformances() {
        database.performanceDao().clear()
    }

    fun deletePerformance(recordId: Long) {
        database.performanceDao().delete(recordId)
    }

    /**
     * Passes round to updateFinishedAt along with the session id and record id that pick the row.
     */
    fun updatePerformance(sessionId: String, recordId: Long, round: Long) {
        database.performanceDao().updateFinishedAt(sessionId, recordId, round)
    }

    /**
     * Looks up by the performance id alone. The result is nullable, so a missing row comes back as
     * null.
     */
    fun getPerformance(id: Long): Performance? {
        return database.performanceDao().getPerformanceById(id)
    }

    fun getPerformanceBySession(sessionId: String, recordId: Long): Performance? {
        return database.performanceDao().getPerformance(sessionId, recordId)
    }

    /**
     * Finds the performance by record id plus a string key, unlike the session-id lookup above.
     */
    fun getPerformanceByKey(recordId: Long, key: String): Performance? {
        return database.performanceDao().getPerformanceByKey(recordId, key)
    }

    fun insertRecord(event: ActivityEvent) {
        database.activityEventDao().insert(event)
    }

    /**
     * Hands the whole list to the DAO in one insert call.
     */
    fun insertAnswers(answers: List<ActivityAnswer>) {
        database.activityAnswerDao().insert(answers)
    }

    /**
     * Unlike the other lookups, the declared return type is non-null.
     */
    fun getPerformanceCache(key: Long): PerformanceWithRelations {
        return database.performanceDao().getPerformanceSummary(key)
    }

    fun saveSessionUser(sessionUserCache: SessionUserCache) {
        database.sessionUserCacheDao().insert(sessionUserCache)
    }

    /**
     * The session id and record id form the key pair, the same pair that deleteSessionUser uses to
     * remove the row.
     */
    fun getSessionUser(sessionId: String, recordId: Long): SessionUserCache? {
        return database.sessionUserCacheDao().findBySessionAndPerformance(sessionId, recordId)
    }

    fun clearSessionUsers() {
        database.sessionUserCacheDao().clear()
    }

    fun deleteSessionUser(sessionId: String, recordId: Long) {
        database.sessionUserCacheDao().deleteBySessionAndPerformance(sessionId, recordId)
    }

    /**
     * Stores the session together with its intros through one insertSession call.
     */
    fun saveSessionApi(session: SessionApiCacheWithIntros) {
        database.sessionApiCacheDao().insertSession(session)
    }

    fun getSessionApi(sessionId: String, recordId: Long): SessionApiCacheWithIntros? {
        return database.sessionApiCacheDao().getSession(sessionId, recordId)
    }

    fun clearSessionApis() {
        database.sessionApiCacheDao().clear()
    }

    fun deleteSessionApi(sessionId: String, recordId: Long) {
        database.sessionApiCacheDao().deleteSession(sessionId, recordId)
    }

    fun saveTranslation(translation: Translation) {
        database.translationDao().insert(translation)
    }

    /**
     * Matches on record id, session search key and resource id, and passes flag as the DAO's
     * fourth argument.
     */
    fun findTranslation(
        recordId: Long,
        sessionSearchKey: String,
        resourceId: String,
        flag: Boolean
    ): Translation? {
        return database.translationDao().findByKeysAndIsVideo(recordId, sessionSearchKey, resourceId, flag)
    }

    fun saveTranslationCoinConsumption(translationCoinConsumption: TranslationCoinConsumption) {
        database.translationCoinConsumptionDao().insert(translationCoinConsumption)
    }

    /**
     * Adds the activity id to the three keys used for translations, so coin use is tracked per
     * activity.
     */
    fun findTranslationCoinConsumption(
        recordId: Long,
        sessionSearchKey: String,
        resourceId: String,
        activityId: String
    ): TranslationCoinConsumption? {
        return database.translationCoinConsumptionDao().findByKeys(recordId, sessionSearchKey, resourceId, activityId)
    }

    fun saveCoin(coin: Coin2) {
        database.coinDao().insert(coin)
    }

    fun getCoin(recordId: Long, sessionSearchKey: String): Coin2? {
        return database.coinDao().getCoin(recordId, sessionSearchKey)
    }

    /**
     * Passes amount to updateConsumptionCount. adjustCoin sends the same arguments to
     * updateFreeCount, so the two methods change different counters of the same coin row.
     */
    fun updateCoin(recordId: Long, sessionSearchKey: String, amount: Int) {
        database.coinDao().updateConsumptionCount(recordId, sessionSearchKey, amount)
    }

    fun adjustCoin(recordId: Long, sessionSearchKey: String, amount: Int) {
        database.coinDao().updateFreeCount(recordId, sessionSearchKey, amount)
    }

}
