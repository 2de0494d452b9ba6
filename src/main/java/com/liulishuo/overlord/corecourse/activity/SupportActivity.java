/*
 * Runs a lesson screen with one block on top of BaseLessonActivity, showing a countdown, a
 * progress bar, a coin total and a heart count. setupView sets lessonMode and fills the progress
 * bar from lessonProgressManager, or closes the screen when there is none. initView binds the
 * views and, when lesson data is loaded, starts at block 0. The fragment callbacks stop the
 * countdown and update shared singletons: CcScoreManager for scores, LessonCoinMgr for coins and
 * streak, and CardCounter for hearts. A countdown stopped by pauseLesson is marked in the progress
 * layout's tag so that resumeLesson can restart it.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment;
import com.liulishuo.overlord.corecourse.fragment.PresentDialogFragment;
import com.liulishuo.overlord.corecourse.fragment.PresentationFragment;
import com.liulishuo.overlord.corecourse.mgr.CardCounter;
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager;
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.model.PbLesson;

import rx.functions.Action1;

public class SupportActivity extends BaseLessonActivity {
    /**
     * Shows LessonCoinMgr's coin total for the lesson; it is rewritten after a reset and after
     * each coin reward.
     */
    public TextView coinCountTv;
    /**
     * Written by CardCounter.updateCount and animated by playConsumeAnimation each time a heart is
     * spent.
     */
    public TextView heartCountTv;
    public ImageView heartIv;
    public ImageView heartLoseIv;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes.activity_support;
    }

    @Override
    public void pauseLesson() {
        super.pauseLesson();

        // The true tag records that this pause stopped a running countdown, so resumeLesson
        // restarts only a countdown that was running before.
        if (progressLayout != null && isCountingDown) {
            CoreCourseLogger.logInfo(this, "cc progress: pause stop count down");
            progressLayout.setTag(true);
            stopCountDown();
        }
    }

    @Override
    public void resumeLesson() {
        super.resumeLesson();
        // The tag is checked for null before the cast, because unboxing a null tag would throw
        // NullPointerException. It is cleared before the restart, so a second resume does nothing.
        if (progressLayout != null &&
                progressLayout.getTag() != null &&
                (boolean) progressLayout.getTag()) {
            CoreCourseLogger.logInfo(this, "cc progress: resume stop count down");
            progressLayout.setTag(null);
            startCountDown();
        }
    }

    @Override
    protected void resetLessonState() {
        super.resetLessonState();
        // Drops any pause marker so the next resume cannot restart a countdown from before the
        // reset.
        progressLayout.setTag(null);

        if (LessonDataMgr.getInstance().getPbLesson() != null) {
            CardCounter.getInstance().updateCount(LessonDataMgr.getInstance()
                    .getPbLesson().getLevel(), LessonDataMgr.getInstance().getPbLesson()
                    .getKind(), heartCountTv);
        }
        // Coins go back to the value the manager resets them to, and the label is refreshed to
        // match.
        LessonCoinMgr.getInstance().reset();
        coinCountTv.setText(String.valueOf(LessonCoinMgr.getInstance()
                .mGainedTotalCoinCountsInLesson));
    }


    @Override
    public void setupView(Bundle savedInstanceState) {
        // Assigned before super.setupView runs, so anything the base setup reads from lessonMode
        // already sees this value.
        lessonMode = 3;
        super.setupView(savedInstanceState);

        // Without a progress manager the bar has no range to show, so the screen closes and the
        // return leaves the bar untouched.
        if (lessonProgressManager == null) {
            finish();
            return;
        }
        progressBar.setMax(lessonProgressManager.maxProgress);
        progressBar.setProgress(lessonProgressManager.progress);
    }

    @Override
    protected void initView() {
        super.initView();

        progressBar = findViewById(CourseResources.IdRes.lesson_progress);

        progressLayout = findViewById(CourseResources.IdRes.count_down);
        // Max and current are both set to the full duration, so the countdown indicator starts
        // full.
        progressLayout.setMaxProgress(totalCountdownMs);
        progressLayout.setCurrentProgress(totalCountdownMs);

        coinCountTv = findViewById(CourseResources.IdRes.coin_count);
        coinCountTv.setText(String.valueOf(LessonCoinMgr.getInstance().mGainedTotalCoinCountsInLesson));

        heartCountTv = findViewById(CourseResources.IdRes.heart_count);
        heartIv = findViewById(CourseResources.IdRes.heart);
        heartLoseIv = findViewById(CourseResources.IdRes.heart_lose);

        if (LessonDataMgr.getInstance().getPbLesson() != null) {
            CardCounter.getInstance().updateCount(LessonDataMgr.getInstance().getPbLesson().getLevel(), LessonDataMgr.getInstance().getPbLesson().getKind(), heartCountTv);
        }

        coinsSupportView = findViewById(CourseResources.IdRes.got_coins);
        coinsStreakView = findViewById(CourseResources.IdRes.got_coins_streak);


        // Blocks are entered only when lesson data exists; getTotalBlockCount returns 1, so
        // goNextBlock from index 0 covers the whole lesson.
        PbLesson.PBLesson chosenLesson = LessonDataMgr.getInstance().getPbLesson();
        if (chosenLesson != null) {
            blockIndex = 0;
            goNextBlock();
        } else {
            CoreCourseLogger.logMessage(this, "error! LessonData is null");
        }

        // The layout_super controls are visible only when the flag is on; they fire
        // onClickSuperRight and onClickSuperFail.
        boolean isSuper = FeatureFlags.isFirstFlag();
        findViewById(CourseResources.IdRes.layout_super).setVisibility(isSuper ? View.VISIBLE : View.GONE);
    }

    public void goToLessonType() {
        // The cast requires the current fragment to be a BaseCourseFragment.
        switchToLesson(((BaseCourseFragment) currentFragment).lessonType);
    }

     public void onClickSuperRight(View view) {
        // Presentation fragments get message 42803 and no score. Every other fragment is scored
        // and then gets 42802.
        if (currentFragment instanceof PresentationFragment
                || currentFragment instanceof PresentDialogFragment) {
            currentFragment.sendEmptyMessage(42803);
        } else {
        CCKey.LessonType lessonType = ((BaseCourseFragment) currentFragment).lessonType;

        if (lessonType == CCKey.LessonType.OR || lessonType == CCKey.LessonType.SR
                || lessonType == CCKey.LessonType.RP) {
            // OR, SR and RP add 20 / 4.0f = 5.0 to the speaking score; other types add their score
            // once through addCurrentScoreOnce.
            CcScoreManager.getInstance().addSpeakingScore(20 / 4.0f);
        } else {
            CcScoreManager.getInstance().addCurrentScoreOnce(lessonType);
        }

        currentFragment.sendEmptyMessage(42802);
        }
    }

     public void onClickSuperFail(View view) {
        if (currentFragment instanceof PresentationFragment
                || currentFragment instanceof PresentDialogFragment) {
            currentFragment.sendEmptyMessage(42803);
        } else {
        CCKey.LessonType lessonType = ((BaseCourseFragment) currentFragment).lessonType;

        // Same split as the right-answer handler, but both branches record a score of 0.
        if (lessonType == CCKey.LessonType.OR || lessonType == CCKey.LessonType.SR
                || lessonType == CCKey.LessonType.RP) {
            CcScoreManager.getInstance().addSpeakingScore(0);
        } else {
            CcScoreManager.getInstance().addCurrentScore(lessonType, 0);
        }

        currentFragment.sendEmptyMessage(42802);
        }
    }

    @Override
    public void goComprehension() {
        CoreCourseLogger.logDebug(this, "goComprehension");
        super.goComprehension();
        // Replaces the fragment with one for the type of the comprehension chosen by
        // super.goComprehension.
        switchToLesson(CCKey.toLessonType(currentComprehension.getType()));
    }

    @Override
    public void onLessonSwitch(CCKey.LessonType lessonType, int costTime) {
        CoreCourseLogger.logDebug(this, "onRightAnimFinish type:%d, time %d", lessonType.ordinal(), costTime);
        stopCountDown();

        // Speaking types and DICTATION skip the one-time score here, so the fragment keeps the
        // score it already holds.
        if (lessonType != CCKey.LessonType.OR && lessonType != CCKey.LessonType.SR
                && lessonType != CCKey.LessonType.RP
                && lessonType != CCKey.LessonType.DICTATION) {
            ((BaseCourseFragment) currentFragment).score = CcScoreManager.getInstance().addCurrentScoreOnce(lessonType);
        }

        ((BaseCourseFragment) currentFragment).realTimeUpload = true;
        // Coins are given for every type except RP. The last argument is true when more than two
        // thirds of the time is left. With totalCountdownMs 30000, (30000 / 3) * 2 = 20000, so
        // countdownMillis 25000 qualifies and 20000 does not.
        if (lessonType != CCKey.LessonType.RP) {
            showCoinsReward(LessonCoinMgr.getInstance().addAnswerCoins(currentComprehension.getResourceId(),
                    ((BaseCourseFragment) currentFragment).score, lessonType,
                    countdownMillis > ((totalCountdownMs / 3) * 2)
            ), LessonCoinMgr.getInstance().getStreak());

            coinCountTv.setText(String.valueOf(LessonCoinMgr.getInstance().mGainedTotalCoinCountsInLesson));
        }
    }

    @Override
    public void onLessonStart() {
        CoreCourseLogger.logDebug(this, "onWrongAnimFinish");
        // Turns off real-time upload for this fragment, spends a heart and breaks the coin streak;
        // onLessonHook does the same.
        stopCountDown();
        ((BaseCourseFragment) currentFragment).realTimeUpload = false;
        CardCounter.getInstance().playConsumeAnimation(heartCountTv, this);
        LessonCoinMgr.getInstance().resetStreak();
    }

    @Override
    public void onLessonHook() {
        CoreCourseLogger.logDebug(this, "onRecordOrProcessError");
        stopCountDown();
        ((BaseCourseFragment) currentFragment).realTimeUpload = false;
        CardCounter.getInstance().playConsumeAnimation(heartCountTv, this);
        LessonCoinMgr.getInstance().resetStreak();
    }

    public void handleOutOfHeart() {
        CoreCourseLogger.logDebug(this, "outOfHeart");
        // Earned scores become 0 and every total becomes 1, so any score divided by its total
        // gives 0 instead of dividing by zero.
        CcScoreManager.getInstance().mCurrentScore = 0;
        CcScoreManager.getInstance().mSpeakingScore = 0;
        CcScoreManager.getInstance().mSpeakingTotalScore = 1;
        CcScoreManager.getInstance().mNonSpeakingScore = 0;
        CcScoreManager.getInstance().mNonSpeakingTotalScore = 1;
        CcScoreManager.getInstance().mTotalScore = 1;
        finishLesson();
    }

    @Override
    protected void onLifecyclePause() {
        super.onLifecyclePause();
        stopCountDown();
    }

    @Override
    public void onCountDownFinish() {
        // The time-over sound plays on every timeout. The heart is consumed only if the fragment can still move on.
        playAudioEffect(7);
        BaseCourseFragment fragment = (BaseCourseFragment) currentFragment;
        if (fragment.canEnterNext()) {
            CoreCourseLogger.logInfo(this, "out of time in support lesson, type: %s", fragment.lessonType);
            // The timeout is flagged and the answer timer stopped before the view is hidden and a
            // heart is spent.
            fragment.setTimeOut(true);
            fragment.stopAnswerTimer();
            fragment.hideView();
            CardCounter.getInstance().playConsumeAnimation(heartCountTv, this);
        }
    }

    @Override
    public int getContainerId() {
        return CourseResources.IdRes.content_layout;
    }

    @Override
    public int getTotalBlockCount() {
        // A support lesson has exactly one block.
        return 1;
    }

    @Override
    public void onCoinsAnimationEnd() {
        CoreCourseLogger.logDebug(this, "onCoinEffectFinish");
        // When the coin animation ends, the fragment is advanced with the same message the manual
        // score handlers send.
        currentFragment.sendEmptyMessage(42802);
    }

    @Override
    public Action1 getDispatchAction() {
        // A recovery action is returned only when the lesson is not in memory; null means nothing
        // needs to run at launch. The action sets the SUPPORT type first and then calls
        // recoverPbFromSp.
        if (LessonDataMgr.getInstance().getPbLesson() == null) {
            CoreCourseLogger.logInfo(SupportActivity.class, "[dispatchLaunch] pb lesson is null, need to recover from sp");
            return new Action1() {
                @Override
                public void call(Object o) {
                    LessonDataMgr.getInstance().setLessonType(PbLesson.PBLessonType.SUPPORT);
                    LessonDataMgr.getInstance().recoverPbFromSp();
                }
            };
        }

        CoreCourseLogger.logInfo(SupportActivity.class, "[dispatchLaunch] pl lesson is not null");

        return null;
    }
}
