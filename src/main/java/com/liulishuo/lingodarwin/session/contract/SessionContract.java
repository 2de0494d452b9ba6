/*
 * Groups the interfaces that link a session screen to its data. SessionView renders items and
 * loading, empty and error states, and schedules work after layout, after a delay or at session
 * end. SessionProvider binds SessionDataListener instances to a session or a key and supplies the
 * items and a suggestion tip. The smaller callbacks carry session data, auto-play toggles and
 * pause/resume events.
 */
package com.liulishuo.lingodarwin.session.contract;

import com.liulishuo.lingodarwin.session.activity.SessionData;
import com.liulishuo.lingodarwin.session.api.SessionItem;
import com.liulishuo.lingodarwin.session.api.SuggestionTip;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SessionContract {

    interface SessionView {
        void showSessionItems(
                List<SessionItem> itemList,
                boolean refresh,
                ScreenToggleListener screenToggleListener,
                Runnable onScreenRefreshed,
                SessionDataListener sessionDataListener);

        void runAfterLayout(Function0<Unit> action);

        void runOnSessionEnd(Runnable action);

        void showLoadingView();

        void hideLoadingView();

        void hideErrorView();

        void showEmptyView();

        void hideEmptyView();

        void setProgress(float value);

        void runAfterDelay(int delay, Function0<Unit> action);

        void bindLifecycle(PauseResumeListener lifecycleHolder);

        void resetDownloadState();
    }

    interface SessionProvider {

        SuggestionTip getSuggestionTip();

        void bindSession(SessionDataListener sessionDataHolder,
                         SessionTag tag,
                         String sessionID);

        void bindListener(String key, SessionDataListener l);

        List<SessionItem> getSessionItems();

    }

    /**
     * Declares no members, so it serves only as a marker type passed to bindSession.
     */
    interface SessionTag {

    }

    interface SessionDataListener {

        void onSessionData(SessionData sessionData);

    }

    interface ScreenToggleListener {

        void setAutoPlay(boolean autoPlay);
    }

    interface PauseResumeListener {

        void onPause();

        void onResume();
    }
}
