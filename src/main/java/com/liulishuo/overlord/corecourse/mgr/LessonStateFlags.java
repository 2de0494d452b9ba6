/*
 * Holds lesson-wide UI, review and tracking switches as static fields, so every reader in the
 * process sees the values last set by `initFlags` or `updateFlagsForActivity`.
 */
package com.liulishuo.overlord.corecourse.mgr;

import com.liulishuo.overlord.corecourse.activity.CCLessonActivity;

public class LessonStateFlags {
    public static boolean hideNavigation;
    public static boolean disableBack;
    public static boolean lessonStarted;
    public static boolean courseStarted;
    public static boolean lessonIsReview;
    public static boolean courseIsReview;
    public static boolean reportEnabled;
    public static boolean trackingEnabled;
    public static boolean showHints;

    /**
     * Presentation lessons keep navigation shown and back enabled; all other lessons hide
     * navigation and disable back.
     */
    public static void updateFlagsForActivity(CCLessonActivity activity) {
        if (activity.isPresentationLesson()) {
            hideNavigation = false;
            disableBack = false;
        } else {
            hideNavigation = true;
            disableBack = true;
        }
    }

    /**
     * Sets all nine flags: navigation and back through `updateFlagsForActivity`; both started
     * flags, reporting and tracking to true; both review flags from `isMistakeCollectionLesson`;
     * and `showHints` for mistake-collection or presentation lessons.
     */
    public static void initFlags(CCLessonActivity activity) {
        updateFlagsForActivity(activity);

        lessonStarted = true;
        lessonIsReview = activity.isMistakeCollectionLesson();
        courseStarted = true;
        courseIsReview = activity.isMistakeCollectionLesson();
        reportEnabled = true;
        trackingEnabled = true;
        showHints = activity.isMistakeCollectionLesson() || activity.isPresentationLesson();
    }
}
