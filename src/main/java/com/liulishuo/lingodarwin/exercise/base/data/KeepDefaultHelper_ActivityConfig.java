/*
 * A singleton DefaultValueKeeper for ActivityConfig that returns the same object it receives. Null
 * comes back as null. Otherwise each listed getter is called, its result is thrown away, and the
 * input instance itself is returned with no copy made.
 */
package com.liulishuo.lingodarwin.exercise.base.data;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_ActivityConfig implements DefaultValueKeeper<ActivityConfig> {
    /**
     * This is the shared instance; the private constructor prevents any other from being created.
     */
    public static final KeepDefaultHelper_ActivityConfig INSTANCE = new KeepDefaultHelper_ActivityConfig();

    private KeepDefaultHelper_ActivityConfig() {
    }

    @Override
    public ActivityConfig tryKeepDefault(ActivityConfig activityConfig) {
        if (activityConfig == null) {
            return activityConfig;
        }
        // No result is kept, so no field is checked or replaced here, unlike the other helpers in
        // this package that rebuild objects with null fields.
        activityConfig.getCountdownDurationMillSecond();
        activityConfig.getAutoRecord();
        activityConfig.getCoinCount();
        activityConfig.getRetryCount();
        activityConfig.getAnsweredCount();
        activityConfig.getShouldTR();
        activityConfig.getCanRedoReadQuestion();
        activityConfig.getHasRightOrWrongFeedback();
        activityConfig.getNeedGuide();
        activityConfig.getDispatchByNext();
        activityConfig.getShowPrev();
        activityConfig.getShowNext();
        activityConfig.getShowCompleteVideo();
        activityConfig.getNeedActivityTips();
        activityConfig.getAnswerAfterReadQuestion();
        activityConfig.getHasAdditionalFeedback();
        activityConfig.getShowEndPresentBtn();
        activityConfig.getDisableRecordBtn();
        activityConfig.getNoNeedPresentGuide();
        return activityConfig;
    }
}
