/*
 * Tracks per-user study progress on the lesson result screen: it logs and delegates study-time
 * records to StudyLessonRepository, keeps first-time flags for finishing units, levels and
 * variations and for unlocking a level test, and fetches level, unit and variation data for the
 * current course. Each flag lives in KeyValueStorage under the id plus a fixed suffix, reads true
 * until set, and its reset method writes false, so a flag can go from first to not first only.
 */
package com.liulishuo.overlord.corecourse.vpmodel;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.api.CourseApi;
import com.liulishuo.overlord.corecourse.api.LevelTestApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.db.entity.StudyLesson;
import com.liulishuo.overlord.corecourse.eventcache.StudyLessonRepository;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.CCLevelInfoList;
import com.liulishuo.overlord.corecourse.model.LevelTestInfoList;
import com.liulishuo.overlord.corecourse.model.SimpleLevelInfo;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.VariationProductivity;

import io.reactivex.Single;

public class LessonResultActivityModel {

    /**
     * Keys are the id followed by a suffix; level "L1" is stored under "L1-first-finish-level", so
     * ids of different kinds cannot collide.
     */
    private static final String FIRST_FINISH_UNIT_SUFFIX = "-first-finish-unit";
    private static final String FIRST_FINISH_LEVEL_SUFFIX = "-first-finish-level";
    private static final String FIRST_FINISH_VARIATION_SUFFIX = "-first-finish-variation";
    private static final String FIRST_UNLOCK_LEVEL_TEST_SUFFIX = "-first-unlock-level-test";

    /**
     * Logs the query before delegating so each lookup is traced with its day and lesson id.
     */
    public StudyLesson getStudyTimeByDay(String day, String lessoId) {
        CoreCourseLogger.logInfo(this, "cc[getStudyTimeByDay day:%s, lessoId:%s]", day, lessoId);
        return StudyLessonRepository.getInstance().getStudyTimeByDay(day, lessoId);
    }

    public void saveStudyLesson(StudyLesson studyLesson) {
        CoreCourseLogger.logInfo(this, "cc[saveStudyLesson studyLesson:%s]", studyLesson);
        StudyLessonRepository.getInstance().saveStudyLesson(studyLesson);
    }

    public void updateStudyLesson(StudyLesson studyLesson) {
        CoreCourseLogger.logInfo(this, "cc[updateStudyLesson studyLesson:%s]", studyLesson);
        StudyLessonRepository.getInstance().updateStudyLesson(studyLesson);
    }

    public boolean isFirstFinishLevel(String levelId) {
        // Returns true for an id never reset; nothing here writes true back.
        return KeyValueStorage.instance.getBoolean(levelId + FIRST_FINISH_LEVEL_SUFFIX, true);
    }


    public boolean isFirstUnlockLevelTest(String levelId) {
        // Like the finish checks, this defaults to true, so an id never seen counts as first.
        return KeyValueStorage.instance.getBoolean(levelId + FIRST_UNLOCK_LEVEL_TEST_SUFFIX, true);
    }


    public void resetFirstUnlockLevelTest(String levelId) {
        // Writing false records that the first unlock happened; later checks for this level then
        // return false.
        KeyValueStorage.instance.putBoolean(levelId + FIRST_UNLOCK_LEVEL_TEST_SUFFIX, false);
    }

    public void resetFirstFinishLevel(String levelId) {
        // After this, isFirstFinishLevel returns false for the level until the stored value is
        // cleared elsewhere.
        KeyValueStorage.instance.putBoolean(levelId + FIRST_FINISH_LEVEL_SUFFIX, false);
    }

    public boolean isFirstFinishUnit(String unitId) {
        // Same rule as for levels: true until resetFirstFinishUnit stores false for this unit.
        return KeyValueStorage.instance.getBoolean(unitId + FIRST_FINISH_UNIT_SUFFIX, true);
    }

    public void resetFirstFinishUnit(String unitId) {
        KeyValueStorage.instance.putBoolean(unitId + FIRST_FINISH_UNIT_SUFFIX, false);
    }

    public boolean isFirstFinishVariation(String variationId) {
        // Same rule: true until resetFirstFinishVariation stores false for this variation.
        return KeyValueStorage.instance.getBoolean(variationId + FIRST_FINISH_VARIATION_SUFFIX, true);
    }

    public void resetFirstFinishVariation(String variationId) {
        KeyValueStorage.instance.putBoolean(variationId + FIRST_FINISH_VARIATION_SUFFIX, false);
    }

    public Single<LevelTestInfoList> getLevelTestInfoList(String levelId) {
        LevelTestApi levelTestApi = DWApi.create(LevelTestApi.class);
        // Each fetch below creates its API through DWApi and passes the course id current at call
        // time.
        return levelTestApi.getLevelTestListByLevel(levelId, CCCourseManager.instance.getCourseId());
    }

    public Single<UnitProductivity> getUnitProductivity(String unitId) {
        CourseApi courseApi = DWApi.create(CourseApi.class);
        // Returns a cold Single; the request starts only when the caller subscribes.
        return courseApi.getUnitProductivity(unitId, CCCourseManager.instance.getCourseId());
    }

    public Single<VariationProductivity> getVariationProductivity(String variationId) {
        CourseApi courseApi = DWApi.create(CourseApi.class);
        return courseApi.getVariationProductivity(variationId, CCCourseManager.instance.getCourseId());
    }

    public Single<SimpleLevelInfo> getSimpleLevelInfo(String levelId) {
        CourseApi courseApi = DWApi.create(CourseApi.class);
        return courseApi.getLevelInfo(levelId, CCCourseManager.instance.getCourseId());
    }

    public Single<CCLevelInfoList> getAllLevelsInCourse() {
        CourseApi courseApi = DWApi.create(CourseApi.class);
        // Lists every level of the current course rather than one level.
        return courseApi.getLevelList(CCCourseManager.instance.getCourseId());
    }
}
