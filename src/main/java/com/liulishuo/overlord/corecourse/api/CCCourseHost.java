/*
 * Declares what a course page host must supply: shown/hidden callbacks, showing a study milestone
 * in an activity, a navigator fragment and a readiness Single.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.BaseFragment;

import io.reactivex.Single;

public interface CCCourseHost {
    void onPageShown();

    void onPageHidden();

    void showStudyMilestone(CCCourseModel.StudyMilestoneModel studyMilestoneModel, BaseActivity baseActivity);

    BaseFragment getNavigator();

    Single<Boolean> observeReady();
}
