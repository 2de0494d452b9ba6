package com.liulishuo.overlord.home.api;

import android.content.Context;

/**
 * Contract for driving the home screen from outside the home module: opening and restarting it,
 * its tabs, the events it listens to and the user-evaluation dialog.
 */
public interface HomeApi {
    Class<?> getHomeActivityClass();

    void logout();

    void navigateToUrl(String url);

    /** The app's launcher screen started (before it opens home or the sign-in). */
    void onLaunch(Context context);

    void openProfileTab(Context context);

    /** Fetches ahead what the home screen shows next (called each time home is shown). */
    void prefetch(Context context);

    /** Prepares the home module's work that waits until the first screen is up. */
    void warmUp();

    void postRefreshEvent();

    void postEvaluationEvent();

    void onHomeResumed(Context ctx);

    void onHomePaused(Context ctx);

    void updateLearningProgress(Context ctx, int current, int total);

    void switchHomeTab();

    void openHomeActivity(Context ctx);

    void openSplashActivity(Context ctx);

    /** Asks a user who is not signed in to sign in (the sign-in screen); a signed-in user stays where they are. */
    void openLogin(Context ctx);

    void closeHomeActivity(Context ctx);

    void restartHomeActivity(Context ctx);

    void postPaymentClue(String clue);

    void schedulePaymentClue();

    void postTabEvent(int tab);

    void setHomeFlag();

    void postLoginEvent(boolean isSubscribed);

    void bindDisposables(Context ctx);

    void runHomeTaskChain(Context ctx);

    void checkEvaluationDialog(Context ctx);

    /** Opens the home screen. */
    /** Records now as the time of the given mark (e.g. "mark_free_course_tm", a course studied). */
    void markTimestamp(String key);

    /** The study plan moved to the given stage: the learning tab shown reloads its plan. */
    void updateCurrentStage(int stage);

    /** Shows the explore tab of the home screen given (nothing when it is no home screen). */
    void switchToExplore(Context ctx);

    /** Another part changed what home shows (e.g. "change_study_plan"): the learning tab reloads, the event as its clue. */
    void sendEvent(String event);

    /** As {@link #sendEvent}: the study plan or the daily target changed. */
    default void track(String event) {
        sendEvent(event);
    }

    /** Logs the event another part names (e.g. "bell_lesson_quit") and reports it to UMS. */
    void log(String event);

    /** Reports the action to UMS (e.g. "darwin_update_study_time_success"). */
    void trackEvent(String action);

    /** Shows or hides the red dot on the profile tab. */
    void setRedDot(boolean isShow);

    /** Opens the page of the user's invites (AppConfig's "overlord.myInvites"). */
    void openReferral(Context context);

    /** Opens home, as {@link #openHomeActivity} does. */
    default void start(Context context) {
        openHomeActivity(context);
    }

    /** As {@link #updateLearningProgress}: today's study minutes of the required ones. */
    default void updateStudyProgress(Context ctx, int current, int total) {
        updateLearningProgress(ctx, current, total);
    }

    default void openHome(Context context) {
        openHomeActivity(context);
    }

    /** Asks the home screen to reload its data. */
    default void refreshHome() {
        postRefreshEvent();
    }

    /** Asks the home screen to reload its data, saying which part asked. */
    default void refreshHomeFrom(String source) {
        postRefreshEvent();
    }
}
