/*
 * Wraps CacheDatabase access for session performances, their answers and their events. Every
 * method returning Observable or Completable wraps a Callable or Action0 object and subscribes it
 * on the db scheduler, so nothing touches the database until the caller subscribes; the three
 * lookups returning Performance? instead run on the calling thread. Event loads convert the
 * performance cache to CCEvents and pass them through validateEvents, which logs each failed
 * check; invalid data throws IllegalDataException in debug or internal builds, while other builds
 * only report an AlarmException and still emit the data.
 */
package com.liulishuo.lingodarwin.session.util

import android.text.TextUtils
import androidx.annotation.CheckResult
import com.liulishuo.lingodarwin.center.crash.AlarmException
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.nestedAnswerJson
import com.liulishuo.lingodarwin.exercise.base.data.cache.IllegalDataException
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.cache.CacheDatabase
import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer
import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent
import com.liulishuo.lingodarwin.session.cache.entity.Performance
import com.liulishuo.lingodarwin.session.cache.result.toCCEvents
import com.liulishuo.lingodarwin.session.cache.result.toRealTimeCCEvents
import com.liulishuo.lingodarwin.session.model.event.CCEvents
import java.util.concurrent.Callable
import rx.Completable
import rx.Observable
import rx.functions.Action0

object PerformanceIdConverter {

    private const val tag = "PerformanceIdConverter"

    /**
     * Loads and validates the cached events of the given performance on the db scheduler.
     */
    fun getEvents(
        withFlag: Boolean,
        performanceId: Long
    ): Observable<CCEvents> {
        // withFlag true takes the finished-session path: toCCEvents with isSessionFinished set to
        // true. Otherwise the real-time conversion runs, and the withFlag it receives is then
        // always false.
        return if (withFlag) {
            fetchEventsAsync(true, performanceId)
        } else {
            Observable.fromCallable(LoadEventsWithFlagCallable(performanceId, withFlag))
                .subscribeOn(Schedulers2.db())
        }
    }

    /**
     * isSessionFinished does not affect conversion or validation; it is only copied onto the
     * loaded events.
     */
    @CheckResult
    private fun fetchEventsAsync(isSessionFinished: Boolean, performanceId: Long): Observable<CCEvents> {
        return Observable.fromCallable(LoadEventsCallable(performanceId, isSessionFinished))
            .subscribeOn(Schedulers2.db())
    }

    /**
     * Synchronous and returns null when no row matches; CachePerformanceAction calls it from the
     * db scheduler to decide whether to insert.
     */
    @CheckResult
    fun findPerformance(sessionId: String, threadId: Long): Performance? {
        return CacheDatabase.getPerformanceBySession(sessionId, threadId)
    }

    @CheckResult
    fun findPerformanceByKey(bindKey: Long, key: String): Performance? {
        return CacheDatabase.getPerformanceByKey(bindKey, key)
    }

    @CheckResult
    fun getPerformanceById(performanceId: Long): Performance? {
        return CacheDatabase.getPerformance(performanceId)
    }

    @CheckResult
    fun isNeedSyncSessionPerformance(performanceId: Long): Observable<Boolean> {
        return Observable.fromCallable(NeedSyncCallable(performanceId))
            .subscribeOn(Schedulers2.db())
    }

    @CheckResult
    fun cachePerformance(performance: Performance): Completable {
        return Completable.fromAction(CachePerformanceAction(performance))
            .subscribeOn(Schedulers2.db())
    }

    @CheckResult
    fun bindPerformance(sessionId: String, bindKey: Long, performanceId: Long): Completable {
        return Completable.fromAction(BindPerformanceAction(sessionId, bindKey, performanceId))
            .subscribeOn(Schedulers2.db())
    }

    @CheckResult
    fun clearPerformance(): Completable {
        return Completable.fromAction(ClearPerformanceAction)
            .subscribeOn(Schedulers2.db())
    }

    @CheckResult
    fun deletePerformance(performanceId: Long): Completable {
        return Completable.fromAction(DeletePerformanceAction(performanceId))
            .subscribeOn(Schedulers2.db())
    }

    @CheckResult
    fun cacheAnswers(answers: List<ActivityAnswer>): Completable {
        return Completable.fromAction(CacheAnswersAction(answers))
            .subscribeOn(Schedulers2.db())
    }

    @CheckResult
    fun cacheEvent(event: ActivityEvent, performance: Performance): Completable {
        return Completable.fromAction(CacheEventAction(event, performance))
            .subscribeOn(Schedulers2.db())
    }

    /**
     * Used only by fetchEventsAsync, the finished-session path.
     */
    private class LoadEventsCallable(
        private val performanceId: Long,
        private val isSessionFinished: Boolean
    ) : Callable<CCEvents> {

        override fun call(): CCEvents {
            val cacheDatabase = CacheDatabase

            val ccEvents = cacheDatabase.getPerformanceCache(performanceId).toCCEvents()
            // Passing true skips the empty-answers check in validateEvents, so a cache with no
            // answers can still pass.
            if (ccEvents.validateEvents(true).not()) {
                if (AppConfig.isDebug() || AppConfig.isInternalBuild()) {
                    throw IllegalDataException("ccevents is invalidated")
                } else {
                    CrashReporter2.report(AlarmException("ccevents is invalidated"))
                }
            }
            // Set after validation, so the flag is present even on data that failed validation in
            // a release build.
            ccEvents.isSessionFinished = isSessionFinished
            return ccEvents
        }
    }

    /**
     * Used only by getEvents when withFlag is false.
     */
    private class LoadEventsWithFlagCallable(
        private val performanceId: Long,
        private val withFlag: Boolean
    ) : Callable<CCEvents> {

        override fun call(): CCEvents {
            val cacheDatabase = CacheDatabase

            val ccEvents = cacheDatabase.getPerformanceCache(performanceId).toRealTimeCCEvents(withFlag)
            // Same validation and debug-versus-release handling as LoadEventsCallable, but
            // isSessionFinished is not assigned here.
            if (ccEvents.validateEvents(true).not()) {
                if (AppConfig.isDebug() || AppConfig.isInternalBuild()) {
                    throw IllegalDataException("ccevents is invalidated")
                } else {
                    CrashReporter2.report(AlarmException("ccevents is invalidated"))
                }
            }
            return ccEvents
        }
    }

    private class NeedSyncCallable(private val performanceId: Long) : Callable<Boolean> {

        override fun call(): Boolean {
            val cacheDatabase = CacheDatabase
            val performance = cacheDatabase.getPerformance(performanceId)
            // Emits true only when a performance with this id exists and has a nonzero
            // finishedAtUsec; a missing row emits false rather than an error, and finishedAtUsec 0
            // also emits false.
            return (!(performance == null || performance.finishedAtUsec == 0L))
                .apply { SessionLogger.logDebug(tag, "isNeedSyncSessionPerformance:$this") }
        }
    }

    private class CachePerformanceAction(private val performance: Performance) : Action0 {

        override fun call() {
            SessionLogger.logDebug(tag, "cachePerformance :$performance")
            // Inserts only when findPerformance returns null for this session id and performance
            // id, so caching the same performance again leaves the stored row unchanged.
            val findPerformance = findPerformance(performance.sessionId, performance.id)
            if (findPerformance == null) {
                CacheDatabase.insertPerformance(performance)
            }
        }
    }

    private class BindPerformanceAction(
        private val sessionId: String,
        private val bindKey: Long,
        private val performanceId: Long
    ) : Action0 {

        override fun call() {
            // updatePerformance takes performanceId before bindKey, the reverse of the
            // constructor's order.
            CacheDatabase.updatePerformance(sessionId, performanceId, bindKey)
        }
    }

    /**
     * Holds no state, so a single instance serves every clearPerformance call.
     */
    private object ClearPerformanceAction : Action0 {

        override fun call() {
            SessionLogger.logDebug(tag, "clearPerformance")
            CacheDatabase.clearPerformances()
        }
    }

    private class DeletePerformanceAction(private val performanceId: Long) : Action0 {

        override fun call() {
            SessionLogger.logDebug(tag, "deletePerformance")
            CacheDatabase.deletePerformance(performanceId)
        }
    }

    private class CacheAnswersAction(private val answers: List<ActivityAnswer>) : Action0 {

        override fun call() {
            SessionLogger.logDebug(tag, "cacheAnswers:answers:$answers")
            CacheDatabase.insertAnswers(answers)
        }
    }

    private class CacheEventAction(
        private val event: ActivityEvent,
        private val performance: Performance
    ) : Action0 {

        override fun call() {
            SessionLogger.logDebug(tag, "cache start event: $event")
            // Overwrites any threadId already on the event with the performance's, before the
            // insert.
            event.threadId = performance.threadId
            CacheDatabase.insertRecord(event)
            SessionLogger.logDebug(tag, "cache end event: $event")
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so all problems are logged in one
     * pass, and returns false if any check failed. Example: level 0 and pfFlag 4 log two errors
     * and return false.
     */
    private fun CCEvents.validateEvents(validateAnswers: Boolean): Boolean {
        var isValidated = true
        // Accepted ranges: level 1..9, sessionKind 0..10, sessionType 0..2, pfFlag 0..3;
        // eventVersion and sessionTimestampUsec only need to be nonzero.
        if (level < 1 || level > 9) {
            SessionLogger.logError(tag, "level is illegal:%d", level)
            isValidated = false
        }
        // A null id and the string "0" are both treated as missing.
        if (sessionId == null || sessionId == "0") {
            SessionLogger.logError(tag, "session id should not be zero")
            isValidated = false
        }
        if (sessionKind < 0 || sessionKind > 10) {
            SessionLogger.logError(tag, "sessionKind is illegal:%d", sessionKind)
            isValidated = false
        }
        if (sessionType < 0 || sessionType > 2) {
            SessionLogger.logError(tag, "sessionType is illegal:%d", sessionType)
            isValidated = false
        }
        if (eventVersion == 0) {
            SessionLogger.logError(tag, "eventVersion is illegal:%d", eventVersion)
            isValidated = false
        }
        if (sessionTimestampUsec == 0L) {
            SessionLogger.logError(tag, "sessionTimestampUsec is illegal:%d", sessionTimestampUsec)
            isValidated = false
        }
        if (pfFlag < 0 || pfFlag > 3) {
            SessionLogger.logError(tag, "pfFlag is illegal:%d", pfFlag)
            isValidated = false
        }
        if (events.isNullOrEmpty()) {
            SessionLogger.logError(tag, "events is empty")
            isValidated = false
        }
        // Only checked when validateAnswers is false; both callers here pass true.
        if (!validateAnswers && answers.isNullOrEmpty()) {
            SessionLogger.logError(tag, "answers is empty")
            isValidated = false
        }
        // Any single invalid event fails the whole batch.
        events.forEach {
            if (it.isValid().not()) {
                isValidated = false
                SessionLogger.logError(tag, "event is illegal,event:${it}")
            }
        }

        // Invalid answers are logged and reported to CrashReporter2 but leave the result
        // unchanged, so they never cause the debug-build exception.
        answers?.forEach {
            if (it.isValid().not()) {
                SessionLogger.logError(tag, "answer is illegal,event:${it}")
                CrashReporter2.report(AlarmException("answer is illegal"))
            }
        }
        return isValidated
    }

    /**
     * Checks every field and logs each failure rather than returning early; ids that are null or
     * "0" and empty thread or group ids fail.
     */
    private fun CCEvent.isValid(): Boolean {
        var isValid = true
        if (eventId == null || eventId == "0") {
            SessionLogger.logError(tag, "event.eventId should be nonzero")
            isValid = false
        }
        if (TextUtils.isEmpty(threadId)) {
            SessionLogger.logError(tag, "event.threadId should be non empty")
            isValid = false
        }
        if (TextUtils.isEmpty(groupId)) {
            SessionLogger.logError(tag, "event.groupId should be non empty")
            isValid = false
        }
        if (createdAtUsec == 0L) {
            SessionLogger.logError(tag, "event.createdAtUsec should be nonzero")
            isValid = false
        }
        if (activityId == null || activityId == "0") {
            SessionLogger.logError(tag, "event.activityId should be nonzero")
            isValid = false
        }
        return isValid
    }

    private fun AnswerModel.isValid(): Boolean {
        // A timed-out answer passes without content. Otherwise the nested JSON must be non-empty
        // and not the literal text "null"; since && binds tighter than ||, the expression reads
        // isTimeout || (nonEmpty && notNullText). Example: isTimeout false with JSON "null"
        // returns false.
        val nestedAnswerJson = this.nestedAnswerJson()
        return isTimeout || !TextUtils.isEmpty(nestedAnswerJson) && nestedAnswerJson != "null"
    }

}
