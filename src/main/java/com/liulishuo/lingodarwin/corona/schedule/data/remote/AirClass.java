/*
 * Holds the live classes and sessions of an air class in two final list fields, both set once by
 * the constructor.
 */
package com.liulishuo.lingodarwin.corona.schedule.data.remote;

import androidx.annotation.Keep;

import com.liulishuo.lingodarwin.corona.base.data.remote.LiveClass;

import java.util.List;

@Keep
public final class AirClass {
    private final List<LiveClass> liveClasses;
    private final List<Session> sessions;

    /**
     * Stores the given list references directly, without copying them or checking for null.
     */
    public AirClass(List<LiveClass> liveClasses, List<Session> sessions) {
        this.liveClasses = liveClasses;
        this.sessions = sessions;
    }

    public final List<LiveClass> getLiveClasses() {
        return this.liveClasses;
    }

    public final List<Session> getSessions() {
        return this.sessions;
    }
}
