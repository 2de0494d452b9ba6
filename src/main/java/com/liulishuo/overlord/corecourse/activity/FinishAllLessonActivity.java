/*
 * Shows the level-complete screen: 25 looping particle animations under a sequence of fragments
 * chosen from the intent's next-step value. For a not-first finish that first unlocks the level
 * test, the level-test unlock fragment appears at once. Otherwise the level result fragment is
 * shown first, and after two seconds it is replaced by the unlock fragment or the lock fragment.
 * Each particle's AnimatorSet lives in its view tag, so onDestroy can stop every loop.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.contract.LessonResultActivityContract;
import com.liulishuo.overlord.corecourse.fragment.LevelResultFirstFragment;
import com.liulishuo.overlord.corecourse.fragment.LevelTestLockFragment;
import com.liulishuo.overlord.corecourse.fragment.LevelTestUnlockFragment;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.lingodarwin.roadmap.widget.ShatterView;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class FinishAllLessonActivity extends BaseLMFragmentActivity {

    public int levelIndex;
    public String levelId;
    public long levelStudyTime;

    public int testStatus;
    public boolean hasLevelTest;

    public String speakingUnlockDesc;
    public String otherUnlockDesc;

    private FrameLayout rootLayout;

    private int nextStep;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_finish_all_lesson;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        readIntentData();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            CoreCourseLogger.logMessage(this, "dz [getDataFromIntent intent is null]");
        } else {
            // Every value keeps its default when the intent is null; only a log line is written.
            levelIndex = intent.getIntExtra("level_index", 0);
            levelId = intent.getStringExtra("level_id");
            // -1 marks a missing study time. It is later narrowed to int and passed to
            // LevelTestUnlockFragment.
            levelStudyTime = intent.getLongExtra("level_study_time", -1);
            testStatus = intent.getIntExtra("level_test_status", 0);
            // Example: a status of 2 gives false, and a status of 3 or more gives true.
            hasLevelTest = testStatus >= 3;
            // Without an extra, this defaults to FIRST_FINISH_LEVEL_AND_UNLOCK_LEVEL_TEST.
            nextStep = intent.getIntExtra("next_step_after_finish_level",
                    LessonResultActivityContract.NextStep.FIRST_FINISH_LEVEL_AND_UNLOCK_LEVEL_TEST.ordinal());
            speakingUnlockDesc = intent.getStringExtra("level_test_speaking_lesson_unlock_desc");
            otherUnlockDesc = intent.getStringExtra("level_test_other_lesson_unlock_desc");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
        addShatterViews();
        if (nextStep == LessonResultActivityContract.NextStep.NOT_FIRST_FINISH_LEVEL_AND_FIRST_UNLOCK_LEVEL_TEST.ordinal()) {
            showLevelTestFragment();
        } else {
            // The level result fragment is shown from onStart, and the two-second timer then
            // decides what replaces it.
            addDisposable(Single.timer(2, TimeUnit.SECONDS)
                    .observeOn(SchedulerProvider.getDefaultScheduler())
                    .subscribeWith(new ErrorHandlingSubscriber<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            navigateAfterDelay(aLong);
                        }

                        @Override
                        protected void onStart() {
                            showLevelFragment();
                        }

                        // Example: a nextStep equal to FIRST_FINISH_LEVEL_AND_UNLOCK_LEVEL_TEST
                        // shows the unlock fragment. Any other value reaching this branch shows
                        // the lock fragment.
                        public void navigateAfterDelay(Long aLong) {
                            if (nextStep == LessonResultActivityContract.NextStep.FIRST_FINISH_LEVEL_AND_UNLOCK_LEVEL_TEST.ordinal()) {
                                showLevelTestFragment();
                            } else {
                                showResultFragment();
                            }
                        }
                    }));
        }
    }

    private void initViews() {
        rootLayout = (FrameLayout) findViewById(CourseResources.IdRes2.root_layout);
    }

    /**
     * Fragments replace the contents of root_layout with vertical enter and exit animations.
     * commitAllowingStateLoss lets the timer callback commit even after the state is saved.
     */
    private void replaceFragment(HandlerFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(CourseResources.AnimRes2.fragment_enter_vertical, CourseResources.AnimRes2.fragment_exit_vertical);
        ft.replace(CourseResources.IdRes2.root_layout, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Each particle is inserted at index 0, which puts it beneath the fragments later placed into
     * the same layout.
     */
    private void addShatterViews() {
        for (int i = 0; i < 25; i++) {
            final ShatterView shatter = new ShatterView(activity);
            shatter.init(true);
            rootLayout.addView(shatter, 0);
            animateShatter(shatter);
        }
    }

    /**
     * Each cycle builds a fresh set from the particle's current start, end and duration. The end
     * listener re-initialises the particle and calls this method again, so the motion loops until
     * its listeners are removed.
     */
    private void animateShatter(final ShatterView shatter) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(shatter, "translationX",
                new float[]{shatter.startX, shatter.endX});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(shatter, "translationY",
                new float[]{shatter.startY, shatter.endY});
        AnimatorSet animatorSet;
        // The AnimatorSet is kept in the view tag and replaced on every cycle; old listeners are
        // removed first so each end triggers a single restart.
        if (shatter.getTag() != null) {
            // The previous set is fetched only to strip its listeners before a new set replaces
            // it.
            animatorSet = (AnimatorSet) shatter.getTag();
            animatorSet.removeAllListeners();
            animatorSet = new AnimatorSet();
        } else {
            animatorSet = new AnimatorSet();
        }
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(shatter.duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shatter.init(false);
                animateShatter(shatter);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        shatter.setTag(animatorSet);
        animatorSet.start();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before cancel, because cancelling an AnimatorSet also reports its
        // end, and that would otherwise start another cycle.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View view = rootLayout.getChildAt(i);
            if (view.getTag() != null && (view.getTag() instanceof AnimatorSet)) {
                AnimatorSet animatorSet = (AnimatorSet) view.getTag();
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
        }

        super.onDestroy();
    }

    public void showLevelFragment() {
        replaceFragment(LevelResultFirstFragment.newInstance(levelIndex));
    }

    public void showLevelTestFragment() {
        replaceFragment(LevelTestUnlockFragment.create(levelIndex, testStatus, levelId, (int) levelStudyTime));
    }

    public void showResultFragment() {
        replaceFragment(LevelTestLockFragment.newInstance(levelId, levelIndex));
    }

    @Override
    public int getStatusBarColorRes() {
        return -1;
    }
}
