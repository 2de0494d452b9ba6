package com.liulishuo.engzo.bell.business.process.segment.quiz;

import com.liulishuo.engzo.bell.business.mvp.EpisodeStateListener;
import com.liulishuo.engzo.bell.business.mvp.StudyTimeCollectorProvider;
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz;
import com.liulishuo.engzo.bell.business.process.segment.SegmentView;

import java.util.List;

/**
 * A quiz segment is also an episode state listener, a study time collector provider and a segment
 * view.
 */
public interface QuizSegment extends EpisodeStateListener, StudyTimeCollectorProvider, SegmentView {
    void setQuizAnswers(List<AnswerForQuiz> list);

    // Default method bodies for callers that cannot use interface defaults.
    final class DefaultImpls {
        /**
         * Returns whatever SegmentView.SegmentViewDefaults.hasPendingWork reports for this segment, so
         * readiness follows that check and nothing else.
         */
        public static boolean checkReady(QuizSegment $this) {
            return SegmentView.SegmentViewDefaults.hasPendingWork($this);
        }
    }
}
