package com.liulishuo.overlord.learning.api;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Single;

import kotlin.Unit;

public interface LearningApi {

    /**
     * Each constant keeps its int code from the constructor, so reordering or adding constants
     * leaves the existing codes unchanged.
     */
    public enum EliteCourseType {
        DarwinCore(1),
        DarwinTe(2),
        DarwinFreetalk(3),
        Bell(4),
        DarwinPT(5),
        CHILD(6),
        DarwinBE(7);

        private final int value;

        EliteCourseType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    Single<BalePlanList> getBalePlanListObservable();

    /** Whether the user is in the plan experiment group (the sign-in guide then offers the plan bales). */
    Single<Boolean> planAbTest();

    Single<Boolean> getLearningStatusObservable();

    Single<Unit> getLearningUpdateObservable();

    void initLearningModule(Context context);

    void markEliteCourseTimestamp(EliteCourseType eliteCourseType, String linkUrl);

    void showPage(FragmentActivity fragmentActivity, int page);

    void openCoursePage(FragmentActivity fragmentActivity, String courseId);

    void refreshLearningData();

    /** Refreshes the learning tab's data in the given screen; clue says what asked for it. */
    void refreshLearningData(Context context, String clue);

    /** Refreshes the plan of the given type shown in the given screen. */
    void refreshPlan(Context context, int planType);

    /** Refreshes the list of plan bales shown in the given screen. */
    void refreshBaleList(Context context);

    void showFinishedCourses(FragmentActivity fragmentActivity);

    /** Opens the user's finished courses. */
    void open(Context context);

    void showStudyPlanDialog(FragmentActivity fragmentActivity);

    void trackCourseEvent(String planId, String lessonId);

    void removeCourse(String courseId);

    Single<Unit> getCourseDeleteObservable(String baleId);

    public final class DefaultImpls {
        // Bit 2 of the mask means the caller left linkUrl at its default (null).
        public static void markEliteCourseTimestamp$default(LearningApi learningApi, EliteCourseType eliteCourseType, String linkUrl, int mask, Object marker) {
            // Only a null marker argument is accepted; any other value throws instead of
            // forwarding the call.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: markEliteCourseTimestamp");
            }
            // Other mask bits are ignored; eliteCourseType is always passed through unchanged.
            if ((mask & 2) != 0) {
                linkUrl = (String) null;
            }
            learningApi.markEliteCourseTimestamp(eliteCourseType, linkUrl);
        }
    }

    void showAwardExplain(FragmentActivity fragmentActivity);

    Fragment getLearningFragment();
}
