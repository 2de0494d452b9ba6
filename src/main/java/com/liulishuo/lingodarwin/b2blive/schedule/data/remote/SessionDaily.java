/*
 * One day in a schedule: a timestamp for the day plus that day's sessions. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data.remote;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class SessionDaily {
    private final long dailyTimestamp;
    private final List<Session> sessions;

    public SessionDaily(long dailyTimestamp, List<? extends Session> sessions) {
        this.dailyTimestamp = dailyTimestamp;
        // The cast lets a list of any Session subtype be stored as List<Session>, and the list
        // reference is kept as given.
        this.sessions = (List<Session>) sessions;
    }

    public final long getDailyTimestamp() {
        return this.dailyTimestamp;
    }

    public final List<Session> getSessions() {
        return this.sessions;
    }
}
