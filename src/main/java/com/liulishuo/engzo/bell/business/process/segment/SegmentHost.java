/*
 * Java interface that a lesson's segments call back into, written with Kotlin types so that Kotlin
 * callers can pass lambdas. Apart from isInForeground and the three queries at the end, every
 * member returns void. Any sign that a guide or report is done must therefore come back through
 * the listener it was handed.
 */
package com.liulishuo.engzo.bell.business.process.segment;

import com.liulishuo.engzo.bell.business.model.EpisodePayload;
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse;
import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse;
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData;
import com.liulishuo.engzo.bell.business.process.ProcessCallback;
import com.liulishuo.engzo.bell.business.process.ProcessStepListener;
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData;
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse;
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo;
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The screen a lesson's segments run in: it shows their activities, guides and reports, the
 * pause dialog and the lesson's progress, and gives them the session.
 */
public interface SegmentHost {
    boolean isInForeground();

    void showSegmentProgress(int progress);

    void hideSegmentProgress();

    void replaceLessonInfo(LessonInfo replacedLessonInfo);

    void initLesson();

    void showPauseDialog();

    void blockPauseDialog();

    void unblockPauseDialog();

    void resetPauseAction();

    void clearCurrentFragment();

    void finishLesson(StudyPlanData studyPlanData);

    void closeLesson();

    void activateHalo();

    void resetHalo();

    /**
     * retryAction is Kotlin's () -> Unit as seen from Java: an implementer runs it with
     * retryAction.invoke(), and a Java caller that builds one must return Unit.INSTANCE.
     */
    void showNetworkError(Throwable e, Function0<Unit> retryAction);

    void showActivity(ActivityData data);

    void reloadEpisode(EpisodePayload episodePayload);

    /**
     * Every guide method takes a ProcessCallback named showGuideDoneListener, its only way to
     * report back, since the method returns nothing.
     */
    void showPreQuizGuide(ProcessCallback showGuideDoneListener);

    void showPlayVideoGuide(ProcessCallback showGuideDoneListener);

    void showPhoneticAlphabetPracticeGuide(ProcessCallback showGuideDoneListener);

    void showQuizTransitionGuide(ProcessCallback showGuideDoneListener);

    void showPostReviewTransitionGuide(ProcessCallback showGuideDoneListener);

    void showReducingPronounGuide(ProcessCallback showGuideDoneListener);

    void showPhonemeProGuide(ProcessCallback showGuideDoneListener);

    void showSyllablePracticeGuide(ProcessCallback showGuideDoneListener);

    void showSyllableStressGuide(ProcessCallback showGuideDoneListener);

    void showConsonantPracticeGuide(ProcessCallback showGuideDoneListener);

    void showMpPronounPracticeGuide(ProcessCallback showGuideDoneListener);

    void showReviewSegmentGuide(ProcessCallback showGuideDoneListener);

    void showExtensionSegmentGuide(ProcessCallback showGuideDoneListener);

    void showPostQuizGuide(ProcessCallback showGuideDoneListener);

    void showSentencePronounGuide(ProcessCallback showGuideDoneListener);

    void showWordPronounGuide(ProcessCallback showGuideDoneListener);

    void showRimePronounGuide(ProcessCallback showGuideDoneListener);

    void showRhythmInGroupGuide(ProcessCallback showGuideDoneListener);

    void showLinkingCvGuide(ProcessCallback showGuideDoneListener);

    void showIntonationInGroupGuide(ProcessCallback showGuideDoneListener);

    void showIntonationInGroupSGuide(ProcessCallback showGuideDoneListener);

    void showWordIntonationGuide(ProcessCallback showGuideDoneListener);

    void showLossOfPlosionGuide(ProcessCallback showGuideDoneListener);

    void showConsecutiveLinkingsGuide(ProcessCallback showGuideDoneListener);

    void showMultipleLinkingsGuide(ProcessCallback showGuideDoneListener);

    /**
     * The only guide with an extra argument, a comparative phoneme string, which comes before the
     * listener.
     */
    void showMpListeningPracticeGuide(String comparativePhoneme, ProcessCallback showGuideDoneListener);

    /**
     * Both reports take the result plus the raw EpisodicActivitiesResponse, in different orders.
     * Here the response comes second and the listener last, while showPostPracticeReport puts the
     * listener second. The types differ, so the compiler catches a swapped order.
     */
    void showPreQuizReport(PreQuizResultResponse report, EpisodicActivitiesResponse response,
                           ProcessStepListener showResultDoneListener);

    void showPostPracticeReport(PostQuizResultResponse report, ProcessStepListener showResultDoneListener,
                                EpisodicActivitiesResponse postQuizSegmentRawData);

    /**
     * A plain java.util.List, so Kotlin sees a platform type and checks the nullability of neither
     * the list nor its items.
     */
    void showDownloadMissingResources(List<PBAsset> list, boolean skippable);

    /**
     * These queries return plain Java types, so Kotlin callers see String! and can receive null
     * without a compile error.
     */
    String sessionId();

    String relevantKpName();

    boolean isReviewLessonGenerated();
}
