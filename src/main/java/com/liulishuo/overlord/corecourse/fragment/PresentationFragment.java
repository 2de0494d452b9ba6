/*
 * Runs one presentation activity of a lesson. It plays a list of audio clips in order, reveals and
 * animates the pictures tied to each clip, lets the learner record the clip now on screen, scores
 * the recording, and uploads each sentence's scores once the next clip starts. Almost all flow
 * goes through handler messages read in onMessage: scheduleStartPlay posts 0, autoPlay plays
 * audioIds[currentAudioIndex] and then increments it, and playback completion leads to
 * nextStepAfterPlayAudio, which shows a one-time guide or schedules the next autoPlay. bindViews
 * relies on presentActivity, helper, audioIds, pictureIds, displayText and displayFormat, which
 * initData fills.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding.view.RxView;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.data_event.Business;
import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
import com.liulishuo.lingodarwin.center.model.course.ActType;
import com.liulishuo.lingodarwin.center.model.course.AudioModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.PresentActivity;
import com.liulishuo.overlord.corecourse.dialog.CCFullScreenDialog;
import com.liulishuo.overlord.corecourse.dialog.CCGuideDialog;
import com.liulishuo.overlord.corecourse.dialog.CCLeftGuideDialog;
import com.liulishuo.overlord.corecourse.dialog.CCRightGuideDialog;
import com.liulishuo.overlord.corecourse.dialog2.OriginalTextPopupWindow;
import com.liulishuo.overlord.corecourse.event.CoinsEvent;
import com.liulishuo.overlord.corecourse.event.CCLessonProgressEvent;
import com.liulishuo.overlord.corecourse.exception.PbContentException;
import com.liulishuo.overlord.corecourse.migrate.AudioSettings;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.CcViewAnimator;
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.PresentationAnswer;
import com.liulishuo.overlord.corecourse.speechscore.AudioUploader;
import com.liulishuo.overlord.corecourse.speechscore.SentenceMeta;
import com.liulishuo.overlord.corecourse.speechscore.SentenceScorer;
import com.liulishuo.overlord.corecourse.util.CCLessonLifecycle;
import com.liulishuo.overlord.corecourse.util.CcResourceIds;
import com.liulishuo.overlord.corecourse.util.CommonRecorderLifeCycleObserver;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import rx.functions.Action1;

/**
 * The handler helpers (sendMessage, sendEmptyMessage, sendMessageDelayed, removeMessages),
 * onMessage, activity, lessonActivity, helper, springSystem, pausedAt and the analytics calls are
 * not declared here, so they come from BaseCourseFragment.
 */
public class PresentationFragment extends BaseCourseFragment {
    private CommonRecorderLifeCycleObserver recorderLifeCycleObserver;
    private CCLessonLifecycle lifecycle;
    private PbLesson.PBPreActivity preActivity;
    private NormalAudioPlayerView playerView;
    private String displayFormat;
    private String displayText;
    /**
     * Picture ids in display order. Picture i goes into view slot CcResourceIds.itemIds[i], and
     * the display text takes the slot right after the last picture.
     */
    private ArrayList<String> pictureIds = new ArrayList<>();
    private ImageButton recordButton;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private ViewStub mViewStub;
    private View contentView;
    /**
     * Index of the clip autoPlay plays next. After a play it is one past the clip on screen, which
     * is why most readers use currentAudioIndex - 1. A value of 0 means no clip has played yet,
     * and the record button checks for that.
     */
    public int currentAudioIndex = 0;
    /**
     * Audio ids in audio element order, so index i here matches preActivity.getAudioElement(i) in
     * autoPlay, createRecordTask and the animation lookups.
     */
    private ArrayList<String> audioIds = new ArrayList<>();
    private SentenceScorer recorderManager;
    /**
     * Despite its name, this holds the playback file path of the last scored recording. It travels
     * as the obj of message 13 and then of message 7.
     */
    private String recognizedText;
    /**
     * Raw scores of every recording made for the sentence now playing. autoPlay uploads them as
     * one answer and clears the list before it starts the next clip.
     */
    private ArrayList<Float> scores = new ArrayList<>();
    private PresentActivity presentActivity;
    /**
     * Score of the latest recording, read when message 13 runs the score animation.
     */
    private int score;
    /**
     * When true at bindViews time, pictures start fully opaque and are already listed in
     * animatedViews, so fadeIn animations skip them.
     */
    public boolean imagesVisible = false;
    /**
     * Picture id to view. It holds only the ids whose view slot was found in bindViews.
     */
    private HashMap<String, RoundedImageView> pictureViews = new HashMap<>();
    private RippleView rippleView;
    private TextView displayTextView;
    /**
     * True from a record click until stop, cancel, process error or process success. While it is
     * true, autoPlay does nothing and finished playback does not advance the flow.
     */
    private boolean recording = false;
    private PrioritizedTask eventCallback;
    private OriginalTextPopupWindow originalTextPopup;
    private int totalCoinCount;
    private int costCoinCount;
    private View rootView;
    /**
     * Set when the coin cost animation starts while the player is still playing. It holds back
     * nextStepAfterPlayAudio until the animation's second callback runs it.
     */
    private boolean nextStepIntercepted;
    /**
     * Audio id of the sentence whose scores are being collected. autoPlay sets it and clears it
     * after uploading.
     */
    private String currentSentenceId = null;
    /**
     * Picture views already revealed. Message 3 and the immediate fadeIn path check it so a
     * picture is revealed at most once, and the bounce animation receives it.
     */
    private LinkedList<View> animatedViews = new LinkedList<>();

    /**
     * Builds the one callback registered for both event ids. A coin event with action 0 opens the
     * original-text popup and logs the check. Action 1 records the coin cost as a choice event and
     * in LessonCoinMgr, then plays the cost animation. Of the lesson progress ops only pause is
     * handled. The callback returns false for every event.
     */
    public PresentationFragment() {
        this.eventCallback = new PrioritizedTask(0) {
            @Override
            public boolean callback(Task event) {
                if (event instanceof CoinsEvent) {
                    CoinsEvent cCCoinEvent = (CoinsEvent) event;
                    switch (cCCoinEvent.action) {
                        case 0:
                            PresentationFragment.this.showWatchOriginalTextPopupWindow();
                            PresentationFragment.this.logCheckPresentationText();
                            break;
                        case 1:
                            PresentationFragment.this.addCostCoinEvent(cCCoinEvent.coins);
                            PresentationFragment.this.addCoinEvent(cCCoinEvent.coins);
                            PresentationFragment.this.showWatchOriginalTextCostCoinsAnim(cCCoinEvent.coins);
                            break;
                    }
                } else if (event instanceof CCLessonProgressEvent) {
                    CCLessonProgressEvent cCLessonProgressEvent = (CCLessonProgressEvent) event;
                    switch (cCLessonProgressEvent.getOp()) {
                        case pause:
                            PresentationFragment.this.handlePauseOperate();
                            break;
                    }
                }
                return false;
            }
        };
    }

    private void logCheckPresentationText() {
        doUmsAction("check_presentation_text");
    }

    /**
     * Only a popup that is showing is dismissed. Its dismiss listener is replaced first, and
     * unlike the one set in showWatchOriginalTextPopupWindow it does not call resumeHandler, so
     * dismissing for a pause leaves the handler as pauseHandler left it.
     */
    private void handlePauseOperate() {
        boolean popupShowing = true;
        if (this.originalTextPopup == null || !this.originalTextPopup.isShowing()) {
            popupShowing = false;
        }
        CoreCourseLogger.info(this, "[handlePauseOperate] originalTextPopupWindowIsShowing:%s", Boolean.valueOf(popupShowing));
        if (popupShowing) {
            this.originalTextPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PresentationFragment.this.originalTextPopup.onDismiss();
                    PresentationFragment.this.originalTextPopup = null;
                }
            });
            this.originalTextPopup.dismiss();
        }
    }

    /**
     * The activity data is stored directly on the field, not in the fragment arguments Bundle.
     */
    public static PresentationFragment newInstance(PbLesson.PBPreActivity pBPreActivity) {
        PresentationFragment presentationFragment = new PresentationFragment();
        presentationFragment.preActivity = pBPreActivity;
        return presentationFragment;
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_fragment_present;
    }

    @Override
    public void initData(Bundle bundle) {
        initUmsContext("cc", "cc_activity_presentation", createActivityIdPair(), createLevelIdPair(), createUnitIdPair(), createLessonIdPair());
        initPresentData();
        initRecorder();
        initAudioIds();
        initDisplayFormatItems();
        registerEvents();
        initCoinCount();
    }

    /**
     * Both counts are read once and passed unchanged to every original-text popup this fragment
     * opens.
     */
    private void initCoinCount() {
        this.totalCoinCount = KeyValueStorage.INSTANCE.getInt("key.cc.coin.count");
        this.costCoinCount = KeyValueStorage.INSTANCE.getInt("key.cc.coin.need.cost.count");
        CoreCourseLogger.info(this, "[initCoinCount] mTotalCoinCount:%s, mCostCoinCount:%s", Integer.valueOf(this.totalCoinCount), Integer.valueOf(this.costCoinCount));
    }

    /**
     * The same callback is registered under both ids. unregisterEvents removes both in onDestroy.
     */
    private void registerEvents() {
        EventBus.INSTANCE.getEventPool().addListener("original.text.event.id", this.eventCallback);
        EventBus.INSTANCE.getEventPool().addListener("event.cc.pause", this.eventCallback);
    }

    /**
     * The lifecycle is created and started here and ended in onDestroy. The sentence scorer
     * receives it in initRecorder.
     */
    private void initRecorderLifecycle() {
        this.lifecycle = new CCLessonLifecycle();
        this.lifecycle.onCreate();
        CoreCourseLogger.info(this, "init recorder lifecycle with CCLessonLifecycle");
    }

    /**
     * The scorer gets two listeners. AudioUploader receives the recording, and the inline listener
     * drives the UI: ripple on start and stop, recording flag and view reset on cancel or error,
     * and scoring on success.
     */
    private void initRecorder() {
        initRecorderLifecycle();
        this.recorderLifeCycleObserver = new CommonRecorderLifeCycleObserver();
        this.recorderManager = new SentenceScorer(this.activity, this.lifecycle, this.recorderLifeCycleObserver);
        this.recorderManager.addListener(new AudioUploader(this.activity, this));
        this.recorderManager.addListener(new ProcessResultListener<SentenceMeta, ScorerProcessResult>() {
            @Override
            public void onRecordStart(@NonNull SentenceMeta sentenceMeta) {
                super.onRecordStart(sentenceMeta);
                // Marks the start of a recording action for this activity's resource, and shows
                // the ripple around the record button while recording.
                CCEventMgr.addActionBegin(PresentationFragment.this.preActivity.getResourceId(), false);
                PresentationFragment.this.startRippleView();
            }

            @Override
            public void onRecordStop(@NonNull SentenceMeta sentenceMeta, @Nullable Throwable throwable, long duration, String filePath) {
                // The ripple is removed before the base class handles the stop, whether or not the
                // stop carried an error.
                PresentationFragment.this.stopRippleView();
                super.onRecordStop(sentenceMeta, throwable, duration, filePath);
            }

            @Override
            protected void onRecordError(@NonNull SentenceMeta sentenceMeta, @NonNull Throwable throwable) {
                super.onRecordError(sentenceMeta, throwable);
                CoreCourseLogger.logException(PresentationFragment.this, throwable, "recorder error");
                ToastUtil.show(PresentationFragment.this.activity, CourseResources.StringRes2.cc_record_error);
            }

            @Override
            protected void onProcessCancel(@NonNull SentenceMeta sentenceMeta) {
                super.onProcessCancel(sentenceMeta);
                // A cancelled recording gives back the view that the recording flow had hidden and
                // allows autoPlay again.
                PresentationFragment.this.recording = false;
                PresentationFragment.this.presentActivity.showView();
            }

            @Override
            protected void onProcessError(@NonNull SentenceMeta sentenceMeta, @NonNull Throwable throwable) {
                super.onProcessError(sentenceMeta, throwable);
                PresentationFragment.this.recording = false;
                CoreCourseLogger.logException(PresentationFragment.this, throwable, "present process");
                ToastUtil.show(PresentationFragment.this.activity, CourseResources.StringRes2.cc_recorder_process_error);
                PresentationFragment.this.presentActivity.showView();
            }

            @Override
            protected void onProcessSuccess(@NonNull SentenceMeta sentenceMeta, @NonNull ScorerProcessResult scoreResult) {
                super.onProcessSuccess(sentenceMeta, scoreResult);
                // Only a successful process reaches scoring. The flag is cleared first so the
                // playback and autoplay that follow are not blocked.
                PresentationFragment.this.recording = false;
                PresentationFragment.this.onScoreReceived(scoreResult);
            }
        });
    }

    /**
     * Example: a report score of 75 is stored as 75.0 in scores, logged, earns a record coin
     * because it is at least 60, and is kept in score. The path to the recording is posted as
     * message 13 after 400 ms, or after the record guide closes the first time. Message 13 plays
     * the score animation, then 7 plays the recording back, then 8 replays the original clip,
     * which then schedules autoplay.
     */
    private void onScoreReceived(@NonNull ScorerProcessResult scoreResult) {
        CCEventMgr.addActionEnd(this.preActivity.getResourceId());
        this.lessonActivity.playAudioEffect(6);
        this.recognizedText = scoreResult.getPlaybackFilePath();
        int score2 = scoreResult.getReport().getScore();
        this.scores.add(Float.valueOf(score2));
        logRecordEnd(score2);
        markScoreIfPassed(score2);
        this.score = score2;
        Message obtain = Message.obtain();
        obtain.what = 13;
        obtain.obj = this.recognizedText;
        if (this.presentActivity.needRecordGuide) {
            showRecordGuide(obtain);
        } else {
            // Dropping any queued message 13 keeps a single pending score animation when scores
            // arrive close together.
            removeMessages(obtain.what);
            sendMessageDelayed(obtain, 400);
        }
    }

    /**
     * Only one ripple exists at a time. It is added to the record button's parent at WRAP_CONTENT
     * size (-2). Its minimum radius is half the button width, so it grows from the button's edge
     * out to 60 dp.
     */
    private void startRippleView() {
        if (this.rippleView != null) {
            CoreCourseLogger.warn(this, "ripple view has started");
            return;
        }
        this.rippleView = new RippleView(this.activity);
        ((ViewGroup) this.recordButton.getParent()).addView(this.rippleView, -2, -2);
        this.rippleView.setDurations(200, 80).setRippleCount(1).setMaxRadius(DensityUtil.dp2px(this.activity, 60.0f)).setMinRadius(this.recordButton.getWidth() / 2).setRippleColor(CourseResources.ColorRes2.white_alpha_33).setFilled(false).setInterval(800).startOn(this.recordButton);
        CoreCourseLogger.info(this, "start ripple view");
    }

    /**
     * The null check lets both onRecordStop and onDestroy call this without side effects if the
     * ripple is already gone. The field is cleared so the next recording can create a new ripple.
     */
    private void stopRippleView() {
        if (this.rippleView == null) {
            CoreCourseLogger.info(this, "ripple view has stopped");
            return;
        }
        this.rippleView.stop();
        // The button may already be detached, and then there is no parent to remove the ripple
        // from.
        if (this.recordButton.getParent() != null) {
            ((ViewGroup) this.recordButton.getParent()).removeView(this.rippleView);
        }
        this.rippleView = null;
        CoreCourseLogger.info(this, "stop ripple view");
    }

    /**
     * Records the coins spent on the original text against this lesson.
     */
    private void addCoinEvent(int coins) {
        LessonCoinMgr.getInstance().costCoinsForOriginalText(this.lessonActivity.lessonId, coins);
    }

    /**
     * The cost is logged as a negative choice delta. For example, a cost of 5 is recorded as -5.
     */
    private void addCostCoinEvent(int cost) {
        int coinDelta = cost * -1;
        CoreCourseLogger.info(this, "[addCostCoinEvent] costCoins:%s", Integer.valueOf(coinDelta));
        CCEventMgr.addChoiceEvent(this.mActivityId, coinDelta, "presentation_text");
    }

    /**
     * The first runnable checks whether clip playback is still running. If it is, it sets
     * nextStepIntercepted, so that onFinish does not advance while the animation plays, and it
     * plays effect 4. The second runnable then runs the held step and clears the flag.
     */
    private void showWatchOriginalTextCostCoinsAnim(int coins) {
        CoreCourseLogger.info(this, "[showWatchOriginalTextCostCoinsAnim] coins:%s", Integer.valueOf(coins));
        this.presentActivity.costCoinsPresentView.setCost(coins);
        this.presentActivity.costCoinsPresentView.playPresentAnimation(new Runnable() {
            @Override
            public void run() {
                if (PresentationFragment.this.playerView != null && PresentationFragment.this.playerView.isPlaying()) {
                    CoreCourseLogger.info(PresentationFragment.class, "[showWatchOriginalTextCostCoinAnim] nextStepAfterPlayAudio is intercepted.");
                    PresentationFragment.this.nextStepIntercepted = true;
                }
                PresentationFragment.this.lessonActivity.playAudioEffect(4);
            }
        }, new Runnable() {
            @Override
            public void run() {
                CoreCourseLogger.info(PresentationFragment.class, "[showWatchOriginalTextCostCoinAnim] mNextStepAfterPlayAudioIsIntercepted:%s", Boolean.valueOf(PresentationFragment.this.nextStepIntercepted));
                if (PresentationFragment.this.nextStepIntercepted) {
                    PresentationFragment.this.nextStepIntercepted = false;
                    PresentationFragment.this.nextStepAfterPlayAudio();
                }
            }
        });
    }

    /**
     * lessonActivity must be a PresentActivity, or the cast throws ClassCastException. The display
     * format name chooses the layout in bindViews.
     */
    private void initPresentData() {
        this.presentActivity = (PresentActivity) this.lessonActivity;
        this.helper = LessonDataMgr.getInstance().getResPathUtil();
        this.displayFormat = this.preActivity.getDisplayFormat().getName();
    }

    /**
     * 60 is the pass mark: 59 earns nothing and 60 adds a record coin for this activity's
     * resource.
     */
    private void markScoreIfPassed(int score) {
        if (score >= 60) {
            LessonCoinMgr.getInstance().addRecordCoin(this.preActivity.getResourceId());
        }
    }

    /**
     * Controls stay disabled while the coin animation plays. Its end callback posts message 7 to
     * play the recording back and shows the view again.
     */
    private void showScoreAnimation(int score, final String playbackFilePath) {
        this.presentActivity.setControlsEnabled(false);
        this.presentActivity.gotCoinsPresentView.setScore(score);
        this.presentActivity.gotCoinsPresentView.playAnimation(this.springSystem, new Runnable() {
            @Override
            public void run() {
                Message obtain = Message.obtain();
                obtain.what = 7;
                obtain.obj = playbackFilePath;
                PresentationFragment.this.sendMessage(obtain);
                PresentationFragment.this.presentActivity.showView();
            }
        }, this.presentActivity);
    }

    /**
     * Copies the ids in element order so an audio index can look up both the file path and its
     * animations.
     */
    private void initAudioIds() {
        for (int i = 0; i < this.preActivity.getAudioElementCount(); i++) {
            this.audioIds.add(this.preActivity.getAudioElement(i).getAudioId());
        }
    }

    /**
     * Picture items are kept in order. A text item is accepted only as the last item. Any other
     * type, or a text item in another position, is logged as an error and ignored. For example,
     * [picture A, picture B, text] gives pictureIds [A, B] plus displayText, while [text, picture
     * A] logs an error and keeps only A.
     */
    private void initDisplayFormatItems() {
        for (int i = 0; i < this.preActivity.getDisplayFormatItemsCount(); i++) {
            PbLesson.PBDisplayFormatItem displayFormatItems = this.preActivity.getDisplayFormatItems(i);
            if (displayFormatItems.getType().equals("picture")) {
                this.pictureIds.add(displayFormatItems.getPictureId());
            } else if (!displayFormatItems.getType().equals("text") || i != this.preActivity.getDisplayFormatItemsCount() - 1) {
                CoreCourseLogger.error(this, "data is error, the last of display format item is not text");
            } else {
                this.displayText = displayFormatItems.getText();
            }
        }
    }

    /**
     * Works only once a clip has played (index 1 to audioIds.size()). It shows the text and audio
     * of the clip on screen, so currentAudioIndex 2 shows clip 1. The handler is paused while the
     * popup is open and resumed when it is dismissed.
     */
    private void showWatchOriginalTextPopupWindow() {
        CoreCourseLogger.info(this, "[showWatchOriginalTextPopupWindow] mCurrentAudioIndex:%s", Integer.valueOf(this.currentAudioIndex));
        if (this.currentAudioIndex >= 1 && this.currentAudioIndex <= this.audioIds.size()) {
            pauseHandler();
            int shownAudioIndex = this.currentAudioIndex - 1;
            String audioPath = this.helper.getAudioPathById(this.audioIds.get(clampAudioIndex(shownAudioIndex)));
            boolean isOriginalTextUnlocked = LessonCoinMgr.getInstance().isOriginalTextUnlocked(this.lessonActivity.lessonId);
            String audioText = getAudioText(shownAudioIndex);
            this.originalTextPopup = OriginalTextPopupWindow.create(this.activity, this.totalCoinCount, this.costCoinCount, audioText, audioPath, isOriginalTextUnlocked, this.mActivityId, this);
            this.originalTextPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CoreCourseLogger.info(PresentationFragment.this, "[onDismiss] watch original text popup window dismiss.");
                    if (PresentationFragment.this.originalTextPopup != null) {
                        PresentationFragment.this.originalTextPopup.onDismiss();
                        PresentationFragment.this.originalTextPopup = null;
                    }
                    PresentationFragment.this.resumeHandler();
                }
            });
            // rootView is set in bindViews, so the popup can be anchored only after views are
            // bound.
            this.originalTextPopup.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Searches the lesson's audio assets for the resource id that matches the clip's audio id and
     * returns its text. It returns "" when the lesson, its assets or its audio list is null, or
     * when nothing matches. Through clampAudioIndex, a negative index also resets
     * currentAudioIndex to 1.
     */
    @NonNull
    private String getAudioText(int audioIndex) {
        String audioId = this.audioIds.get(clampAudioIndex(audioIndex));
        if (!(LessonDataMgr.getInstance().getPbLesson() == null || LessonDataMgr.getInstance().getPbLesson().getAssets() == null || LessonDataMgr.getInstance().getPbLesson().getAssets().getAudiosList() == null)) {
            for (PbLesson.PBAudio pBAudio : LessonDataMgr.getInstance().getPbLesson().getAssets().getAudiosList()) {
                if (TextUtils.equals(pBAudio.getResourceId(), audioId)) {
                    return pBAudio.getText();
                }
            }
        }
        return "";
    }

    /**
     * Removing pending message 1 first keeps at most one autoplay queued. The next clip starts 1.5
     * s later.
     */
    private void scheduleAutoPlay() {
        removeMessages(1);
        sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * When the content check fails, the fragment shows a toast and returns with nothing bound and
     * no playback scheduled. Otherwise the layout chosen by the display format is inflated into
     * the view stub.
     */
    @Override
    public void bindViews(View view) {
        if (checkResourcesValid()) {
            ToastUtil.show(this.activity, CourseResources.StringRes2.cc_content_wrong);
            return;
        }
        this.playerView = this.presentActivity.audioPlayerView;
        this.rootView = view;
        this.mViewStub = (ViewStub) view.findViewById(CourseResources.IdRes2.df_view);
        this.mViewStub.setLayoutResource(CcResourceIds.getLayoutId(this.displayFormat));
        this.contentView = this.mViewStub.inflate();
        // Slot i receives picture i. A slot missing from the layout is reported and skipped, and
        // that id is then absent from pictureViews, so later animations for it find no view.
        for (int i = 0; i < this.pictureIds.size(); i++) {
            RoundedImageView roundedImageView = (RoundedImageView) this.contentView.findViewById(CcResourceIds.itemIds[i]);
            if (roundedImageView == null) {
                String format = String.format(Locale.ENGLISH, "cannot find image view, dfType: %s, image index: %d", this.displayFormat, Integer.valueOf(i));
                CoreCourseLogger.error(this, format);
                CrashReporter2.reportCaught(new IllegalStateException(format));
            } else {
                if (this.imagesVisible) {
                    roundedImageView.setImageAlpha(255);
                    this.animatedViews.add(roundedImageView);
                } else {
                    // Pictures start fully transparent, and their fadeIn animations make them
                    // visible.
                    roundedImageView.setImageAlpha(0);
                }
                roundedImageView.setImageBitmap(BitmapFactory.decodeFile(this.helper.getPicturePathById(this.pictureIds.get(i))));
                this.pictureViews.put(this.pictureIds.get(i), roundedImageView);
            }
        }
        // The text uses the slot right after the pictures, so with two pictures it is itemIds[2].
        // It then fades in 500 ms after binding.
        if (!TextUtils.isEmpty(this.displayText)) {
            this.displayTextView = (TextView) this.contentView.findViewById(CcResourceIds.itemIds[this.pictureIds.size()]);
            this.displayTextView.setText(this.displayText);
            AlphaAnimator.create(this.springSystem).setTargets(this.displayTextView).startSpring(500, 60, 0.0d).setDelay(500).setRestThreshold(0.0f).animateTo(1.0d);
        }
        this.previousButton = this.presentActivity.backArrow;
        this.nextButton = this.presentActivity.forwardArrow;
        // Controls stay disabled until message 0 starts the first clip and enables them.
        this.presentActivity.setControlsEnabled(false);
        this.playerView.setController(this.presentActivity.getAudioController(), new NormalAudioPlayerView.PlaybackListener() {
            @Override
            public void onFinish() {
                CoreCourseLogger.info(PresentationFragment.this, "onPlayComplete");
                // Playback that ends while the user is recording does not advance the flow. If the
                // step is held back by the coin animation, it runs when the animation ends.
                if (!PresentationFragment.this.recording && !PresentationFragment.this.nextStepIntercepted) {
                    PresentationFragment.this.nextStepAfterPlayAudio();
                }
            }

            @Override
            public void onClick() {
            }
        });
        // A tap on the player posts message 2, which replays the clip on screen and cancels any
        // recording in progress.
        this.playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PresentationFragment.this.doUmsAction("click_preblock_play_origin");
                CoreCourseLogger.debug(PresentationFragment.this, "dz[mPlayerView on click]");
                PresentationFragment.this.sendEmptyMessage(2);
                BehaviorTracker.INSTANCE.trackClick(view);
            }
        });
        this.recordButton = this.presentActivity.recordButton;
        // throttleFirst drops clicks that come within 800 ms of an accepted one, so a double tap
        // cannot start and then immediately stop a recording. Each accepted click toggles between
        // start and stop.
        RxView.clicks(this.recordButton).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void r3) {
                // Recording needs a clip on screen, and index 0 means none has played.
                if (PresentationFragment.this.currentAudioIndex == 0) {
                    CoreCourseLogger.warn(PresentationFragment.this, "have not played any audio yet");
                    return;
                }
                boolean isRecording = PresentationFragment.this.recorderManager.isRecording();
                PresentationFragment.this.logRecordClick(isRecording);
                if (isRecording) {
                    PresentationFragment.this.recording = false;
                    PresentationFragment.this.recorderManager.stop();
                    CoreCourseLogger.info(PresentationFragment.this, "stop recorder");
                    return;
                }
                PresentationFragment.this.recording = true;
                PresentationFragment.this.startRecord();
                CoreCourseLogger.info(PresentationFragment.this, "start recorder");
            }
        });
        // Pending message 3 (picture reveals) is dropped before going back, so reveals scheduled
        // for the clip being left do not run.
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PresentationFragment.this.doUmsAction("click_preblock_previous");
                PresentationFragment.this.removeMessages(3);
                PresentationFragment.this.moveBackward();
                BehaviorTracker.INSTANCE.trackClick(view);
            }
        });
        // Going forward skips the rest of the current clip and plays the next one at once.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PresentationFragment.this.doUmsAction("click_preblock_next");
                PresentationFragment.this.moveForward();
                BehaviorTracker.INSTANCE.trackClick(view);
            }
        });
        // On first use the original-text guide is shown first, and playback starts only when it is
        // dismissed. post defers the guide to a later run of the UI thread, so originalTextView
        // has been laid out by then.
        if (this.presentActivity.needOriginalTextGuide && this.presentActivity.needsOriginalText()) {
            this.presentActivity.originalTextView.post(new Runnable() {
                @Override
                public void run() {
                    PresentationFragment.this.showOriginalTextGuide();
                }
            });
        } else {
            scheduleStartPlay();
        }
    }

    /**
     * Returns true when the content cannot be shown: an unknown format, a missing audio file, more
     * pictures (plus the text) than view slots, or an animation that targets a picture that is not
     * displayed.
     */
    private boolean checkResourcesValid() {
        // -1 means the display format name has no known layout.
        if (CcResourceIds.getLayoutId(this.displayFormat) == -1) {
            reportContentError(String.format(Locale.ENGLISH, "unknown display format type:%s with resource:%s", this.displayFormat, this.preActivity.getResourceId()));
            return true;
        }
        // The check stops at the first audio file that is missing on disk.
        for (String audioId : this.audioIds) {
            String audioPath = this.helper.getAudioPathById(audioId);
            File file = new File(audioPath);
            if (!file.exists()) {
                reportContentError(String.format(Locale.ENGLISH, "audio file:%s doesn't exit with resource:%s, and it's id is: %s", file.getAbsolutePath(), audioId, this.preActivity.getResourceId()));
                return true;
            }
        }
        // Pictures plus the text (if present) must fit the slots. With four slots, four pictures
        // and a text need five and fail.
        if (this.pictureIds.size() + (TextUtils.isEmpty(this.displayText) ? 0 : 1) > CcResourceIds.itemIds.length) {
            reportContentError(String.format(Locale.ENGLISH, "images:%s are too much with resource:%s", Integer.valueOf(this.pictureIds.size()), this.preActivity.getResourceId()));
            return true;
        }
        // Every animation of every audio element must target one of the displayed pictures.
        Iterator<PbLesson.PBAudioElement> it = this.preActivity.getAudioElementList().iterator();
        while (it.hasNext()) {
            for (PbLesson.PBAudioElement.PBAnimation pBAnimation : it.next().getAnimationsList()) {
                if (!this.pictureIds.contains(pBAnimation.getPictureId())) {
                    reportContentError(String.format(Locale.ENGLISH, "picture id:%s in animation is not in display item with resource:%s", pBAnimation.getPictureId(), this.preActivity.getResourceId()));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The problem is logged and sent to the crash reporter as a caught exception. It is not
     * thrown.
     */
    private void reportContentError(String message) {
        PbContentException pbContentException = new PbContentException(message);
        CoreCourseLogger.logException(this, pbContentException, "presentation content");
        CrashReporter2.reportCaught(pbContentException);
    }

    /**
     * Runs after a clip finishes. Only one branch is taken, in this order: play guide, left guide
     * if the back arrow is shown, right guide if the forward arrow is shown, or else the next
     * autoplay. Each guide clears its flag when shown and schedules autoplay when dismissed, so
     * every path continues the flow.
     */
    private void nextStepAfterPlayAudio() {
        CoreCourseLogger.info(this, "[nextStepAfterPlayAudio]");
        this.nextStepIntercepted = false;
        CCEventMgr.addPlayEnd(this.preActivity.getResourceId());
        if (this.presentActivity.needPlayGuide) {
            removeMessages(10);
            sendEmptyMessage(10);
        } else if (this.presentActivity.backArrowShown && this.presentActivity.needLeftGuide) {
            removeMessages(11);
            sendEmptyMessage(11);
        } else if (!this.presentActivity.forwardArrowShown || !this.presentActivity.needRightGuide) {
            scheduleAutoPlay();
        } else {
            removeMessages(12);
            sendEmptyMessage(12);
        }
    }

    private void logRecordClick(boolean isRecording) {
        doUmsAction("click_preblock_record", new Pair("is_recording", Boolean.toString(isRecording)));
    }

    private void logRecordEnd(int result) {
        doUmsAction("preblock_record_end", new Pair("preblock_record_result", Integer.toString(result)));
    }

    /**
     * Stops clip playback and effects and cancels pending autoplay so nothing plays over the
     * recording. It then prepares the scorer input for the clip on screen and starts the recorder
     * only after effect 5 finishes. lessonActivity is checked again in that callback because it
     * may be gone by then.
     */
    private void startRecord() {
        if (this.lessonActivity == null) {
            CoreCourseLogger.warn(this, "dz:[mCCLessonActivity is null]");
            return;
        }
        CoreCourseLogger.warn(this, "start present record");
        this.presentActivity.disableControls();
        removeMessages(1);
        this.playerView.stop();
        this.playerView.reset();
        this.lessonActivity.getEffectMediaHandler().stopPlayback();
        this.recorderManager.setMeta(createRecordTask());
        CoreCourseLogger.warn(this, "start present audio effect");
        this.lessonActivity.playAudioEffect(5, new Runnable() {
            @Override
            public void run() {
                if (PresentationFragment.this.lessonActivity == null) {
                    CoreCourseLogger.warn(this, "dz:[mCCLessonActivity is null]");
                    return;
                }
                // The player is enabled again so that a tap can replay the clip, which cancels
                // this recording.
                PresentationFragment.this.playerView.setEnabled(true);
                PresentationFragment.this.recorderManager.start();
            }
        });
    }

    /**
     * Handles message 9: plays effect 6 and removes the ripple.
     */
    private void abortRecord() {
        this.lessonActivity.playAudioEffect(6);
        stopRippleView();
    }

    /**
     * Builds the scorer input from the clip on screen (currentAudioIndex - 1). The audio id serves
     * as both sentence id and resource id, and the spoken text serves as both reference and
     * display text. The scoring model path is BASE_DIR joined with the file name the helper gives
     * for the audio id.
     */
    private SentenceMeta createRecordTask() {
        PbLesson.PBAudioElement audioElement = this.preActivity.getAudioElement(clampAudioIndex(this.currentAudioIndex - 1));
        SentenceModel sentenceModel = new SentenceModel();
        sentenceModel.setActType(ActType.Practice);
        String audioId = audioElement.getAudioId();
        String scoreModelName = this.helper.getScorerFilename(audioId);
        String scoreModelPath = PicturePathResolver.BASE_DIR + scoreModelName;
        sentenceModel.setId(audioId);
        sentenceModel.setResourceId(audioElement.getAudioId());
        sentenceModel.setSpokenText(audioElement.getSpokenText());
        sentenceModel.setText(audioElement.getSpokenText());
        sentenceModel.setScoreModelPath(scoreModelPath);
        sentenceModel.setLessonId(this.lessonActivity.lessonId);
        sentenceModel.setActId(this.preActivity.getResourceId());
        return new SentenceMeta(new SentenceScorerInput(audioElement.getSpokenText(), scoreModelPath), sentenceModel, Business.Kind.CORE_COURSE, AudioModel.CC_PRESENTATION_PRESENTATION.toInt(), ActivityType.Enum.PRESENTATION_TYPE);
    }

    /**
     * Message 0 differs from message 1 in that it also enables the controls and tells the activity
     * that the presentation has started.
     */
    private void scheduleStartPlay() {
        sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Every message reaches super.onMessage first. Codes 3, 4 and 5 are the animation types built
     * by applyAnimations, and the target picture id is read from the message data. Message 42803,
     * posted by case 6, is not handled in this switch.
     */
    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        CoreCourseLogger.info(PresentationFragment.class, "[handleUIMessage] what:%s", Integer.valueOf(message.what));
        switch (message.what) {
            case 0:
                autoPlay();
                this.presentActivity.setControlsEnabled(true);
                this.presentActivity.onPresentStart();
                break;
            case 1:
                autoPlay();
                break;
            case 2:
                replayCurrentAudio();
                break;
            // A picture already in animatedViews is not revealed again. Otherwise it is recorded
            // and then sprung in.
            case 3: {
                String targetId = message.getData().getString("anim_target_id");
                if (this.animatedViews.contains(this.pictureViews.get(targetId))) {
                    return;
                }
                this.animatedViews.add(this.pictureViews.get(targetId));
                CcViewAnimator.playSpringOut(this.springSystem, this.pictureViews.get(targetId));
                break;
            }
            case 4:
                CcViewAnimator.playBounceAnimation(this.pictureViews.get(message.getData().getString("anim_target_id")), this.animatedViews);
                break;
            case 5:
                CcViewAnimator.showRipple(this.activity, this.pictureViews.get(message.getData().getString("anim_target_id")));
                break;
            // All clips have played, so the view is hidden and the follow-up message is posted.
            case 6:
                this.presentActivity.hideView();
                sendEmptyMessage(42803);
                break;
            // Plays the learner's recording back. When it ends, the original clip replays (message
            // 8) only if the fragment is not being removed and no recording or clip playback has
            // started meanwhile.
            case 7: {
                final String playbackFilePath = (String) message.obj;
                removeMessages(8);
                this.lessonActivity.getEffectMediaHandler().playFeedback(playbackFilePath, new Runnable() {
                    @Override
                    public void run() {
                        if (!PresentationFragment.this.isRemoving() && !PresentationFragment.this.recorderManager.isRecording() && !PresentationFragment.this.playerView.isPlaying()) {
                            PresentationFragment.this.sendEmptyMessage(8);
                        }
                    }
                }, AudioSettings.getLeftVolume(), AudioSettings.getRightVolume());
                break;
            }
            // Replays the clip on screen through the effect handler, then schedules the next clip
            // unless the fragment is being removed or a recording started.
            case 8:
                this.lessonActivity.getEffectMediaHandler().play(this.helper.getAudioPathById(this.audioIds.get(clampAudioIndex(this.currentAudioIndex - 1))), new Runnable() {
                    @Override
                    public void run() {
                        if (!PresentationFragment.this.isRemoving() && !PresentationFragment.this.recorderManager.isRecording()) {
                            PresentationFragment.this.scheduleAutoPlay();
                        }
                    }
                });
                break;
            case 9:
                abortRecord();
                break;
            case 10:
                showPlayGuide();
                break;
            case 11:
                showLeftGuide();
                break;
            case 12:
                showRightGuide();
                break;
            case 13:
                showScoreAnimation(this.score, (String) message.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Example with three clips: index 0 plays clip 0 and becomes 1, index 1 plays clip 1, index 2
     * plays clip 2, and at index 3 message 6 ends the presentation. If a recording is in progress,
     * nothing happens at all.
     */
    private void autoPlay() {
        CoreCourseLogger.info(this, "dz:[autoPlay]");
        if (!this.recording) {
            // Before the next sentence starts, the scores recorded for the previous one are
            // uploaded once and the state is cleared. The upload needs a sentence id, at least one
            // score and a start timestamp. Resetting pausedAt to -1 stops the same answer
            // from being sent twice.
            if (!TextUtils.isEmpty(this.currentSentenceId) && this.scores.size() != 0 && this.pausedAt > 0) {
                PresentationAnswer presentationAnswer = new PresentationAnswer();
                presentationAnswer.sentence_id = this.currentSentenceId;
                presentationAnswer.sentence_id_type = 1;
                presentationAnswer.raw_scores = new ArrayList<>(this.scores.size());
                presentationAnswer.raw_scores.addAll(this.scores);
                AnswerModel answerModel = new AnswerModel();
                answerModel.activity_id = this.mActivityId;
                answerModel.activity_category = getLessonMode();
                answerModel.activity_type = 0;
                answerModel.presentation = presentationAnswer;
                answerModel.lesson_id = this.lessonActivity.lessonId;
                // Example: a start time of 1,000 ms is uploaded as 1,000,000 µs.
                answerModel.timestamp_usec = this.pausedAt * 1000L;
                AnswerUploader.uploadAnswer(answerModel);
                this.pausedAt = -1;
                this.currentSentenceId = null;
                this.scores.clear();
            }
            // Past the last clip, the end of the presentation is signalled instead of playing
            // anything.
            if (this.currentAudioIndex >= this.audioIds.size()) {
                sendEmptyMessage(6);
                return;
            }
            // The start timestamp is stored in milliseconds and uploaded in microseconds.
            this.pausedAt = System.currentTimeMillis();
            this.currentSentenceId = this.audioIds.get(this.currentAudioIndex);
            this.playerView.setAudioUrl(this.helper.getAudioPathById(this.currentSentenceId));
            this.playerView.play();
            CCEventMgr.addPlayBegin(this.preActivity.getResourceId(), true);
            // The arrow checks receive the presentation's index and the clip index before it is
            // incremented.
            this.presentActivity.updateBackArrow(this.presentActivity.mPresentIndex - 1, this.currentAudioIndex);
            this.presentActivity.checkForwardArrow(this.presentActivity.mPresentIndex - 1, this.currentAudioIndex);
            applyAnimations(this.preActivity.getAudioElement(this.currentAudioIndex).getAnimationsList(), false);
            this.presentActivity.refreshProgressBar();
            this.currentAudioIndex++;
            this.recordButton.setEnabled(true);
        }
    }

    /**
     * Names are matched ignoring case. The resulting animType is the onMessage code: 3 reveals the
     * picture, 4 bounces it, 5 shows a ripple on it. transitionAt is used as the delay.
     */
    private void applyAnimations(List<PbLesson.PBAudioElement.PBAnimation> list, boolean isReplay) {
        for (int i = 0; i < list.size(); i++) {
            PbLesson.PBAudioElement.PBAnimation pBAnimation = list.get(i);
            String pictureId = pBAnimation.getPictureId();
            int transitionAt = pBAnimation.getTransitionAt();
            String name = pBAnimation.getName();
            int animType = -1;
            // On replay a fadeIn counts as unmatched and is logged and skipped, because
            // pictures that have already faded in must not fade again. focus and speaking still
            // run.
            if (pBAnimation.getName().equalsIgnoreCase("fadeIn") && !isReplay) {
                animType = 3;
            } else if (pBAnimation.getName().equalsIgnoreCase("focus")) {
                animType = 4;
            } else if (pBAnimation.getName().equalsIgnoreCase("speaking")) {
                animType = 5;
            } else {
                CoreCourseLogger.error(this, "dz[no match animation for \uff1a%s]", name);
            }
            applyAnimation(animType, pictureId, transitionAt);
        }
    }

    private void applyAnimation(int animType, String pictureId, int delayMs) {
        // A fadeIn with no delay on a picture that exists is applied at once rather than through
        // the handler, so the picture is visible in the same frame. Every other known animation
        // (animType != -1) is posted with transitionAt as its delay in milliseconds. Unknown names
        // stay at -1 and are dropped.
        if (animType != 3 || delayMs != 0 || this.pictureViews.get(pictureId) == null) {
            if (animType != -1) {
                sendMessageDelayed(CcViewAnimator.createAnimTargetMessage(animType, pictureId), (long) delayMs);
            }
        } else if (!this.animatedViews.contains(this.pictureViews.get(pictureId))) {
            this.pictureViews.get(pictureId).setAlpha(255);
            this.animatedViews.add(this.pictureViews.get(pictureId));
        }
    }

    /**
     * Cancels a recording in progress and drops queued score (13), playback (7) and replay (8)
     * messages, so none of them runs over the replay. It then restarts the player on the URL
     * autoPlay last set, removes any pending autoplay, and runs the clip's animations in replay
     * mode.
     */
    private void replayCurrentAudio() {
        if (this.recorderManager != null && this.recorderManager.isRecording()) {
            this.recorderManager.cancel();
        }
        removeMessages(13);
        removeMessages(7);
        removeMessages(8);
        this.lessonActivity.getEffectMediaHandler().stopPlayback();
        if (this.lessonActivity.getAudioController().isPlaying()) {
            this.playerView.stop();
        }
        CCEventMgr.addPlayBegin(this.preActivity.getResourceId(), false);
        this.playerView.play();
        removeMessages(1);
        applyAnimations(this.preActivity.getAudioElement(clampAudioIndex(this.currentAudioIndex - 1)).getAnimationsList(), true);
    }

    // A negative index resets playback to the first audio.
    private int clampAudioIndex(int audioIndex) {
        if (audioIndex < 0) {
            this.currentAudioIndex = 1;
            return 0;
        }
        return audioIndex;
    }

    private void moveBackward() {
        // shownAudioIndex is the index of the audio now on screen. Going back replays
        // shownAudioIndex - 1 by setting currentAudioIndex to shownAudioIndex - 1, because
        // autoPlay plays audioIds[currentAudioIndex]. For example, if currentAudioIndex is 3,
        // audio 2 is on screen, the index becomes 1, and audio 1 plays. Progress drops by two
        // because autoPlay will increase it by one again.
        int shownAudioIndex = this.currentAudioIndex - 1;
        // Before any clip has played (index 0), going back does nothing.
        if (shownAudioIndex >= 0) {
            this.presentActivity.decrementProgress();
            this.presentActivity.decrementProgress();
            this.lessonActivity.getEffectMediaHandler().stopPlayback();
            removeMessages(1);
            removeMessages(7);
            removeMessages(8);
            // At the first clip there is nothing earlier, so the audio controller is stopped and
            // released, its reference is cleared, and the activity replays the whole presentation.
            if (shownAudioIndex == 0) {
                this.presentActivity.getAudioController().stop();
                this.presentActivity.getAudioController().release();
                this.presentActivity.mediaController = null;
                this.presentActivity.replayPresentation();
                return;
            }
            this.currentAudioIndex = shownAudioIndex - 1;
            sendEmptyMessage(1);
        }
    }

    /**
     * Stops the clip and any queued autoplay, playback and replay, then posts message 1 at once.
     * autoPlay then plays the next clip or ends the presentation after the last one. It does
     * nothing while a recording is in progress.
     */
    private void moveForward() {
        CoreCourseLogger.info(this, "moveForward");
        this.playerView.stop();
        removeMessages(1);
        removeMessages(7);
        removeMessages(8);
        this.lessonActivity.getEffectMediaHandler().stopPlayback();
        sendEmptyMessage(1);
    }

    /**
     * Every guide follows the same pattern: it clears its flag on the activity, persists a shown
     * marker, and resumes the flow when dismissed. This one starts the first clip when dismissed.
     */
    private void showOriginalTextGuide() {
        this.presentActivity.needOriginalTextGuide = false;
        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_original_text_guide", true);
        CCFullScreenDialog cCFullScreenDialog = new CCFullScreenDialog(this.activity, CourseResources.StyleRes2.CC_Dialog_Full);
        cCFullScreenDialog.init(this.presentActivity.originalTextView);
        cCFullScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PresentationFragment.this.scheduleStartPlay();
            }
        });
        cCFullScreenDialog.show();
    }

    /**
     * The dialog highlights the player and the record button and cannot be cancelled, so the flow
     * continues only through its dismissal, which schedules autoplay.
     */
    private void showPlayGuide() {
        this.presentActivity.needPlayGuide = false;
        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_play_guide", true);
        CCGuideDialog cCGuideDialog = new CCGuideDialog(this.activity, CourseResources.StyleRes2.CC_Dialog_Full);
        cCGuideDialog.setText(CourseResources.StringRes2.cc_presentation_play_guide);
        cCGuideDialog.highlightViews(this.playerView, this.recordButton);
        cCGuideDialog.init(this.presentActivity.operateArea);
        cCGuideDialog.setCancelable(false);
        cCGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PresentationFragment.this.scheduleAutoPlay();
            }
        });
        cCGuideDialog.show();
    }

    /**
     * The score message held by onScoreReceived is posted 400 ms after this guide is dismissed, so
     * the score animation waits for the learner to close it.
     */
    private void showRecordGuide(final Message message) {
        this.presentActivity.needRecordGuide = false;
        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_record_guide", true);
        CCGuideDialog cCGuideDialog = new CCGuideDialog(this.activity, CourseResources.StyleRes2.CC_Dialog_Full);
        cCGuideDialog.setText(CourseResources.StringRes2.cc_presentation_record_guide);
        cCGuideDialog.init(this.presentActivity.operateArea);
        cCGuideDialog.setCancelable(false);
        cCGuideDialog.clearHighlight();
        cCGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PresentationFragment.this.sendMessageDelayed(message, 400);
            }
        });
        cCGuideDialog.show();
    }

    /**
     * Anchored on the back arrow. Dismissing it schedules the next clip.
     */
    public void showLeftGuide() {
        this.presentActivity.needLeftGuide = false;
        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_left_guide", true);
        CCLeftGuideDialog cCLeftGuideDialog = new CCLeftGuideDialog(this.activity, CourseResources.StyleRes2.CC_Dialog_Full);
        cCLeftGuideDialog.setCancelable(false);
        cCLeftGuideDialog.init(this.previousButton);
        cCLeftGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PresentationFragment.this.scheduleAutoPlay();
            }
        });
        cCLeftGuideDialog.show();
    }

    /**
     * Anchored on the forward arrow. Dismissing it schedules the next clip.
     */
    public void showRightGuide() {
        this.presentActivity.needRightGuide = false;
        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_right_guide", true);
        CCRightGuideDialog cCRightGuideDialog = new CCRightGuideDialog(this.activity, CourseResources.StyleRes2.CC_Dialog_Full);
        cCRightGuideDialog.setCancelable(false);
        cCRightGuideDialog.init(this.nextButton);
        cCRightGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PresentationFragment.this.scheduleAutoPlay();
            }
        });
        cCRightGuideDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        this.lifecycle.onDestroy();
        releasePopupWindow();
        removeMessages(1);
        unregisterEvents();
        releaseRipple();
        super.onDestroy();
    }

    /**
     * The popup's dismiss listener is replaced with one that only releases it, without
     * resumeHandler, since the fragment is being destroyed.
     */
    private void releasePopupWindow() {
        if (this.originalTextPopup != null) {
            CoreCourseLogger.info(this, "[releasePopupWindow]");
            this.originalTextPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PresentationFragment.this.originalTextPopup.onDismiss();
                    PresentationFragment.this.originalTextPopup = null;
                }
            });
            this.originalTextPopup.dismiss();
        }
    }

    /**
     * Removes the callback under the same two ids registerEvents used.
     */
    private void unregisterEvents() {
        EventBus.INSTANCE.getEventPool().removeListener("original.text.event.id", this.eventCallback);
        EventBus.INSTANCE.getEventPool().removeListener("event.cc.pause", this.eventCallback);
    }

    /**
     * Goes through stopRippleView, which does nothing if the ripple is already gone.
     */
    private void releaseRipple() {
        stopRippleView();
    }
}
