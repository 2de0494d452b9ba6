/*
 * Shows a level test result once the test is done: it reads score and status extras, fills the
 * score views, and plays looping shard animations and spring animations. The outcome decides the
 * rest. A passed test or a new high score runs a progress bar that opens a certificate fragment at
 * 100%. Any other result shows a close link instead. A score of 85 or more replaces the continue
 * button with a share button, which renders the certificate with a bottom bar into a picture on a
 * background scheduler. The close, continue and share paths all end in exitResult. On a pass it
 * checks the level's remaining lessons and productivity on the server before opening the level
 * result screen. Otherwise it goes back to the unit screen or simply finishes.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.model.share.ShareChannel;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.util.SharePicUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.CourseApi;
import com.liulishuo.overlord.corecourse.api.LevelTestApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.exception.LevelTestSuccessShowResultException;
import com.liulishuo.overlord.corecourse.fragment.CertificateFragment;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.ShareHelper;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.model.LevelProductivity;
import com.liulishuo.overlord.corecourse.model.LevelTestInfoList;
import com.liulishuo.overlord.corecourse.util.ScoreLevelText;
import com.liulishuo.lingodarwin.roadmap.widget.ShatterView;
import com.liulishuo.overlord.corecourse.wdget.CCDownloadProgressBar;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import kotlin.Pair;

/**
 * Each UI field is set in bindViews, which initView calls before any other method reads it. The
 * score fields are set in loadData2, which runs before initView.
 */
public class LevelTestSuccessActivity extends BaseLMFragmentActivity {
    /**
     * Number of ShatterView shards added behind the content. Each one restarts its own animation
     * whenever the previous one ends.
     */
    private static final int SHATTER_COUNT = 25;
    private ViewGroup rootLayout;
    private TextView scoreDescTv;
    private TextView scoreTv;
    private TextView highestHistoryScoreTv;
    private TextView unlockTv;
    private TextView generateCertificateTv;
    private CCDownloadProgressBar progressBar;
    private TextView continueTv;
    private ViewGroup certificateRootLayout;
    private TextView closeTv;
    private ImageView closeIv;

    /**
     * share button layout
     */
    private View shareBtnLayout;
    private TextView shareBtn;

    private String scoreDesc;
    private int score;
    private int bestScore;
    private int levelSeq;

    private String levelId;
    private long createdAt;

    /**
     * Guards submitLevelTest against a second request while one is in flight. It is reset in both
     * the success and the error callback.
     */
    private boolean submitting = false;
    private boolean newHighScore;
    private boolean passed;
    private boolean fromMap;

    private SpringSystem springSystem;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.cc_activity_level_test_success;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {

        super.loadData2(savedInstanceState);

        Intent intent = getIntent();
        fromMap = intent.getBooleanExtra("is_from_map", false);
        levelId = intent.getStringExtra("level_id");
        score = intent.getIntExtra("score", 0);
        bestScore = intent.getIntExtra("best_score", 0);
        // A score equal to the best score is not a new high. For example, score 90 with best 80
        // gives true, but 80 with best 80 gives false.
        newHighScore = score > bestScore;

        CoreCourseLogger.logWarn(this, "dz[mScore:%d,  mHighestHistoryScore:%d]", score, bestScore);


        levelSeq = intent.getIntExtra("level_seq", 0);
        // A missing level_status extra defaults to 0, so it counts as passed.
        passed = intent.getIntExtra("level_status", 0) <= 4;
        createdAt = intent.getLongExtra("created_at", 0);

        scoreDesc = getString(ScoreLevelText.getLevelResId(score));

        // Analytics code: 0 when passed, 1 when not passed but a new high score, 2 when neither.
        // For example, a failed attempt scoring 70 against a best of 75 gives 2.
        int passType = 0;
        if (passed) {
            passType = 0;
        } else {
            if (newHighScore) {
                passType = 1;
            } else {
                passType = 2;
            }
        }

        // The pass type, score and course type registered here become context for later
        // doUmsAction events such as click_to_share and view_certificate.
        initUmsContext("cc", "level_test_result_success",
                new Pair<>("level_seq", String.valueOf(levelSeq)),
                new Pair<>("pass_level_test", String.valueOf(passType)),
                new Pair<>("score", String.valueOf(score)),
                new Pair<>("courseType", String.valueOf(CCCourseManager.instance.getCourseType())));
    }

    @Override
    protected void initView() {
        super.initView();

        bindViews();

        // A single SpringSystem is shared by the alpha and scale spring animators in
        // playEntranceAnimations.
        springSystem = SpringSystem.create();

        scoreDescTv.setText(scoreDesc);
        scoreTv.setText(String.valueOf(score));

        // The three branches match the three pass types. The unlock text names the next level, so
        // levelSeq 2 shows level 3.
        if (passed) {
            highestHistoryScoreTv.setVisibility(View.GONE);
            unlockTv.setText(getString(
                    CourseResources.StringRes2.level_test_result_level_unlock, levelSeq + 1));
            closeTv.setVisibility(View.GONE);
        } else if (newHighScore) {
            highestHistoryScoreTv.setVisibility(View.VISIBLE);
            highestHistoryScoreTv.setText(getString(
                    CourseResources.StringRes2.level_test_result_highest_history_score, bestScore));
            unlockTv.setText(CourseResources.StringRes2.level_test_result_new_highest_score);
            closeTv.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            generateCertificateTv.setVisibility(View.GONE);

            highestHistoryScoreTv.setVisibility(View.VISIBLE);
            highestHistoryScoreTv.setText(getString(
                    CourseResources.StringRes2.level_test_result_highest_score_tip, bestScore));
            unlockTv.setVisibility(View.GONE);
            generateCertificateTv.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            closeTv.setVisibility(View.VISIBLE);
            closeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnToUnit();
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }

        // Listeners are bound after the branch above, so the close icon and bottom button behave
        // the same in every outcome.
        bindCloseButton();
        bindBottomButton();
        playEntranceAnimations();
    }

    /**
     * bind and handle close button
     */
    private void bindCloseButton() {
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitResult();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    /**
     * bind and handle continue or share button on the bottom
     */
    private void bindBottomButton() {

        CoreCourseLogger.logWarn(this, "dz[handleBottomBtn and score is %d]",
                score);

        // The threshold is inclusive: 85 shows the share button, 84 shows the continue button.
        // Both buttons end in exitResult, so sharing only adds a step before leaving.
        if (score >= 85) {
            continueTv.setVisibility(View.GONE);
            shareBtnLayout.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreCourseLogger.logWarn(LevelTestSuccessActivity.class, "dz[click to share Level Test]");
                    doUmsAction("click_to_share");
                    shareResult();
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        } else {
            continueTv.setVisibility(View.VISIBLE);
            shareBtnLayout.setVisibility(View.GONE);
            continueTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUmsAction("click_continue");
                    exitResult();
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }
    }

    /**
     * A pass goes through the server check in submitLevelTest. Any other result leaves straight
     * away through returnToUnit.
     */
    private void exitResult() {
        if (passed) {
            submitLevelTest();
        } else {
            returnToUnit();
        }
    }

    private void shareResult() {
        // Takes the second child of the certificate container as the picture source, so this
        // depends on the child order in the layout. It assumes the certificate has already been
        // laid out so that its width is not zero.
        final View bmpView = certificateRootLayout.getChildAt(1);
        // The bottom bar is 30dp narrower than the certificate view and 110dp tall.
        final int width = bmpView.getWidth() - DensityUtil.dp2px(activity, 30);
        final int height = DensityUtil.dp2px(activity, 110);

        final RelativeLayout bottomLayout = (RelativeLayout) getLayoutInflater()
                .inflate(CourseResources.LayoutRes2.item_share_bottom_bar, null);
        // The inflated bar is never attached to a window, so it must be measured and laid out by
        // hand with exact specs before it can be drawn into the captured picture.
        bottomLayout.layout(0, 0, width, height);
        bottomLayout.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        bottomLayout.layout(0, 0, bottomLayout.getMeasuredWidth(), bottomLayout.getMeasuredHeight());

        // Capturing the view and QR code into a picture runs on the computation scheduler. The
        // success handler runs on the default scheduler, where it starts the share flow.
        Single
                .create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> emitter) {
                        try {
                            emitter.onSuccess(SharePicUtil.INSTANCE.captureViewWithQrCode(bmpView, bottomLayout));
                        } catch (Exception e) {
                            CoreCourseLogger.logInfo(this, "error generateShareViewAddQRCode");
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new ProgressObserver<String>(activity) {
                    @Override
                    public void onSuccess(String value) {
                        super.onSuccess(value);

                        // Once the picture is ready, it is shared to the PL_CIRCLE channel. On
                        // success or cancel the screen logs an action and leaves through
                        // exitResult. On error the screen stays open.
                        ShareHelper.sharePicture(activity, value, new ShareListener() {
                            @Override
                            public void onSuccess(int shareId) {
                                doUmsAction("share_successfully");
                                exitResult();
                            }

                            @Override
                            public void onCancel(int shareId) {
                                doUmsAction("share_successfully");
                                exitResult();
                            }

                            @Override
                            public void onError(int shareId, Exception e) {
                            }
                        }, ShareChannel.PL_CIRCLE);
                    }
                });
    }

    private void returnToUnit() {
        // When opened from the map, the caller is already on the back stack, so the screen just
        // finishes.
        if (fromMap) {
            finish();
            return;
        }

        Intent intent = new Intent(activity, UnitSwitchActivity.class);
        // Passes a zero-based index built from levelSeq, so levelSeq 3 opens index 2.
        intent.putExtra("level_index", levelSeq - 1);
        startActivity(intent);
        finish();
    }

    private void submitLevelTest() {
        // Returns at once while a request is pending, so taps on close, continue and share cannot
        // start a second request.
        if (submitting) {
            return;
        }

        submitting = true;

        final String courseId = CCCourseManager.instance.getCourseId();

        // The disposable is registered with the activity through addDisposable, together with the
        // others it holds.
        addDisposable(
                DWApi.getService(LevelTestApi.class)
                        .getLevelTestListByLevel(levelId, courseId)
                        .map(new Function<LevelTestInfoList, Boolean>() {
                            @Override
                            public Boolean apply(LevelTestInfoList listRet) throws Exception {
                                // True only when the first returned level has no unpassed lessons
                                // left. A null result, a null or empty list, or a null first item
                                // all give false.
                                return listRet != null
                                        && listRet.levels != null
                                        && listRet.levels.size() != 0
                                        && listRet.levels.get(0) != null
                                        && listRet.levels.get(0).unpassedLessonCount <= 0;
                            }
                        })
                        .flatMap(new Function<Boolean, SingleSource<LevelProductivity>>() {
                            @Override
                            public SingleSource<LevelProductivity> apply(Boolean showResult) throws Exception {
                                // Throwing here turns a false check into an error, so the
                                // productivity request is skipped and onError returns to the unit.
                                if (!showResult) {
                                    throw new LevelTestSuccessShowResultException("show result false");
                                }
                                return DWApi.getService(CourseApi.class)
                                        .getLevelProductivity(levelId, courseId);
                            }
                        })
                        .observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribeWith(new ProgressObserver<LevelProductivity>(activity, false) {
                            @Override
                            public void onSuccess(LevelProductivity productivity) {
                                // Opens the level result screen with the fetched productivity and
                                // the same from-map flag, then closes this screen.
                                super.onSuccess(productivity);
                                Intent productivityIntent =
                                        new Intent(activity, LevelResultActivity.class);
                                productivityIntent.putExtra("is_from_leveltest", true);
                                productivityIntent.putExtra("is_from_map", fromMap);
                                productivityIntent.putExtra("performance_data", productivity);
                                productivityIntent.putExtra("level_seq", levelSeq);
                                startActivity(productivityIntent);
                                finish();
                                submitting = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any failure, whether network or the show-result exception, falls
                                // back to returnToUnit.
                                super.onError(e);
                                returnToUnit();
                                submitting = false;

                            }
                        })
        );
    }

    @Override
    public int getStatusBarColorRes() {
        return CourseResources.ColorRes2.black;
    }

    @Override
    protected void onDestroy() {

        // Each shard stores its running AnimatorSet in its tag. Removing the listeners before
        // cancel matters, because cancel also triggers onAnimationEnd, which would otherwise start
        // a new loop on a destroyed screen.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View childAt = rootLayout.getChildAt(i);
            if (childAt.getTag() == null) {
                continue;
            }

            if (childAt.getTag() instanceof AnimatorSet) {
                AnimatorSet animatorSet = (AnimatorSet) childAt.getTag();
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }

        }
        super.onDestroy();

    }

    private void showCertificate() {
        doUmsAction(
                "view_certificate",
                new Pair<>("level_id", levelId),
                new Pair<>("score", Integer.toString(score)));
        certificateRootLayout.setVisibility(View.VISIBLE);
        ScreenHelper
                .setStatusBarColor(this, ContextCompat.getColor(this, CourseResources.ColorRes2.level_test_dark));
        // Uses commitAllowingStateLoss because this is reached from a progress callback that can
        // fire after the activity state has been saved, when a plain commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        CourseResources.IdRes2.certificate_layout,
                        CertificateFragment.newInstance(score, levelSeq, createdAt, true))
                .commitAllowingStateLoss();
    }

    private void bindViews() {
        rootLayout = (ViewGroup) findViewById(CourseResources.IdRes2.root_layout);
        scoreDescTv = (TextView) findViewById(CourseResources.IdRes2.score_desc_tv);
        scoreTv = (TextView) findViewById(CourseResources.IdRes2.score_tv);
        highestHistoryScoreTv = (TextView) findViewById(CourseResources.IdRes2.highest_history_score_tv);
        unlockTv = (TextView) findViewById(CourseResources.IdRes2.unlock_tv);
        generateCertificateTv = (TextView) findViewById(CourseResources.IdRes2.generate_certificate_tv);
        progressBar = (CCDownloadProgressBar) findViewById(CourseResources.IdRes2.progress_bar);
        continueTv = (TextView) findViewById(CourseResources.IdRes2.continue_tv);
        certificateRootLayout = (ViewGroup) findViewById(CourseResources.IdRes2.certificate_root_layout);
        closeTv = (TextView) findViewById(CourseResources.IdRes2.close_tv);
        closeIv = (ImageView) findViewById(CourseResources.IdRes2.close_iv);
        shareBtnLayout = findViewById(CourseResources.IdRes2.share_btn_layout);
        shareBtn = (TextView) findViewById(CourseResources.IdRes2.share_btn);
    }

    private void playEntranceAnimations() {
        // Shards are inserted at index 0 so that they draw behind the views already in the root
        // layout.
        for (int i = 0; i < SHATTER_COUNT; ++i) {
            final ShatterView shatter = new ShatterView(activity);
            shatter.init(true);
            rootLayout.addView(shatter, 0);
            animateShatter(shatter);
        }

        // Fades the description block in after 500ms, for every outcome.
        AlphaAnimator.create(springSystem)
                .startSpring(500, 60, 0)
                .setDelay(500)
                .setTargets((ViewGroup) findViewById(CourseResources.IdRes2.desc_layout))
                .setRestThreshold(0)
                .animateTo(1);
        // Without a pass or a new high score, the unlock animation and the certificate progress
        // are skipped.
        if (!passed && !newHighScore) {
            return;
        }
        // Scales in the unlock text after 1500ms. Its end callback starts the certificate
        // progress, so the certificate appears only after this spring settles.
        ScaleAnimator.create(springSystem)
                .setDelay(1500)
                .startSpring(950, 60, 0)
                .setTargets(unlockTv)
                .setOnStart(new Runnable() {
                    @Override
                    public void run() {
                        unlockTv.setVisibility(View.VISIBLE);
                    }
                })
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {

                        progressBar.setVisibility(View.VISIBLE);
                        generateCertificateTv.setVisibility(View.VISIBLE);
                        // Animates the bar to 100% over 3000ms. The callback below turns each
                        // fraction into a whole percent, so 0.456 displays as 45.
                        progressBar.setSmoothPercent(1, 3000L);
                        progressBar.setCallback(
                                new CCDownloadProgressBar.ProgressCallback() {
                                    @Override
                                    public void onProgress(float percent) {
                                        if (passed) {
                                            generateCertificateTv.setText(
                                                    getString(
                                                            CourseResources.StringRes2.level_test_result_generating_certificate,
                                                            (int) (percent * 100)));
                                        } else {
                                            generateCertificateTv.setText(
                                                    getString(
                                                            CourseResources.StringRes2.level_test_result_refreshing_certificate,
                                                            (int) (percent * 100)));
                                        }
                                        // At 100% the certificate is shown once. Clearing the
                                        // callback stops any later progress event from showing it
                                        // again.
                                        if (percent >= 1f) {
                                            showCertificate();
                                            progressBar.setCallback(null);
                                        }
                                    }
                                });
                    }
                })
                .setRestThreshold(2f)
                .animateTo(1);
    }

    private void animateShatter(final ShatterView shatter) {
        ObjectAnimator transformX =
                ObjectAnimator.ofFloat(shatter, "translationX", shatter.startX, shatter.endX);
        ObjectAnimator transformY =
                ObjectAnimator.ofFloat(shatter, "translationY", shatter.startY, shatter.endY);

        AnimatorSet animatorSet;
        // The set stored in the tag is replaced by a new one and its listeners are removed first.
        // Otherwise each end would fire the old listeners too and start extra loops.
        if (shatter.getTag() != null) {
            animatorSet = (AnimatorSet) shatter.getTag();
            animatorSet.removeAllListeners();
            animatorSet = new AnimatorSet();
        } else {
            animatorSet = new AnimatorSet();
        }

        animatorSet.playTogether(transformX, transformY);
        animatorSet.setDuration(shatter.duration);
        animatorSet.addListener(
                new Animator.AnimatorListener() {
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

    /**
     * Left empty with no call to super, so the back key does nothing. The screen can only be left
     * through its buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
