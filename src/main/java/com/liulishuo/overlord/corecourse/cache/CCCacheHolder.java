/*
 * Persists the current course's lesson state (events, position, score, coin and media) as
 * serialized objects in a user-scoped object cache, one entry per category and course. Every
 * accessor reads the course id from CCCourseManager at call time, so changing the course there
 * changes which entries are read and written. Reads that find nothing fall back, when the course
 * type is 1, to an older entry stored under the bare category name, and move it to the
 * course-specific key. A lazily created holder class supplies the shared instance returned by
 * getInstance.
 */
package com.liulishuo.overlord.corecourse.cache;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.ObjectCache;
import com.liulishuo.overlord.corecourse.migrate.AppContext;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.CCEvents;
import com.liulishuo.overlord.corecourse.model.CCLessonCoin;
import com.liulishuo.overlord.corecourse.model.CCLessonMedia;
import com.liulishuo.overlord.corecourse.model.CCLessonPosition;
import com.liulishuo.overlord.corecourse.model.CCLessonScore;

import java.io.Serializable;

/**
 * 课程缓存，每一项都以 "分类.courseId" 为 key 单独保存
 */
public class CCCacheHolder extends ObjectCache {
    public CCCacheHolder() {
        super("cache.cc.lesson");
    }

    public static CCCacheHolder getInstance() {
        return LessonCacheHolder.INSTANCE;
    }

    //当前课程的五项缓存是否都存在
    public boolean hasAllCache() {
        // True only when all five category keys exist for this course id; a null course id still
        // builds keys, ending in ".null" by string concatenation.
        String courseId = CCCourseManager.INSTANCE.getCourseId();
        return containsKeys(buildKey(CCEVENTS, courseId), buildKey(POSITION, courseId),
                buildKey(SCORE, courseId), buildKey(COIN, courseId), buildKey(MEDIA, courseId));
    }

    public CCEvents getEvents() {
        return getValue(CCEVENTS, CCCourseManager.INSTANCE.getCourseId());
    }


    public boolean savePosition(CCLessonPosition position) {
        return saveValue(position, POSITION, CCCourseManager.INSTANCE.getCourseId());
    }

    public CCLessonPosition getPosition() {
        return getValue(POSITION, CCCourseManager.INSTANCE.getCourseId());
    }

    public void clearPosition() {
        clearString(buildKey(POSITION, CCCourseManager.INSTANCE.getCourseId()));
    }

    public boolean saveScore(CCLessonScore score) {
        return saveValue(score, SCORE, CCCourseManager.INSTANCE.getCourseId());
    }

    public CCLessonScore getScore() {
        return getValue(SCORE, CCCourseManager.INSTANCE.getCourseId());
    }

    public boolean saveCoin(CCLessonCoin coin) {
        return saveValue(coin, COIN, CCCourseManager.INSTANCE.getCourseId());
    }

    public boolean saveMedia(CCLessonMedia media) {
        return saveValue(media, MEDIA, CCCourseManager.INSTANCE.getCourseId());
    }

    public CCLessonMedia getMedia() {
        return getValue(MEDIA, CCCourseManager.INSTANCE.getCourseId());
    }

    public CCLessonCoin getCoin() {
        return getValue(COIN, CCCourseManager.INSTANCE.getCourseId());
    }

    private <T extends Serializable> boolean saveValue(T t, String param, String courseId) {
        // A failed write comes back as false, so callers only see the return value.
        return putObject(t, buildKey(param, courseId));
    }

    private <T extends Serializable> T getValue(String param, String courseId) {
        // The unchecked cast is checked only where the caller assigns the result, so an entry of
        // another type fails with ClassCastException there, not here.
        T t = (T) getObject(buildKey(param, courseId));
        // A missing entry reaches the legacy lookup, which returns null for any course type other
        // than 1.
        if (t == null) {
            t = getOldVersionValue(param, courseId);
        }
        return t;
    }

    //课程类型为 1 时，读取旧版本不带 courseId 的缓存，并迁移到新的 key
    private <T extends Serializable> T getOldVersionValue(String key, String courseId) {
        // Legacy entries exist only for type 1 and use the bare category as key, e.g.
        // "cc.lesson.score"; one found is cleared and re-saved as "cc.lesson.score.<courseId>", so
        // later reads hit the new key.
        if (CCCourseManager.INSTANCE.isCourseTypeOne()) {
            T t = (T) getObject(key);
            CoreCourseLogger.logWarn(this, "[getCacheOfOldVersion] category: %s, oldCache: %s", key, t);
            if (t != null) {
                clearString(key);
                saveValue(t, key, courseId);
                return t;
            }
        }
        return null;
    }

    private String buildKey(String category, String courseId) {
        // Example: SCORE with course id "42" gives "cc.lesson.score.42".
        return category + "." + courseId;
    }

    @Override
    protected boolean isUserScoped() {
        // Tells the base cache these entries belong to the signed-in user.
        return true;
    }

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates INSTANCE
     * exactly once even under concurrent calls.
     */
    private static final class LessonCacheHolder {
        private static final CCCacheHolder INSTANCE = new CCCacheHolder();
    }

    /**
     * Category prefixes, also the bare legacy keys read for course type 1.
     */
    private static final String CCEVENTS = "cc.lesson.events";
    private static final String POSITION = "cc.lesson.position";
    private static final String SCORE = "cc.lesson.score";
    private static final String COIN = "cc.lesson.coin";
    private static final String MEDIA = "cc.lesson.media";
}
