/*
 * Builds the study-performance screen. On view creation it finds views, wires the scroll listener
 * and click handlers, and starts the background rotation. It then fetches the productivity summary
 * and the knowledge-tree badge. A cached summary is drawn first when one exists, and the network
 * result then replaces it, is saved back to the cache, and triggers the class-info request. A
 * parallel check for cached real-time events shows a warning icon that leads to an upload dialog.
 * A successful upload clears that cache and refetches, and the next summary is compared with the
 * previous study time to report whether the upload synced. Red-dot state is shared with the host
 * activity through its fields.
 */
package com.liulishuo.overlord.corecourse.performance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.liulishuo.brick.util.FontUtils;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.model.BehaviorModel;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.lingodarwin.center.util.PriceFormatter;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.liulishuo.overlord.corecourse.CCCacheHelper;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.KnowledgeSystemIntroduceActivity;
import com.liulishuo.overlord.corecourse.activity.StudyPlanActivity;
import com.liulishuo.overlord.corecourse.activity.VariationsActivity;
import com.liulishuo.overlord.corecourse.api.LearningGoalStatusApi;
import com.liulishuo.overlord.corecourse.api.ProductivityApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.cache.QualityRepository;
import com.liulishuo.overlord.corecourse.dialog.CommentMarketDialog;
import com.liulishuo.overlord.corecourse.migrate.CCRouter;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper.Links.Hybrid.CoreCourseUrls;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.model.KlassInfo;
import com.liulishuo.overlord.corecourse.model.KnowledgeTreeBadge;
import com.liulishuo.overlord.corecourse.model.performance.ProductivitySummary;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.util.LessonTimeRules;
import com.liulishuo.overlord.corecourse.wdget.PerformanceScoreTextView;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import io.reactivex.Completable;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PerformanceFragment extends HandlerFragment {
    /**
     * Latest summary shown. It is set by showProductivitySummary before the punch-in, study-plan
     * and comment-dialog code read it, so those paths run only after some summary has arrived.
     */
    private ProductivitySummary productivitySummary;
    private View rootView;
    private ScrollView scrollView;
    private RelativeLayout headerRoot;
    private TextView coinTv;
    private RelativeLayout scoreCircleRoot;
    private MagicProgressCircle scoreCircleView;
    private PerformanceScoreTextView scoreTv;
    private TextView scoreDescTv;
    private ImageView scoreDeltaView;
    private View moreInfoBtn;

    private RelativeLayout hangCloseView;
    private FrameLayout closeActionRoot;

    private ImageView animBgIv;

    private TextView detailBtn;
    private View studyTimeLayout;
    private TextView studyTimeTv;
    /**
     * Set after a successful real-time upload. It is cleared by the next summary that compares
     * today's study time against lastStudyTimeTodaySec, so each upload gets one comparison.
     */
    private boolean realtimeUploadSucceeded = false;
    /**
     * -1 means no summary has been shown yet. It is updated from every summary shown, so later
     * comparisons use the latest value.
     */
    private int lastStudyTimeTodaySec = -1;
    private TextView studyGrowthTv;
    private TextView studySkillTv;
    private View punchInParentLayout;
    private View punchInLayout;
    private ImageView punchInIv;
    private TextView punchInTv;
    private TextView needStudyToPunchInTv;
    private View inviteFriendLayout;
    private ImageView inviteFriendDot;
    private View joinKlassLayout;
    private View customServiceLayout;
    private ImageView customServiceDot;
    private View studyPlanLayout;
    private TextView studyPlanDetailTv;
    private ImageView loadingIv;

    private View knowledgeSystemLayout;
    private TextView knowledgeSystemLabel;
    private ImageView studyTimeWarningIv;

    /**
     * Host activity, assigned only by newInstance. It holds the red-dot flags, the gallery flag
     * and the disposable list that the check-in click uses.
     */
    private VariationsActivity activity;
    /**
     * Kept so that a later animation end does not open a second dialog while one is still showing.
     */
    private CommentMarketDialog commentDialog;
    /**
     * Set when a check-in share is started. onResume consumes it to refresh the punch-in icon once
     * the user comes back.
     */
    private boolean checkInPending = false;
    /**
     * Badge count from the last knowledge-tree response. When it is above zero, the gallery URL
     * opened on click also gets a tab index.
     */
    private int knowledgeSystemCount;
    private TextView inviteRewardLabel;
    private CCStudyStatusModel studyStatusModel;

    /**
     * Injects the activity and study status straight into fields rather than through an arguments
     * Bundle.
     */
    public static PerformanceFragment newInstance(
            VariationsActivity activity, CCStudyStatusModel studyStatusModel) {
        PerformanceFragment fragment = new PerformanceFragment();
        fragment.activity = activity;
        fragment.studyStatusModel = studyStatusModel;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_performance, container, false);
        // findViews must run first, because every following step reads the views it assigns.
        findViews();
        registerScrollListener();
        bindClickListeners();
        startBgAnimation();

        initUmsContext("cc", "performance_home");
        fetchData();
        View view = rootView;
        // When the page-tracking switch covers this fragment, the inflated view goes through the
        // dispatcher and its return value becomes the fragment's view; otherwise the inflated view
        // is returned unchanged.
        return ThanosSwitch.INSTANCE.isFragment(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this,
                        ThanosConfig.INSTANCE.getMicroSecondTime(),
                        thanos_random_page_id_fragment_sakurajiang, view)
                : view;
    }

    /**
     * Shared refresh path. It is called on view creation, by the error dialog's retry, after the
     * real-time cache is cleared, and when the fragment is shown again while resumed.
     */
    private void fetchData() {
        CoreCourseLogger.logInfo("PerformanceFragment", "fetchData()");
        fetchProductivitySummary();
        updateKnowledgeSystemEntry();
    }

    /**
     * Starts two independent requests: the summary, with cache-first display and a retry dialog,
     * and the check for today's cached real-time events that drives the warning icon.
     */
    private void fetchProductivitySummary() {
        CoreCourseLogger.logInfo("PerformanceFragment",
                "fetchProductivitySummaryData");
        // doOnSuccess saves the fresh summary to the repository before the result is switched to
        // the default scheduler. The loading transformer shows the spinner for the request's
        // lifetime, and the subscriber renders the result.
        addDisposable(DWApi.getService(ProductivityApi.class)
                .getProductivitySummary()
                .doOnSuccess(new Consumer<ProductivitySummary>() {
                    @Override
                    public void accept(ProductivitySummary productivitySummary)
                            throws Exception {
                        CoreCourseLogger.logInfo("PerformanceFragment",
                                "saveProductivitySummary");
                        QualityRepository.INSTANCE.saveSummary(productivitySummary);
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new LoadingTransformer<ProductivitySummary>())
                .subscribeWith(new ErrorHandlingSubscriber<ProductivitySummary>() {
                    @Override
                    public void onSuccess(ProductivitySummary summary) {
                        handleSummary(summary);
                    }

                    @Override
                    protected void onStart() {
                        // Shows a cached summary right away when one exists; a later network
                        // success overwrites it through handleSummary.
                        ProductivitySummary cached = QualityRepository.INSTANCE.getSummary();
                        if (cached != null) {
                            CoreCourseLogger.logInfo("PerformanceFragment",
                                    "refresh from cache");
                            showProductivitySummary(cached);
                        }
                    }

                    public void handleSummary(ProductivitySummary summary) {
                        showProductivitySummary(summary);
                        //  成绩显示之后再去要班级
                        if (rootView != null) {
                            // Posting to the root view's queue defers the class request until
                            // after the summary has been rendered. The request is skipped entirely
                            // if rootView is null.
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    fetchKlassInfo();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // The retry button reruns the whole fetchData, so the knowledge badge is
                        // requested again too; cancel does no extra work here.
                        FullAlertDialog.create(activity)
                                .setTitleRes(R.string.cc_performance_data_fetch_error)
                                .setContentRes(R.string.cc_performance_data_retry_hint)
                                .setPositiveRes(R.string.retry)
                                .setNegativeRes(R.string.cancel)
                                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                                    @Override
                                    public boolean onClick(boolean rightBtn, View view) {
                                        CoreCourseLogger.logInfo("PerformanceFragment",
                                                "retry dialog onClick" + rightBtn);
                                        if (rightBtn) {
                                            fetchData();
                                        }
                                        return false;
                                    }
                                })
                                .show();
                    }

                }));

        // fetch real time events cache status
        final Disposable cacheDisposable = new CCCacheHelper()
                .hasTodayRealTimeEvents()
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasCache) {
                        // The cache check runs on the computation scheduler and delivers on the
                        // default scheduler, where the icon and click listener are changed.
                        updateRealtimeUploadWarning(hasCache);
                    }
                });
        addDisposable(cacheDisposable);
    }

    /**
     * With cached events, the study-time row becomes clickable and opens the upload dialog.
     * Without them, the icon is hidden but keeps its layout space, and the row's click listener is
     * removed.
     */
    private void updateRealtimeUploadWarning(boolean hasCache) {
        if (hasCache) {
            studyTimeWarningIv.setVisibility(View.VISIBLE);
            studyTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUmsAction("click_realtime_upload_reddot_action");
                    showStudyTimeWarningDialog();
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
            doUmsAction("show_realtime_upload_reddot");
        } else {
            studyTimeWarningIv.setVisibility(View.INVISIBLE);
            studyTimeLayout.setOnClickListener(null);
        }
    }

    /**
     * Uploads the cached events and delays the result by one second before handling it on the
     * default scheduler, inside a progress observer bound to the activity. Only a successful HTTP
     * response clears the cache; any other response reopens the warning dialog.
     */
    private void uploadRealtimeEvents() {
        final Disposable disposable = new CCCacheHelper()
                .uploadRealTimeEvents()
                .delay(1, TimeUnit.SECONDS)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ProgressObserver<Response<ResponseBody>>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseBody> response) {
                        handleUploadResponse(response);
                    }

                    public void handleUploadResponse(Response<ResponseBody> response) {
                        // handleUploadResponse is a plain method of the anonymous class, so this
                        // call reaches ProgressObserver's own onSuccess, not the override above.
                        super.onSuccess(response);
                        CoreCourseLogger.logWarn(PerformanceFragment.this,
                                "dz[re upload data:%s]", Boolean.toString(response.isSuccessful()));
                        if (response.isSuccessful()) {
                            clearRealtimeEventsCache();
                            studyTimeWarningIv.setVisibility(View.INVISIBLE);
                            studyTimeLayout.setOnClickListener(null);
                            ToastUtil.showResText(
                                    activity, R.string.real_time_events_upload_success);

                            // Read by the next showProductivitySummary, which follows the
                            // fetchData triggered by the cache clear. That call compares today's
                            // study time with the value from before the upload.
                            realtimeUploadSucceeded = true;
                            doUmsAction("show_realtimedata_successfully");
                        } else {
                            showStudyTimeWarningDialog();
                            ToastUtil.showResText(activity, R.string.real_time_events_upload_failed);
                        }
                    }
                });

        addDisposable(disposable);
    }

    /**
     * Deletes the cached events on the computation scheduler, then refetches so the screen
     * reflects the upload. If the deletion fails, it is only logged and no refetch happens.
     */
    private void clearRealtimeEventsCache() {
        addDisposable(
                Completable.fromAction(new Action() {
                    @Override
                    public void run() {
                        new CCCacheHelper().clearRealTimeEventsCache();
                    }
                })
                        .subscribeOn(SchedulerProvider.getComputationScheduler())
                        .observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribe(
                                new Action() {
                                    @Override
                                    public void run() {
                                        fetchData();
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        CoreCourseLogger.logException("PerformanceFragment",
                                                throwable, "remove real time events from db failed");
                                    }
                                }
                        )
        );
    }

    private void showStudyTimeWarningDialog() {
        FullAlertDialog.create(activity)
                .setTitleRes(R.string.study_time_warning_dialog_title)
                .setContentRes(R.string.study_time_warning_dialog_content)
                .setNegativeRes(R.string.study_time_warning_dialog_ignore)
                .setPositiveRes(R.string.study_time_warning_dialog_upload)
                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                    @Override
                    public boolean onClick(boolean rightBtn, View btn) {
                        // Only the right (upload) button acts: it logs the action and starts the
                        // upload; the ignore button triggers nothing here.
                        if (rightBtn) {
                            doUmsAction("click_reupload_realtimedata_action");
                            uploadRealtimeEvents();
                        }
                        return false;
                    }
                })
                .show();
    }

    private void updateKnowledgeSystemEntry() {
        // The entry appears only when the host activity has the gallery flag, and only then is the
        // badge count requested.
        if (activity.hasInspirationGallery) {
            knowledgeSystemLayout.setVisibility(View.VISIBLE);

            fetchKnowledgeSystemCount();
        } else {
            knowledgeSystemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The stored count drives both the label and the click URL. A positive count is shown as the
     * label text; zero or less hides the label.
     */
    private void fetchKnowledgeSystemCount() {
        String courseId = CCCourseManager.instance.getCourseId();
        addDisposable(DWApi.getService(ProductivityApi.class)
                .getKnowledgeTreeBadge(courseId)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ErrorHandlingSubscriber<KnowledgeTreeBadge>() {
                    @Override
                    public void onSuccess(KnowledgeTreeBadge knowledgeTreeBadge) {
                        handleBadge(knowledgeTreeBadge);
                    }

                    public void handleBadge(KnowledgeTreeBadge knowledgeTreeBadge) {
                        knowledgeSystemCount = knowledgeTreeBadge.getCount();
                        if (knowledgeSystemCount > 0) {
                            knowledgeSystemLabel.setVisibility(View.VISIBLE);
                            knowledgeSystemLabel.setText(Integer.toString(knowledgeSystemCount));
                        } else {
                            knowledgeSystemLabel.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Shows the loading image on subscribe and hides it when the request ends by success, error or
     * disposal, because doFinally runs in all three cases.
     */
    private class LoadingTransformer<T> implements SingleTransformer<T, T> {
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            loadingIv.setVisibility(View.VISIBLE);
                            final Drawable drawable = loadingIv.getDrawable();
                            // Only a frame-based drawable is started or stopped; any other
                            // drawable is simply shown or hidden.
                            if (drawable instanceof AnimationDrawable) {
                                final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                animationDrawable.start();
                            }
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            loadingIv.setVisibility(View.INVISIBLE);
                            final Drawable drawable = loadingIv.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                animationDrawable.stop();
                            }
                        }
                    });
        }
    }

    private void fetchKlassInfo() {
        addDisposable(DWApi.getService(ProductivityApi.class)
                .getKlassInfo()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new LoadingTransformer<KlassInfo>())
                .subscribeWith(new ErrorHandlingSubscriber<KlassInfo>() {
                    @Override
                    public void onSuccess(KlassInfo klassInfo) {
                        handleKlassInfo(klassInfo);
                    }

                    public void handleKlassInfo(KlassInfo klassInfo) {
                        // Users with a tutor never see the join row. Users without one get a
                        // visible row that opens the behavior page, and the row is hidden on any
                        // request error.
                        if (klassInfo.getHasTutor()) {
                            joinKlassLayout.setVisibility(View.GONE);
                        } else {
                            joinKlassLayout.setVisibility(View.VISIBLE);
                            joinKlassLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doUmsAction("click_support_group");
                                    CCRouter.openBehaviorPage(getContext(),
                                            new BehaviorModel(-1));
                                    BehaviorTracker.INSTANCE.reportClick(v);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        joinKlassLayout.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Renders either a cached or a fresh summary and sets views directly, so it runs on the
     * default scheduler's thread. The field is stored first because updatePunchInStatus,
     * updateStudyPlanDetail and the comment check read the field rather than this parameter.
     */
    private void showProductivitySummary(final ProductivitySummary summary) {
        CoreCourseLogger.logInfo("PerformanceFragment",
                "refresh from net");
        productivitySummary = summary;
        coinTv.setText(String.valueOf(summary.getTotalCoins()));

        // The displayed score is the truncated quality value, while the circle uses the unrounded
        // value over 100. For example, 87.6 shows 87 and fills the circle to 0.876.
        final int score = (int) summary.getStudyQuality().getValue();
        scoreDescTv.setText(summary.getStudyQuality().getDesc(activity));

        scoreCircleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both animators start from the views' current values. When a cached summary is
                // followed by the network one, the second animation runs from the cached score to
                // the new one rather than from zero.
                ObjectAnimator scoreAnimator = ObjectAnimator
                        .ofInt(scoreTv, "score", scoreTv.getScore(), score);

                ObjectAnimator circleAnimator = ObjectAnimator
                        .ofFloat(scoreCircleView, "percent", scoreCircleView.getPercent(),
                                summary.getStudyQuality().getValue() / 100);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scoreAnimator, circleAnimator);
                animatorSet.setDuration(600);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The comment dialog is considered only after the score animation ends,
                        // once per summary shown.
                        showCommentDialogIfNeeded();
                    }
                });
                animatorSet.start();
            }
        }, 50);

        // A positive delta sets the up drawable as the background and starts it; the cast requires
        // that drawable to be an AnimationDrawable. Zero or negative deltas hide the arrow.
        if (summary.getStudyQuality().getDelta() > 0) {
            scoreDeltaView.setVisibility(View.VISIBLE);
            scoreDeltaView.setBackgroundResource(R.drawable.ic_cc_up);
            final AnimationDrawable background = (AnimationDrawable)
                    scoreDeltaView.getBackground();
            background.start();
        } else {
            scoreDeltaView.setVisibility(View.INVISIBLE);
        }

        int studyTimeTodaySec = summary.getStudyTimeTodaySec();
        // The first summary only records the time. Later ones compare only if an upload succeeded
        // in between. For example, 600 s before and 600 s after means the server has not counted
        // the upload yet, so a long toast says it needs time; 600 then 900 logs the sync success.
        // The flag is then reset.
        if (lastStudyTimeTodaySec == -1) {
            lastStudyTimeTodaySec = studyTimeTodaySec;
        } else if (realtimeUploadSucceeded) {
            if (lastStudyTimeTodaySec == studyTimeTodaySec) {
                ToastUtil.showToast(activity,
                        R.string.study_time_upload_successfully_but_need_time_to_sync,
                        Toast.LENGTH_LONG);
            } else {
                doUmsAction("show_synchronize_realtimedata_successfully");
            }

            realtimeUploadSucceeded = false;
        }
        lastStudyTimeTodaySec = studyTimeTodaySec;
        studyTimeTv.setText(String.valueOf(
                PriceFormatter.secondsToMinutes(studyTimeTodaySec)));

        studyGrowthTv.setText(String.valueOf(summary.getGrowthToday()));
        // Skill progress is truncated to an integer before display.
        studySkillTv.setText(String.valueOf((int)summary.getSkillProgress()));

        // These updates read productivitySummary and the activity's dot flags, so they must stay
        // after the field assignment above.
        updatePunchInStatus();
        updateInviteFriendDot();
        updateCustomServiceDot();

        updateStudyPlanDetail();
    }

    /**
     * The dialog opens only when none is already showing, a threshold other than -1 has been
     * stored, the user has not commented, and LessonTimeRules decides a prompt is due. That rule
     * receives the current quality, the threshold, the last close time (-1 if never closed) and
     * the current time in seconds.
     */
    private void showCommentDialogIfNeeded() {
        if (commentDialog != null && commentDialog.isShowing()) {
            return;
        }

        // 获取要求的SQ分数值
        int commentSqRequire = CommonSharedPreferences
                .getInstance().getInt("sp.key.comment.sq.require", -1);
        CoreCourseLogger.logWarn(this, "dz[commentSqRequire is %d]", commentSqRequire);
        if (commentSqRequire == -1) {
            return;
        }
        // 判断是否已经给了好评
        boolean hadCommented = KeyValueStorage.instance.getBoolean(
                "sp.key.had.comment.in.market", false);
        CoreCourseLogger.logWarn(this, "dz[hadCommentInMarket is %s]", hadCommented);
        if (hadCommented) {
            return;
        }
        // 获取上次关闭弹窗的时间
        long lastClosedDialogSec = KeyValueStorage.instance.getLong(
                "sp.key.last.close.comment.market.dialog.sec", -1);
        // sq feeds only the logged action; the rule call reads the same value from the summary
        // again.
        float sq = productivitySummary.getStudyQuality().getValue();
        if (LessonTimeRules.INSTANCE.shouldPromptAgain(
                productivitySummary.getStudyQuality().getValue(),
                commentSqRequire, lastClosedDialogSec, System.currentTimeMillis() / 1000)) {
            commentDialog = CommentMarketDialog.Companion.create(activity);
            doUmsAction("show_comment_dialog", new Pair<String, String>("sq", String.valueOf(sq)));
            commentDialog.show();
        }
    }

    /**
     * Resets the background image's scale, then starts the rotation loaded from resources; the
     * linear interpolator keeps its speed constant.
     */
    private void startBgAnimation() {
        resetBgAnimScale();
        final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_performance_rotate);
        anim.setInterpolator(new LinearInterpolator());
        animBgIv.startAnimation(anim);
    }

    private void updatePunchInStatus() {
        // Meeting or exceeding the daily goal shows the check-in control on green. Otherwise the
        // background is gray and the remaining minutes are shown: the goal is rounded up to whole
        // minutes (1,230 s becomes 21), and the studied minutes from
        // PriceFormatter.secondsToMinutes are subtracted.
        final int targetSec = productivitySummary.getUserGoal().getStudyTimeSec();
        int todayStudySec = productivitySummary.getStudyTimeTodaySec();
        if (todayStudySec >= targetSec) {
            punchInParentLayout
                    .setBackgroundResource(R.drawable.bg_round_corner_22_green);
            punchInLayout.setVisibility(View.VISIBLE);
            needStudyToPunchInTv.setVisibility(View.INVISIBLE);

            showPunchInStatus();
        } else {
            punchInParentLayout
                    .setBackgroundResource(R.drawable.bg_round_corner_22_gray);
            punchInLayout.setVisibility(View.INVISIBLE);
            needStudyToPunchInTv.setVisibility(View.VISIBLE);

            int needStudyMinutes = (int) (Math.ceil(targetSec / 60.0f) -
                    PriceFormatter.secondsToMinutes(todayStudySec));
            needStudyToPunchInTv.setText(String.format(getResources()
                    .getString(R.string.punch_in_need_study_format), needStudyMinutes));
        }
    }

    private void showPunchInStatus() {
        long lastShareTime = KeyValueStorage.instance.getLong(
                "key.cc.last.time.share.checkin.time", -1);
        // The stored share time defaults to -1 when absent and is compared with now by
        // DateUtils.isSameDayAt2am to pick the icon and text.
        final boolean todayHaveShared = DateUtils.isSameDayAt2am(lastShareTime,
                System.currentTimeMillis());
        CoreCourseLogger.logInfo(PerformanceFragment.this,
                "cc[showStudyStatus] todayHaveShared:%B", todayHaveShared);
        if(todayHaveShared){
            punchInIv.setImageResource(R.drawable.ic_cc_check_in_complete_s);
            punchInTv.setText(R.string.check_in_complete);
        }else{
            punchInIv.setImageResource(R.drawable.ic_cc_check_in_now_s);
            punchInTv.setText(R.string.check_in_now);
        }

        // 不管是否打卡完成，都设置点击事件
        punchInParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reads the last learned lesson id and requests the study status. On
                // success it marks checkInPending and hands the status to the activity's share
                // flow. The subscription goes into the activity's disposables, not the fragment's.
                String cachedLessonId = KeyValueStorage.instance.getString(
                        "key.cc.last.learn.lesson.id");
                final Disposable disposable = fetchCheckInStatus(cachedLessonId)
                        .observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribeWith(new ProgressObserver<CCStudyStatusModel>(activity,
                                false) {
                            @Override
                            public void onSuccess(CCStudyStatusModel ccStudyStatusModel) {
                                handleStatus(ccStudyStatusModel);
                            }

                            public void handleStatus(CCStudyStatusModel ccStudyStatusModel) {
                                super.onSuccess(ccStudyStatusModel);

                                // todayHaveShared was captured when the listener was set, not at
                                // click time.
                                doUmsAction("click_checkin", new Pair<String, String>("status", todayHaveShared ? "1" : "0"));
                                checkInPending = true;
                                activity.shareCheckIn(ccStudyStatusModel, "performance_fragment");

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                CoreCourseLogger.logException(PerformanceFragment.class,
                                        e, "cc[onError]");
                                // Only runtime exceptions reach the crash reporter; checked errors
                                // such as I/O failures are only logged.
                                if (e instanceof RuntimeException){
                                    CrashReporter2.reportCaught(e);
                                }
                            }
                        });

                activity.addDisposable(disposable);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    private Single<CCStudyStatusModel> fetchCheckInStatus(String cachedLessonId) {
        final String courseId = CCCourseManager.instance.getCourseId();
        // A null or empty cached lesson id falls back to the course-wide status request; otherwise
        // status is requested for that lesson within the current course.
        if (TextUtils.isEmpty(cachedLessonId)) {
            return DWApi.getService(LearningGoalStatusApi.class).getStudyStatus(courseId);
        } else {
            return DWApi.getService(LearningGoalStatusApi.class)
                    .getStudyStatusByLesson(cachedLessonId, courseId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onStartupDone();

        // The flag is cleared before the icon refresh, so the refresh happens once per started
        // share when the user comes back.
        if(checkInPending) {
            checkInPending = false;
            restorePunchInIcon();
        }
    }

    private void onStartupDone() {
        if (activity != null) {

        }
    }

    /**
     * Called by the unread-count helpers. It records unread messages on the activity, shows the
     * service dot and turns on the activity's performance dot.
     */
    final void showUnreadDot() {
        activity.hasKf5UnreadMessage = true;
        customServiceDot.setVisibility(View.VISIBLE);
        activity.setPerformanceRedDot(true);
    }

    /**
     * After storing zero and hiding the dot, the activity's combined dot is recomputed from
     * whatever dots remain visible.
     */
    final void onUnreadCountCleared() {
        // 清除本地未读消息计数
        KeyValueStorage.instance.putInt("lm_key_cc_kf5_unread_message_count", 0);
        hideCustomServiceDot();
        syncRedDotsToActivity();
    }

    /**
     * Only switches to the completed state; if the stored share time is not on the same day, the
     * current icon is left unchanged.
     */
    private void restorePunchInIcon() {
        if (DateUtils.isSameDayAt2am(KeyValueStorage.instance.getLong(
                "key.cc.last.time.share.checkin.time", -1),
                System.currentTimeMillis())) {
            punchInIv.setImageResource(R.drawable.ic_cc_check_in_complete_s);
            punchInTv.setText(R.string.check_in_complete);
        }
    }

    /**
     * Mirrors the activity flag onto the dot; GONE also removes the dot from the layout.
     */
    private void updateInviteFriendDot() {
        if (activity.showInviteDot) {
            inviteFriendDot.setVisibility(View.VISIBLE);
        } else {
            inviteFriendDot.setVisibility(View.GONE);
        }
    }

    private void hideInviteFriendDot() {
        inviteFriendDot.setVisibility(View.GONE);
        activity.showInviteDot = false;
    }

    private void updateCustomServiceDot() {
        if (activity.hasKf5UnreadMessage) {
            customServiceDot.setVisibility(View.VISIBLE);
        } else {
            customServiceDot.setVisibility(View.GONE);
        }
    }

    private void hideCustomServiceDot() {
        customServiceDot.setVisibility(View.GONE);
        activity.hasKf5UnreadMessage = false;
    }

    /**
     * Visible dots reassert their flags and turn the activity dot on, and only when both flags are
     * false is it turned off. For example, after the invite dot is hidden while the service dot is
     * still visible, the activity dot stays on.
     */
    private void syncRedDotsToActivity() {
        if(inviteFriendDot.getVisibility() == View.VISIBLE) {
            activity.showInviteDot = true;
            activity.setPerformanceRedDot(true);
        }

        if(customServiceDot.getVisibility() == View.VISIBLE) {
            activity.hasKf5UnreadMessage = true;
            activity.setPerformanceRedDot(true);
        }

        if(!activity.showInviteDot && !activity.hasKf5UnreadMessage) {
            activity.setPerformanceRedDot(false);
        }
    }

    private void updateStudyPlanDetail() {
        // Fills the weekly format string with the goal's study days per week from the stored
        // summary.
        final String detail = String.format(
                getString(R.string.study_plan_per_week_format),
                productivitySummary.getUserGoal().getStudyDayPerWeek());
        studyPlanDetailTv.setText(detail);
    }

    /**
     * Every listener reports its view to BehaviorTracker after doing its work; all except the
     * close button also log an action first.
     */
    private void bindClickListeners() {
        closeActionRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.quit();

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        moreInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PerformanceMoreActivity.start(activity, studyStatusModel);
                doUmsAction("click_all_data");

                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        knowledgeSystemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_knowledge_tree_entrance");

                // Each click records that the entry was entered. The first click with the
                // introduce flag unset shows the introduction and sets the flag; later clicks open
                // the gallery web page.
                KeyValueStorage.instance.putBoolean("lm_key_cc_knowledge_system_entered", true);
                if (KeyValueStorage.instance.getBoolean(
                        "lm_key_cc_knowledge_system_introduce_entered", false)) {
                    final Uri.Builder builder = Uri.parse(CoreCourseUrls.getInspirationGalleryUrl())
                            .buildUpon();
                    // Below API 23 a webview=x5 query parameter is appended, and a positive badge
                    // count adds tabIndex=0.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        builder.appendQueryParameter("webview", "x5");
                    }
                    if (knowledgeSystemCount > 0) {
                        builder.appendQueryParameter("tabIndex", "0");
                    }

                    String url = builder.build().toString();
                    ServiceLocator.get(WebNavigator.class).share(activity, url, "");
                } else {
                    KeyValueStorage.instance.putBoolean("lm_key_cc_knowledge_system_introduce_entered", true);
                    KnowledgeSystemIntroduceActivity.Companion.start(activity);
                }

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreCourseLogger.logWarn(PerformanceFragment.this, "dz[mDetailBtn on clicked]");
                doUmsAction("click_detail");

                Intent intent = new Intent();
                intent.setClass(activity, PerformanceEfficiencyActivity.class);
                startActivity(intent);

                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        inviteFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreCourseLogger.logWarn(PerformanceFragment.this, "dz[inviteFriendLayout on click]");
                // Status is "0" when the dot was showing and "1" otherwise; it is read before the
                // dot is hidden below.
                doUmsAction("click_invite_friends", new Pair<String, String>("status", activity.showInviteDot ? "0":"1"));

                KeyValueStorage.instance.putBoolean("lm_key_cc_invite_entered", true);
                // Hiding the dot clears the activity flag before the sync, so the activity dot
                // turns off when no service dot remains.
                hideInviteFriendDot();
                syncRedDotsToActivity();

                ServiceLocator.get(WebNavigator.class).share(activity, CoreCourseUrls.getMyInvitesUrl(), "");

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        customServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_customer_service");

                CCRouter.openFeedback(activity);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        studyPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_study_plan");

                activity.launchActivity(StudyPlanActivity.class);

                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CoreCourseLogger.logInfo("PerformanceFragment",
                "onHiddenChanged() " + hidden);
        // Becoming visible refetches only when the lifecycle is at least RESUMED; hiding never
        // refetches.
        if(!hidden && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            fetchData();
        }
        if (ThanosSwitch.INSTANCE.isFragment(this)) {
            ThanosFragmentDispatcher.INSTANCE.notifyFragmentVisibleChanged(this,
                    ThanosConfig.INSTANCE.getMicroSecondTime(),
                    thanos_random_page_id_fragment_sakurajiang,
                    hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same final listener instance registered in onCreateView, which the observer
        // needs in order to find it.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    private void registerScrollListener() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    private void findViews() {
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        headerRoot = (RelativeLayout)findViewById(R.id.header_root);
        coinTv = (TextView)findViewById(R.id.coin_tv);
        scoreCircleRoot = (RelativeLayout)findViewById(R.id.score_circle_root);
        scoreCircleView = (MagicProgressCircle)findViewById(R.id.score_circle_view);
        scoreTv = (PerformanceScoreTextView)findViewById(R.id.score_tv);
        scoreDescTv = (TextView)findViewById(R.id.score_desc_tv);
        scoreDeltaView = (ImageView)findViewById(R.id.score_delta_view);
        moreInfoBtn = findViewById(R.id.more_info_btn);
        hangCloseView = (RelativeLayout) findViewById(R.id.hang_close_view);
        closeActionRoot = (FrameLayout) findViewById(R.id.close_action_root);
        animBgIv = (ImageView) findViewById(R.id.anim_bg_iv);
        detailBtn = (TextView)findViewById(R.id.detail_btn);
        studyTimeLayout = findViewById(R.id.study_time_layout);
        studyTimeWarningIv = (ImageView) findViewById(R.id.study_time_warning_iv);
        studyTimeTv = (TextView)findViewById(R.id.study_time_tv);
        studyGrowthTv = (TextView)findViewById(R.id.study_growth_tv);
        studySkillTv = (TextView)findViewById(R.id.study_skill_tv);
        punchInParentLayout = findViewById(R.id.punch_in_parent_layout);
        punchInLayout = findViewById(R.id.punch_in_layout);
        punchInIv = (ImageView)findViewById(R.id.punch_in_iv);
        punchInTv = (TextView)findViewById(R.id.punch_in_tv);
        needStudyToPunchInTv = (TextView)findViewById(R.id.need_study_to_punch_in_tv);
        inviteFriendLayout = findViewById(R.id.invite_friend_layout);
        inviteFriendDot = (ImageView)findViewById(R.id.invite_friend_dot);
        knowledgeSystemLayout = findViewById(R.id.knowledge_system_layout);
        knowledgeSystemLabel = (TextView)findViewById(R.id.knowledge_system_label);
        studyPlanLayout = findViewById(R.id.study_plan_layout);
        studyPlanDetailTv = (TextView)findViewById(R.id.study_plan_detail_tv);
        joinKlassLayout = findViewById(R.id.join_klass_layout);
        customServiceLayout = findViewById(R.id.custom_service_layout);
        customServiceDot = (ImageView)findViewById(R.id.custom_service_dot);

        inviteRewardLabel = (TextView) findViewById(R.id.tv_invite_reward_label);
        final String labelText = "\uD83C\uDF81" + getString(R.string.performance_invite_reward);
        inviteRewardLabel.setText(labelText);

        loadingIv = (ImageView) rootView.findViewById(R.id.img_loading);

        FontUtils.applyFont(scoreTv, "GilroyBold.otf");
        FontUtils.applyFont(studyTimeTv, "GilroyBold.otf");
        FontUtils.applyFont(studyGrowthTv, "GilroyBold.otf");
        FontUtils.applyFont(studySkillTv, "GilroyBold.otf");
        FontUtils.applyFont(coinTv, "GilroyMedium.otf");
    }

    private void resetBgAnimScale() {
        animBgIv.setScaleX(1000);
        animBgIv.setScaleY(1000);
    }

    /**
     * The close bar stays transparent while the scroll offset is under 30 dp converted to pixels,
     * and gets a solid color from there on. If that conversion gives 90 px, scrollY 89 stays
     * transparent and 90 turns colored.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (scrollView == null) {
                return;
            }
            final int scrollY = scrollView.getScrollY();
            final int topMargin = DensityUtil.dp2px(activity, 30);
            if (topMargin - scrollY > 0) {
                hangCloseView.setBackgroundResource(R.color.transparent);
            } else {
                hangCloseView.setBackgroundResource(R.color.cc_blue_2);
            }
        }
    };

    /**
     * Looks up views in the inflated root, so it works only after onCreateView has set rootView.
     */
    private View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
