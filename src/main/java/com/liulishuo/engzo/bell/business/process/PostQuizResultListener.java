/*
 * Callback that receives the post-quiz result, a step listener and the episodic activities
 * response once a post quiz ends.
 */
package com.liulishuo.engzo.bell.business.process;

import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse;
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse;

public interface PostQuizResultListener {
    void onPostQuizFinished(PostQuizResultResponse postQuizResultResponse, ProcessStepListener processStepListener, EpisodicActivitiesResponse episodicActivitiesResponse);
}
