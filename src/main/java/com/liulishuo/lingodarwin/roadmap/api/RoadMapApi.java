package com.liulishuo.lingodarwin.roadmap.api;

import androidx.fragment.app.Fragment;

import rx.Observable;

/**
 * The road map plugin as other modules call it: its screen, the results of studies that move the
 * road map on, and the refreshes and clean-ups of its state.
 */
public interface RoadMapApi {
    /** A new road map fragment, shown as a tab of home. */
    Fragment obtainRoadMapFragment();

    /** Reloads the road map from the server. */
    void refresh();

    /** As {@link #refresh()}, under the names the profile and check-in screens use. */
    void refreshRoadmap();

    void refreshRoadMap();

    /** Clears the road map's cached data. */
    void clearCache();

    /** Clears the road map's pending state (e.g. after a check-in award). */
    void clearState();

    /** Dismisses what the road map shows on top of its screen. */
    void dismiss();

    /** Releases what the road map holds (subscriptions, pending work). */
    void dispose();

    /** Reports a finished study of [type]; [passed] says whether it was passed. */
    void reportResult(boolean passed, ResultType type);

    void notifyResult(boolean passed, ResultType type);

    void notifyStudyResult(boolean passed, ResultType type);

    /** Tells the road map that a session finished; [fromPreviousSession] when it was resumed. */
    void notifySessionFinished(boolean fromPreviousSession);

    /** Tells the road map that the level test was left before its end. */
    void onLevelTestQuit();

    /** The user's progress on the road map: the highest level reached, 0 with none. */
    int getProgressValue();

    /** Updates the state of the profile task; emits whether it is done. */
    Observable<Boolean> updateProfileTaskState();
}
