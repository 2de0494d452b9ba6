/*
 * A plugin that, on init, registers an async task runner with the event tracker and installs
 * preference, exercise-config, keyboard and asset singletons from the given context, then exposes
 * a SessionController as its API. The controller forwards launch calls to session activities and
 * builds RxJava 1 chains over the local performance store and the two session cache stores. Status
 * queries resolve a Performance row on the db scheduler and reduce it to a SessionState, which the
 * check methods turn into a Boolean. Result retrieval checks for a stored performance, loads its
 * events, uploads them on the network scheduler and then deletes the local records for that
 * performance id.
 */
package com.liulishuo.lingodarwin.session

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.annotation.CheckResult
import com.liulishuo.lingodarwin.center.crash.AlarmException
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.course.assets.AssetsInitializer
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.exercise.ExerciseConfig
import com.liulishuo.lingodarwin.session.activity.DarwinExpActivity
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.session.api.SessionState
import com.liulishuo.lingodarwin.session.assignment.list.AssignmentListActivity
import com.liulishuo.lingodarwin.session.cache.CacheDatabase
import com.liulishuo.lingodarwin.session.cache.SessionCache
import com.liulishuo.lingodarwin.session.cache.entity.Performance
import com.liulishuo.lingodarwin.ui.dialog.DialogManager
import com.liulishuo.lingodarwin.session.callback.ActivityFeedbackDialog
import com.liulishuo.lingodarwin.session.collection.CollectionExerciseActivity
import com.liulishuo.lingodarwin.session.event.EventTracker
import com.liulishuo.lingodarwin.session.event.FreeTalkCompleteEvent
import com.liulishuo.lingodarwin.session.event.OrderSuccessEvent
import com.liulishuo.lingodarwin.session.event.SessionCompleteEvent
import com.liulishuo.lingodarwin.session.model.SessionModelHolder
import com.liulishuo.lingodarwin.session.model.event.CCEvents
import com.liulishuo.lingodarwin.session.speaking.SpeakingExerciseActivity
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.lingodarwin.session.util.SessionCacheManager
import com.liulishuo.plugin.Plugin
import hu.akarnokd.rxjava.interop.RxJavaInterop
import java.util.concurrent.Callable
import rx.Completable
import rx.CompletableEmitter
import rx.Observable
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1

class SessionPlugin : Plugin {

    /**
     * Holds no fields of its own; all state it reads or clears lives in CacheDatabase,
     * PerformanceIdConverter, SessionCache, SessionCacheManager and the event tracker, so separate
     * instances behave alike.
     */
    internal class SessionApiImpl : SessionController {

        /**
         * The ?. call skips the cancel when no EventTracker implementation has been registered.
         */
        override fun release() {
            EventTracker.impl?.cancel(SessionCompleteEvent())
        }

        override fun clearCache() {
            EventTracker.impl?.cancel(SessionCompleteEvent())
        }

        override fun preload(context: Context) {
            EventTracker.impl?.cancel(OrderSuccessEvent())
        }

        override fun registerActivity(activity: Activity) {
            SessionActivity.startSession(activity, false)
        }

        /**
         * Only the result source differs from registerActivity; it is passed by name as fromKey,
         * and the launch flag stays false.
         */
        override fun showResult(activity: Activity, source: Int) {
            SessionActivity.startSession(activity, false, fromKey = source)
        }

        /**
         * Passes the fixed value 257 in the same position used by launchSession and
         * launchSessionWithFlag, which only append the pack id and then the flag.
         */
        override fun openSession(activity: Activity, sessionId: String, activityId: Int) {
            SessionActivity.startSession(
                activity,
                false,
                sessionId,
                activityId,
                257
            )
        }

        override fun launchSession(
            activity: Activity,
            sessionId: String,
            activityId: Int,
            packId: String
        ) {
            SessionActivity.startSession(
                activity,
                false,
                sessionId,
                activityId,
                257,
                packId
            )
        }

        override fun launchSessionWithFlag(
            activity: Activity,
            sessionId: String,
            activityId: Int,
            packId: String,
            currentFlag: Boolean
        ) {
            SessionActivity.startSession(
                activity,
                false,
                sessionId,
                activityId,
                257,
                packId,
                currentFlag
            )
        }

        /**
         * Passes the fixed id 1 and returns the converter's Observable unchanged.
         */
        override fun observeSessionActive(): Observable<Boolean> {
            return PerformanceIdConverter.isNeedSyncSessionPerformance(1)
        }

        /**
         * Emits true only when fetchSessionInfo reports SessionState.Failed for the key lookup;
         * every other state gives false.
         */
        override fun checkProgress(key: String, performanceId: Long): Observable<Boolean> {
            return getCacheValidity2(null, key, performanceId)
        }

        /**
         * With sessionId and key both null, fetchSessionInfo falls through to a plain lookup by
         * id.
         */
        override fun hasCompleted(performanceId: Long): Observable<Boolean> {
            return getCacheValidity2(null, null, performanceId)
        }

        override fun completeSession(): Completable {
            return saveProgress(1)
        }

        /**
         * The cache deletion must come first: DeleteCacheEmitter reads the performance row to get
         * its sessionId, so deleting the row first would leave both session caches in place. The
         * whole chain subscribes on the db scheduler.
         */
        override fun saveProgress(performanceId: Long): Completable {
            return Completable.complete()
                .andThen(Completable.fromEmitter(DeleteCacheEmitter(performanceId)))
                .andThen(PerformanceIdConverter.deletePerformance(performanceId))
                .subscribeOn(Schedulers2.db())
        }

        fun initAssets(context: Context) {
            AssetsInitializer(context).start()
        }

        @CheckResult
        override fun prepareSession(): Completable {
            return deleteProgress(1)
        }

        @CheckResult
        override fun deleteProgress(performanceId: Long): Completable {
            return PerformanceIdConverter.deletePerformance(performanceId)
        }

        override fun observeLoginState(): Observable<Boolean> {
            return observeProgress(1)
        }

        /**
         * fromCallable defers the hasSessionRecord query until subscription; with no subscribeOn
         * here it runs on the subscriber's thread.
         */
        override fun observeProgress(performanceId: Long): Observable<Boolean> {
            return Observable.fromCallable(CheckCacheCallable(performanceId))
        }

        /**
         * Deletes events with the fixed argument 1; resetSession runs it on the db scheduler.
         */
        private object ResetCacheAction : Action0 {
            override fun call() {
                CacheDatabase.deleteEvent(1)
            }
        }

        private class CheckCacheCallable(private val performanceId: Long) : Callable<Boolean> {
            override fun call(): Boolean {
                return CacheDatabase.hasSessionRecord(performanceId)
            }
        }

        /**
         * Three stages per subscription: HasCacheCallable emits whether a performance row exists,
         * LoadEventsFunc turns false into an error or loads the events, and UploadEventsFunc sends
         * them. Each upstream emits once, so switchMap never cancels an earlier inner stream here.
         */
        override fun getSessionResultAfter(
            doRetry: Boolean,
            performanceId: Long
        ): Observable<NCCSessionResultContent> {
            return Observable.fromCallable(HasCacheCallable(performanceId))
                .switchMap(LoadEventsFunc(doRetry, performanceId))
                .switchMap(UploadEventsFunc(performanceId, doRetry))
        }

        override fun getSessionResult(doRetry: Boolean): Observable<NCCSessionResultContent> {
            // Uses the fixed performance id 1.
            return getSessionResultAfter(doRetry, 1)
        }

        private object ClearCacheAction : Action0 {
            override fun call() {
                CacheDatabase.clearEvents()
            }
        }

        private class HasCacheCallable(private val performanceId: Long) : Callable<Boolean> {
            override fun call(): Boolean {
                return CacheDatabase.getPerformance(performanceId) != null
            }
        }

        /**
         * fromAction is lazy, so the events table is cleared only when the result is subscribed,
         * and then on the db scheduler.
         */
        override fun clearSessionCache(): Completable {
            return Completable.fromAction(ClearCacheAction)
                .subscribeOn(Schedulers2.db())
        }

        override fun resetSession(): Completable {
            return Completable.fromAction(ResetCacheAction)
                .subscribeOn(Schedulers2.db())
        }

        /**
         * Receives the existence flag produced by HasCacheCallable and passes doRetry through to
         * the event loader.
         */
        private class LoadEventsFunc(private val doRetry: Boolean, private val performanceId: Long) :
            Func1<Boolean, Observable<CCEvents>> {

            override fun call(aBoolean: Boolean): Observable<CCEvents> {
                // Stops the chain with an error when no performance row is stored for the id,
                // so no upload is attempted without stored data.
                if (aBoolean == false) {
                    SessionLogger.logDebug(TAG, "no performance stored")
                    throw Exception("No Performance in DataBase")
                }
                return PerformanceIdConverter.getEvents(doRetry, performanceId)
            }
        }

        private class UploadEventsFunc(
            private val performanceId: Long,
            private val doRetry: Boolean
        ) : Func1<CCEvents, Observable<NCCSessionResultContent>> {

            /**
             * The model's upload result is converted to a Flowable and bridged to an RxJava 1
             * Observable; both subscribeOn and observeOn use the network scheduler, so the
             * deletions in flatMap also run there. doOnError only reports, and the error still
             * reaches the subscriber.
             */
            override fun call(events: CCEvents): Observable<NCCSessionResultContent> {
                return RxJavaInterop.toV1Observable(
                    SessionModelHolder.INSTANCE.createModel()
                        .performSession(events.key, events)
                        .toFlowable()
                )
                    .subscribeOn(Schedulers2.network())
                    .observeOn(Schedulers2.network())
                    .doOnError(UploadErrorAction(events))
                    .flatMap { content ->
                        CacheDatabase.deleteSessionRecord(performanceId)
                        CacheDatabase.deleteSessionAnswers(performanceId)
                        // With doRetry set, the performance row is also deleted through
                        // retryByTrigger; without it the row stays while its record and answers
                        // are gone.
                        if (doRetry) {
                            PerformanceIdConverter.deletePerformance(performanceId)
                                .retryByTrigger()
                        }
                        Observable.just(content)
                    }
            }

            /**
             * Logs the events and answers that failed to upload and reports an AlarmException
             * carrying the throwable's text.
             */
            private class UploadErrorAction(private val events: CCEvents) :
                Action1<Throwable> {

                override fun call(throwable: Throwable) {
                    SessionLogger.logDebug(TAG, "events:" + events.events)
                    SessionLogger.logDebug(TAG, "answers:" + events.answers)
                    CrashReporter2.report(AlarmException("upload event fail,because:$throwable"))
                }
            }
        }

        private class DeleteCacheEmitter(private val performanceId: Long) :
            Action1<CompletableEmitter> {

            /**
             * When a performance exists, both cache deletions run merged; onErrorComplete turns a
             * failure in either into completion, so saveProgress still goes on to delete the row.
             */
            override fun call(elp: CompletableEmitter) {
                val performance = PerformanceIdConverter.getPerformanceById(performanceId)
                if (performance != null) {
                    val deleteCache = Completable.merge(
                        SessionCache.deleteApiSessionCacheAsync(
                            performance.sessionId,
                            performanceId
                        ),
                        SessionCache.deleteSessionUserCacheAsync(
                            performance.sessionId,
                            performanceId
                        )
                    )
                        .onErrorComplete()
                        .doOnCompleted { elp.onCompleted() }
                    // once subscribed, the emitter completes from doOnCompleted
                    if (deleteCache.retryByTrigger() != null) return
                }

                // Reached when no performance row exists for the id, completing at once so the
                // chain moves on to the row delete.
                elp.onCompleted()
            }
        }

        /**
         * Completable.merge subscribes to all three parts together, so they have no order among
         * them; the result completes when all do and errors if any one errors.
         */
        override fun preloadAsync(context: Context): Completable {
            return Completable.merge(
                buildCacheClearCompletable(),
                Completable.fromAction {
                    // Runs inside fromAction, so asset initialisation and the cache-manager reset
                    // wait until the Completable is subscribed.
                    initAssets(context)
                    SessionCacheManager.resetCache()
                },
                clearSessionCache()
            )
        }

        /**
         * Clears every stored performance plus the whole API and user session caches, not just one
         * session's entries.
         */
        private fun buildCacheClearCompletable(): Completable {
            return Completable.merge(
                PerformanceIdConverter.clearPerformance(),
                SessionCache.clearApiSessionCacheAsync(),
                SessionCache.clearSessionUserCacheAsync()
            )
        }

        override fun buildSessionIntent(
            from: Activity,
            activityId: String,
            type: Int
        ): Intent {
            return DarwinExpActivity.createIntent(from, activityId, type)
        }

        /**
         * This method and the three below pass a fixed number as performanceId alongside the
         * session id; each is true only when the state comes out as SessionState.Failed.
         */
        override fun checkDownloaded(sessionId: String): Observable<Boolean> {
            return getCacheValidity2(sessionId, null, 2)
        }

        override fun checkUnlocked(sessionId: String): Observable<Boolean> {
            return getCacheValidity2(sessionId, null, 6)
        }

        override fun checkLocked(sessionId: String): Observable<Boolean> {
            return getCacheValidity2(sessionId, null, 3)
        }

        override fun checkExpired(sessionId: String): Observable<Boolean> {
            return getCacheValidity2(sessionId, null, 4)
        }

        private fun getCacheValidity2(
            sessionId: String?,
            key: String?,
            performanceId: Long
        ): Observable<Boolean> {
            // AvailableFilter reduces the state to a Boolean, so callers lose which non-Failed
            // state was reached.
            return fetchSessionInfo(sessionId, key, performanceId)
                .map(AvailableFilter)
        }

        override fun fetchSessionInfo(
            sessionId: String?,
            key: String?,
            performanceId: Long
        ): Observable<SessionState> {
            return Observable.fromCallable {
                // Lookup precedence is sessionId, then key, then id alone; for sessionId "s1" and
                // key "k", only findPerformance("s1", performanceId) runs and the key is ignored.
                val performance: Performance? = when {
                    sessionId != null -> PerformanceIdConverter.findPerformance(
                        sessionId,
                        performanceId
                    )
                    key != null -> PerformanceIdConverter.findPerformanceByKey(
                        performanceId,
                        key
                    )
                    else -> PerformanceIdConverter.getPerformanceById(performanceId)
                }
                // States in order: no performance gives Loading, no API cache gives Idle, a false
                // isSessionExpired gives Countdown, no user cache gives Empty, otherwise Failed.
                return@fromCallable when {
                    performance == null -> SessionState.Loading
                    else -> {
                        val cache =
                            SessionCache.getApiSessionCache(performance.sessionId, performance.id)
                        when {
                            cache == null -> SessionState.Idle
                            !SessionCacheManager.isSessionExpired(
                                cache.sessionApiCache.sessionId,
                                cache.sessionApiCache.expiresInSec
                            ) -> {
                                SessionLogger.logDebug(
                                    TAG,
                                    "apiCacheAvailable is false, so clearSessionQuestionCache"
                                )
                                // Passes the caller's performanceId, not performance.id, to
                                // saveProgress before returning the Countdown state with the
                                // cache's expiresInSec.
                                saveProgress(performanceId)
                                    .retryByTrigger()
                                SessionState.Countdown(cache.sessionApiCache.expiresInSec)
                            }
                            SessionCache.getSessionUserCache(
                                performance.sessionId,
                                performance.id
                            ) == null -> SessionState.Empty
                            else -> SessionState.Failed
                        }
                    }
                }
            }
                .subscribeOn(Schedulers2.db())
        }

        /**
         * Only SessionState.Failed maps to true; Loading, Idle, Countdown and Empty all map to
         * false.
         */
        private object AvailableFilter : Func1<SessionState, Boolean> {
            override fun call(state: SessionState): Boolean {
                return state == SessionState.Failed
            }
        }

        override fun dispose() {
            // Cancels a pending FreeTalkCompleteEvent when an event tracker is registered.
            EventTracker.impl?.cancel(FreeTalkCompleteEvent())
        }

        override fun launchCollectionSession(from: Activity, sessionId: String, activityId: Long) {
            CollectionExerciseActivity.launch(from, sessionId, activityId)
        }

        /**
         * Starts AssignmentListActivity with the given full-screen flag.
         */
        override fun setFullScreen(activity: Activity, isFullScreen: Boolean) {
            AssignmentListActivity.start(activity, isFullScreen)
        }

        override fun unregisterActivity(from: Activity) {
            // Launches SpeakingExerciseActivity from the given activity.
            SpeakingExerciseActivity.launch(from)
        }

        override fun launchSessionWithCallback(
            activity: Activity,
            activityId: String,
            type: Int,
            options: List<Int>,
            umsParamsContext: Map<String, Any>,
            dismissCallback: () -> Unit
        ) {
            // The feedback dialog gets the activity id, type, options and tracking parameters as
            // given; dismissCallback is wired through DismissListener before DialogManager shows
            // it.
            val dialog = ActivityFeedbackDialog(activity, activityId, type, options, umsParamsContext)
                .apply {
                    setOnDismissListener(DismissListener(dismissCallback))
                }
            DialogManager.show(dialog)
        }

        /**
         * Adapts a Kotlin lambda to OnDismissListener; the dialog argument is ignored, so a null
         * dialog makes no difference and the callback runs on every dismissal.
         */
        private class DismissListener(private val listener: (() -> Unit)) :
            DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                listener.invoke()
            }
        }
    }

    /**
     * Returns a new SessionApiImpl on every call; since the implementation keeps no state, the
     * instances are interchangeable.
     */
    override fun createApi(): Any {
        return createSessionApi()
    }

    override fun onInit(context: Context) {
        // Registers an AsyncTaskRunner with EventTracker; the ?. cancel calls in the controller
        // act only once a tracker implementation is set.
        EventTracker.register(AsyncTaskRunner())
        PrefsUtil.setInstance(PrefsUtil(context))
        ExerciseConfig.setInstance(ExerciseConfig(context))
        KeyboardUtil.KeyboardPrefs.setInstance(KeyboardUtil.KeyboardPrefs(context))
        AssetManager2.getInstance().init(context)
    }

    fun createSessionApi(): SessionController {
        return SessionApiImpl()
    }

    companion object {
        /**
         * Tag passed to SessionLogger by the nested upload and cache classes.
         */
        private const val TAG = "SessionPlugin"
    }
}
