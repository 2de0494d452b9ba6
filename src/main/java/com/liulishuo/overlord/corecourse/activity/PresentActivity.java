/*
 * Runs a presentation-style lesson screen. initView binds the shared operate area (audio player,
 * record button, back and forward arrows) and the coin views, then starts the first block if
 * lesson data is loaded. Fragments drive the screen through the public methods: arrow visibility
 * comes from the furthest present and audio index reached, and controls are enabled or disabled as
 * a group. Lesson callbacks write score and realTimeUpload into the current BaseCourseFragment
 * before telling it to advance. goNextBlock resets the furthest-reached indexes, so that tracking
 * starts over for each block.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.constant.CCKey.LessonType;
import com.liulishuo.overlord.corecourse.event.CoinsEvent;
import com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment;
import com.liulishuo.overlord.corecourse.fragment.PresentDialogFragment;
import com.liulishuo.overlord.corecourse.fragment.PresentationFragment;
import com.liulishuo.overlord.corecourse.fragment.PresentVideoFragment;
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager;
import com.liulishuo.overlord.corecourse.mgr.CcViewAnimator;
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.wdget.CostCoinsPresentView;
import com.liulishuo.overlord.corecourse.wdget.GotCoinsPresentView;
import com.liulishuo.overlord.corecourse.wdget.GotCoinsStreakView;
import com.liulishuo.overlord.corecourse.wdget.GotCoinsSupportView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import rx.functions.Action1;

public class PresentActivity extends BaseLessonActivity {

    // for guide
    public boolean needPlayGuide;
    /**
     * Guide flags, including needPlayGuide above; loadGuideFlags fills them as the last step of
     * initView.
     */
    public boolean needRecordGuide;
    public boolean needOriginalTextGuide;
    public boolean needLeftGuide;
    public boolean needRightGuide;

    public ImageButton recordButton;
    public ImageButton backArrow;
    public ImageButton forwardArrow;
    /**
     * The furthest position reached in the current block. checkForwardArrow reads and raises these
     * values, and goNextBlock resets both to 0.
     */
    public int maxPresentIndex = 0;
    public int maxAudioIndex = 0;
    /**
     * These hold the visibility last set by updateBackArrow and checkForwardArrow, so callers can
     * read it without querying the views.
     */
    public boolean backArrowShown = false;
    public boolean forwardArrowShown = false;
    public NormalAudioPlayerView audioPlayerView;
    public View operateArea;
    public GotCoinsPresentView gotCoinsPresentView;
    public CostCoinsPresentView costCoinsPresentView;

    /**
     * Made clickable in initView so touches on it are consumed while it is visible; showFragment
     * hides it.
     */
    private View topBarMask;
    /**
     * Filled from an intent extra in loadData2; when true, checkForwardArrow always shows the
     * forward arrow.
     */
    private boolean showForwardAllTheTime;
    public View originalTextView;
    public View skipPracticeSrChunkView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_present;
    }

    @Override
    protected void initView() {
        super.initView();
        // progressBar is an inherited field; setupView later sets its max and progress from
        // lessonProgressManager.
        progressBar = findViewById(R.id.lesson_progress);
        topBarMask = findViewById(R.id.top_bar_mask);
        // A clickable view consumes the touches that land on it, so while the mask is shown the
        // top bar beneath does not receive them.
        topBarMask.setClickable(true);

        operateArea = findViewById(R.id.operate_area);
        // The player, record button and arrows are looked up inside operateArea, the row that
        // onPresentStart and showGotCoinsPresentView make visible.
        audioPlayerView = operateArea.findViewById(R.id.audio_player);
        recordButton = operateArea.findViewById(R.id.recorder);
        backArrow = operateArea.findViewById(R.id.back_arrow);
        forwardArrow = operateArea.findViewById(R.id.forward_arrow);

        gotCoinsPresentView = findViewById(R.id.got_coins_present);
        // coinsSupportView and coinsStreakView are inherited fields filled here alongside this
        // class's own coin views.
        coinsSupportView = findViewById(R.id.got_coins_support);
        coinsStreakView = findViewById(R.id.got_coins_streak);
        costCoinsPresentView = findViewById(R.id.cost_coins_present);
        originalTextView = findViewById(R.id.original_text);
        // Tapping the original-text view posts a CoinsEvent with 0 to the EventBus pool, then
        // reports the click.
        originalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getEventPool().post(new CoinsEvent(0));
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        skipPracticeSrChunkView = findViewById(R.id.skip_practice_sr_chunk);
        // INVISIBLE rather than GONE, so the view keeps its space in the layout.
        skipPracticeSrChunkView.setVisibility(View.INVISIBLE);

        // The layout_super panel is shown only when the feature flag is set; otherwise GONE takes
        // it out of the layout entirely.
        boolean isFirst = FeatureFlags.isFirstFlag();
        findViewById(R.id.layout_super).setVisibility(
                isFirst ? View.VISIBLE : View.GONE);

        // A block starts only if the lesson is already loaded; otherwise only an error is logged.
        // getDispatchAction handles the same null case by returning a recovery action.
        if (LessonDataMgr.getInstance().getPbLesson() != null) {
            goNextBlock();
        } else {
            CoreCourseLogger.logMessage(this, "error! LessonData is null");
        }

        // load flags
        loadGuideFlags();
    }

    /**
     * Each flag is the negation of a stored has-shown boolean that defaults to false, so a guide
     * counts as needed until its key has been stored as true.
     */
    private void loadGuideFlags() {
        needPlayGuide = !KeyValueStorage.INSTANCE.getBoolean(
                "key.cc.has_show_present_play_guide", false);
        needLeftGuide = !KeyValueStorage.INSTANCE.getBoolean(
                "key.cc.has_show_present_left_guide", false);
        needRightGuide = !KeyValueStorage.INSTANCE.getBoolean(
                "key.cc.has_show_present_right_guide", false);
        needRecordGuide = !KeyValueStorage.INSTANCE.getBoolean(
                "key.cc.has_show_present_record_guide", false);
        needOriginalTextGuide = !KeyValueStorage.INSTANCE.getBoolean(
                "key.cc.has_show_present_original_text_guide", false);
    }

    /**
     * Credits the current question. Any fragment that is not a presentation, dialog or video
     * fragment is cast to BaseCourseFragment and scored: OR, SR and RP types add a speaking score
     * of 5, and other types add a current score of 1. It is then sent message 42802.
     * Presentation-type fragments get 42803 and no score.
     */
    public void onClickSuperRight(View view) {
        if (!(currentFragment instanceof PresentationFragment) &&
                !(currentFragment instanceof PresentDialogFragment) &&
                !(currentFragment instanceof PresentVideoFragment)) {
            LessonType lessonType = ((BaseCourseFragment) currentFragment).lessonType;
            if (lessonType == LessonType.OR
                    || lessonType == LessonType.SR
                    || lessonType == LessonType.RP) {
                CcScoreManager.getInstance().addSpeakingScore(5);
            } else {
                CcScoreManager.getInstance().addCurrentScore(lessonType, 1);
            }

            currentFragment.sendEmptyMessage(42802);
        } else {
            currentFragment.sendEmptyMessage(42803);
        }
    }

    /**
     * Same branching as onClickSuperRight, but both score paths record 0; question fragments still
     * receive 42802.
     */
    public void onClickSuperFail(View view) {
        if (!(currentFragment instanceof PresentationFragment) &&
                !(currentFragment instanceof PresentDialogFragment) &&
                !(currentFragment instanceof PresentVideoFragment)) {
            LessonType lessonType = ((BaseCourseFragment) currentFragment).lessonType;
            if (lessonType == LessonType.OR
                    || lessonType == LessonType.SR
                    || lessonType == LessonType.RP) {
                CcScoreManager.getInstance().addSpeakingScore(0);
            } else {
                CcScoreManager.getInstance().addCurrentScore(lessonType, 0);
            }

            currentFragment.sendEmptyMessage(42802);
        } else {
            currentFragment.sendEmptyMessage(42803);
        }
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        // Defaults to false when the extra is missing.
        showForwardAllTheTime = getIntent().getBooleanExtra("show_forward_btn_all_the_time", false);
        CoreCourseLogger.logInfo(this, "[initData] mNeedShowForwardAllTheTime:%s", showForwardAllTheTime);
    }

    /**
     * setupView uses this value as lessonMode; a subclass can override it to run in a different
     * mode.
     */
    protected int getActivityType() {
        return 2;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        // Assigned before super.setupView, so the value is already in place while the base setup
        // runs.
        lessonMode = getActivityType();
        super.setupView(savedInstanceState);

        // A null progress manager closes the activity. The return keeps the lines below from
        // dereferencing it.
        if (lessonProgressManager == null) {
            finish();
            return;
        }

        progressBar.setMax(lessonProgressManager.maxProgress);
        progressBar.setProgress(lessonProgressManager.progress);
    }

    /**
     * Back is hidden only at the very start, where both indexes are 0; for example (0,1) and (1,0)
     * both show it. INVISIBLE keeps the arrow's space in the row.
     */
    public void updateBackArrow(int presentIndex, int audioIndex) {
        boolean needShowBackArrow = !(presentIndex == 0 && audioIndex == 0);
        backArrow.setVisibility(needShowBackArrow ? View.VISIBLE : View.INVISIBLE);
        backArrowShown = needShowBackArrow;
    }

    /**
     * Forward shows only when the user is behind the furthest point reached in this block, or
     * always when showForwardAllTheTime is set. In that case the max simply follows the current
     * position.
     */
    public void checkForwardArrow(int presentIndex, int audioIndex) {
        boolean needShowForward;
        if (showForwardAllTheTime) {
            needShowForward = true;
            maxPresentIndex = presentIndex;
            maxAudioIndex = audioIndex;
        } else if (presentIndex > maxPresentIndex) {
            needShowForward = false;
            maxPresentIndex = presentIndex;
            maxAudioIndex = audioIndex;
        } else if (presentIndex < maxPresentIndex || audioIndex < maxAudioIndex) {
            needShowForward = true;
        } else {
            needShowForward = false;
            maxPresentIndex = presentIndex;
            maxAudioIndex = audioIndex;
        }

        CoreCourseLogger.logInfo(this,
                "[checkForwardBtn] presentIndex:%s, mMaxPresentIndex:%s, audioIndex:%s"
                        + ", mMaxAudioIndex:%s, needShowForward:%s",
                presentIndex, maxPresentIndex, audioIndex,
                maxAudioIndex, needShowForward
        );

        if (needShowForward) {
            forwardArrow.setVisibility(View.VISIBLE);
        } else {
            forwardArrow.setVisibility(View.INVISIBLE);
        }

        forwardArrowShown = needShowForward;
    }

    @Override
    public int getTotalBlockCount() {
        // A fixed count of 2, regardless of the lesson data.
        return 2;
    }

    /**
     * This and the three count-down hooks below do nothing here, so no timer is prepared, started
     * or stopped.
     */
    @Override
    public void prepareCountDown(CCKey.LessonType lessonType) {

    }

    @Override
    public void startCountDown() {

    }

    @Override
    public void stopCountDown() {

    }

    @Override
    public void onCountDownFinish() {

    }

    /**
     * Toggles the whole control set at once, including the inherited pauseButton. showView does
     * the same with true; disableControls leaves out the record button.
     */
    public void setControlsEnabled(boolean enabled) {
        audioPlayerView.setEnabled(enabled);
        recordButton.setEnabled(enabled);
        forwardArrow.setEnabled(enabled);
        backArrow.setEnabled(enabled);
        originalTextView.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
    }

    /**
     * operateArea is made visible first. Positioning is posted to recordButton so it runs on a
     * later pass of the main loop, after the visibility change, when widths and positions have
     * been laid out.
     */
    public void showGotCoinsPresentView() {
        operateArea.setVisibility(View.VISIBLE);
        recordButton.post(new Runnable() {
            @Override
            public void run() {
                // The button may have been detached by the time the runnable runs; positioning is
                // then skipped.
                if (recordButton == null || recordButton.getParent() == null) {
                    CoreCourseLogger.logMessage(this, "[setGotCoinsPresentViewPos] recordBtn is null");
                    return;
                }

                // Centres the coin view horizontally on the record button: button x plus its
                // parent's x, plus half the button width, minus half the coin view width. For
                // example, a button at 40 in a parent at 100, 60 wide, with an 80-wide coin view
                // gives 40 + 100 + 30 - 40 = 130. The halves use integer division.
                float x = recordButton.getX() + ((View) recordButton.getParent()).getX()
                        + recordButton.getWidth() / 2 - gotCoinsPresentView.getWidth() / 2;
                gotCoinsPresentView.setX(x);

                // Puts the coin view's bottom edge 12dp above the button's top: button y plus
                // operateArea's y, minus 12dp, minus the coin view's height.
                float y = recordButton.getY() + operateArea.getY()
                        - DensityUtil.dp2px(PresentActivity.this, 12)
                        - gotCoinsPresentView.getHeight();
                gotCoinsPresentView.setY(y);
            }
        });
    }

    @Override
    public void goNextBlock() {
        CoreCourseLogger.logDebug(this, "cc[goNextBlock]");
        // Both maxima are reset before the base class moves on, so checkForwardArrow starts the
        // new block from (0,0).
        maxAudioIndex = 0;
        maxPresentIndex = 0;
        super.goNextBlock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; any ripple shown by CcViewAnimator is hidden when the
        // screen goes away.
        CcViewAnimator.hideRipple();
    }

    @Override
    public void onLessonSwitch(LessonType lessonType, final int comp) {
        // calculate score for current fragment
        ((BaseCourseFragment) currentFragment).score =
                CcScoreManager.getInstance().addCurrentScore(lessonType, comp);
        ((BaseCourseFragment) currentFragment).realTimeUpload = true;

        if (comp == 1) {
            CoreCourseLogger.logDebug(this, "onRightAnimFinish time is 1");
            showCoins(LessonCoinMgr.getInstance().addNormalCoins(
                    currentComprehension.getResourceId(), lessonType,
                    ((BaseCourseFragment) currentFragment).score
            ));
        } else {
            CoreCourseLogger.logDebug(this, "onRightAnimFinish time is > 1");
            ((BaseCourseFragment) currentFragment).goToNext();
        }
    }

    @Override
    public void onLessonStart() {
        CoreCourseLogger.logDebug(this, "onWrongAnimFinish");
        ((BaseCourseFragment) currentFragment).score = 0;
        ((BaseCourseFragment) currentFragment).realTimeUpload = false;
        ((BaseCourseFragment) currentFragment).goToNext();
    }

    @Override
    public void onLessonHook() {
        CoreCourseLogger.logDebug(this, "onRecordOrProcessError");
        ((BaseCourseFragment) currentFragment).score = 0;
        ((BaseCourseFragment) currentFragment).realTimeUpload = false;
        ((BaseCourseFragment) currentFragment).onAnswerEnd();
    }

    @Override
    public int getContainerId() {
        return R.id.content_layout;
    }

    @Override
    public void onCoinsAnimationEnd() {
        CoreCourseLogger.logDebug(this, "onCoinEffectFinish");
        // Advances only if the fragment is still visible; otherwise the end of the coin animation
        // changes nothing.
        if (currentFragment.isVisible()) {
            ((BaseCourseFragment) currentFragment).goToNext();
        }
    }

    @Override
    public void onTrPlayFinished() {
        CoreCourseLogger.logDebug(this, "onPlayTrFinish");
        // Sends the same 42802 message the super buttons send for question fragments.
        currentFragment.sendEmptyMessage(42802);
    }

    /**
     * A presentation's content begins: its record and playback area shows.
     */
    public void onPresentStart() {
        // Hides the top-bar mask and recomputes the original-text button from currentFragment and
        // currentPresentation, then lets the base class show the fragment.
        operateArea.setVisibility(View.VISIBLE);
    }

    public void setTopBarMaskVisible(boolean visible) {
        // INVISIBLE keeps the mask's space; setTopBarMaskAlpha below only changes its opacity, not
        // its visibility.
        topBarMask.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTopBarMaskAlpha(float alpha) {
        topBarMask.setAlpha(alpha);
    }

    @Override
    public void showFragment() {
        setTopBarMaskVisible(false);
        updateOriginalTextVisibility();
        super.showFragment();
    }

    private void updateOriginalTextVisibility() {
        originalTextView.setVisibility(needsOriginalText() ? View.VISIBLE : View.GONE);
    }

    /**
     * True only for a PresentationFragment whose presentation is of LISTENING or VOCABULARY kind.
     * A null fragment or presentation gives false, and updateOriginalTextVisibility then sets the
     * view to GONE.
     */
    public boolean needsOriginalText() {
        return (
                currentFragment != null &&
                        currentFragment instanceof PresentationFragment &&
                        currentPresentation != null &&
                        (currentPresentation.getLessonKind() == PbLesson.PBLessonKind.LISTENING ||
                                currentPresentation.getLessonKind() == PbLesson.PBLessonKind.VOCABULARY)
        );
    }

    @Override
    public Action1 getDispatchAction() {
        if (LessonDataMgr.getInstance().getPbLesson() == null) {
            CoreCourseLogger.logInfo(this, "[dispatchLaunch] pb lesson is null, need to recover from sp");
            return new Action1() {
                @Override
                public void call(Object o) {
                    LessonDataMgr.getInstance().setLessonType(PbLesson.PBLessonType.PRESENTATION);
                    LessonDataMgr.getInstance().recoverPbFromSp();
                }
            };
        } else {
            CoreCourseLogger.logInfo(this, "[dispatchLaunch] pl lesson is not null");
            return null;
        }
    }

    /**
     * Disables the record button, then the rest of the set through disableControls; no view's
     * visibility changes.
     */
    public void hideView() {
        recordButton.setEnabled(false);
        disableControls();
    }

    /**
     * Disables every control except the record button, whose state is left as it was.
     */
    public void disableControls() {
        audioPlayerView.setEnabled(false);
        forwardArrow.setEnabled(false);
        backArrow.setEnabled(false);
        pauseButton.setEnabled(false);
        originalTextView.setEnabled(false);
    }

    /**
     * Re-enables the same six controls that setControlsEnabled covers.
     */
    public void showView() {
        recordButton.setEnabled(true);
        audioPlayerView.setEnabled(true);
        forwardArrow.setEnabled(true);
        backArrow.setEnabled(true);
        pauseButton.setEnabled(true);
        originalTextView.setEnabled(true);
    }
}
