/*
 * Declares the session feature's contract: activity registration, state and progress queries,
 * preloading, result retrieval and several launch variants. Asynchronous calls return rx
 * Observable for streams of values and rx Completable for operations that only finish or fail. The
 * other calls return void or an Intent. Progress calls are keyed by a long id and the check calls
 * by a session id string.
 */
package com.liulishuo.lingodarwin.session.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Completable;
import rx.Observable;

public interface SessionController {

    void registerActivity(Activity activity);

    void clearCache();

    Observable<Boolean> observeSessionActive();

    Observable<Boolean> observeLoginState();

    void dispose();

    Observable<SessionState> fetchSessionInfo(String sessionId, String extra, long id);

    Observable<Boolean> hasCompleted(long id);

    /**
     * A Completable carries no value, so subscribers learn only whether the save finished or
     * failed.
     */
    Completable saveProgress(long id);

    Completable deleteProgress(long id);

    Observable<Boolean> observeProgress(long id);

    void openSession(Activity activity, String sessionId, int source);

    /**
     * Returns the Intent instead of acting on it, so the caller chooses how and when to start it;
     * openSession takes the same arguments and returns nothing.
     */
    Intent buildSessionIntent(Activity activity, String sessionId, int source);

    void setFullScreen(Activity activity, boolean fullScreen);

    void preload(Context context);

    /**
     * Takes the same Context as preload but returns a Completable, so completion or failure can be
     * observed.
     */
    Completable preloadAsync(Context context);

    Observable<NCCSessionResultContent> getSessionResult(boolean refresh);

    /**
     * Returns the same result type as getSessionResult, with an extra long id argument.
     */
    Observable<NCCSessionResultContent> getSessionResultAfter(boolean refresh, long id);

    void showResult(Activity activity, int resultCode);

    void launchSession(Activity activity, String sessionId, int source, String extra);

    void launchSessionWithFlag(Activity activity, String sessionId, int source, String extra, boolean flag);

    /**
     * The extras map accepts values of any type, and the callback is a Kotlin Function0 returning
     * Unit, so a Java lambda passed here must return Unit.INSTANCE.
     */
    void launchSessionWithCallback(Activity activity, String sessionId, int source, List<Integer> completedRules, Map<String, ? extends Object> extras, Function0<Unit> callback);

    void launchCollectionSession(Activity activity, String sessionId, long collectionId);

    /** Opens the speaking exercise from the given activity. */
    void unregisterActivity(Activity activity);

    Observable<Boolean> checkDownloaded(String sessionId);

    Observable<Boolean> checkUnlocked(String sessionId);

    Observable<Boolean> checkLocked(String sessionId);

    Observable<Boolean> checkExpired(String sessionId);

    Observable<Boolean> checkProgress(String sessionId, long id);

    Completable completeSession();

    Completable prepareSession();

    void release();

    Completable resetSession();

    /** Clears the recorded session events of every session (after an upload). */
    Completable clearSessionCache();
}
