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

/**
 * Contract between the roadmap screen (RoadmapView) and the object that loads data for it and
 * drives it (RoadmapPresenter).
 */
public interface RoadmapContract {

    interface RoadmapView {

        void updateLevelState(boolean isStudyBox, LevelInfoModel level, int state);

        /**
         * Here true means unlocked. setLevelLocked takes the opposite sense, with true meaning
         * locked.
         */
        void setLevelStatus(int index, boolean unLock);

        void setLevelLocked(int index, boolean locked);

        void showLevelResult(int level, int star, String commentTitle, String commentContent,
                boolean recommendCorrection, final RoadmapPresenter presenter,
                @Nullable Runnable callback);

        void animateProgress(int startIdx, float score, int desIdx, Runnable callback);

        void showEmiSession(LatestEMISession session, @Nullable Runnable callback);

        void dismissEmiSession(LatestEMISession latestEMISession, @Nullable Runnable callback);

        void showLevelAward(LevelInfoModel levelInfoModel, int milestoneIdx);

        void showAward(int wordCount, int levelId, @Nullable Runnable cb);

        void showAwardPopup(int wordCount, Action02 action02);

        void runIfVisible(boolean clearStack, Runnable runnable);

        void setRefreshing(boolean refreshing);

        /**
         * Keep the returned handle to cancel the task chain later.
         */
        RecoverableTaskHost.Cancelable runTaskChain(RoadMapTask<Unit, Unit> task);

        void showLevelUnlockAnimation(@Nullable Runnable callback);

        void showUpgradeAnimation(@Nullable Runnable callback);

        void showCourseEndDialog(@Nullable Runnable callback);

        void showStudyBoxAnimation(@Nullable Runnable callback);

        void showCompleteAnimation(@Nullable Runnable callback);

        void dismissAll();

        void showVirtualTeacher(@NonNull VirtualTeacherMessage message,
                @Nullable Runnable callback);

        void showTipMessage(String message, @Nullable Runnable dismissCallback);

        void setLevelVisible(boolean needShow, int levelId, Runnable callback);

        void showUnlockDialog(@Nullable Runnable callback);

        void showLevelTestDialog(@Nullable Runnable callback);

        void showStudyBoxDialog(@Nullable Runnable callback);

        void showMessage(int what, Action02 actionHandler);

        /**
         * The prepare methods return a Completable. Callers subscribe to it to learn when
         * preparation has finished or failed.
         */
        Completable prepareLevelTest();

        Completable prepareLevelResult();

        Completable prepareStudyBox();

        void setActionButton(boolean visibility, boolean clickable, View.OnClickListener listener);

        void onLevelTestStart();

        void onLevelTestFinish();

        void onStudyBoxOpen();

        void shareBadge(SharingBadgeItem model);

        void showBadges(List<BadgeItem> items);

        boolean checkLevelCondition(int next, int swipeType, int position, boolean needToast,
                int toastMessage);

        boolean isRoadmapVisible();

        void refreshRoadmap();

        UmsActionHost getPageState();

        void finish();

        Context getContext();

        /**
         * Takes a Kotlin Function0, so Kotlin lambdas can be passed directly. The action returns
         * Unit.
         */
        void runWhenReady(Function0<Unit> action);

        void runAfterDelay(int delay, Runnable action);

        /**
         * Unlike runAfterDelay, this method allows a null action.
         */
        void delayRun(int delay, @Nullable Runnable action);

        void setCancelable(boolean cancelable, @Nullable Runnable callback);

        void showLoading();

        void hideLoading();

        void showNetworkError();

        void showEmptyView();

        void hideEmptyView();

        void showRoadmap();

        void hideRoadmap();

        void scheduleRetry(int level, @Nullable Runnable cbOnRetry);

        void showRetryDialog(@Nullable Runnable cbOnRetry);

        FragmentActivity getHostActivity();

        void showLevelDetail(LevelInfoModel levelInfo, int milestoneIdx, String screenName,
                int levelTestOrStudyBox);

        void showHint(int wordCount, Action02 action02);

        /**
         * The returned Completable reports the outcome of the request. Callers must subscribe to
         * it to observe that outcome.
         */
        Completable requestLevelStatus(int start, int middle, boolean needAward);

        void showLevelInfo(LevelInfoModel levelInfo, int swipeType);

        void bindLevelInfo(LevelInfoModel levelInfo, int index);

        void showLevelResultPageWithCallback(LevelInfoModel levelInfoModel, ModeFlags modeFlags,
                @Nullable Runnable callback);

        void showLevelResultPage(LevelInfoModel levelInfoModel, ModeFlags modeFlags);

        void showStageOne(int index);

        void showStageTwo(int index);

        void showStageThree(int index);

        void showStageFour(int index);

        void onRetry();
    }

    interface RoadmapPresenter {
        /**
         * Emits the level for the given milestone index.
         */
        Observable<LevelInfoModel> observeLevel(int milestoneIdx);

        GoalService getRoadmapApi();

        void reloadRoadmap();

        Observable<TaskBriefResponse> getTaskBriefs();

        /**
         * Returns null when no study status is held, so callers must check the result.
         */
        @Nullable CCStudyStatusModel getStudyStatus();

        Observable<CCStudyStatusModel> observeStudyStatus();

        void updateStudyStatus(boolean studyStatus);

        PlacementTestModel getPlacementTest();

        @Nullable LevelInfoModel getCurrentLevel();

        @Nullable UserMilestoneModel getUserMilestone();

        @Nullable MilestoneModel getMilestoneAt(int milestoneIdx);

        void clearCache();

        boolean isLevelTestPassed();

        boolean isHighestLevel();

        boolean isStudyBoxOpened();

        void loadRoadmap();

        int getState();

        boolean hasLevelResult();

        boolean isPackageReady();

        @Nullable NCCPackage getPackage();

        void refreshTasks();

        Observable<Boolean> observeLevelTest();

        UserMilestoneModel getMilestoneState();

        boolean isMilestoneReached();

        void fetchData();

        Observable<Boolean> observeLoading();

        Observable<Boolean> observeNetwork();

        void setStudyStatus(@Nullable CCStudyStatusModel ccStudyStatusModel);

        boolean isCourseCompleted();

        /**
         * onCompleteOrError may be null. When given, it receives a Boolean.
         */
        void loadLevelStatus(boolean isGuideTest,
                @Nullable Func1<Boolean, Unit> onCompleteOrError);

        void onResume();

        void loadGuideOnce(@Nullable Runnable callback);

        boolean tryShowGuide(@Nullable Runnable callback);

        /**
         * Takes a Kotlin Function0, matching runWhenReady on the view.
         */
        void runWhenLoaded(Function0<Unit> action);
    }
}
