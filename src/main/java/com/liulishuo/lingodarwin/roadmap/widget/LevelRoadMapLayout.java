/*
 * Wraps the road map for one level in a pull-to-refresh container. init inflates a scroll view
 * that holds a RoadMapView and a background view, and most public methods pass straight on to the
 * RoadMapView. updateLevelInfo is the main binding step: it compares the shown level with the
 * user's milestone level and stores the level in mLevelInfo, which setTestResultLevel later reads.
 * Scrolling goes through posted runnables, so positions are read after layout. Scroll offsets flow
 * to the background view, and that view reports back the colors for the refresh header and footer.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.DeviceUtil;
import com.liulishuo.lingodarwin.center.util.SystemPropertyUtil;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;
import com.liulishuo.lingodarwin.roadmap.RoadMapView;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources;
import com.liulishuo.lingodarwin.roadmap.version.VersionChecker;
import com.liulishuo.lingodarwin.roadmap.model.LevelInfoModel;
import com.liulishuo.lingodarwin.roadmap.model.LevelTestResultModel;
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags;
import com.liulishuo.lingodarwin.roadmap.model.UserMilestoneModel;
import com.liulishuo.lingodarwin.ui.widget.SimpleLottieTextureView;
import com.liulishuo.plugin.ServiceLocator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class LevelRoadMapLayout extends SmartRefreshLayout {
    private NestedScrollView mScrollView;

    private RoadMapView mRoadMapView;
    /**
     * Background behind the road map; it receives every scroll offset and reports header and
     * footer colors back through setOnSelectListener.
     */
    private RoadMapCallback mRoadMapBgView;
    /**
     * Level bound by the last updateLevelInfo call; null until then.
     */
    private LevelInfoModel mLevelInfo;

    public LevelRoadMapLayout(@NonNull Context context) {
        this(context, null);
    }

    public LevelRoadMapLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Nullable
    public NestedScrollView getScrollView() {
        return mScrollView;
    }

    /**
     * Runs from both constructors, so the child views are found before any public method can be
     * called; the three ids must exist in the inflated layout or the fields stay null.
     */
    private void init() {
        inflate(getContext(), RoadmapResources.Layouts.item_roadmap_level, this);
        this.mRoadMapView = findViewById(RoadmapResources.RoadMapViewIds.road_map_view);
        this.mScrollView = findViewById(RoadmapResources.RoadMapViewIds.scroll_view);
        mRoadMapBgView = findViewById(RoadmapResources.RoadMapViewIds.road_map_bg_view);

        // The hardware layer is skipped only for these models of the matching vendor
        String build = SystemPropertyUtil.getModel();
        if ((!DeviceUtil.isVendorDevice()) || ((!"SM919".equals(build)) && (!"SM901".equals(build)))) {
            mScrollView.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        // Each scroll change passes the new and old offsets to the background view so it can
        // follow the content.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(
                    NestedScrollView v,
                    int scrollX,
                    int scrollY,
                    int oldScrollX,
                    int oldScrollY) {
                mRoadMapBgView.setBounds(scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });

        // Pull-to-refresh settings: both ends bounce and carry the content with the header or
        // footer, both drag limits use a rate of 1.0, and load more does not start while the
        // content does not fill the view.
        setEnableOverScrollBounce(true);
        setEnableAutoLoadmore(true);
        setEnableFooterTranslationContent(true);
        setEnableHeaderTranslationContent(true);
        setEnableScrollContentWhenLoaded(false);
        setFooterMaxDragRate(1.0F);
        setHeaderMaxDragRate(1.0F);
        setEnablePureScrollMode(false);
        setEnableLoadmoreWhenContentNotFull(false);
        setHapticFeedbackEnabled(true);
    }

    public void setRoadMapViewClassmateOnClick(RoadMapView.ClassmateClickListener listener) {
        mRoadMapView.setOnClassmateClickListener(listener);
    }

    public void setRoadMapViewPosition(int stage) {
        mRoadMapView.resetMilestone(stage);
    }

    /**
     * Binds one level by one of three cases. If the shown level is the user's level, the user is
     * placed on it. A lower level is drawn with every milestone passed. A higher level is drawn
     * with none reached and the user hidden. stage is only tested against 4 through isFinalStage,
     * and isAnimation only reaches showUserPosition.
     */
    public void updateLevelInfo(
            Context context,
            UserMilestoneModel userMilestoneModel,
            LevelInfoModel levelInfo,
            int stage,
            ModeFlags modeFlags,
            boolean isAnimation) {
        // Load more is turned off at level 1 or below, and refresh at level 9 or above; every
        // other level gets both turned back on, so a reused layout is reset on each bind.
        if (levelInfo.mLevel <= 1) {
            setEnableLoadmore(false);
        } else {
            setEnableLoadmore(true);
        }
        if (levelInfo.mLevel >= 9) {
            setEnableRefresh(false);
        } else {
            setEnableRefresh(true);
        }

        mLevelInfo = levelInfo;
        mRoadMapView.setRenderMode(modeFlags);

        // The top badge counts as reached once the user's level is at least the shown level; for
        // example, user level 3 with shown level 2 gives true.
        mRoadMapView.updateLevelItem(levelInfo.mLevel, userMilestoneModel.level >= levelInfo.mLevel);
        // Sets the last item from the test result: no result gives 4, scoreLevel 1 or 2 give the
        // same number, and any other score gives 3. The no-result branch below overrides this with
        // 5.
        mRoadMapView.updateLastLevel(getStageFromTestResult(levelInfo.mLevelTestResultModel), mLevelInfo.mLevel);

        LoginUser loginUser = ServiceLocator.getService(LoginAndRegisterApi.class).getUser();
        // An empty avatar is used when no user is logged in.
        String avatar = loginUser != null ? loginUser.getAvatar() : "";

        if (levelInfo.mLevel == userMilestoneModel.level) {
            mRoadMapView.setMilestones(mLevelInfo.mMilestoneModel, userMilestoneModel.seq);
            float progress = userMilestoneModel.progress;
            // Only a fully finished level enters here. For example, 6 milestones, seq 6 and
            // progress exactly 1.0 with stage 2 qualify; with stage 4 the same values fall to the
            // plain placement below.
            if (progress == 1.0f && userMilestoneModel.seq == levelInfo
                    .mMilestoneModel.size() && !isFinalStage(stage)) {

                // Without a test result, the user moves one step past the last milestone and the
                // last item is set to 5, replacing the value from getStageFromTestResult.
                if (levelInfo.mLevelTestResultModel == null) {
                    mRoadMapView.moveUserTo(userMilestoneModel.seq + 1, 0f);
                    mRoadMapView.showLastLevelResult(
                            false,
                            userMilestoneModel.exp,
                            null);
                    mRoadMapView.updateLastLevel(5, mLevelInfo.mLevel);
                    mRoadMapView.showUserPosition(
                            avatar,
                            userMilestoneModel.exp, isAnimation);
                } else {
                    // With a result, below the top level the track is reset and the user hidden;
                    // at the top level the user stays shown, placed at the last item.
                    if (!VersionChecker.isAtMaxLevel(userMilestoneModel.level)) {
                        mRoadMapView.resetTrackBelow();
                        mRoadMapView.hideUserPosition();
                    } else {
                        mRoadMapView.moveUserTo(userMilestoneModel.seq + 1, 0f);
                        mRoadMapView.placeUserAtLastLevel(userMilestoneModel.exp);
                        mRoadMapView.showUserPosition(avatar, userMilestoneModel.exp, isAnimation);
                    }
                }
            } else {
                // Otherwise the user sits at seq, with the fractional progress along the track.
                mRoadMapView.moveUserTo(
                        userMilestoneModel.seq,
                        userMilestoneModel.progress);
                mRoadMapView.showUserPosition(avatar, userMilestoneModel.exp, isAnimation);
            }
        } else if (levelInfo.mLevel < userMilestoneModel.level) {
            // A passed level is given its size plus one, one beyond its last milestone, so every
            // milestone counts as reached.
            mRoadMapView.setMilestones(mLevelInfo.mMilestoneModel, mLevelInfo.mMilestoneModel.size() + 1);
            mRoadMapView.resetTrackBelow();
            mRoadMapView.hideUserPosition();
        } else {
            // A level above the user's gets 0 reached milestones, and its track is reset from
            // above.
            mRoadMapView.setMilestones(mLevelInfo.mMilestoneModel, 0);
            mRoadMapView.resetTrackAbove();
            mRoadMapView.hideUserPosition();
        }

        // The background view reports two colors for this level. Each is set on the header or
        // footer if one is attached, which is cast to View to take the background.
        mRoadMapBgView.setOnSelectListener(
                levelInfo.mLevel,
                levelInfo.mMilestoneModel.size(),
                new Function2<Integer, Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer headerColor, Integer footerColor) {
                        Object header = LevelRoadMapLayout.this.getRefreshHeader();
                        if (header != null) {
                            ((View) header).setBackgroundColor(headerColor);
                        }
                        Object footer = LevelRoadMapLayout.this.getRefreshFooter();
                        if (footer != null) {
                            ((View) footer).setBackgroundColor(footerColor);
                        }
                        return Unit.INSTANCE;
                    }
                });
    }

    /**
     * Reads mLevelInfo, so updateLevelInfo must have run first; result goes through toStageType,
     * so 1 and 2 stay as they are and any other value becomes 3.
     */
    public void setTestResultLevel(int result) {
        mRoadMapView.updateLastLevel(toStageType(result), mLevelInfo.mLevel);
    }

    public void resetRoadMap() {
        mRoadMapView.resetUserPosition();
    }

    /**
     * Posted with a 10 ms delay; scrollTo jumps without animation, so onEnd runs right after the
     * jump on the UI thread.
     */
    public void scrollToPosition(final int scrollX, final int scrollY, @Nullable final Runnable onEnd) {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(scrollX, scrollY);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        }, 10);
    }

    /**
     * Posted to the scroll view's queue rather than run at once; onEnd runs right after fullScroll
     * returns.
     */
    public void scrollToBottom(@Nullable final Runnable onEnd) {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }

    public void animateRoadMapVisibility(
            boolean show,
            int testRes,
            Animator.AnimatorListener listener) {
        mRoadMapView.showLastLevelResult(show, testRes, listener);
    }

    public void animateRoadMapProgress(
            int seq,
            float progress,
            Animator.AnimatorListener listener) {
        mRoadMapView.moveUserToLevel(seq, progress, listener);
    }

    public void startRoadMapAnimation(Runnable runnable) {
        mRoadMapView.moveUserToStart(runnable);
    }

    public void animateRoadMapFade(boolean fadeIn,
                                   Animator.AnimatorListener listener) {
        mRoadMapView.moveUserToLastLevel(fadeIn, listener);
    }

    public void setRoadMapStage(int stage) {
        mRoadMapView.unlockMilestone(stage);
    }

    public void animateToStage(int seq, Runnable runnable) {
        mRoadMapView.moveToMilestone(seq, runnable);
    }

    public void setUserExp(int abilityScore) {
        mRoadMapView.updateAbility(abilityScore);
    }

    /**
     * Does nothing for null. Otherwise it first posts the scroll to the user, which runs later,
     * then updates the ability number and reloads the avatar, which is empty when no user is
     * logged in.
     */
    public void updateUserMilestone(
            @Nullable UserMilestoneModel current,
            boolean isAnimation) {
        if (current != null) {
            scrollToUserPosition(null);
            setUserExp(current.exp);
            LoginUser user = ServiceLocator.getService(LoginAndRegisterApi.class).getUser();
            String avatar = user != null ? user.getAvatar() : "";
            mRoadMapView.loadUserAvatar(avatar, isAnimation);
        }
    }

    /**
     * Hands the refresh layout a fixed drag rate of 0.5 in place of its own value.
     */
    @Override
    protected float getDragRate() {
        return 0.5F;
    }

    public void onResume() {
        mRoadMapBgView.onResume();
    }

    /**
     * Posted on the road map so currentY and height are read after layout. The chosen offset then
     * goes through scrollToPosition, which adds its 10 ms delay before runnable runs.
     */
    public void scrollToUserPosition(Runnable runnable) {
        mRoadMapView.post(new Runnable() {
            @Override
            public void run() {
                int x = 0;
                // Places the user 70% of the way down the screen: currentY 3000 on a 2000 px
                // screen gives y 1600, so the user shows at 1400. NestedScrollView.scrollTo clamps
                // a negative y to 0.
                int y = (int) (mRoadMapView.currentY - DensityUtil.getScreenHeight() * 0.7f);
                // Near the bottom, or when the render mode asks for it, scroll to the very end
                boolean c = mRoadMapView.getHeight() - mRoadMapView.currentY < DensityUtil
                        .getScreenHeight() * 0.5 ||
                        mRoadMapView.getRenderMode() != null && !mRoadMapView.getRenderMode().hasBit4();
                if (c) {
                    // The full height lies past the scroll range, and scrollTo clamps it to the
                    // last position. For example, height 3800, currentY 3000 and a 2000 px screen
                    // leave 800 < 1000, so the end is used.
                    y = mRoadMapView.getHeight();
                }
                scrollToPosition(x, y, runnable);
            }
        });
    }

    /**
     * Moves the user and the scroll together from currentY to the level's y, taking one second per
     * level (level 3 takes 3000 ms). The ability label is hidden during the run and placed again
     * at the end, before onEnd.
     */
    public void animateScrollTo(int level, @Nullable final Runnable onEnd) {
        final int start = mRoadMapView.currentY;
        final int end = mRoadMapView.getLevelY(level);
        mRoadMapView.hideAbilityLabel();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(1000 * level);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Each frame applies only the change since the last frame, so the user and the content
            // shift by equal steps and the user keeps its place on screen. The steps add up to end
            // minus start, because the final animated value is end itself.
            private int lastValue = start;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Float) animation.getAnimatedValue()).intValue();
                int dis = value - lastValue;
                mRoadMapView.shiftUser(dis);
                mScrollView.scrollBy(0, dis);
                lastValue = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRoadMapView.positionAbilityLabel();
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    /**
     * No test result maps to 4; otherwise the score goes through toStageType.
     */
    private int getStageFromTestResult(LevelTestResultModel resultModel) {
        if (resultModel == null) {
            return 4;
        }
        return toStageType(resultModel.scoreLevel);
    }

    public void hideLevelLabels() {
        mRoadMapView.hideUserPosition();
    }

    @Nullable
    public UserPositionView getUserPositionView() {
        return mRoadMapView.getUserPositionView();
    }

    @Nullable
    public View getLevelViewAt(int index) {
        return mRoadMapView.getMilestoneView(index);
    }

    public void setLevelState(int level, int stage) {
        mRoadMapView.updateLastLevel(level, stage);
    }

    public void setRoadMapListener(RoadMapView.MilestoneClickListener milestoneClickListener) {
        mRoadMapView.setRoadMapListener(milestoneClickListener);
    }

    /**
     * Clears the track, then stops, hides and frees the reach-target animation.
     */
    public void release() {
        mRoadMapView.clearTrack();
        releaseReachTargetView();
    }

    public void releaseReachTargetView() {
        View targetView = findViewById(RoadmapResources.RoadMapViewIds.reach_target_lottie_view);
        if (!(targetView instanceof SimpleLottieTextureView)) {
            return;
        }
        // Only a SimpleLottieTextureView on API 23 or higher is handled; on older APIs nothing is
        // stopped, just as playReachTargetAnimation plays nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SimpleLottieTextureView lottieView = (SimpleLottieTextureView) targetView;
            lottieView.setVisibility(View.GONE);
            lottieView.stopAnimation();
            lottieView.releaseAnimation();
        }
    }

    public void playReachTargetAnimation(int stage) {
        View targetView = findViewById(RoadmapResources.RoadMapViewIds.reach_target_lottie_view);
        if (!(targetView instanceof SimpleLottieTextureView)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stages 4 and 6 pick one firework asset; every other stage picks the other.
            String lottie = String.format(
                    "reachtarget/%s",
                    stage == 4 || stage == 6 ? "fireworks_46.json" : "fireworks_123578.json");
            SimpleLottieTextureView lottieView = (SimpleLottieTextureView) targetView;
            // Set before the asset is assigned, so a failure while loading it is passed to
            // CrashReporter2.
            lottieView.setAnimationLoadFailedListener(new Function1<Throwable, Unit>() {
                @Override
                public Unit invoke(Throwable throwable) {
                    CrashReporter2.report(throwable);
                    return null;
                }
            });
            lottieView.setAutoPlay(true);
            lottieView.setAnimation(lottie);
            lottieView.setVisibility(View.VISIBLE);
            // Made non-opaque with a transparent background so the road map shows through the
            // texture.
            lottieView.setOpaque(false);
            lottieView.setBackgroundColor(Color.TRANSPARENT);

            lottieView.startAnimation();
        }
    }

    public void setRoadMapEnabled(boolean enabled, @Nullable Runnable onCancel) {
        mRoadMapView.showAssessmentReady(enabled, onCancel);
    }

    public void startLoadingAnimation(@Nullable Runnable animEndAction) {
        mRoadMapView.playSuccessAnimation(animEndAction);
    }

    public void stopLoadingAnimation(@Nullable Runnable animEndAction) {
        mRoadMapView.hideAssessmentViews(animEndAction);
    }

    /**
     * While the road map loads, its scroll content is hidden; hideLoadingView shows it again.
     */
    public void showLoadingView() {
        mScrollView.setVisibility(View.INVISIBLE);
    }

    public void hideLoadingView() {
        mScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * After a move that did not reach the level test, the label beside the user shows again (the
     * move hid it).
     */
    public void showNextMilestoneTarget() {
        mRoadMapView.positionAbilityLabel();
    }

    /**
     * The level badge at the top shows the target level, unlocked when reached.
     */
    public void setTargetStatus(int level, boolean reached) {
        mRoadMapView.updateLevelItem(level, reached);
    }

    /**
     * The level test at the end shows the current level: ready (5) when its milestones are
     * passed, otherwise without a result (4), as updateLevelInfo binds it.
     */
    public void setCurrentStatus(int level, boolean passed) {
        mRoadMapView.updateLastLevel(passed ? 5 : 4, level);
    }

    /**
     * The shown level is highlighted by the label beside the user (it shows only where the user
     * is); clearLevelHighlight hides it.
     */
    public void highlightLevel(int level) {
        mRoadMapView.positionAbilityLabel();
    }

    public void clearLevelHighlight() {
        mRoadMapView.hideAbilityLabel();
    }

    /**
     * The layout has no teacher view of its own: the road map scrolls back to the user, then
     * onEnd runs.
     */
    public void playTeacherRefresh(@Nullable Runnable onEnd) {
        scrollToUserPosition(onEnd);
    }

    /**
     * Stage 4 makes updateLevelInfo skip its all-milestones-done branch.
     */
    private boolean isFinalStage(int stage) {
        return stage == 4;
    }

    /**
     * Maps 1 and 2 to themselves, and any other score, including 0 or a negative one, to 3.
     */
    private int toStageType(int scoreLevel) {
        switch (scoreLevel) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 3;
        }
    }

}
