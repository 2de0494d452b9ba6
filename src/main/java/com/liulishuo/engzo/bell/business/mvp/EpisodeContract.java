package com.liulishuo.engzo.bell.business.mvp;

import android.content.Context;

import com.liulishuo.engzo.bell.business.model.EpisodePayload;
import com.liulishuo.engzo.bell.business.process.postreview.PostReviewSegment;
import com.liulishuo.engzo.bell.business.process.segment.SegmentFinisher;
import com.liulishuo.engzo.bell.business.process.segment.SegmentHost;
import com.liulishuo.engzo.bell.business.process.segment.SegmentNavigator;
import com.liulishuo.engzo.bell.business.process.segment.SegmentProgressView;
import com.liulishuo.engzo.bell.business.process.segment.SegmentStarter;
import com.liulishuo.engzo.bell.business.process.segment.postquiz.PostQuizSegment;
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizSegment;
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData;
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo;
import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;

import kotlin.Metadata;

/**
 * Holds the view and presenter contracts for one episode screen, grouped so both sides change
 * together.
 */
@Metadata
public final class EpisodeContract {

    /**
     * The episode view also serves as the host, navigator, finisher, progress view and starter for
     * segments, and as the pre-quiz, post-quiz and post-review segment.
     */
    @Metadata
    public interface EpisodeView extends EpisodeStateListener, StudyTimeCollectorProvider,
            PostReviewSegment,
            SegmentHost, SegmentNavigator,
            SegmentFinisher, SegmentProgressView, SegmentStarter, PostQuizSegment, PreQuizSegment,
            ComponentProvider {
        void showStudyPlan(StudyPlanData studyPlanData);

        void showLoading();

        void hideLoading();

        void showLoadError();

        void showContent();

        void showRetry();

        void closeEpisode();

        void showLessonInfo(LessonInfo lessonInfo);

        void showFinish();
    }

    @Metadata
    public interface EpisodePresenter extends Detachable {
        /**
         * These read the lesson that submitAnswer saved.
         */
        String getEpisodeTitle();

        String getEpisodeId();

        /**
         * Callers that leave out arguments go through DefaultImpls, where each one left out
         * becomes false or null.
         */
        void requestEpisodeActivities(boolean showLoading, boolean requestNext, boolean isRestart, EpisodePayload extend);

        void submitAnswer(String lessonName, String lessonId);

        void reloadEpisode();

        /**
         * The segment and activity types are passed on as given; this contract does not check their ranges.
         */
        void openEpisodeActivity(Context context, int segmentType, int activityType);

        void openEpisodeResult(Context context, int segmentType, String specificActivityId);

        @Metadata
        final class DefaultImpls {
            // Applies the default argument values for every bit set in the mask.
            public static void requestEpisodeActivities$default(EpisodePresenter presenter, boolean showLoading, boolean requestNext,
                                                                boolean isRestart, EpisodePayload extend, int mask, Object superCall) {
                // A super call cannot take default arguments here, so any non-null superCall is
                // rejected before the presenter is called.
                if (superCall != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestEpisodeActivities");
                }
                presenter.requestEpisodeActivities((mask & 1) != 0 ? false : showLoading, (mask & 2) != 0 ? false : requestNext,
                        (mask & 4) != 0 ? false : isRestart, (mask & 8) != 0 ? null : extend);
            }
        }
    }
}
