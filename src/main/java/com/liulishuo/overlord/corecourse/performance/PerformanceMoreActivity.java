/*
 * Shows a full productivity report. A detail model is fetched from the productivity API, cached
 * through QualityRepository, and drawn into score texts, study-time figures, a line chart, a bar
 * chart and a tab host with one fragment per skill. When the request's subscriber starts, any
 * cached detail is drawn first, and the network result replaces it on success. A failure opens a
 * dialog whose retry button calls fetchData again. initView binds the views, then the user header,
 * then starts the fetch, so every view field is set before refreshViews can run. Sharing shows a
 * share header and footer, captures the scroll view into an image on a later pass of the main
 * loop, and opens a share dialog whose dismissal hides those views again.
 */
package com.liulishuo.overlord.corecourse.performance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.model.share.ShareChannel;
import com.liulishuo.overlord.course.model.ShareContent;
import com.liulishuo.overlord.course.model.ShareType;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.SharePicUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.ProductivityApi;
import com.liulishuo.overlord.corecourse.cache.QualityRepository;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.ImageLoader;
import com.liulishuo.overlord.corecourse.migrate.LMTabHost2;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.ShareDialog;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.model.ProductivityDetailModel;
import com.liulishuo.overlord.corecourse.model.ProductivityModel;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.wdget.PerformanceMoreBarChart;
import com.liulishuo.overlord.corecourse.wdget.PerformanceMoreLineChart;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.EngzoActionBar;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;

public class PerformanceMoreActivity extends BaseLMFragmentActivity {
    private EngzoActionBar actionBar;
    private ScrollView scrollView;

    private TextView scoreText;

    private TextView shareButton;

    private TextView levelText;
    private TextView defeatPercentText;

    private TextView totalDaysText;

    private TextView consecutiveDaysText;
    private TextView passedActivitiesText;

    private TextView totalHoursText;
    private TextView totalMinutesText;

    private ImageView skillsTipIcon;
    private TextView skillsValueText;

    private LMTabHost2 tabHost;

    private ImageView growUpTipIcon;
    private PerformanceMoreLineChart studyLineChart;
    private PerformanceMoreBarChart studyBarChart;

    private ImageView studyTimeTipIcon;

    private View shareLayout;

    private View layoutShareHeader;

    /**
     * Stays null when the activity was started with a null model, because start then adds no
     * "USER" extra; bindUserInfo falls back to the default avatar in that case.
     */
    private CCStudyStatusModel.User user;
    /**
     * Stays null until either the cache or the network supplies a detail. refreshViews returns
     * early while it is null, and both public getters return this same field.
     */
    private ProductivityDetailModel productivityDetail;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_performance_more;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        // The extra is only present when start received a non-null model, so this cast may yield
        // null.
        user = (CCStudyStatusModel.User) getIntent().getSerializableExtra("USER");
    }

    /**
     * Each call subscribes a new request and registers its disposable with the activity. The error
     * dialog's retry button calls this again, so a retry repeats the whole chain, including the
     * cache preview in onStart.
     */
    private void fetchData() {
        addDisposable((Disposable) DWApi.getService(ProductivityApi.class)
                .getProductivityDetail()
                .doOnSuccess(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        saveModel((ProductivityDetailModel) o);
                    }

                    public void saveModel(ProductivityDetailModel model) throws Exception {
                        // This runs in doOnSuccess, ahead of observeOn, so the cache is written
                        // before the result is moved to the default scheduler and drawn; the next
                        // visit's onStart can then show this data.
                        QualityRepository.INSTANCE.saveDetail(model);
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new LoadingTransformer())
                .subscribeWith(new ErrorHandlingSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        updateDetail((ProductivityDetailModel) o);
                    }

                    @Override
                    protected void onStart() {
                        // show the cached detail while the request is running
                        ProductivityDetailModel data = QualityRepository.INSTANCE.getDetail();
                        if (data != null) {
                            // Drawing the cache here means refreshViews can run twice per fetch,
                            // once for cached data and once for the network result, so everything
                            // it does must be repeatable.
                            productivityDetail = data;
                            refreshViews();
                        }
                    }

                    public void updateDetail(ProductivityDetailModel model) {
                        productivityDetail = model;
                        refreshViews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Cancelling does not refetch, so whatever detail onStart drew from the
                        // cache stays on screen; without a cache the page stays empty.
                        FullAlertDialog.create(activity)
                                .setTitleRes(CourseResources.StringRes2.cc_performance_data_fetch_error)
                                .setContentRes(CourseResources.StringRes2.cc_performance_data_retry_hint)
                                .setPositiveRes(CourseResources.StringRes2.retry)
                                .setNegativeRes(CourseResources.StringRes2.cancel)
                                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                                    @Override
                                    public boolean onClick(boolean confirm, View view) {
                                        if (confirm) {
                                            fetchData();
                                        }

                                        return false;
                                    }
                                })
                                .show();
                    }
                }));
    }

    /**
     * Fills every view from productivityDetail and re-attaches the click listeners, which read
     * productivityDetail when clicked and so always see the latest model. It is safe to call again
     * because setupTabs clears old tabs and each setOnClickListener replaces the previous
     * listener.
     */
    private void refreshViews() {
        if (productivityDetail == null) {
            return;
        }

        actionBar.setFocusable(true);
        actionBar.setFocusableInTouchMode(true);
        actionBar.requestFocus();

        if (productivityDetail.getScore() == 100) {
            scoreText.setTextSize(48);
        }
        // The float score is truncated by the int cast, so 87.9 is shown as "87".
        scoreText.setText(Integer.toString((int) productivityDetail.getScore()));

        levelText.setText(productivityDetail.getScoreLevel());
        // The excellence ratio is inserted into the performance_defeat_percent format string.
        defeatPercentText.setText(String.format(getString(CourseResources.StringRes2.performance_defeat_percent),
                productivityDetail.getExcellenceRatio()));

        totalDaysText.setText(Integer.toString(productivityDetail.getTotalDays()));
        consecutiveDaysText.setText(Integer.toString(productivityDetail.getConsecutiveDays()));
        passedActivitiesText.setText(Integer.toString(productivityDetail.getPassedActivities()));

        // Splits the total minutes into whole hours and leftover minutes. For example, 135 min
        // gives 135 / 60 = 2 h, and 135 % 60 = 15 min.
        int totalHours = productivityDetail.getTotalDurationMin() / 60;
        int totalMinutes = productivityDetail.getTotalDurationMin() % 60;
        totalHoursText.setText(Integer.toString(totalHours));
        totalMinutesText.setText(Integer.toString(totalMinutes));

        // The line chart gets the daily growth series and its benchmark, drawn in cc_yellow_1.
        studyLineChart.setChartData(productivityDetail.getDailyGrowth(),
                productivityDetail.getGrowthBenchmark(),
                ContextCompat.getColor(this, CourseResources.ColorRes2.cc_yellow_1));
        // The bar chart gets the per-day study minutes and the duration benchmark; its bar color
        // was already set in initViews.
        studyBarChart.setScores((ArrayList) productivityDetail.getDailyDurationMins(),
                productivityDetail.getDurationBenchmarkMin());

        // Tabs are rebuilt on every refresh so each skill fragment receives the bean from the
        // current model.
        setupTabs();

        // Averages all skill scores, and shows 0 when the list is null or empty. For example, 60,
        // 70 and 80 sum to 210, and 210 / 3 = 70, shown as "70". For 65 and 70, 135 / 2 = 67.5,
        // which the int cast shows as "67".
        float averageSkillScore = 0;
        if (productivityDetail.getSkills() != null && productivityDetail.getSkills().size() != 0) {
            for (ProductivityModel.SkillsBean bean : productivityDetail.getSkills()) {
                averageSkillScore += bean.getScore();
            }

            averageSkillScore /= productivityDetail.getSkills().size();
        }
        skillsValueText.setText(Integer.toString((int) averageSkillScore));
        skillsTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_explanation", new Pair<>("item", "0"));
                // The first skill's score is passed, or 0 when there are no skills; the event is
                // logged with item "0".
                PerformanceIndicatorActivity.startWithSkillScore(PerformanceMoreActivity.this,
                        productivityDetail.getSkills() == null || productivityDetail.getSkills().isEmpty()
                                ? 0 : productivityDetail.getSkills().get(0).getScore());
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        studyTimeTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_explanation", new Pair<>("item", "2"));
                // The first entry of the daily duration list is passed together with the
                // benchmark; the event is logged with item "2".
                PerformanceIndicatorActivity.startWithStudyDuration(activity,
                        productivityDetail.getDailyDurationMins().get(0),
                        productivityDetail.getDurationBenchmarkMin());
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v0) {
                doUmsAction("click_share_alldata_action");
                shareScreenshot();
                BehaviorTracker.INSTANCE.reportClick(v0);
            }
        });

    }

    /**
     * Builds one tab per entry of three parallel arrays (titles, backgrounds and skill ids), all
     * indexed by i. The first tab always hosts PerformanceSkillLevelsFragment with no arguments.
     * Each other tab needs a SkillsBean whose title equals that tab's localized title; without one
     * the tab is logged and left out.
     */
    private void setupTabs() {
        int[] titles = {
                CourseResources.StringRes2.performance_tab_total,
                CourseResources.StringRes2.performance_tab_ear,
                CourseResources.StringRes2.performance_tab_tongue,
                CourseResources.StringRes2.performance_tab_read,
                CourseResources.StringRes2.performance_tab_vocabulary,
                CourseResources.StringRes2.performance_tab_grammar
        };

        int[] colorBackground = {
                CourseResources.DrawableRes2.bg_performance_tab_total,
                CourseResources.DrawableRes2.bg_performance_tab_ear,
                CourseResources.DrawableRes2.bg_performance_tab_tongue,
                CourseResources.DrawableRes2.bg_performance_tab_read,
                CourseResources.DrawableRes2.bg_performance_tab_vocabulary,
                CourseResources.DrawableRes2.bg_performance_tab_grammar
        };

        // Ids follow array positions, not the count of added tabs, so a skipped tab does not shift
        // the id logged for any later tab.
        String[] skillId = {"0", "1", "2", "3", "4", "5"};

        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Clearing after setup lets a second refresh rebuild the six tabs instead of appending
        // duplicates.
        tabHost.clearAllTabs();

        for (int i = 0; i < titles.length; i++) {
            View view = View.inflate(this, CourseResources.LayoutRes2.view_performance_tab, null);
            TextView tabView = view.findViewById(CourseResources.IdRes2.tab_tv);
            tabView.setText(titles[i]);
            DensityUtil.setBackground(tabView, colorBackground[i]);
            // The tag is the displayed title string, which findSkillBean matches against bean
            // titles; a bean whose title differs from the localized text never gets a tab.
            String tabTag = getString(titles[i]);
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTag).setIndicator(view);
            if (i == 0) {
                tabHost.addTab(spec, PerformanceSkillLevelsFragment.class, null);
            } else {
                Bundle bundle = new Bundle();
                ProductivityModel.SkillsBean bean = findSkillBean(tabTag);

                if (bean == null) {
                    CoreCourseLogger.logMessage(this, "mk [%s SkillBean Is NULL]", tabTag);
                    // Skipping here also skips the touch listener below, so a missing tab logs no
                    // click event.
                    continue;
                } else {
                    bundle.putParcelable("performance_tab_skill_bean", bean);
                    tabHost.addTab(spec, PerformanceSkillFragment.class, bundle);
                }
            }

            // The final copy lets the anonymous listener capture this iteration's index.
            final int index = i;
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is logged. Returning false does not consume the event, so
                    // the tab's normal touch handling, including selection, still runs.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        doUmsAction("click_skill", new Pair<>("skill", skillId[index]));
                    }

                    return false;
                }
            });
        }

        // The first, skill-levels tab is selected after each rebuild, and the divider drawable is
        // removed from the tab widget.
        tabHost.setCurrentTab(0);
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * Shows the action bar spinner on subscribe and hides it in doAfterTerminate, which runs after
     * either onSuccess or onError.
     */
    private class LoadingTransformer<T> implements SingleTransformer<T, T> {
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            actionBar.showLoading();
                        }
                    })
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            actionBar.hideLoading();
                        }
                    });
        }
    }

    /**
     * Scans the skills in order and returns the first bean whose title equals the tag;
     * TextUtils.equals accepts null titles. It returns null when the list is null or nothing
     * matches, and it is only reached from refreshViews, after productivityDetail has been checked
     * for null.
     */
    private ProductivityModel.SkillsBean findSkillBean(String tag) {
        if (productivityDetail.getSkills() == null) {
            return null;
        }
        for (ProductivityModel.SkillsBean bean : productivityDetail.getSkills()) {
            if (TextUtils.equals(bean.getTitle(), tag)) {
                return bean;
            }
        }

        return null;
    }

    @Override
    protected void initView() {
        super.initView();

        // Views must be bound first: the chart calls below and fetchData, whose onStart may call
        // refreshViews right away, all read these fields.
        initViews();

        initHeadView(CourseResources.IdRes2.action_bar);
        // With an empty no-data text the charts show nothing until data arrives.
        studyLineChart.setNoDataText("");
        studyBarChart.setNoDataText("");

        growUpTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The growth tip opens the indicator page with the constant 2 and logs item "1".
                PerformanceIndicatorActivity.start(activity, 2);
                doUmsAction("click_explanation", new Pair<>("item", "1"));
                BehaviorTracker.INSTANCE.reportClick(v);

            }
        });

        bindUserInfo();
        fetchData();
    }

    /**
     * The nickname defaults to the cc_me string. A user's nick is only used when an avatar is
     * present, so a user with a nick but an empty avatar still shows the default avatar and the
     * cc_me label.
     */
    private void bindUserInfo() {
        ImageView ivAvatar = findViewById(CourseResources.IdRes2.iv_avatar);
        TextView tvName = findViewById(CourseResources.IdRes2.tv_user_name);
        String nick = getString(CourseResources.StringRes2.cc_me);

        if (user == null || TextUtils.isEmpty(user.avatar)) {
            ivAvatar.setImageResource(CourseResources.DrawableRes2.avatar_default);
        } else {
            nick = TextUtils.isEmpty(user.nick)
                    ? getString(CourseResources.StringRes2.cc_me) : user.nick;
            // The avatar is loaded cropped and resized to 40 dp, converted to pixels for this
            // screen.
            ImageLoader.displayCropped(ivAvatar, user.avatar)
                    .resize(DensityUtil.dip2px(this, 40))
                    .attach();
        }

        tvName.setText(nick);

        ImageView qr = findViewById(CourseResources.IdRes2.img_qr_code);
        qr.setImageResource(CourseResources.DrawableRes2.qr_share_performance);
    }

    /**
     * The share views are made visible first, and the capture is posted to contentView's queue so
     * that it runs in a later task, after this visibility change, rather than inside this call.
     */
    private void shareScreenshot() {
        setShareVisible(true);

        contentView.post(new Runnable() {
            @Override
            public void run() {
                // Returns without capturing if contentView has been cleared by the time the posted
                // task runs.
                if (contentView == null) {
                    return;
                }

                // The capture produces an image path while SingleProgressTransformer shows
                // progress; the observer then opens the share dialog or restores the layout on
                // error.
                SharePicUtil.INSTANCE.captureScrollView(scrollView)
                        .compose(new SingleProgressTransformer(PerformanceMoreActivity.this))
                        .subscribe(createShareObserver());
            }
        });
    }

    /**
     * Builds a fresh observer for each share attempt. Its shareListener logs the share result, and
     * the observer owns a notChosen flag, so each dialog starts with no channel recorded.
     */
    private SingleObserver<String> createShareObserver() {
        final ShareListener shareListener = new ShareListener() {
            @Override
            public void onSuccess(int shareId) {
                doUmsAction("share_success");
            }

            @Override
            public void onCancel(int shareId) {
                doUmsAction("share_success");
            }

            @Override
            public void onError(int shareId, Exception e) {
                doUmsAction("share_fail");
                // Logs the channel id and the exception message for a failed share.
                CoreCourseLogger.logMessage(PerformanceMoreActivity.this,
                        "[onShareError] channel:%d  error:%s", shareId, e.getMessage());
            }
        };

        return new SingleObserver<String>() {
            // stays true when the dialog is dismissed without picking a channel
            private boolean notChosen = true;

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the disposable with the activity ties the capture to the activity's
                // disposables.
                addDisposable(d);
            }

            @Override
            public void onSuccess(String imagePath) {
                ShareContent content = new ShareContent();
                content.setImagePath(imagePath);
                content.setShareContentType(ShareType.SHARE_CC_PERFORMANCE);
                content.setSharePicturePath(imagePath);

                ShareDialog dialog = new ShareDialog.Builder()
                        .setShareContent(content)
                        .setContext(PerformanceMoreActivity.this)
                        .setVisibleChannels(Arrays.asList(new String[]{"wx_timeline", "wx_friend"}))
                        .setShareCallback(shareListener)
                        .setChannelListener(new ShareDialog.ChannelListener() {
                            @Override
                            public void onChannelChosen(ShareChannel shareChannel) {
                                // Cleared before logging, so the dismiss listener knows a channel
                                // was picked; channels other than PL_CIRCLE and PL_FRIENDS clear
                                // it but log nothing.
                                notChosen = false;
                                if (shareChannel == ShareChannel.PL_CIRCLE) {
                                    doUmsAction("click_moments");
                                } else if (shareChannel == ShareChannel.PL_FRIENDS) {
                                    doUmsAction("click_wexin");
                                }

                            }
                        })
                        .build();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Hides the share views on every dismissal, whether or not a channel was
                        // picked.
                        setShareVisible(false);

                        if (notChosen) {
                            doUmsAction("click_cancel");
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onError(Throwable e) {
                // A failed capture also hides the share views, so the page returns to its normal
                // layout without opening a dialog.
                setShareVisible(false);
                CoreCourseLogger.logMessage(PerformanceMoreActivity.this,
                        "[getShareCaptureImgPathWithScrollView] error: %s", e.getMessage());
            }
        };
    }

    @Override
    protected void setupView(final Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        // Sets the "cc" / "performance" context used by this activity's doUmsAction calls.
        initUmsContext("cc", "performance");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initViews() {
        scrollView = findViewById(CourseResources.IdRes2.scroll_view);
        actionBar = findViewById(CourseResources.IdRes2.action_bar);
        scoreText = findViewById(CourseResources.IdRes2.score_tv);
        shareButton = findViewById(CourseResources.IdRes2.share_tv);
        levelText = findViewById(CourseResources.IdRes2.level_in_total_average_tv);
        defeatPercentText = findViewById(CourseResources.IdRes2.defeat_percent_tv);
        totalDaysText = findViewById(CourseResources.IdRes2.total_study_day_tv);
        passedActivitiesText = findViewById(CourseResources.IdRes2.already_study_toll_gate_tv);
        consecutiveDaysText = findViewById(CourseResources.IdRes2.continuous_study_day_tv);
        totalHoursText = findViewById(CourseResources.IdRes2.add_up_study_hour_tv);
        totalMinutesText = findViewById(CourseResources.IdRes2.add_up_study_minute_tv);
        skillsTipIcon = findViewById(CourseResources.IdRes2.skills_tip_iv);
        skillsValueText = findViewById(CourseResources.IdRes2.skills_value_tv);
        tabHost = findViewById(CourseResources.IdRes2.each_still_detail_th);
        growUpTipIcon = findViewById(CourseResources.IdRes2.grow_up_tip_iv);
        studyLineChart = findViewById(CourseResources.IdRes2.study_line_chart);
        studyBarChart = findViewById(CourseResources.IdRes2.chart_layout);
        studyTimeTipIcon = findViewById(CourseResources.IdRes2.study_time_tip_iv);

        shareLayout = findViewById(CourseResources.IdRes2.share_layout);
        layoutShareHeader = findViewById(CourseResources.IdRes2.layout_share_header);

        // Bars are colored cc_green_1 once here, before any data is set.
        studyBarChart.setBarColor(ContextCompat.getColor(this, CourseResources.ColorRes2.cc_green_1));
    }

    /**
     * Only the model's user is passed on; a null model starts the activity with no "USER" extra.
     */
    public static void start(Context context, @Nullable CCStudyStatusModel model) {
        Intent intent = new Intent(context, PerformanceMoreActivity.class);

        if (model != null) {
            intent.putExtra("USER", model.user);
        }

        context.startActivity(intent);
    }

    /**
     * Public accessors for the scroll view and the current detail; getProductivityModel and
     * getProductivityDetail return the same field.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

    public ProductivityDetailModel getProductivityModel() {
        return productivityDetail;
    }

    public ProductivityDetailModel getProductivityDetail() {
        return productivityDetail;
    }

    /**
     * Shows or hides the share header and footer together. The vertical scroll bar is disabled
     * while they are shown and enabled again when they are hidden.
     */
    private void setShareVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        layoutShareHeader.setVisibility(v);
        shareLayout.setVisibility(v);
        contentView.setVerticalScrollBarEnabled(!visible);
    }
}
