/*
 * Shows a learner's result for one finished variation part. It reads a VariationProductivity from
 * the launching intent and closes when that data, or its activity or performance part, is missing.
 * Otherwise it derives a ranking, a beyond percentage, whole-number progress percents, study time,
 * stars and target figures, then writes them into the bound views. Name and avatar load separately
 * from the study-status API, with a default on failure. Sharing either opens a web page built from
 * level, unit, part, variation and beyond percentage, or captures the scroll view after swapping
 * in share-only header and footer views.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.lingodarwin.center.model.share.ShareChannel;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.SharePicUtil;
import com.liulishuo.lingodarwin.center.util.WeChatHelper;
import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.LearningGoalStatusApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.ImageLoader;
import com.liulishuo.overlord.corecourse.migrate.ShareHelper;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.model.VariationProductivity;
import com.liulishuo.overlord.corecourse.util.TimeFormatter;
import com.liulishuo.overlord.corecourse.view.VariationResultBezierView;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.CustomFontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import kotlin.Pair;

public class NewVariationResultActivity extends BaseLMFragmentActivity {
    private ImageView closeIcon;
    private RelativeLayout headerBar;
    private TextView headerBarTitle;
    private ScrollView contentView;
    private RelativeLayout headerShareView;
    private RoundedImageView avatarView;
    private TextView nameView;
    private CustomFontTextView variationPartView;
    private CustomFontTextView knowledgeBeyondView;
    private CustomFontTextView grammarProgressView;
    private CustomFontTextView grammarImproveView;
    private CustomFontTextView rankingView;
    private ImageView rankingImproveIcon;
    private CustomFontTextView studyTimeView;
    private TextView studyTimeUnitView;
    private CustomFontTextView studyStarView;
    private CustomFontTextView studyStarTotalView;
    private CustomFontTextView scoreAverageView;
    private TextView targetLevelView;
    private CustomFontTextView completeRateView;
    private RelativeLayout footerLayout;
    private RelativeLayout footerShareView;
    private VariationResultBezierView bezierView;

    private String variationId;
    /**
     * Part number inside the unit, shown in the titles and passed unchanged into the share URL; 0
     * when the intent lacks it.
     */
    private int partInUnit;
    /**
     * Grammar progress as a whole percent, truncated from the 0..1 fraction; it selects which
     * beyond message bindResultViews shows.
     */
    private int mProgress;
    /**
     * Progress gain as a whole percent; a value of 0 or less hides both improvement views.
     */
    private int increasingProgress;
    private String studyTimeText;
    private String studyTimeUnitText;
    private int starCount;
    private int totalStars;
    private int performanceLevel;
    private int targetLevel;
    private int completeRate;
    /**
     * Result of calculateRanking, where a lower value is better; for grammar progress between 0
     * and 1 it falls between 1 and 100.
     */
    private int ranking;
    /**
     * Share of users beaten, derived from ranking in loadResultData and sent in the share URL.
     */
    private int beyondPercent;
    private VariationProductivity productivity;
    /**
     * Zero-based level and unit indices from the intent, -1 when absent; the share URL adds 1 to
     * each.
     */
    private int levelIndex;
    private int unitIndex;

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        initUmsContext("cc", "cc_result_variation",
            new Pair<>("course_id", "cccccccccccccccccccccccc"),
            new Pair<>("variation_id", variationId),
            new Pair<>("current_variation_pl", Integer.toString(performanceLevel)));
    }

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_variation_result_new;
    }

    @Override
    protected void loadData2(Bundle bundle) {
        super.loadData2(bundle);
        Intent data = getIntent();
        if (data != null) {
            CoreCourseLogger.logWarn(this, "dz initData successfully");
            levelIndex = data.getIntExtra("level_index", -1);
            unitIndex = data.getIntExtra("unit_index", -1);
            variationId = data.getStringExtra("variation_id");
            partInUnit = data.getIntExtra("part_in_unit", 0);
            productivity = (VariationProductivity) data
                .getSerializableExtra("variation_productivity_data");
            // The views read both productivity.activity and productivity.performance, so either
            // one missing ends the screen.
            if (productivity == null || productivity.activity == null
                || productivity.performance == null) {
                CoreCourseLogger.logMessage(this,
                    "dz initData failed, variationProductivity is null");
                finish();
            }
        } else {
            CoreCourseLogger.logMessage(this, "dz initData failed, data is null");
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // finish() in loadData2 only schedules the close, so this check stops rendering from
        // dereferencing missing productivity parts.
        if (productivity == null || productivity.activity == null
            || productivity.performance == null) {
            return;
        }
        bindViews();
        loadUserInfo();
        // loadResultData must run before bindResultViews, which only copies the fields it fills
        // into text.
        loadResultData();
        bindResultViews();
        setupScrollListener();
    }

    private void setupScrollListener() {
        // Pads the close icon and header bar by the status bar height, so they sit below the
        // status bar.
        ScreenHelper.applyStatusBarPadding(this, 0, closeIcon, headerBar);
        // Scroll distance, 320dp converted to pixels, past which the compact header appears.
        final int scrollThreshold = DisplayUtil.dp2px(this, 320f);
        contentView.getViewTreeObserver()
            .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Past the threshold the status bar turns white and the header bar shows;
                    // otherwise the status bar color is set to 0 and the header is hidden again.
                    if (contentView.getScrollY() > scrollThreshold) {
                        ScreenHelper.setStatusBarColor(NewVariationResultActivity.this,
                            ContextCompat.getColor(NewVariationResultActivity.this,
                                CourseResources.ColorRes2.lls_white));
                        headerBar.setVisibility(View.VISIBLE);
                    } else {
                        ScreenHelper.setStatusBarColor(NewVariationResultActivity.this, 0);
                        headerBar.setVisibility(View.GONE);
                    }
                }
            });
    }

    private void bindViews() {
        headerBar = findViewById(CourseResources.IdRes2.header_bar);
        headerBarTitle = findViewById(CourseResources.IdRes2.header_bar_title);
        contentView = findViewById(CourseResources.IdRes2.content_view);
        closeIcon = findViewById(CourseResources.IdRes2.ic_close);
        headerShareView = findViewById(CourseResources.IdRes2.header_share_view);
        avatarView = findViewById(CourseResources.IdRes2.avatar_iv);
        nameView = findViewById(CourseResources.IdRes2.name_tv);
        variationPartView = findViewById(CourseResources.IdRes2.variation_part);
        knowledgeBeyondView = findViewById(CourseResources.IdRes2.knowledge_progress_beyond);
        grammarProgressView = findViewById(CourseResources.IdRes2.grammar_galaxy_progress);
        grammarImproveView = findViewById(CourseResources.IdRes2.grammar_galaxy_progress_improve);
        rankingView = findViewById(CourseResources.IdRes2.user_ranking);
        rankingImproveIcon = findViewById(CourseResources.IdRes2.user_ranking_improve);
        studyTimeView = findViewById(CourseResources.IdRes2.study_data_time);
        studyTimeUnitView = findViewById(CourseResources.IdRes2.study_data_time_unit);
        studyStarView = findViewById(CourseResources.IdRes2.study_data_star);
        studyStarTotalView = findViewById(CourseResources.IdRes2.study_data_star_total);
        scoreAverageView = findViewById(CourseResources.IdRes2.study_data_score_average);
        targetLevelView = findViewById(CourseResources.IdRes2.study_target_level);
        completeRateView = findViewById(CourseResources.IdRes2.study_target_complete_rate);
        footerLayout = findViewById(CourseResources.IdRes2.footer_layout);
        footerShareView = findViewById(CourseResources.IdRes2.footer_share_view);
        bezierView = findViewById(CourseResources.IdRes2.bezier_view);
        findViewById(CourseResources.IdRes2.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the share page URL with one-based level and unit numbers, for example
                // levelIndex 2 and unitIndex 0 become "3" and "1". beyondPercent is already set,
                // because loadResultData runs before any click.
                String shareUrl = UrlHelper.Links.Hybrid.CoreCourseUrls.getShareVariationUrl(
                    String.valueOf(levelIndex + 1),
                    String.valueOf(unitIndex + 1),
                    String.valueOf(partInUnit),
                    variationId,
                    String.valueOf(beyondPercent));
                ServiceLocator.getService(WebNavigator.class).share(activity, shareUrl, "");
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    /**
     * Logs the star count with the next action, then closes with a fade-in and slide-out-bottom
     * animation. overridePendingTransition follows finish() so that the animation applies to this
     * exit.
     */
    public void onClickClose(View view) {
        doUmsAction("click_variationresult_next", new Pair<>("current_variation_star",
            Integer.toString(starCount)));
        finish();
        overridePendingTransition(android.R.anim.fade_in,
            CourseResources.AnimRes2.cc_activity_out_bottom);
    }

    /**
     * Logs the share tap; a screenshot share only happens when WeChatHelper reports the app
     * available, and otherwise nothing else happens.
     */
    public void onClickShare(View view) {
        doUmsAction("click_share_button");
        if (WeChatHelper.INSTANCE.isWeChatAvailable(this)) {
            showShareLayout();
            // Posting the capture lets the share-mode visibility changes be laid out before the
            // scroll view is drawn into an image.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the capture if the view reference is gone by the time the posted task
                    // runs.
                    if (contentView == null) {
                        return;
                    }
                    shareScreenshot();
                }
            });
        }
    }

    private void showShareLayout() {
        closeIcon.setVisibility(View.GONE);
        headerShareView.setVisibility(View.VISIBLE);
        footerShareView.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.GONE);
    }

    private void hideShareLayout() {
        closeIcon.setVisibility(View.VISIBLE);
        headerShareView.setVisibility(View.GONE);
        footerShareView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Captures the whole scroll view over a dark background into an image file, showing progress
     * while it works. It then shares that file through ShareHelper on the PL_CIRCLE channel and
     * logs success, cancel or error.
     */
    private void shareScreenshot() {
        addDisposable(
            SharePicUtil.INSTANCE.captureScrollView(contentView,
                getResources().getColor(CourseResources.ColorRes2.cc_dark_3))
                .compose(new SingleProgressTransformer<String>(this))
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideShareLayout();
                    }
                })
                .subscribeWith(new ProgressObserver<String>(this) {
                    @Override
                    public void onSuccess(String path) {
                        super.onSuccess(path);
                        ShareHelper
                            .sharePicture(NewVariationResultActivity.this.activity, path, new ShareListener() {
                                @Override
                                public void onSuccess(int shareItemId) {
                                    doUmsAction("share_success");
                                }

                                @Override
                                public void onCancel(int shareItemId) {
                                    doUmsAction("share_cancel");
                                }

                                @Override
                                public void onError(int shareItemId, Exception e) {
                                    doUmsAction("share_error");
                                }
                            }, ShareChannel.PL_CIRCLE);
                        hideShareLayout();
                    }
                }));
    }

    private void loadUserInfo() {
        // Requests the study status for the current course and handles the reply on the main
        // thread, because the callbacks update views.
        addDisposable(DWApi.create(LearningGoalStatusApi.class)
            .getStudyStatus(CCCourseManager.instance.getCourseId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ProgressObserver<CCStudyStatusModel>(this) {
                @Override
                public void onSuccess(CCStudyStatusModel statusModel) {
                    super.onSuccess(statusModel);
                    CCStudyStatusModel.User user = statusModel.user;
                    if (user != null) {
                        // An empty nickname falls back to the localized "me" string.
                        String nickName = TextUtils.isEmpty(user.nick)
                            ? getString(CourseResources.StringRes2.cc_me)
                            : user.nick;
                        nameView.setText(nickName);
                        if (TextUtils.isEmpty(user.avatar)) {
                            avatarView.setImageResource(
                                CourseResources.DrawableRes2.avatar_default);
                        } else {
                            // Loads the avatar URL as a cropped 40dp square.
                            ImageLoader.displayCropped(avatarView, user.avatar)
                                .width(DensityUtil.dip2px(NewVariationResultActivity.this, 40f))
                                .height(DensityUtil.dip2px(NewVariationResultActivity.this, 40f)).attach();
                        }
                    } else {
                        showDefaultUser();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    showDefaultUser();
                }
            })
        );
    }

    /**
     * Shared fallback for a missing user object or a failed request: the "me" label and the
     * default avatar.
     */
    private void showDefaultUser() {
        nameView.setText(getString(CourseResources.StringRes2.cc_me));
        avatarView.setImageResource(CourseResources.DrawableRes2.avatar_default);
    }

    private void loadResultData() {
        // The bezier view gets the numeric ranking and its formatted label.
        ranking = calculateRanking();
        bezierView.setRanking(ranking);

        bezierView.setRankingText(getString(CourseResources.StringRes2.variation_result_ranking,
            ranking));
        // Rankings of 1 or less count as beating everyone. For example, ranking 16 gives 84 and
        // ranking 1 gives 100.
        beyondPercent = ranking > 1 ? (100 - ranking) : 100;

        // The casts truncate, so a grammarProgress of 0.857 becomes 85.
        mProgress = (int) (productivity.activity.grammarProgress * 100);
        increasingProgress = (int) (productivity.activity.increasingProgress * 100);

        //学习时间
        TimeFormatter.DurationText durationText = TimeFormatter.formatDuration(productivity.activity.studyTime);
        // formatDuration splits the study time into a number text and a unit text, which fill two
        // separate views.
        studyTimeText = durationText.getTime();
        studyTimeUnitText = durationText.getUnitText(this);

        //学习的星星
        starCount = productivity.activity.starCount;
        totalStars = productivity.activity.totalStars;

        //表现等级
        performanceLevel = productivity.performance.performanceLevel;

        //目标等级
        targetLevel = productivity.activity.targetLevel;
        completeRate = productivity.activity.completeRate;
    }

    private void bindResultViews() {
        // Both titles take partInUnit as their format argument.
        headerBarTitle
            .setText(
                getString(CourseResources.StringRes2.variation_result_header_title,
                    partInUnit));
        variationPartView
            .setText(getString(CourseResources.StringRes2.variation_result_part, partInUnit));

        String beyondStr;
        // Below 64 percent the low message is used, from 64 up to 93 the normal one, and 94 or
        // more the high one; each message is filled with beyondPercent.
        if (mProgress < 64) {
            beyondStr = String.format(
                getString(CourseResources.StringRes2.variation_result_knowledge_progress_beyond_low),
                beyondPercent);
        } else if (mProgress
            < 94) {
            beyondStr = String.format(getString(
                CourseResources.StringRes2.variation_result_knowledge_progress_beyond_normal),
                beyondPercent);
        } else {
            beyondStr = String
                .format(
                    getString(CourseResources.StringRes2.variation_result_knowledge_progress_beyond_high),
                    beyondPercent);
        }
        // The message strings carry HTML markup, so they pass through Html.fromHtml before
        // display.
        knowledgeBeyondView.setText(Html.fromHtml(beyondStr));
        grammarProgressView
            .setText(getString(CourseResources.StringRes2.variation_result_string, mProgress));
        // The ranking improvement icon follows the grammar gain, not any change in ranking.
        if (increasingProgress > 0) {
            grammarImproveView.setVisibility(View.VISIBLE);
            rankingImproveIcon.setVisibility(View.VISIBLE);
            grammarImproveView.setText(getString(
                CourseResources.StringRes2.variation_result_percent_sign, increasingProgress));
        } else {
            grammarImproveView.setVisibility(View.GONE);
            rankingImproveIcon.setVisibility(View.GONE);
        }
        rankingView.setText(getString(CourseResources.StringRes2.variation_result_string, ranking));
        studyTimeView.setText(studyTimeText);
        studyTimeUnitView.setText(studyTimeUnitText);
        studyStarView.setText(getString(CourseResources.StringRes2.variation_result_string, starCount));
        studyStarTotalView
            .setText(getString(CourseResources.StringRes2.variation_result_star_total, totalStars));
        scoreAverageView.setText(
            getString(CourseResources.StringRes2.variation_result_string, performanceLevel));
        targetLevelView.setText(
            getString(CourseResources.StringRes2.variation_result_target_level, targetLevel));
        completeRateView.setText(
            getString(CourseResources.StringRes2.variation_result_percent_sign, completeRate));
    }

    /**
     * Maps grammar progress to a ranking where 1 is best. Up to 64 percent it uses 1 -
     * 0.1*log2(percent): 32 percent gives log2 = 5, then 0.5, so ranking 50. Between 64 and 94 it
     * uses 1 - min(progress*1.05, 1): 0.8 gives 0.84, then 0.16, so ranking 16. At 94 percent or
     * more the ranking is 1.
     */
    private int calculateRanking() {
        float grammarProgressPercent = productivity.activity.grammarProgress * 100;
        // Local value that shadows the field of the same name; it holds a 0..1 fraction, and
        // Math.round turns it into the ranking.
        float beyondPercent = 0;
        if (grammarProgressPercent <= 64) {
            // A percent below 1 makes logBase return 0, so the ranking becomes 100.
            beyondPercent = 1 - roundToTwoDecimals(logBase(grammarProgressPercent, 2) * 0.1f);
        } else if (grammarProgressPercent < 94) {
            beyondPercent =
                1 - Math.min(roundToTwoDecimals(productivity.activity.grammarProgress * 1.05f),
                    1.0f);
        } else {
            beyondPercent = 0.01f;
        }
        return Math.round(beyondPercent * 100);
    }


    /**
     * Returns log of param in the given base, rounded to two decimals, or 0 when either argument
     * is below 1 or is NaN, and also when the calculation throws.
     */
    private float logBase(float param, float base) {
        if (!(param >= 1 && base >= 1)) {
            return 0;
        }
        try {
            return roundToTwoDecimals(Math.log(param) / Math.log(base));
        } catch (Exception e) {
            CoreCourseLogger.logMessage(VariationsActivity.class, "error calculateLog", e);
        }
        return 0;
    }

    /**
     * Rounds to at most two decimals through DecimalFormat, using its default half-even rounding.
     * US symbols keep '.' as the separator so that Float.parseFloat can read the text on any
     * device locale. Returns 0 if formatting or parsing throws.
     */
    private float roundToTwoDecimals(double d) {
        try {
            return Float.parseFloat(
                new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(d));
        } catch (Exception e) {
            CoreCourseLogger.logMessage(VariationsActivity.class, "error calculateLog", e);
        }
        return 0;
    }
}
