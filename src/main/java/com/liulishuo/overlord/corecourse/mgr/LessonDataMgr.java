/*
 * Holds one process-wide protobuf lesson, its type and its picture path resolver, and launches the
 * lesson screens that read them. Data enters through applyLessonContent when a start method runs.
 * The lesson type picks a SharedPreferences key through getCacheKey. recoverPbFromSp uses that key
 * to reparse a Base64 protobuf when the in-memory lesson is gone, and clear uses it to drop the
 * stored copy. getResPathUtil rebuilds the resolver lazily, recovering the lesson first, so
 * recovery only works while lessonType is still set.
 */
package com.liulishuo.overlord.corecourse.mgr;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.overlord.corecourse.activity.PracticeMistakeActivity;
import com.liulishuo.overlord.corecourse.activity.PresentActivity;
import com.liulishuo.overlord.corecourse.activity.SupportActivity;
import com.liulishuo.overlord.corecourse.exception.NoLessonCacheInSPException;
import com.liulishuo.overlord.corecourse.exception.ParseCachedLessonException;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.CCLessonContent;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.UserCCLesson;
import com.liulishuo.overlord.corecourse.util.CCSpHelper;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;

import java.util.ArrayList;

/**
 * {@link LessonDataMgr} used for holding PBLesson data in memory, releases it on {@link #clear()},
 * and can recover pb lesson data from sp cache
 *
 */
public class LessonDataMgr {

    /**
     * Both getCacheKey and startLessonActivity switch on this value. clear nulls it only after
     * removing the stored copy, so a later recovery finds no key and returns early.
     */
    private volatile PbLesson.PBLessonType lessonType;
    private volatile PbLesson.PBLesson pbLesson;
    private volatile PicturePathResolver resPathUtil;

    /**
     * Instances come only from InstanceHolder, so every caller shares one lesson state.
     */
    private LessonDataMgr() {

    }

    /**
     * Recover PB lesson data from the sp cache of the current {@link #getLessonType()} when it is
     * not held in memory
     *
     */
    public void recoverPbFromSp() {
        CoreCourseLogger.logInfo("LessonDataMgr", "[recoverPbFromSp]");
        // A lesson already held in memory is never replaced by the stored copy.
        if (pbLesson == null) {
            long timeAtStart = System.currentTimeMillis();

            String key = getCacheKey();
            // The key is empty when the type is null or is not one of the three cached types. In
            // that case the method returns without reporting anything.
            if (TextUtils.isEmpty(key)) {
                CoreCourseLogger.logInfo("LessonDataMgr", "cc[recoverPbFromSp] but key is empty");
                return;
            }

            String cachedLessonData = CCSpHelper.Companion.getPb(key);
            // A missing copy is reported as a caught crash rather than thrown, and pbLesson stays
            // null. Callers of getPbLesson must still handle null.
            if (TextUtils.isEmpty(cachedLessonData)) {
                CrashReporter2.reportCaught(new NoLessonCacheInSPException("no sp cache for " + key));
            } else {
                try {
                    // The stored string is Base64 of the serialized lesson, decoded with DEFAULT
                    // flags. Any failure, whether bad Base64 or an invalid protobuf, is wrapped
                    // and reported, which leaves pbLesson null.
                    pbLesson = PbLesson.PBLesson.parseFrom(Base64.decode(cachedLessonData, Base64.DEFAULT));
                } catch (Exception e) {
                    CrashReporter2.reportCaught(new ParseCachedLessonException(e));
                }
            }

            // Logs the elapsed milliseconds on both success and failure paths, but not on the
            // empty-key return.
            CoreCourseLogger.logInfo("LessonDataMgr", "cc[getPbLesson] reparse time is %s, key is %s",
                    System.currentTimeMillis() - timeAtStart, key);
        }
    }

    public static LessonDataMgr getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /********************************* Data Holder *******************************************/

    public void setLessonType(PbLesson.PBLessonType lessonType) {
        this.lessonType = lessonType;
    }

    public PbLesson.PBLessonType getLessonType() {
        return lessonType;
    }

    private void setPbLesson(PbLesson.PBLesson pbLesson) {
        this.pbLesson = pbLesson;
    }

    public PbLesson.PBLesson getPbLesson() {
        return pbLesson;
    }

    /**
     * Map {@link #lessonType} to sp key name
     *
     * @return sp key name
     */
    @Nullable
    private String getCacheKey() {
        // A switch on a null enum throws NullPointerException, so null is handled before the
        // switch.
        if (lessonType == null) {
            return null;
        }

        switch (lessonType) {
            case MISTAKES_COLLECTION:
                return "key.cc.mistake.collection.lesson.proto.data";
            case SUPPORT:
                return "key.cc.support.lesson.proto.data";
            case PRESENTATION:
                return "key.cc.present.lesson.proto.data";

            // Any other lesson type has no stored copy, so recovery and clear both skip the cache
            // for it.
            default:
                return null;
        }
    }

    /************************ Path Resolver *******************************/

    public PicturePathResolver getResPathUtil() {
        // The resolver is built from whatever getPbLesson returns after recovery. That may still
        // be null if no stored copy existed.
        if (resPathUtil == null) {
            CoreCourseLogger.logError("LessonDataMgr", "[getResPathUtil] res path util is null, re init it");
            if (getPbLesson() == null) {
                CoreCourseLogger.logError("LessonDataMgr", "[getResPathUtil] pb lesson is null, recover it");
                recoverPbFromSp();
            }

            resPathUtil = new PicturePathResolver(getPbLesson());
        }

        return resPathUtil;
    }

    /************************* Clear method ********************************/

    public void clear() {
        // Memory is dropped unconditionally, before any type check, so even a typeless clear
        // releases the lesson and resolver.
        pbLesson = null;
        resPathUtil = null;

        if (lessonType == null) {
            return;
        }
        String key = getCacheKey();
        if (TextUtils.isEmpty(key)) {
            CoreCourseLogger.logError("LessonDataMgr", "dz[clear but key is empty]");
            return;
        }
        // On either early return above, lessonType is kept. A later call to clear can then still
        // find the key.
        CCSpHelper.Companion.clearPb(key);
        CoreCourseLogger.logInfo("LessonDataMgr", "clear cached proto data, key: %s, lesson type: %s", key, lessonType);

        lessonType = null;
    }

    /************************ Activity Normal Data Transfer Method Start ***********************/

    public void startMistakeActivity(@NonNull BaseLMFragmentActivity activity, @NonNull String levelId, @NonNull String unitId,
                                     @NonNull String variationId, @NonNull CCLessonContent content, int mistakeCount,
                                     int requestCode, @NonNull ArrayList<String> passedActivityId) {
        // Must run first, because the lessonType switch below and the launched screen both read
        // the newly stored lesson.
        applyLessonContent(content);

        Intent intent = new Intent();
        intent.putExtra("level_id", levelId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("variation_id", variationId);
        intent.putExtra("lesson_id", content.pbLesson.getResourceId());
        intent.putExtra("algorithm_version", content.adaptiveAlgoVer);
        intent.putExtra("mistake_count", mistakeCount);
        intent.putStringArrayListExtra("passed_activity_id", passedActivityId);

        intent.setClass(activity, PracticeMistakeActivity.class);

        // The requestCode comes back to the calling activity's onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    public void startLessonActivity(@NonNull BaseLMFragmentActivity activity, int levelIndex, @NonNull String levelId, int unitIndex,
                                    @NonNull String unitId, int variationIndex, @NonNull String variationId,
                                    @NonNull CCLessonContent content, boolean showForwardBtn, int preStarCount, int partInUnit,
                                    int requestCode, int onlineGroupType, boolean isTrial,
                                    @NonNull ArrayList<UserCCLesson> allLessonsInUnit) {
        applyLessonContent(content);

        Intent intent = new Intent();
        intent.putExtra("level_index", levelIndex);
        intent.putExtra("level_id", levelId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_index", unitIndex);
        intent.putExtra("variation_id", variationId);
        intent.putExtra("variation_index", variationIndex);
        intent.putExtra("lesson_id", content.pbLesson.getResourceId());
        intent.putExtra("algorithm_version", content.adaptiveAlgoVer);
        intent.putExtra("pre_star_count", preStarCount);
        intent.putExtra("part_in_unit", partInUnit);
        intent.putExtra("all_lessons_in_unit", allLessonsInUnit);
        intent.putExtra("online_group_type", onlineGroupType);

        intent.putExtra("is_trial", isTrial);

        // for different lesson type startActivity
        switch (lessonType) {
            // lessonType was just set from content.pbLesson.getType(). Only SUPPORT and
            // PRESENTATION launch here. Any other type, for example MISTAKES_COLLECTION, throws
            // IllegalArgumentException after the lesson has already been stored in this manager.
            case SUPPORT:
                intent.setClass(activity, SupportActivity.class);
                break;

            case PRESENTATION:
                // Only presentation lessons receive this flag.
                intent.putExtra("show_forward_btn_all_the_time", showForwardBtn);
                intent.setClass(activity, PresentActivity.class);
                break;

            default:
                throw new IllegalArgumentException("unsupported lesson type here");
        }

        activity.startActivityForResult(intent, requestCode);
    }


    /**************************** Activity Normal Data Transfer Method End **************************/

    private void applyLessonContent(CCLessonContent content) {
        // The resolver is taken from the content rather than rebuilt, so getResPathUtil reuses it
        // and builds a new one only when it is null.
        setPbLesson(content.pbLesson);
        setLessonType(content.pbLesson.getType());
        resPathUtil = content.resPathUtil;
    }

    /**
     * {@link InstanceHolder} static instance class
     */
    private static class InstanceHolder {
        /**
         * The JVM initializes this holder on first access to getInstance, and class initialization
         * makes that creation happen once across threads.
         */
        public static final LessonDataMgr INSTANCE = new LessonDataMgr();
    }
}
