/*
 * Declares the callbacks a segment implementer receives: activity state and type changes, moving
 * to the next, previous or quiz segment, pre- and post-quiz start, progress carrying a
 * TaskManager, segment finish and user answer events.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity;

import com.liulishuo.engzo.bell.business.event.UserAnswerEvent;
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;
import com.liulishuo.lingodarwin.center.task.TaskManager;

public interface SegmentCallback {
    void onActivityStateChanged(int activityIndex, ActivityType.Enum activityType);

    void onActivityTypeChanged(ActivityType.Enum activityType);

    void onNextSegment();

    void onPostQuizStart();

    void onPrevSegment();

    void onPreQuizStart();

    void onProgress(TaskManager taskManager);

    void onQuizSegment(DispatchArgs dispatchArgs);

    void onSegmentFinish();

    void handleAnswerEvent(UserAnswerEvent userAnswerEvent);
}
