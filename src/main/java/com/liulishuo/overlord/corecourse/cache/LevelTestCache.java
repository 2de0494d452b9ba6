/*
 * Stores level-test performance and event data per course in a user-scoped object cache, under
 * keys made of a fixed prefix followed directly by the course id. Each getter reads the course key
 * first; when that is empty and the caller passes shouldOldVersion, it looks under the prefix
 * followed by the level number instead, and moves any entry found there to the course key. Both
 * save methods catch every exception from putObject, log it and return false, so callers see a
 * failed write only as the return value.
 */
package com.liulishuo.overlord.corecourse.cache;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.ObjectCache;
import com.liulishuo.overlord.corecourse.migrate.AppContext;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.CCEvents;
import com.liulishuo.overlord.corecourse.model.LevelTestPerformance;


public class LevelTestCache extends ObjectCache {
    public LevelTestCache() {
        super("cache.cc.level_test");
    }

    public static LevelTestCache getInstance() {
        return LevelTestCacheHolder.INSTANCE;
    }

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    //performance
    public boolean savePerformance(String courseId, LevelTestPerformance performance) {
        // No separator is added: course id "abc" gives "cc.level.test.performanceabc".
        String key = PERFORMANCE + courseId;
        try {
            return putObject(performance, key);
        } catch (Exception e) {
            CoreCourseLogger.logException("LevelTestCache", e, null);
            return false;
        }
    }

    //performance
    public LevelTestPerformance getPerformance(String courseId, int level, boolean shouldOldVersion) {
        // Null when nothing is stored for this course, which leads to the legacy lookup.
        LevelTestPerformance performance = (LevelTestPerformance) getObject(PERFORMANCE + courseId);
        if (performance == null) {
            return getPerformanceOfOldVersion(courseId, level, shouldOldVersion);
        }
        return performance;
    }

    /**
     * 获取以前版本的 performance
     */
    private LevelTestPerformance getPerformanceOfOldVersion(String courseId, int level,
                                                            boolean shouldOldVersion) {
        // Legacy lookup runs only on request; level 3 reads "cc.level.test.performance3", and a
        // hit is cleared and re-saved under the course key before it is returned.
        if (shouldOldVersion) {
            String key = PERFORMANCE + level;
            LevelTestPerformance old = (LevelTestPerformance) getObject(key);
            if (old != null) {
                CoreCourseLogger.logInfo(this, "[getLevelTestPerformanceOfOldVersion] level %d not null", level);
                clearString(key);
                savePerformance(courseId, old);
                return old;
            }
        }
        return null;
    }

    //events
    public boolean saveEvents(String courseId, CCEvents events) {
        // Same key scheme as performance, with the event-data prefix.
        String key = EVENT_DATA + courseId;
        try {
            return putObject(events, key);
        } catch (Exception e) {
            CoreCourseLogger.logException("LevelTestCache", e, null);
            return false;
        }
    }

    //events
    public CCEvents getEvents(String courseId, int level, boolean shouldOldVersion) {
        CCEvents ccEvents = (CCEvents) getObject(EVENT_DATA + courseId);
        if (ccEvents == null) {
            return getEventsOfOldVersion(courseId, level, shouldOldVersion);
        }
        return ccEvents;
    }

    /**
     * 获取以前版本的 events
     */
    private CCEvents getEventsOfOldVersion(String courseId, int level, boolean shouldOldVersion) {
        // Mirrors the performance migration: level key read, cleared, then saved under the course
        // key.
        if (shouldOldVersion) {
            String key = EVENT_DATA + level;
            CCEvents old = (CCEvents) getObject(key);
            if (old != null) {
                CoreCourseLogger.logInfo(this, "[getLevelTestEventDataOfOldVersion] level %d not null", level);
                clearString(key);
                saveEvents(courseId, old);
                return old;
            }
        }
        return null;
    }

    @Override
    protected boolean isUserScoped() {
        return true;
    }

    private static final String PERFORMANCE = "cc.level.test.performance";
    private static final String EVENT_DATA = "cc.level.test.event.data";

    /**
     * The holder class creates INSTANCE once, when getInstance is first called.
     */
    private static final class LevelTestCacheHolder {
        private static final LevelTestCache INSTANCE = new LevelTestCache();
    }
}
