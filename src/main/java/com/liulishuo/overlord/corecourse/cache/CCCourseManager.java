/*
 * Holds the current course's id, type and name in static fields and mirrors each setter into
 * storage that appends the user id, so the choice survives restarts. A static initializer creates
 * the single instance, reloads the three values through the ordinary setters and only then sets
 * initialized; until then the write helpers return early, so loading does not write the values
 * straight back. Predicates and getCourseTypeCode turn the numeric type into checks and codes used
 * elsewhere, such as the legacy-cache migration for type 1.
 */
package com.liulishuo.overlord.corecourse.cache;

import com.liulishuo.lingodarwin.center.storage.BaseStorage;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

public final class CCCourseManager extends BaseStorage {
    /**
     * False while the static initializer loads stored values; the put helpers skip writing until
     * it becomes true.
     */
    private static boolean initialized;

    public static final CCCourseManager INSTANCE;
    /**
     * Starts at 0, which matches none of the type predicates and maps to code 1.
     */
    private static int courseType = 0;
    private static String courseId;
    private static String courseName;

    public final boolean isPhonics() {
        return courseType == 2;
    }

    public final String getCourseId() {
        return courseId;
    }

    public final void setCourseId(String courseId) {
        CoreCourseLogger.logWarn(this, "setCourseId %s", courseId);
        CCCourseManager.courseId = courseId;
        putString2(KEY_COURSE_ID, courseId);
    }

    public final int getCourseType() {
        return courseType;
    }

    public final void setCourseType(int value) {
        CoreCourseLogger.logWarn(this, "setCourseType %d", value);
        courseType = value;
        putInt2(KEY_COURSE_TYPE, value);
    }

    public final String getCourseName() {
        return courseName;
    }

    public final void setCourseName(String courseName) {
        CoreCourseLogger.logWarn(this, "setCourseName %s", courseName);
        CCCourseManager.courseName = courseName;
        putString2(KEY_COURSE_NAME, courseName);
    }

    public final boolean isCourseTypeOne() {
        return courseType == 1;
    }

    public final boolean isCourseTypeThree() {
        return courseType == 3;
    }

    public final boolean isCourseTypeFive() {
        return courseType == 5;
    }

    public final boolean isCourseTypeFour() {
        return courseType == 4;
    }

    public final int getCourseTypeCode() {
        // Type 3 gives 7, 4 gives 8, 5 gives 9; every other type, including 0, 1 and 2, gives 1.
        return isCourseTypeThree() ? 7 : isCourseTypeFour() ? 8 : isCourseTypeFive() ? 9 : 1;
    }

    //从缓存加载期间不回写
    private final void putInt2(String key, int value) {
        if (!initialized) {
            return;
        }
        putInt(key, value);
    }

    private final void putString2(String key, String value) {
        if (!initialized) {
            return;
        }
        // A null value is not written, so the static field becomes null while storage keeps the
        // previous string.
        if (value != null) {
            putString(key, value);
        }
    }

    private final void loadFromCache() {
        CoreCourseLogger.logWarn(this, "loadFromCache");
        // Runs the public setters, so each loaded value is logged and assigned to the static
        // field, while the write is skipped because initialized is still false; a missing type
        // reads as 0.
        setCourseId(getString(KEY_COURSE_ID));
        setCourseType(getInt(KEY_COURSE_TYPE, 0));
        setCourseName(getString(KEY_COURSE_NAME));
    }

    @Override
    protected boolean shouldAppendUserId() {
        return true;
    }

    private static final String KEY_COURSE_ID = "course.id";
    private static final String KEY_COURSE_TYPE = "course.type";
    private static final String KEY_COURSE_NAME = "course.name";

    private CCCourseManager() {
        super("cc.course.mark");
    }

    static {
        // INSTANCE is assigned before loading and initialized is set after it, which keeps the
        // setter writes off during the load.
        CCCourseManager courseManager = new CCCourseManager();
        INSTANCE = courseManager;
        courseManager.loadFromCache();
        initialized = true;
    }

    /** INSTANCE under the name most callers use. */
    public static final CCCourseManager instance = INSTANCE;
}
