/*
 * Displays the outcome of a finished lesson (stars, average score, a coin breakdown, an optional
 * review of wrong answers with audio playback and an optional ad banner) and then leaves
 * navigation choices to a presenter. loadData2 reads the launching intent's extras, records
 * whether the lesson improved, inflates the success or failure header and creates the presenter.
 * initView then fills the views and starts spring animations, so it depends on the springSystem
 * and the fields that loadData2 sets. The bottom button and the back key both ask the presenter to
 * decide what comes next. The presenter answers through the view callbacks, each of which opens
 * another screen or sets a result, and every path ends in finish(), which also does the cleanup.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.res.ColorStateList;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.service.MediaPlayerService;
import com.liulishuo.lingodarwin.center.service.MediaSession;
import com.liulishuo.lingodarwin.center.service.SimpleMedia;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.lingodarwin.ui.util.ColorUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.contract.LessonResultActivityContract;
import com.liulishuo.overlord.corecourse.dialog.LessonResultDialog;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.event.ResultShownEvent;
import com.liulishuo.overlord.corecourse.event.UnitResultEvent;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.ImageLoader;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.model.CCLesson;
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes;
import com.liulishuo.overlord.corecourse.model.LevelTestInfo;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.UserCCLesson;
import com.liulishuo.overlord.corecourse.model.VariationProductivity;
import com.liulishuo.overlord.corecourse.model.questionanalysis.AnalysisDataModel;
import com.liulishuo.overlord.corecourse.model.questionanalysis.DifficultSentenceModel;
import com.liulishuo.overlord.corecourse.presenter.LessonResultPresenter;
import com.liulishuo.overlord.corecourse.speechscore.SentenceMeta;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.util.FixedArrayList;
import com.liulishuo.overlord.corecourse.util.StarUtil;
import com.liulishuo.overlord.corecourse.vpmodel.LessonResultActivityModel;
import com.liulishuo.overlord.corecourse.wdget.LessonResultTopLayout;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.squareup.picasso.Picasso;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import rx.functions.Action1;

public class LessonResultActivity extends BaseLMFragmentActivity implements MediaPlayerService.MediaUpdateListener, LessonResultActivityContract.LessonResultView {
    /**
     * Bundle keys under which the two "came from" flags are saved and restored across recreation.
     */
    private static final String STORE_KEY_FROM_PL = "store_key_from_pl";
    private static final String STORE_KEY_FROM_SL = "store_key_from_sl";
    private View playingView;
    /**
     * Average score from the "average_score" extra, shown as text in scoreText.
     */
    private int averageScore;
    private ImageView closeButton;
    /**
     * One-based level number from "level_seq", -1 when the extra is absent; levelIndex is derived
     * from it by subtracting one.
     */
    private int levelSeq;
    public SpringSystem springSystem;
    private String mLessonId;
    private int levelIndex;
    private int unitIndex;
    private int variationIndex;
    private String variationId;
    private String unitId;
    private String levelId;
    private boolean isSupport;
    /**
     * Stars earned now. Zero marks a failed lesson and selects the failure header, the close
     * button and the failure bottom text.
     */
    private int starCount;
    /**
     * Stars held before this attempt, compared with starCount only in saveUpdatedLessonId.
     */
    private int preStarCount;
    private int totalCoins;
    /**
     * The coin fields default to -1 when their extras are missing. Only the pair that matches
     * isSupport is read, so the other pair stays 0.
     */
    private int comprehensionCoins;
    private int recordCoins;
    private int xStreakCoins;
    private int timeBonusCoins;
    /**
     * When true, the result is treated like a pass for exit handling and shows the "completed"
     * bottom text.
     */
    private boolean needDemotion = false;
    private CCUploadDataRes.AdBanner adBanner;
    private TextView scoreText;
    private TextView scoreTitleText;
    private View comprehensionRoot;
    private View recordingRoot;
    private View xStreakRoot;
    private View timeBonusRoot;
    private RelativeLayout mockActionBar;
    private TextView watchOriginalText;
    private View watchOriginalTextRoot;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    /**
     * Star images in display order; setStars fills them from the front.
     */
    private ArrayList<ImageView> starViews;
    private int partInUnit;
    private boolean fromPresentation;
    private boolean fromSupport;
    /**
     * Order-success listener registered only when the trial dialog's positive button is pressed;
     * finish() removes it if it was set.
     */
    private PriorityCallbackTask purchaseListener;
    private TextView gainCoinsText;
    private TextView scoreDescText;
    private int onlineGroupType;
    private boolean isTrial;
    private PbLesson.PBLessonKind lessonKind;
    /**
     * Coins spent on viewing the original text. It is read only for non-support lessons, and a
     * value above zero shows the deduction row.
     */
    private int watchOriginalTextCostCoins;
    private View questionAnalysisLayout;
    private List<AnalysisDataModel> analysisList;
    /**
     * Blinking alpha animation on the audio icon that is playing; non-null means a blink is
     * running.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * Created only when the question analysis section is shown, so every lifecycle use checks it
     * for null.
     */
    private MediaPlayerService mediaService;
    private ImageView scoreTip;
    private String mTitle;
    /**
     * Lessons of the current unit from the intent. When null, exitLessonResult closes the screen
     * instead of asking the presenter for the next step.
     */
    private ArrayList<UserCCLesson> allLessonsInUnit;
    private ViewGroup coinsLayout;
    private TextView titleView;
    private LessonResultTopLayout topLayout;
    private LessonResultActivityContract.LessonResultPresenterContract presenter;
    /**
     * Posted with a delay on resume and cancelled on pause, so the bubbles start only after the
     * screen has settled.
     */
    private Runnable startTopLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            LessonResultActivity.this.topLayout.startBubbles();
        }
    };
    /**
     * Posted on pause so the bubbles stop shortly after the screen leaves the foreground.
     */
    private Runnable stopTopLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            LessonResultActivity.this.topLayout.stopBubbles();
        }
    };

    /**
     * Staggers the entrance. The stars fade and scale in at 800, 1000, 1200 and 1400 ms. The
     * score, its title and the tip icon fade in at 800 ms. The top layout drops in at 300 ms, and
     * the coin rows follow from 1300 ms. All springs come from springSystem, so onDestroy can stop
     * them together.
     */
    private void playEntranceAnimations() {
        AlphaAnimator.create(this.springSystem).setTargets(this.star1View).startSpring(500, 20, 0.0d).setDelay(800).setRestThreshold(0.0f).animateTo(1.0d);
        ScaleAnimator.create(this.springSystem).setTargets(this.star1View).startSpring(500, 20, 0.0d).setDelay(800).setRestThreshold(0.15f).animateToEnd();
        AlphaAnimator.create(this.springSystem).setTargets(this.star2View).startSpring(500, 20, 0.0d).setDelay(1000).setRestThreshold(0.0f).animateTo(1.0d);
        ScaleAnimator.create(this.springSystem).setTargets(this.star2View).startSpring(500, 20, 0.0d).setDelay(1000).setRestThreshold(0.15f).animateToEnd();
        AlphaAnimator.create(this.springSystem).setTargets(this.star3View).startSpring(500, 20, 0.0d).setDelay(1200).setRestThreshold(0.0f).animateTo(1.0d);
        ScaleAnimator.create(this.springSystem).setTargets(this.star3View).startSpring(500, 20, 0.0d).setDelay(1200).setRestThreshold(0.15f).animateToEnd();
        AlphaAnimator.create(this.springSystem).setTargets(this.star4View).startSpring(500, 20, 0.0d).setDelay(1400).setRestThreshold(0.0f).animateTo(1.0d);
        ScaleAnimator.create(this.springSystem).setTargets(this.star4View).startSpring(500, 20, 0.0d).setDelay(1400).setRestThreshold(0.15f).animateToEnd();
        AlphaAnimator.create(this.springSystem).setTargets(this.scoreText).startSpring(500, 60, 0.0d).setDelay(800).setRestThreshold(0.0f).animateTo(1.0d);
        AlphaAnimator.create(this.springSystem).setTargets(this.scoreTitleText).startSpring(500, 60, 0.0d).setDelay(800).setRestThreshold(0.0f).animateTo(1.0d);
        // The tip icon is set fully transparent right here so its fade-in starts from invisible.
        this.scoreTip.setAlpha(0);
        AlphaAnimator.create(this.springSystem).setTargets(this.scoreTip).startSpring(500, 60, 0.0d).setDelay(800).setRestThreshold(0.0f).animateTo(1.0d);
        // Posted so that the top layout's left, top and height are read after layout; the slide
        // starts one full height above its resting top.
        this.topLayout.post(new Runnable() {
            @Override
            public void run() {
                PositionAnimator.create(LessonResultActivity.this.springSystem).setStart(LessonResultActivity.this.topLayout.getLeft(), -LessonResultActivity.this.topLayout.getHeight()).setEnd(LessonResultActivity.this.topLayout.getLeft(), LessonResultActivity.this.topLayout.getTop()).setTargets(LessonResultActivity.this.topLayout).startSpring(500, 60, 0.0d).setDelay(300).animateToEnd();
            }
        });
        // visible coin rows slide in one after another
        int visibleIndex = 0;
        // Only visible rows get a slot, so hidden rows leave no timing gap. With three visible
        // rows the delays are 1300, 1500 and 1700 ms. This depends on initView having set the row
        // visibilities before the call.
        for (int childIndex = 0; childIndex < this.coinsLayout.getChildCount(); childIndex++) {
            final View childAt = this.coinsLayout.getChildAt(childIndex);
            if (childAt.getVisibility() == View.VISIBLE) {
                animateChildIn(childAt, (visibleIndex * 200) + 1300);
                visibleIndex++;
            }
        }
    }

    /**
     * Fades the view in after the given delay and slides it up 20 dp into its laid-out position.
     * The slide is posted so getTop holds the measured value.
     */
    private void animateChildIn(final View view, final int delay) {
        AlphaAnimator.create(this.springSystem).setTargets(view).startSpring(500, 60, 0.0d).setDelay(delay).setRestThreshold(0.0f).animateTo(1.0d);
        view.post(new Runnable() {
            @Override
            public void run() {
                int dp2px = DensityUtil.dp2px(LessonResultActivity.this, 20.0f);
                PositionAnimator.create(LessonResultActivity.this.springSystem).setStart(view.getLeft(), view.getTop() + dp2px).setEnd(view.getLeft(), view.getTop()).setTargets(view).startSpring(500, 60, 0.0d).setDelay(delay).animateToEnd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the media player, if one was created, and detaches the presenter so later
        // callbacks do not reach this destroyed activity. It then destroys every spring so delayed
        // animations do not run on dead views.
        super.onDestroy();
        MediaPlayerService mediaPlayerService = this.mediaService;
        if (mediaPlayerService != null) {
            mediaPlayerService.onDestroy();
        }
        LessonResultActivityContract.LessonResultPresenterContract lessonResultPresenterContract = this.presenter;
        if (lessonResultPresenterContract != null) {
            lessonResultPresenterContract.detach();
        }
        for (com.facebook.rebound.Spring spring : this.springSystem.getAllSprings()) {
            spring.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_result;
    }

    @Override
    protected void loadData2(Bundle bundle) {
        // Runs before initView. The spring system must exist here because initView's entrance
        // animations use it.
        super.loadData2(bundle);
        this.springSystem = SpringSystem.create();
        Intent intent = getIntent();
        if (intent != null) {
            this.levelSeq = intent.getIntExtra("level_seq", -1);
            // Zero-based index passed to later screens; for example, level_seq 3 gives 2, and a
            // missing extra gives -2.
            this.levelIndex = this.levelSeq - 1;
            this.levelId = intent.getStringExtra("level_id");
            this.unitIndex = intent.getIntExtra("unit_index", -1);
            this.unitId = intent.getStringExtra("unit_id");
            this.mLessonId = intent.getStringExtra("lesson_id");
            this.variationIndex = intent.getIntExtra("variation_index", -1);
            this.variationId = intent.getStringExtra("variation_id");
            this.lessonKind = (PbLesson.PBLessonKind) intent.getSerializableExtra("lesson_kind");
            // The title comes from the lesson part and the lesson kind's number, so the
            // "lesson_kind" extra has to be present.
            this.mTitle = CCLesson.getTitleByKind(intent.getIntExtra("lesson_part", 0), this.lessonKind.getNumber());
            this.isSupport = intent.getBooleanExtra("is_support", false);
            this.starCount = intent.getIntExtra("star_count", 0);
            this.preStarCount = intent.getIntExtra("pre_star_count", 0);
            this.partInUnit = intent.getIntExtra("part_in_unit", 0);
            this.totalCoins = intent.getIntExtra("total_coins", 0);
            this.averageScore = intent.getIntExtra("average_score", 0);
            this.allLessonsInUnit = intent.getParcelableArrayListExtra("all_lessons_in_unit");
            // Support lessons carry x-streak and time-bonus coins. Other lessons carry recording
            // coins and the original-text cost. initView shows the matching rows from the same
            // flag.
            if (this.isSupport) {
                this.xStreakCoins = intent.getIntExtra("x_streak_coins", -1);
                this.timeBonusCoins = intent.getIntExtra("time_bonus_coins", -1);
            } else {
                this.recordCoins = intent.getIntExtra("record_coins", -1);
                this.watchOriginalTextCostCoins = intent.getIntExtra("watch_original_text_cost_coins", 0);
            }
            this.comprehensionCoins = intent.getIntExtra("comprehension_coins", -1);
            this.fromPresentation = intent.getBooleanExtra("from_presentation", false);
            this.fromSupport = intent.getBooleanExtra("from_support", false);
            this.needDemotion = intent.getBooleanExtra("need_demotion", false);
            this.adBanner = (CCUploadDataRes.AdBanner) intent.getSerializableExtra("lesson_result_ad_banner");
            this.onlineGroupType = intent.getIntExtra("online_group_type", 0);
            this.isTrial = intent.getBooleanExtra("is_trial", false);
        }
        // Done before the UMS context and header so the updated-lesson marker is written as soon
        // as the data is known.
        saveUpdatedLessonId();
        initUmsContext("cc", "cc_result_lesson", new Pair<>("course_id", "cccccccccccccccccccccccc"), new Pair<>("lesson_id", this.mLessonId), new Pair<>("current_lesson_star", String.valueOf(this.starCount)));
        // Exactly one header stub is inflated; zero stars picks the failure variant.
        if (this.starCount == 0) {
            ((ViewStub) findViewById(R.id.stub_lesson_result_header_failed)).inflate();
        } else {
            ((ViewStub) findViewById(R.id.stub_lesson_result_header_success)).inflate();
        }
        // The presenter gets this activity as its view and drives the exit and navigation
        // callbacks below.
        this.presenter = new LessonResultPresenter(this, new LessonResultActivityModel());
    }

    @Override
    public void onLifecycleResume() {
        // The pending start is removed before a new one is posted, so repeated resumes never queue
        // two starts. The bubbles start 400 ms after resume.
        super.onLifecycleResume();
        MediaPlayerService mediaPlayerService = this.mediaService;
        if (mediaPlayerService != null) {
            mediaPlayerService.onResume();
        }
        this.topLayout.removeCallbacks(this.startTopLayoutRunnable);
        this.topLayout.postDelayed(this.startTopLayoutRunnable, 400L);
    }

    @Override
    protected void onLifecyclePause() {
        // Cancels a start that has not run yet and any earlier stop, then schedules a single stop
        // 100 ms later.
        super.onLifecyclePause();
        MediaPlayerService mediaPlayerService = this.mediaService;
        if (mediaPlayerService != null) {
            mediaPlayerService.onPause();
        }
        this.topLayout.removeCallbacks(this.startTopLayoutRunnable);
        this.topLayout.removeCallbacks(this.stopTopLayoutRunnable);
        this.topLayout.postDelayed(this.stopTopLayoutRunnable, 100L);
    }

    @Override
    protected void initView() {
        super.initView();
        // Binds the views first, because every later line of this method uses the bound fields.
        bindViews();
        // The close button appears only for a failed lesson without demotion; otherwise it stays
        // invisible but keeps its space.
        if (this.needDemotion || this.starCount != 0) {
            this.closeButton.setVisibility(View.INVISIBLE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LessonResultActivity.this.closeLessonResult();
                    BehaviorTracker.getInstance().trackClick(view);
                }
            });
        }
        DensityUtil.addStatusBarPadding(this.mockActionBar);
        // The pass state comes from StarUtil rather than a direct star check, and it is handed to
        // the top layout.
        boolean isPassed = StarUtil.isPassed(this.starCount);
        setStars(this.starCount);
        this.scoreText.setText(String.valueOf(this.averageScore));
        updateScoreDesc();
        this.topLayout.setIsPassed(isPassed);
        this.titleView.setText(this.mTitle);
        // Support layout: the recording row is removed from the coin list, and the spacing
        // adjustment depends on the coin amounts. For example, comprehension 5 and x-streak 10
        // adjust the x-streak row with 0. Comprehension 10, x-streak 5 and time bonus 12 adjust
        // the time-bonus row with 1.
        if (this.isSupport) {
            this.coinsLayout.removeView(this.recordingRoot);
            if (this.comprehensionCoins < this.xStreakCoins) {
                DensityUtil.setSpacing(this.xStreakRoot, 0);
            } else if (this.timeBonusCoins > this.comprehensionCoins) {
                DensityUtil.setSpacing(this.timeBonusRoot, 1);
            }
            this.comprehensionRoot.setVisibility(View.VISIBLE);
            setCoinCountText(R.id.comprehension_coins_tv, this.comprehensionCoins);
            this.xStreakRoot.setVisibility(View.VISIBLE);
            setCoinCountText(R.id.x_streak_coins_tv, this.xStreakCoins);
            this.timeBonusRoot.setVisibility(View.VISIBLE);
            setCoinCountText(R.id.time_bonus_tv, this.timeBonusCoins);
            this.recordingRoot.setVisibility(View.GONE);
        } else {
            // Non-support layout shows comprehension and recording. When comprehension coins are
            // below recording coins, for example 3 and 8, the recording row's spacing is set with
            // 0.
            if (this.comprehensionCoins < this.recordCoins) {
                DensityUtil.setSpacing(this.recordingRoot, 0);
            }
            this.comprehensionRoot.setVisibility(View.VISIBLE);
            setCoinCountText(R.id.comprehension_coins_tv, this.comprehensionCoins);
            this.recordingRoot.setVisibility(View.VISIBLE);
            setCoinCountText(R.id.recording_coins_tv, this.recordCoins);
            this.xStreakRoot.setVisibility(View.GONE);
            this.timeBonusRoot.setVisibility(View.GONE);
        }
        // The deduction row is shown only for a positive cost, formatted with the "lose" string;
        // for support lessons the cost is never read and stays 0.
        if (this.watchOriginalTextCostCoins > 0) {
            this.watchOriginalTextRoot.setVisibility(View.VISIBLE);
            this.watchOriginalText.setText(String.format(getString(R.string.lesson_result_coin_count_lose_format), Integer.valueOf(this.watchOriginalTextCostCoins)));
        } else {
            this.watchOriginalTextRoot.setVisibility(View.GONE);
        }
        // Total coins come straight from the intent rather than being summed from the rows above.
        this.gainCoinsText.setText(getString(R.string.cc_total_gain_coin_counts_in_lesson, Integer.valueOf(this.totalCoins)));
        // The tip opens an explanation dialog built from the support flag, lesson kind and level
        // number.
        this.scoreTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonResultDialog dialog = LessonResultDialog.create(LessonResultActivity.this.activity, LessonResultActivity.this.isSupport, LessonResultActivity.this.lessonKind, LessonResultActivity.this.levelSeq);
                dialog.setCancelable(true);
                dialog.show();
                BehaviorTracker.getInstance().trackClick(view);
            }
        });
        // The analysis appears only when the collector holds pending records and the result came
        // from a presentation or support lesson; either condition failing hides it.
        if (!WrongQuestionCollector.getInstance().hasPendingRecords() || (!this.fromPresentation && !this.fromSupport)) {
            this.questionAnalysisLayout.setVisibility(View.GONE);
        } else {
            this.questionAnalysisLayout.setVisibility(View.VISIBLE);
            initQuestionAnalysis();
        }
        initAdBanner();
        // Bottom text priority: demotion wins over a failure, and a failure wins over a pass.
        if (this.needDemotion) {
            setTextById(R.id.bottom_tv, getString(R.string.completed));
        } else if (this.starCount == 0) {
            setTextById(R.id.bottom_tv, getString(R.string.lesson_result_failed_lesson));
        } else {
            setTextById(R.id.bottom_tv, getString(R.string.lesson_result_pass_lesson));
        }
        // Study time is recorded only for results reached from a presentation or support lesson.
        if (this.fromSupport || this.fromPresentation) {
            this.presenter.recordStudyTime(this.mLessonId);
        }
        // Started after all row visibilities are set, because the coin-row stagger counts only
        // visible rows.
        playEntranceAnimations();
        DirtyBodyManager.getInstance().triggerSync();
        EventBus.INSTANCE.getEventPool().post(new ResultShownEvent());
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Only the two source flags are persisted; the other state is read again from the intent.
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(STORE_KEY_FROM_PL, this.fromPresentation);
        bundle.putBoolean(STORE_KEY_FROM_SL, this.fromSupport);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // Missing keys read back as false.
        super.onRestoreInstanceState(bundle);
        this.fromPresentation = bundle.getBoolean(STORE_KEY_FROM_PL);
        this.fromSupport = bundle.getBoolean(STORE_KEY_FROM_SL);
    }

    private void initQuestionAnalysis() {
        // Creates the media player with this activity as its state listener, then adds one item
        // view per analysis entry to the questions list in collector order.
        this.analysisList = WrongQuestionCollector.getInstance().getAnalysisData();
        this.mediaService = new MediaPlayerService(this.activity);
        this.mediaService.init();
        this.mediaService.setProgressListener(this);
        LinearLayout linearLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_questions);
        for (AnalysisDataModel analysisDataModel : this.analysisList) {
            linearLayout.addView(createAnalysisItemView(analysisDataModel));
        }
        // Logs the current star count beside the cached one, which reads as 2 when nothing is
        // stored.
        CoreCourseLogger.logInfo(this, "starcount is %d", Integer.valueOf(this.starCount));
        CoreCourseLogger.logInfo(this, "cache starcount is %d", Integer.valueOf(KeyValueStorage.instance.getInt("sp.premium.cc.star.count", 2)));
    }

    /**
     * Shows the banner only when the upload response supplied one. Its background image,
     * description and button tint come from the banner, and a show event is tracked with the
     * banner's tag.
     */
    private void initAdBanner() {
        View adView = findViewById(R.id.cc_ad_view);
        ImageView adBackground = (ImageView) findViewById(R.id.bg_cc_ad);
        TextView adDesc = (TextView) findViewById(R.id.desc_cc_ad);
        View adButton = findViewById(R.id.btn_cc_ad);
        CCUploadDataRes.AdBanner adBanner = this.adBanner;
        if (adBanner != null) {
            Pair<String, String> pair = new Pair<>("tag", adBanner.tag);
            doUmsAction("show_cc_ad", pair);
            // The banner's background color string is parsed once and used as the button's tint.
            int parseColor = ColorUtil.INSTANCE.parseColor(this.adBanner.backgroundColor);
            adView.setVisibility(View.VISIBLE);
            ImageLoader.load(adBackground, this.adBanner.backgroundUrl, R.drawable.bg_icon_problem).attach();
            adDesc.setText(this.adBanner.desc);
            ViewCompat.setBackgroundTintList(adButton, ColorStateList.valueOf(parseColor));
            adButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Pair<String, String> pair2 = new Pair<>("tag", LessonResultActivity.this.adBanner.tag);
                    LessonResultActivity.this.doUmsAction("click_cc_ad", pair2);
                    // The click tracks the tag and hands the banner URL to the web navigator's
                    // share call.
                    ServiceLocator.getService(WebNavigator.class).share(LessonResultActivity.this, LessonResultActivity.this.adBanner.url, "");
                    BehaviorTracker.getInstance().trackClick(view);
                }
            });
            // Returns early so the hiding line below runs only when there is no banner.
            return;
        }
        adView.setVisibility(View.GONE);
    }

    /**
     * Inflates one analysis card without a parent, fills its title, screenshot, test point and
     * practice skill, and adds difficult sentences only when there are any.
     */
    public View createAnalysisItemView(AnalysisDataModel analysisDataModel) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_question_analysis_item, (ViewGroup) null);
        ((TextView) itemView.findViewById(R.id.tv_question_title)).setText(analysisDataModel.questionTitle);
        Picasso.with(this).load(analysisDataModel.questionPicture).into((ImageView) itemView.findViewById(R.id.img_screenshot));
        ((TextView) itemView.findViewById(R.id.tv_text_point_content)).setText(analysisDataModel.testPoint);
        ((TextView) itemView.findViewById(R.id.tv_practice_skill_content)).setText(analysisDataModel.practiceSkill);
        TextView remindText = (TextView) itemView.findViewById(R.id.tv_difficult_sentence_remind);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_difficult_sentences);
        // An empty sentence list hides both the reminder text and its container, so no empty
        // section remains.
        if (analysisDataModel.difficultSentences.size() == 0) {
            remindText.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        } else {
            remindText.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            addDifficultSentences(analysisDataModel.difficultSentences, linearLayout);
        }
        return itemView;
    }

    /**
     * For each difficult sentence, adds a row with its score, the HTML-rendered detail and two
     * play buttons, one for the original audio and one for the user's. Rows get a 15 dp top margin
     * and fill the container's width.
     */
    private void addDifficultSentences(FixedArrayList<DifficultSentenceModel> fixedArrayList, LinearLayout linearLayout) {
        for (final DifficultSentenceModel difficultSentenceModel : fixedArrayList) {
            // A null activity id is tracked as an empty string so the event pair always has a
            // value.
            final Pair<String, String> pair = new Pair<>("activity_id", difficultSentenceModel.activityId == null ? "" : difficultSentenceModel.activityId);
            View sentenceView = LayoutInflater.from(this).inflate(R.layout.view_difficult_sentence, (ViewGroup) null);
            ((TextView) sentenceView.findViewById(R.id.tv_sentence_score)).setText(String.valueOf(difficultSentenceModel.score));
            ((TextView) sentenceView.findViewById(R.id.tv_difficult_sentence)).setText(Html.fromHtml(difficultSentenceModel.detailSentenceScore));
            final ImageView imageView = (ImageView) sentenceView.findViewById(R.id.img_origin_audio);
            ((RelativeLayout) sentenceView.findViewById(R.id.rl_play_origin_audio)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LessonResultActivity.this.doUmsAction("click_original_audio", pair);
                    LessonResultActivity.this.playAudio(imageView, difficultSentenceModel.originAudio);
                    BehaviorTracker.getInstance().trackClick(view);
                }
            });
            final ImageView imageView2 = (ImageView) sentenceView.findViewById(R.id.img_user_audio);
            ((RelativeLayout) sentenceView.findViewById(R.id.rl_play_user_audio)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LessonResultActivity.this.doUmsAction("click_my_audio", pair);
                    LessonResultActivity.this.playAudio(imageView2, difficultSentenceModel.userAudio);
                    BehaviorTracker.getInstance().trackClick(view);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DisplayUtil.dip2px(this, 15.0f), 0, 0);
            linearLayout.addView(sentenceView, layoutParams);
        }
    }

    /**
     * Clears the blink on the previously playing icon before recording the new one. The URL serves
     * as both the media id and the address, with resume turned off, and the media service's click
     * handler then handles playback for the view.
     */
    private void playAudio(View view, String url) {
        resetPlayingView();
        this.playingView = view;
        SimpleMedia simpleMedia = new SimpleMedia();
        simpleMedia.setMediaId(url);
        simpleMedia.setMediaUrl(url);
        simpleMedia.setSupportResume(false);
        this.mediaService.getClickListener().onClick(view, simpleMedia);
    }

    /**
     * Cancels any blink and restores full opacity on the last playing icon; the playingView
     * reference itself is kept.
     */
    private void resetPlayingView() {
        ObjectAnimator objectAnimator = this.alphaAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
            this.alphaAnimator = null;
        }
        View view = this.playingView;
        if (view != null) {
            view.setAlpha(1.0f);
        }
    }

    /**
     * Guarded so repeated "playing" updates do not stack animators; the icon's alpha cycles
     * between 1 and 0 over 500 ms until resetPlayingView cancels it.
     */
    private void startBlinkAnimation() {
        if (this.alphaAnimator != null) {
            return;
        }
        this.alphaAnimator = ObjectAnimator.ofFloat(this.playingView, "alpha", 1.0f, 0.0f).setDuration(500L);
        this.alphaAnimator.setRepeatCount(-1);
        this.alphaAnimator.setRepeatMode(2);
        this.alphaAnimator.start();
    }

    /**
     * Maps stars to description text: 0 gives the zero-star text, 1 or 2 the two-star text, and 3
     * or more the four-star text. For example, 3 stars shows the four-star description.
     */
    private void updateScoreDesc() {
        int starCount = this.starCount;
        if (starCount == 0) {
            this.scoreDescText.setText(R.string.lesson_result_desc_0_star);
        } else if (starCount <= 2) {
            this.scoreDescText.setText(R.string.lesson_result_desc_2_star);
        } else {
            this.scoreDescText.setText(R.string.lesson_result_desc_4_star);
        }
    }

    /**
     * Lights the first count stars and leaves the rest as laid out. The count must be between 0
     * and 4, since only four star views exist.
     */
    private void setStars(int count) {
        for (int i2 = 0; i2 < count; i2++) {
            this.starViews.get(i2).setImageResource(R.drawable.icon_star_xl);
        }
    }

    /**
     * Formats a coin amount with the "gain" string into the TextView that has the given id.
     */
    private void setCoinCountText(int viewId, int coins) {
        ((TextView) findViewById(viewId)).setText(String.format(getString(R.string.lesson_result_coin_count_gain_format), Integer.valueOf(coins)));
    }

    private void setTextById(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    /**
     * Looks up every view field used by initView and the animations; it must run before either.
     */
    private void bindViews() {
        this.topLayout = (LessonResultTopLayout) findViewById(R.id.top_layout);
        this.mockActionBar = (RelativeLayout) findViewById(R.id.mock_action_bar);
        this.titleView = (TextView) findViewById(R.id.title_tv);
        this.star1View = (ImageView) findViewById(R.id.star_1_view);
        this.star2View = (ImageView) findViewById(R.id.star_2_view);
        this.star3View = (ImageView) findViewById(R.id.star_3_view);
        this.star4View = (ImageView) findViewById(R.id.star_4_view);
        this.starViews = new ArrayList<>(4);
        this.starViews.add(this.star1View);
        this.starViews.add(this.star2View);
        this.starViews.add(this.star3View);
        this.starViews.add(this.star4View);
        this.comprehensionRoot = findViewById(R.id.comprehension_root);
        this.recordingRoot = findViewById(R.id.recording_root);
        this.xStreakRoot = findViewById(R.id.x_streak_root);
        this.timeBonusRoot = findViewById(R.id.time_bonus_root);
        this.watchOriginalTextRoot = findViewById(R.id.watch_original_text_root);
        this.coinsLayout = (ViewGroup) findViewById(R.id.coins_layout);
        this.scoreText = (TextView) findViewById(R.id.score_text);
        this.scoreTitleText = (TextView) findViewById(R.id.score_title_text);
        this.gainCoinsText = (TextView) findViewById(R.id.tv_gain_coins);
        this.watchOriginalText = (TextView) findViewById(R.id.watch_original_text_tv);
        this.scoreTip = (ImageView) findViewById(R.id.score_tip);
        this.scoreDescText = (TextView) findViewById(R.id.score_desc_tv);
        this.closeButton = (ImageView) findViewById(R.id.close_iv);
        this.questionAnalysisLayout = findViewById(R.id.question_analysis_layout);
    }

    /**
     * Tracks the click with upload success false. Without a presenter it just closes; otherwise it
     * passes the trial state, group type, last trial-dialog time (-1 if never shown), demotion and
     * stars, with false to mark a button press.
     */
    public void onClickBottomBtn(View view) {
        trackNextClick(false);
        if (this.presenter == null) {
            closeLessonResult();
            return;
        }
        this.presenter.decideResultView(this.isTrial, this.onlineGroupType, KeyValueStorage.instance.getLong("key.cc.show.trial.dialog_time", -1L), this.needDemotion, this.starCount, false);
    }

    /**
     * Sends the "next" event with stars, coins, course, lesson id and the given upload flag.
     */
    private void trackNextClick(boolean uploadSuccess) {
        doUmsAction("click_lessonresult_next", new Pair("current_lesson_star", Integer.toString(this.starCount)), new Pair("current_lesson_coin", Integer.toString(this.totalCoins)), new Pair("course_id", "cccccccccccccccccccccccc"), new Pair("lesson_id", this.mLessonId), new Pair("upload_data_success", Boolean.toString(uploadSuccess)));
    }

    /**
     * Passed or demoted lessons clear the lesson data and ask the presenter for the next step, or
     * close when the unit's lesson list is missing. A failed lesson returns RESULT_OK with the
     * lesson id, part, unit lessons and variation data so the caller can act on it.
     */
    @Override
    public void exitLessonResult() {
        CoreCourseLogger.logInfo(this, "dz[exitLessonResult with star count: %d]", Integer.valueOf(this.starCount));
        if (this.starCount != 0 || this.needDemotion) {
            LessonDataMgr.getInstance().clear();
            if (this.allLessonsInUnit == null) {
                closeLessonResult();
                return;
            }
            this.presenter.decideNextStep(this.starCount, this.unitIndex, this.partInUnit, this.levelId, this.unitId, this.variationId, this.mLessonId, this.activity, this.allLessonsInUnit);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("lesson_id", this.mLessonId);
        intent.putExtra("part_in_unit", this.partInUnit);
        intent.putExtra("all_lessons_in_unit", this.allLessonsInUnit);
        intent.putExtra("variation_index", this.variationIndex);
        intent.putExtra("variation_id", this.variationId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Stores this lesson's id only when stars went up; for example, going from 1 to 3 stores it.
     * An equal or lower count stores an empty string.
     */
    private void saveUpdatedLessonId() {
        CoreCourseLogger.logInfo(this, "lesson pre star count:%s - new star count:%s", Integer.valueOf(this.preStarCount), Integer.valueOf(this.starCount));
        if (this.starCount > this.preStarCount) {
            KeyValueStorage.instance.putString("key.cc.update.lesson.id", this.mLessonId);
        } else {
            KeyValueStorage.instance.putString("key.cc.update.lesson.id", "");
        }
    }

    @Override
    public void closeLessonResult() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showVariationResult(VariationProductivity variationProductivity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("level_index", this.levelIndex);
        bundle.putInt("unit_index", this.unitIndex);
        bundle.putSerializable("variation_productivity_data", variationProductivity);
        bundle.putString("variation_id", this.variationId);
        bundle.putInt("part_in_unit", this.partInUnit);
        intent.putExtras(bundle);
        if (FeatureFlags.isNewVariationEnabled()) {
            launchActivity(NewVariationResultActivity.class, bundle);
        } else {
            launchActivity(VariationResultActivity.class, bundle);
        }
        overridePendingTransition(R.anim.cc_activity_in_bottom, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void showUnitResult(UnitProductivity unitProductivity) {
        if (unitProductivity.result.passed) {
            UnitResultActivity.start(this, this.unitId, this.levelIndex, this.unitIndex, unitProductivity);
            EventBus.INSTANCE.getEventPool().dispatch(new UnitResultEvent());
        } else {
            UnitResultFailedActivity.start(this, this.unitId, this.unitIndex, unitProductivity.result.unlockRequiredText, (ArrayList) unitProductivity.result.failedLessons, unitProductivity);
        }
        overridePendingTransition(R.anim.cc_activity_in_bottom, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void showLevelTestResult(int nextStep, LevelTestInfo levelTestInfo) {
        Intent intent = new Intent();
        intent.putExtra("level_test_status", levelTestInfo.status);
        intent.putExtra("level_test_speaking_lesson_unlock_desc", levelTestInfo.speakingLessonUnlockDesc);
        intent.putExtra("level_test_other_lesson_unlock_desc", levelTestInfo.otherLessonUnlockDesc);
        intent.putExtra("level_study_time", levelTestInfo.studyDuration);
        intent.putExtra("level_index", this.levelIndex);
        intent.putExtra("level_id", this.levelId);
        intent.putExtra("next_step_after_finish_level", nextStep);
        intent.setClass(this, FinishAllLessonActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.cc_activity_in_bottom, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void navigateToVariations() {
        KeyValueStorage.instance.putString("key.cc.update.lesson.id", "");
        Intent intent = new Intent(this, VariationsActivity.class);
        intent.putExtra("show_course_center", true);
        intent.setFlags(603979776);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStateUpdated(MediaSession mediaSession) {
        if (this.playingView == null) {
            return;
        }
        int state = mediaSession.getState();
        if (state == 3) {
            startBlinkAnimation();
        } else if (state == 7 || state == 1) {
            resetPlayingView();
        }
    }

    @Override
    public void showTrialDialog() {
        KeyValueStorage.instance.putLong("key.cc.show.trial.dialog_time", System.currentTimeMillis());
        doUmsAction("show_alert");
        FullAlertDialog.create(this).setTitleRes(R.string.cc_free_learn_english).setContentRes(R.string.cc_trial_learn_english_description).setNegativeRes(R.string.cc_cancel).setPositiveRes(R.string.cc_dialog_check).setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
            @Override
            public boolean onClick(boolean positive, View view) {
                if (positive) {
                    LessonResultActivity.this.doUmsAction("purchase_page");
                    LessonResultActivity.this.purchaseListener = new PriorityCallbackTask(100, new PriorityCallbackTask.TaskCallback() {
                        @Override
                        public boolean callback(Task task) {
                            LessonResultActivity.this.doUmsAction("purchase_success");
                            return true;
                        }
                    });
                    EventBus.INSTANCE.getEventPool().addListener("OrderSuccessEvent", LessonResultActivity.this.purchaseListener);
                    ServiceLocator.getService(WebNavigator.class).open(LessonResultActivity.this, UrlHelper.Links.Hybrid.CoreCourseUrls.getTrialHalfYearUrl(), true);
                }
                LessonResultActivity.this.doUmsAction("click_alert", new Pair("type", positive ? "1" : "0"));
                return false;
            }
        }).show();
    }

    @Override
    public void finish() {
        super.finish();
        Single.just(new File(SentenceMeta.getCacheFile("speak"))).subscribeOn(SchedulerProvider.getComputationScheduler()).subscribe(new ErrorHandlingSubscriber() {
            @Override
            public void onSuccess(Object cacheFile) {
                deleteFile((File) cacheFile);
            }

            public void deleteFile(File file) {
                FileUtil.delete(file);
            }
        });
        if (this.purchaseListener != null) {
            EventBus.INSTANCE.getEventPool().removeListener("OrderSuccessEvent", this.purchaseListener);
        }
    }

    @Override
    public Action1 getDispatchAction() {
        if (LessonDataMgr.getInstance().getPbLesson() == null) {
            CoreCourseLogger.logInfo(this, "[dispatchLaunch] pb lesson is null, need to recover from sp");
            return new Action1() {
                @Override
                public void call(Object obj) {
                    PbLesson.PBLessonType lessonType = LessonResultActivity.this.fromPresentation ? PbLesson.PBLessonType.PRESENTATION : LessonResultActivity.this.fromSupport ? PbLesson.PBLessonType.SUPPORT : null;
                    LessonDataMgr.getInstance().setLessonType(lessonType);
                    LessonDataMgr.getInstance().recoverPbFromSp();
                }
            };
        }
        CoreCourseLogger.logInfo(this, "[dispatchLaunch] pl lesson is not null");
        return null;
    }

    @Override
    public void onBackPressed() {
        trackNextClick(false);
        if (this.presenter == null) {
            closeLessonResult();
            return;
        }
        this.presenter.decideResultView(this.isTrial, this.onlineGroupType, KeyValueStorage.instance.getLong("key.cc.show.trial.dialog_time", -1L), this.needDemotion, this.starCount, true);
    }

    @Override
    public void onProgressTick() {
    }

    @Override
    public UmsActionHost getComponent() {
        return this;
    }

    @Override
    public void showStudyCount(int count) {
        CoreCourseLogger.logInfo(this, "lesson %s studied %d times today", this.mLessonId, count);
    }

    @Override
    public int getStatusBarColorRes() {
        return -1;
    }

    public void onBufferingUpdate(int percent) {
    }
}
