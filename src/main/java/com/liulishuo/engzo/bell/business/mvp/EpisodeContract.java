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
import com.liulishuo.lingodarwin.center.mvp.BaseView;
import com.liulishuo.lingodarwin.center.mvp.Presenter;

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
            BaseView {
        void showStudyPlan(StudyPlanData studyPlanData);

        void showLoading();

        void hideLoading();

        void showLoadError();

        void showContent();

        void showRetry();

        void closeEpisode();

        void showLessonInfo(LessonInfo lessonInfo);
    }

    @Metadata
    public interface EpisodePresenter extends Presenter {
        /**
         * Call this before any request or navigation, since those need to know which lesson and
         * episode they work on.
         */
        void setEpisodeIds(String lessonId, String episodeId);

        /**
         * Callers that leave out arguments go through DefaultImpls, where each one left out
         * becomes false or null.
         */
        void requestEpisodeActivities(boolean isRetry, boolean isPreload, boolean forceRefresh, EpisodePayload payload);

        String getActivityId();

        String getEpisodeTitle();

        void reload();

        /**
         * The index and type are passed on as given; this contract does not check their ranges.
         */
        void navigateToActivity(Context context, int index, int type);

        void navigateToLesson(Context context, int index, String lessonId);

        @Metadata
        final class DefaultImpls {
            // Applies the default argument values for every bit set in the mask.
            public static void requestEpisodeActivities$default(EpisodePresenter presenter, boolean isRetry, boolean isPreload,
                                                                boolean forceRefresh, EpisodePayload payload, int mask, Object superCall) {
                // A super call cannot take default arguments here, so any non-null superCall is
                // rejected before the presenter is called.
                if (superCall != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestEpisodeActivities");
                }
                presenter.requestEpisodeActivities((mask & 1) != 0 ? false : isRetry, (mask & 2) != 0 ? false : isPreload,
                        (mask & 4) != 0 ? false : forceRefresh, (mask & 8) != 0 ? null : payload);
            }
        }
    }
}
