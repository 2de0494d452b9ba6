package com.liulishuo.engzo.bell.business.mvp;

import com.liulishuo.studytimestat.collector.StudyTimeCollector;
import com.liulishuo.studytimestat.model.ActivityInfo;
import com.liulishuo.studytimestat.model.Outcomes;
import com.liulishuo.studytimestat.model.PlanInfo;
import com.liulishuo.studytimestat.model.QuestionAnswers;
import com.liulishuo.studytimestat.model.SegmentInfo;

import kotlin.Metadata;

/**
 * Gives out one study-time collector for each scope: activity, plan, question and segment. Each
 * one pairs Outcomes with the info type of its scope.
 */
@Metadata
public interface StudyTimeCollectorProvider {
    StudyTimeCollector<Outcomes, ActivityInfo> getActivityCollector();

    StudyTimeCollector<Outcomes, PlanInfo> getPlanCollector();

    StudyTimeCollector<Outcomes, QuestionAnswers> getQuestionCollector();

    StudyTimeCollector<Outcomes, SegmentInfo> getSegmentCollector();
}
