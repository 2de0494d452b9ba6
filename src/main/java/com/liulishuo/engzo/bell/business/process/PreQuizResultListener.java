/*
 * Callback for a finished pre quiz; unlike the post-quiz callback, the activities response comes
 * before the step listener.
 */
package com.liulishuo.engzo.bell.business.process;

import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse;
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse;

public interface PreQuizResultListener {
    void onPreQuizFinished(PreQuizResultResponse preQuizResultResponse, EpisodicActivitiesResponse episodicActivitiesResponse, ProcessStepListener processStepListener);
}
