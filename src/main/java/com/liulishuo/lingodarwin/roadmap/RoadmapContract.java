/*
 * Contract between the roadmap screen and its presenter. RoadmapView holds the drawing, animation,
 * guide and dialog calls, and RoadmapPresenter holds data loading, study state and checks. The
 * view receives the presenter in showMilestone. Many view calls take a Runnable for the caller to
 * continue with, and a few return an Rx Completable for chaining instead. Presenter loads come
 * back as Rx Observables.
 */
package com.liulishuo.lingodarwin.roadmap;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.liulishuo.lingodarwin.center.base.Action02;
import com.liulishuo.lingodarwin.center.base.RecoverableTaskHost;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherMessage;
import com.liulishuo.lingodarwin.roadmap.api.GoalService;
import com.liulishuo.lingodarwin.roadmap.model.CCStudyStatusModel;
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession;
import com.liulishuo.lingodarwin.roadmap.model.LevelInfoModel;
import com.liulishuo.lingodarwin.roadmap.model.MilestoneModel;
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags;
import com.liulishuo.lingodarwin.roadmap.model.PlacementTestModel;
import com.liulishuo.lingodarwin.roadmap.model.TaskBriefResponse;
import com.liulishuo.lingodarwin.roadmap.model.UserMilestoneModel;
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.RoadMapTask;
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem;
import com.liulishuo.profile.api.BadgeItem;
import com.liulishuo.profile.api.NCCPackage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;

public interface RoadmapContract {

    interface RoadmapView {

        void showRoadMapLoading();

        void hideRoadMapLoading();

        void switchLevelAnimated(int level, int progress, @Nullable Runnable callback);

        /**
         * Takes two progress values, a float for the level and an int for the user, unlike the
         * single int progress in switchLevelAnimated and setLevelInfo.
         */
        void moveUserToLevelAnimated(int level, float progress, int userProgress, @NonNull Runnable callback);

        void moveUserAlongRoad(boolean isPassed, int userProgress, @NonNull Runnable callback);

        void scrollToLevel(int level);

        void setLevelInfo(boolean animated, @NonNull LevelInfoModel levelInfo, int progress);

        void runWhenSettled(@Nullable Runnable runnable);

        /** True while a teacher message is on screen: the presenter holds back what would cover it. */
        boolean isUnlockPending();

        void showTeacherMessage(@NonNull VirtualTeacherMessage message, @Nullable Runnable runnable);

        void hideUserPositionGuide();

        void scrollToUserPosition(@Nullable Runnable runnable);

        void completeMilestone(int milestoneSeq, @Nullable Runnable callback);

        void refreshWithCallback(boolean animation, @NonNull Runnable callback);

        void resetUserPosition();

        void resetMilestone(int level);

        /**
         * Takes a level, while the other unlock calls take a milestone sequence number.
         */
        void unlockMilestone(int level);

        void unlockMilestoneAndNotify(int milestoneSeq);

        void unlockMilestoneAnimated(int milestoneSeq, @Nullable Runnable callback);

        /** Status 0 loaded, 1 loading, 2 failed (then [retryListener] retries). */
        void setStatus(int status, @Nullable Action02 retryListener);

        void showTargetStatus(int level, boolean reached);

        void showCurrentStatus(int level, boolean passed);

        void showPremiumCover(@Nullable Runnable runnable);

        void refreshLevel(@NonNull LevelInfoModel levelInfoModel, @NonNull ModeFlags mode,
                @Nullable Runnable runnable);

        /**
         * The only view call that receives the presenter itself, along with the milestone's id and
         * label, which are both non-null.
         */
        void showMilestone(int level, int milestoneSeq, @NonNull String milestoneId,
                @NonNull String milestoneLabel, boolean shouldShowSkip,
                @NonNull RoadmapPresenter presenter, @Nullable Runnable callback);

        /**
         * Declared non-null, unlike getContext, so callers can use the result without a null
         * check.
         */
        @NonNull FragmentActivity requireHostActivity();

        @Nullable Context getContext();

        void showStudyButtonGuide(@Nullable Runnable runnable);

        void showOverlordGuide(@Nullable Runnable runnable);

        void showStudyTimeGuide(@Nullable Runnable runnable);

        void showUserPositionGuide(@Nullable Runnable runnable);

        void showNewTeacherRefresh(@Nullable Runnable runnable);

        void showJoinGroup();

        void hideJoinGroup();

        /**
         * session may be null, so implementations must handle a missing latest session, here and
         * in showEmiReport.
         */
        void showEmiSessionResult(@Nullable LatestEMISession session, @Nullable Runnable runnable);

        void showEmiReport(@Nullable LatestEMISession session, @Nullable Runnable runnable);

        void showEmiEntrance(@Nullable Runnable runnable);

        /** The study time upload's status, as [setStatus]. */
        void setStudyDurationUploadStatus(int status, @Nullable Action02 retryListener);

        /** The performance upload's status, as [setStatus]. */
        void setPerformanceUploadStatus(int status, @Nullable Action02 retryListener);

        void clearUploadInProgress();

        void updateRoadMap(boolean highlight);

        void setStudyButtonSession(@Nullable LevelInfoModel levelInfo, int level);

        /**
         * Takes the same inputs as refreshLevel but has no Runnable to continue with.
         */
        void refreshLevelWithMode(@NonNull LevelInfoModel levelInfo, @NonNull ModeFlags mode);

        void showLevelTestUnlock(int level, @NonNull Runnable dismissCallback);

        void showBadges(@NonNull List<BadgeItem> badgeList);

        void shareBadge(@NonNull SharingBadgeItem badgeItem);

        /**
         * Unlike the other setStudyButton calls, this one also takes a milestone id and index;
         * levelInfo may be null in all of them.
         */
        void setStudyButtonStart(@Nullable LevelInfoModel levelInfo, int level, @NonNull String milestoneId,
                int index);

        void setStudyButtonCertificate(@Nullable LevelInfoModel levelInfo, int level);

        void setStudyButtonReview(@Nullable LevelInfoModel levelInfo, int level);

        void setStudyButtonRetry();

        void finish();

        boolean showStudyTimeTarget(int studyDuration, int targetDuration, int studyTimeRank,
                boolean reachedTarget, int awardStatus);

        void showNewbieTask(boolean b, boolean b1, @Nullable View.OnClickListener listenerView);

        void hideNewbieTask();

        /**
         * One of four view calls that return a Completable, so the caller can chain screen
         * transitions in Rx instead of nesting Runnables.
         */
        @NonNull Completable showCompleteTransition();

        @NonNull Completable hideHandOfGod();

        @NonNull Completable showPtEntrance(int level, int score, boolean passed);

        @NonNull Completable hidePtEntrance();

        void startUploadingState();

        void endUploadingState();

        void completeTransition();

        void showAssessmentReady(boolean isAnim, @Nullable Runnable callback);

        void showAssessmentSuccess(@NonNull String milestoneLabel, @Nullable Runnable runnable);

        void hideAssessment();

        /**
         * Gives callers a UmsActionHost from the view and is declared non-null.
         */
        @NonNull UmsActionHost asUmsHost();

        /**
         * The returned Cancelable is the caller's handle for stopping the chain. The chain's input
         * and output types are both Unit, so it carries no data.
         */
        @NonNull RecoverableTaskHost.Cancelable executeTask(@NonNull RoadMapTask<Unit, Unit> chain);

        /** Runs [callback] once the page is active. */
        void runOnUi(@NonNull Function0<Unit> callback);

        void showLevelTestGuide(boolean animated, @Nullable LevelInfoModel levelInfo, int exp);

        void showSwitchingLevel();

        void hideSwitchingLevel();

        void animateToPreviousLevel();

        void animateToNextLevel();

        void showPreviousArrow(int duration, boolean show);

        void showNextArrow(int duration, boolean show);

        void switchLevelView(boolean extraDelay, @NonNull Runnable callback);

        void reloadRoadMap();

        void closeSessionPage(@Nullable Runnable callback);

        void scrollToMilestone(int milestoneSeq);

        /**
         * progress is a float and exp is an int, and the callback is required.
         */
        void animateMilestoneProgress(int milestoneSeq, float progress, int exp, @NonNull Runnable callback);

        void showUploadSuccess();

        void updateCertificate(int scoreLevel);

        void showLevelTestFinished(boolean atMaxLevel, int exp, @NonNull Runnable callback);

        void showReachTarget(boolean reachTarget);

        /** The first entrance's guide: [prepareSteps], then [showStep] for each step, then [finishSteps]. */
        void prepareSteps();

        void showStep(int step);

        void finishSteps();

        void showSkipBasicGuide(@Nullable Runnable runnable);

        /** Shows the study box of the milestone just finished; [callback] opens it. */
        void showStudyBox(@NonNull Runnable callback);
    }

    interface RoadmapPresenter {

        void updateStudyStatus(@NonNull CCStudyStatusModel studyStatus);

        @Nullable CCStudyStatusModel getStudyStatus();

        @Nullable UserMilestoneModel getUserMilestone();

        /**
         * May return null for a position, so callers must check the result before use.
         */
        @Nullable MilestoneModel getMilestoneAt(int position);

        @NonNull GoalService getGoalService();

        void subscribeLatestSession();

        void fetchData();

        /** Redraws the study status and the study button for the shown level. */
        void refreshView();

        boolean checkVersionUpgrade(@Nullable Runnable runnable);

        int getState();

        @NonNull Observable<TaskBriefResponse> fetchTaskBrief();

        void showSharePrompt();

        /**
         * Neither this call nor checkMineGoal may return a null Observable, so callers can
         * subscribe without checking.
         */
        @NonNull Observable<Boolean> checkPlacementTest();

        @NonNull Observable<Boolean> checkMineGoal();

        @Nullable Observable<Boolean> getRefreshObservable();

        @NonNull Observable<LevelInfoModel> loadLevelInfo(int level);

        void showNextGuide();

        void showRoadMapBoundary(@Nullable Runnable runnable);

        boolean isFirstMilestoneNotStarted();

        boolean isSkipBasicMilestoneNotStarted();

        boolean isInMilestoneState();

        boolean isLevelComplete();

        /**
         * callback may be null; when it is given, it takes a Boolean and returns Unit.
         */
        void checkSessionAndUpload(boolean reviewNeedUnlock, @Nullable Func1<Boolean, Unit> callback);

        void loadUserBadges();

        @Nullable LevelInfoModel getDisplayedLevelInfo();

        void refreshStudyStatus();

        boolean consumeSessionRefresh();

        @Nullable NCCPackage getNccPackage();

        /**
         * Returns the status as an Observable for the caller to subscribe to, unlike
         * refreshStudyStatus, which returns nothing.
         */
        @NonNull Observable<CCStudyStatusModel> fetchStudyStatus();

        void updateReachTarget(boolean reachTarget);

        boolean isInPracticeState();

        /**
         * Returns the same type as getUserMilestone and may also be null.
         */
        @Nullable UserMilestoneModel getMilestone();

        boolean isMilestoneAssessment();

        @Nullable PlacementTestModel getPlacementTest();

        /** Runs [function] once the view is ready. */
        void runOnUiReady(@NonNull Function0<Unit> function);
    }
}
