/*
 * Runs a spoken dialogue quiz over one lesson's sentences, loaded from QuizDataStore by course id.
 * The learner records the lines of one role while lines of other roles are played as reference
 * audio, with one round per role or a single round. The content layout reports each new sentence
 * to contentListener, which either starts a scored recording or plays audio. A scoring result, a
 * scoring failure that is not retried, the end of playback and a playback error each lead to
 * goToSentence, which advances, starts the next round or ends the quiz. finishRound averages the
 * scores, stores the result, syncs, and opens a native or web result page chosen by an A/B version
 * fetched at creation.
 */
package com.liulishuo.overlord.course.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.liulishuo.brick.util.DateTimeHelper;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.ab.DmpABApi;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.app.SchedulerProvider;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.data_event.AudioCourse;
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.helper.PageDurationHelper;
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfo;
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfoFactory;
import com.liulishuo.lingodarwin.center.data_event.model.PageDurationMetaModel;
import com.liulishuo.lingodarwin.center.data_event.page_duration.AudioCoursePage;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.helper.ContextHelper;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.player.ProcessedAudioPlayer;
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder;
import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult;
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta;
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester;
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener;
import com.liulishuo.lingodarwin.center.recorder.base.RecordControlView;
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport;
import com.liulishuo.lingodarwin.center.recorder.base.TipsRecordControlView;
import com.liulishuo.lingodarwin.center.recorder.base.UmsRecordListener;
import com.liulishuo.lingodarwin.center.recorder.scorer.EndException;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;
import com.liulishuo.lingodarwin.center.storage.AppPreferences;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingodarwin.center.util.SyncTask;
import com.liulishuo.lingodarwin.ui.util.ColorUtil;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.lingoplayer.LingoAudioPlayer;
import com.liulishuo.lingoplayer.PlaybackEventListener;
import com.liulishuo.overlord.course.CourseLog;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.model.DialogModel;
import com.liulishuo.overlord.course.model.LessonQuizModel;
import com.liulishuo.overlord.course.model.PlanMeta;
import com.liulishuo.overlord.course.model.UserActivityModel;
import com.liulishuo.overlord.course.model.UserSentenceModel;
import com.liulishuo.overlord.course.quiz.QuizRecorder;
import com.liulishuo.overlord.course.quiz.QuizScorer;
import com.liulishuo.overlord.course.quiz.QuizScorerInput;
import com.liulishuo.overlord.course.quiz2.QuizConfig;
import com.liulishuo.overlord.course.quiz2.QuizDataStore;
import com.liulishuo.overlord.course.quiz2.QuizResultHelper;
import com.liulishuo.overlord.course.quiz2.ScoreColor;
import com.liulishuo.overlord.course.widget.quiz.QuizContentLayout;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.WaveformView;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * Quiz progress lives in fields that the view callbacks, player listener, recorder listener and
 * click listeners all read and write, so a change to one path must keep the others' view of
 * currentRound, the cancel flags and the counters consistent.
 */
public class QuizActivity extends BaseActivity {
    /**
     * Counts rounds down. onRoundStart sets it to roles.size() - 1, or to 0 in single mode, and
     * goToSentence decrements it after each full pass. The quiz ends when the last sentence is
     * reached with it at 0. Example: roles [A, B] give round 1, where the user speaks B, then
     * round 0, where the user speaks A.
     */
    private int currentRound = 0;
    private View contentView;
    /**
     * Created in initData around an AudioRecorder whose launchStarter is overridden to respect the
     * pause panel; contentListener sets its meta before each recording.
     */
    private QuizScorer recorder;
    private SoundPool soundPool;
    /**
     * Given to recordControlView so the user's processed recording can be played back.
     */
    private ProcessedAudioPlayer recordPlayer;
    /**
     * Plays the reference audio of lines the user does not speak; its listener in onCreate moves
     * on when playback ends or fails.
     */
    private LingoAudioPlayer audioPlayer;

    private TipsRecordControlView<QuizScorerInput, ScorerProcessResult> recordControlView;
    private ImageView pauseButton;
    private TextView switchText;
    private TextView greatProgressText;
    private View greatProgressImage;
    private TextView continueText, retryText, quitText;
    private View operateLayout;
    private ProgressBar progressBar;
    private QuizContentLayout contentLayout;

    private BaseActivity hostActivity;
    /**
     * Distinct roles in order of first appearance, filled by setupContent. A role's index here is
     * the round in which the user speaks it.
     */
    private List<String> roles = new ArrayList<>();
    /**
     * Insertion order is kept, and this order becomes the list handed to QuizDataStore in
     * finishRound. An entry whose id matches an existing one replaces it.
     */
    private Map<String, UserSentenceModel> userSentences = new LinkedHashMap<>();
    /**
     * Set by back press and by finishRound. It switches onPause from showing the pause panel to
     * silently cancelling everything.
     */
    private boolean finished = false;
    private String source;

    private String courseId = "", unitId = "", lessonId = "", activityId = "";
    private String abVersion;

    /**
     * The current streak of high scores, which a low score resets to 0. It also decides whether
     * the great animation plays.
     */
    private int continuousGreatCount = 0;
    /**
     * Incremented with every high score and reset only in resetQuiz; it is reported with the
     * double_hit event.
     */
    private int doubleHitCount = 0;
    private int maxGreatCount = 0;//连续答对的最大值
    /**
     * Total high scores, shown in the header as a count out of the sentence total.
     */
    private int greatCount = 0;
    /**
     * Index of the sentence whose reference audio is playing, so the player listener can resume
     * from it once playback stops.
     */
    private int currentPosition;
    private int greatSoundId = 0;
    /**
     * Read once from preferences. It is false until the first recording turn, which shows the
     * record hint and countdown before recording starts.
     */
    private boolean hasShownHint = AppPreferences.INSTANCE.getBoolean("key.course.quiz.result.has_show_hint", false);

    private LessonQuizModel lessonQuizModel;
    private SentenceModel currentSentence;
    /**
     * Per-sentence log sent as JSON with finish_quiz: a recorded line has needUserRecord 0 and its
     * score, a played line has 1 and a null score. resetQuiz clears it.
     */
    private ArrayList<UmsUserSentenceDataModel> userSentenceData = new ArrayList<>();

    private PageDurationHelper pageDurationHelper;

    private RoundCallback roundCallback;

    /**
     * Packs course id, plan meta and source under the extra keys that initData and finishRound
     * read back, so the keys in both places must match.
     */
    public static void start(BaseActivity activity, String courseId, PlanMeta planMeta,
                             String source) {
        Bundle bundle = new Bundle();
        bundle.putString("extracourseid", courseId);
        bundle.putParcelable("extra.plan_meta", planMeta);
        bundle.putString("extra_key_source", source);
        activity.launchActivity(QuizActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(CourseResources.Layout2.activity_quiz, null);
        setContentView(contentView);
        // Self-reference used by the inner listeners, which need the activity rather than their
        // own this.
        hostActivity = this;
        ScreenHelper.setStatusBarColor(this,
                ContextCompat.getColor(this, CourseResources.Color2.lls_white));
        // initData must come first: initView reads lessonQuizModel and the recorder it creates,
        // and initView returns early if initData already called finish.
        initData(savedInstanceState);
        initView();

        audioPlayer = new LingoAudioPlayer(this);
        audioPlayer.getPlayer().setPlayWhenReady(true);
        audioPlayer.addListener(new PlaybackEventListener() {

            // Remembers the previous state so a repeated ENDED report is handled only once.
            private int lastState = Player.STATE_IDLE;

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                // Logs a play duration either when playback drops to IDLE while still meant to
                // play, as after audioPlayer.stop() in pauseQuiz, or on the first transition to
                // ENDED. Only ENDED goes on to advance the quiz.
                if ((playWhenReady && playbackState == Player.STATE_IDLE) ||
                        (playbackState == Player.STATE_ENDED && lastState != Player.STATE_ENDED)) {
                    long duration = audioPlayer.getCurrentPosition() - currentPosition;
                    PlayAudioInfo playAudioInfo = PlayAudioInfoFactory.createAudioCoursePlay(
                            AudioCourse.Kind.QUIZ,
                            currentSentence.getActId(),
                            currentSentence.getId(),
                            PlayAudioMeta.AudioType.ORIGIN_AUDIO);
                    PlayAudioInfoFactory.recordPlayDuration(hostActivity, duration, playAudioInfo);
                    if (playbackState == Player.STATE_ENDED) {
                        goToSentence(currentPosition);
                    }
                }
                lastState = playbackState;
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                super.onPlayerError(error);
                CourseLog.INSTANCE.logError("QuizActivity", error, "error when play audio");
                // A playback failure skips the line instead of leaving the quiz waiting for an end
                // event that never comes.
                goToSentence(currentPosition);
            }
        });
        AudioCoursePage audioCoursePage = new AudioCoursePage(courseId, unitId, lessonId);
        PageDurationMetaModel pageDurationInfo = new PageDurationMetaModel();
        pageDurationInfo.setPageName("quiz_main");
        pageDurationInfo.setAudioCoursePage(audioCoursePage);
        // PageDurationHelper observes the activity lifecycle to time the quiz_main page.
        pageDurationHelper = new PageDurationHelper(getLifecycle(), pageDurationInfo);

        // Only caches abVersion now (onlyTryToFetch is true), so the result page can usually open
        // without waiting. openResult fetches again if abVersion is still null.
        fetchAbAndOpenResult(true, 0, null, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setKeepScreenOn(false);
        // While the quiz runs, leaving the screen pauses it and shows the panel. Once finished,
        // everything is cancelled so no callback advances or records during exit.
        if (!finished) {
            pauseQuiz();
        } else {
            contentLayout.setCancel(true);
            recordControlView.setCancel(true);
            audioPlayer.stop();
            recorder.cancel();
        }
    }

    /**
     * Keeps the screen on from onResume to onPause. Any failure touching the window flags is only
     * printed.
     */
    public void setKeepScreenOn(boolean isKeep) {
        try {
            if (isKeep) {
                hostActivity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                hostActivity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the quiz data for this course, so restoreFromBundle in initData can rebuild
        // lessonQuizModel when the activity is recreated.
        QuizDataStore.INSTANCE.saveToBundle(courseId, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setKeepScreenOn(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound pool and both players, detaches the record control's listener and
        // player, cancels the recorder and stops content animations, so late callbacks do not act
        // on a destroyed screen.
        if (soundPool != null) {
            soundPool.unload(greatSoundId);
            soundPool.release();
        }

        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (recordPlayer != null) {
            recordPlayer.release();
        }

        if (recordControlView != null) {
            recordControlView.setRecordListener(null);
            recordControlView.setPlayer(null);
        }
        if (recorder != null) {
            recorder.cancel();
        }
        if (contentLayout != null) {
            contentLayout.cancelAnimations();
        }
    }

    @Override
    public void onBackPressed() {
        //操作栏为可见部分的时候，不处理退出事件
        if (operateLayout != null && operateLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // Set before super so the onPause that follows cancels quietly instead of showing the
        // pause panel.
        finished = true;
        super.onBackPressed();
        // Removes this lesson's recording directory, then reports finish_quiz with
        // is_quit_on_pause set to 1.
        FileUtil.delete(QuizScorerInput.getLessonDir(lessonId));
        sendFinishQuiz(true);
    }

    private void initData(Bundle savedInstanceState) {
        courseId = getIntent().getStringExtra("extracourseid");
        source = getIntent().getStringExtra("extra_key_source");

        // Restores saved data before the lookup, so a recreated activity finds the model it had.
        QuizDataStore.INSTANCE.restoreFromBundle(courseId, savedInstanceState);
        lessonQuizModel = QuizDataStore.INSTANCE.getLessonQuizModel(courseId);
        // Without a model the activity finishes. initView notices through isFinishing and builds
        // nothing.
        if (lessonQuizModel == null) {
            CourseLog.INSTANCE.logWarn("QuizActivity", "mLessonModel is null, courseId is" + courseId);
            finish();
            return;
        }
        unitId = lessonQuizModel.getUnitId();
        lessonId = lessonQuizModel.getLessonId();
        activityId = lessonQuizModel.getActivityId();

        roundCallback = new RoundCallback() {
            @Override
            public int onRoundStart() {
                pauseButton.setVisibility(View.VISIBLE);
                greatProgressText.setVisibility(View.VISIBLE);
                greatProgressImage.setVisibility(View.VISIBLE);
                recordControlView.setVisibility(View.VISIBLE);
                if (QuizConfig.INSTANCE.isSingleMode()) {
                    currentRound = 0;
                } else {
                    if (roles != null) {
                        currentRound = roles.size() - 1;
                    } else {
                        currentRound = 0;
                    }
                }

                return currentRound;
            }

            @Override
            public void onDoubleHit() {
                doUmsAction("double_hit", new Pair<>("double_hit_count", String.valueOf(doubleHitCount)));
                sendFinishQuiz(false);
                finishRound();
            }
        };
        // One stream is enough for the short great sound. If loading the asset fails, greatSoundId
        // stays 0.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd("great.mp3");
            greatSoundId = soundPool.load(assetFileDescriptor, 1);
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recorder = new QuizScorer(this, new AudioRecorder(this) {
            @Override
            protected void launchStarter(@NonNull PermissionRequester.StartCallback callback) {
                // When the pause panel is up, a start request acts as a tap on continue instead of
                // recording.
                if (operateLayout.getVisibility() == View.VISIBLE) {
                    continueText.performClick();
                } else {
                    callback.start();
                }
            }
        });
        recorder.addListener(new QuizRecorder(this, this));
    }

    private void initView() {
        // initData may already have called finish when no lesson model was found.
        if (isFinishing()) {
            return;
        }

        // These ids form the tracking context attached to the doUmsAction events sent from this
        // screen.
        initUmsContext("learning", "quiz_main",
                new Pair<String, Object>("course_id", courseId),
                new Pair<String, Object>("unit_id", unitId),
                new Pair<String, Object>("lesson_id", lessonId),
                new Pair<String, Object>("activity_id", activityId),
                new Pair<String, Object>("source", source)
        );

        switchText = findViewById(CourseResources.Id.switch_text);
        progressBar = findViewById(CourseResources.Id.quiz_progress_text);
        pauseButton = findViewById(CourseResources.Id.quiz_pause_btn);
        operateLayout = findViewById(CourseResources.Id.operate_layout);

        contentLayout = findViewById(CourseResources.Id.content_layout);

        greatProgressText = findViewById(CourseResources.Id.great_progress_text);
        greatProgressImage = findViewById(CourseResources.Id.great_progress_image);
        continueText = findViewById(CourseResources.Id.continue_text);
        retryText = findViewById(CourseResources.Id.retry_text);
        quitText = findViewById(CourseResources.Id.quit_text);
        WaveformView waveformView = findViewById(CourseResources.Id.lingo_stop);
        TextView recordTipView = findViewById(CourseResources.Id.record_tip_view);
        recordControlView = findViewById(CourseResources.Id.record_control_view);
        // Removes the start button's click handler, so contentListener starts recordings through
        // toggleRecording.
        recordControlView.findViewById(CourseResources.Id.lingo_start).setOnClickListener(null);

        // Stays hidden until onRoundStart makes it visible.
        recordControlView.setVisibility(View.INVISIBLE);
        recordControlView.setRecorder(recorder);
        recordControlView.setUpdateUiListener(new RecordControlView.UpdateUiListener() {
            @Override
            public void onRecordingStarted() {
                recordTipView.setVisibility(View.VISIBLE);
                recordTipView.setText(CourseResources.Strings.course_click_stop_record);
            }

            @Override
            public void onRecordingStopped() {
                recordTipView.setVisibility(View.GONE);
                recordTipView.setText(CourseResources.Strings.course_click_start_record);

                // The hint shown on the first recording turn is dismissed once that recording
                // stops.
                contentLayout.hideRecordHint();
            }
        });

        recordPlayer = new ProcessedAudioPlayer(this);
        recordControlView.setPlayer(recordPlayer);
        // Each callback casts to the quiz types, which holds because contentListener always sets a
        // QuizScorerInput as the recorder meta and QuizScorer produces ScorerProcessResult.
        recordControlView.setRecordListener(new ProcessResultListener() {
            @Override
            protected void onProcessSuccess(@NonNull BaseRecordMeta baseRecordMeta, @NonNull BaseProcessResult baseProcessResult) {
                handleProcessSuccess((QuizScorerInput) baseRecordMeta, (ScorerProcessResult) baseProcessResult);
            }

            @Override
            protected void onRecordError(@NonNull BaseRecordMeta baseRecordMeta, @NonNull Throwable throwable) {
                handleRecordError((QuizScorerInput) baseRecordMeta, throwable);
            }

            @Override
            protected void onProcessError(@NonNull BaseRecordMeta baseRecordMeta, @NonNull Throwable throwable) {
                handleProcessError((QuizScorerInput) baseRecordMeta, throwable);
            }

            // Records a scored line: it logs the score, builds a UserSentenceModel from the
            // report, updates the streak, then advances either right away or after the great
            // animation.
            protected void handleProcessSuccess(@NonNull QuizScorerInput input, @NonNull ScorerProcessResult result) {
                super.onProcessSuccess(input, result);
                userSentenceData.add(new UmsUserSentenceDataModel(currentSentence.getId(), 0, result.getReport().getScore()));
                doUmsAction("finish_record_and_process",
                        new Pair<String, Object>("duration", String.valueOf(result.getDurationInMills())),
                        new Pair<String, Object>("score", String.valueOf(result.getReport().getScore())),
                        new Pair<String, Object>("is_auto_stop", result.isAutoStop() ? "1" : "0"),
                        new Pair<String, Object>("sentence_id", input.getSentence().getId()));
                SentenceModel sentence = input.getSentence();
                // Finds the scored sentence's index by equality in the list. If it is not found,
                // -1 is below the last index, so goToSentence just advances.
                final int sentenceIndex = lessonQuizModel.getSentenceList().indexOf(sentence);
                RecorderReport report = result.getReport();
                UserSentenceModel model = new UserSentenceModel();
                model.setSentence(sentence);
                model.setScore(report.getScore());
                model.setWordScores(report.getWordScores());
                model.setSentenceInfoModel(report.getSentenceInfo());
                model.setDetailedScore(report.getDetailScore());
                model.setKeywordsAvg(report.getKeywordsAvg());
                model.setKeywordModels(report.getKeywordModels());
                model.setUserAudioFile(result.getPlaybackFilePath());
                model.setDuration(result.getDurationInMills());

                userSentences.put(model.getId(), model);
                updateGreatCount(report.getScore());
                // A positive streak after updateGreatCount means this score was high. Example: a
                // third high score in a row gives 3, so after 800 ms the sound plays at volume
                // 0.225 and the animation shows 3.
                if (continuousGreatCount > 0) {
                    // The timer is registered with the activity's disposables so it can be
                    // disposed with the activity.
                    addDisposable(Completable
                            .timer(800, TimeUnit.MILLISECONDS, SchedulerProvider.INSTANCE.getMainScheduler())
                            .subscribe(new Action() {
                                @Override
                                public void run() throws Exception {
                                    soundPool.play(greatSoundId, 0.225f, 0.225f, 1, 0, 1.0f);
                                    contentLayout.showGreatAnimation(continuousGreatCount,
                                            new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    // End and cancel both advance, so an interrupted
                                                    // animation does not stall the quiz. goToSentence
                                                    // still stops if a pause set the cancel flag.
                                                    goToSentence(sentenceIndex);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {
                                                    goToSentence(sentenceIndex);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            });
                                }
                            }));
                } else {
                    goToSentence(sentenceIndex);
                }
            }

            // A first failure of type EndException with code 100 or 404 shows a toast, raises the
            // retry count on the same input and restarts recording. Since the count lives on the
            // input, the sentence gets at most one such retry. Any other failure, or a second one,
            // stores an unscored entry and moves on.
            protected void handleProcessError(@NonNull QuizScorerInput input, @NonNull Throwable throwable) {
                CourseLog.INSTANCE.logError("QuizActivity", throwable, "error when score");
                SentenceModel sentence = input.getSentence();
                if (input.getRetryCount() < 1 && throwable instanceof EndException) {
                    int errorCode = ((EndException) throwable).getErrorCode();
                    if (errorCode == 100 || errorCode == 404) {
                        ToastUtil.show(hostActivity, CourseResources.Strings.scorer_error_tips_4);
                        input.setRetryCount(input.getRetryCount() + 1);
                        recorder.start();
                        return;
                    }
                }

                // The unscored entry still appears in the stored sentence list and counts in the
                // divisor of finishRound's average.
                UserSentenceModel model = new UserSentenceModel();
                model.setSentence(sentence);
                model.setUserAudioFile(path);
                model.setDuration(durationInMills);

                userSentences.put(model.getId(), model);
                // Treats the failure as a score of 0 for the streak counters.
                updateGreatCount(0);
                int sentenceIndex = lessonQuizModel.getSentenceList().indexOf(sentence);
                goToSentence(sentenceIndex);
            }

            @Override
            public void onVolume(double value) {
                super.onVolume(value);
                // Drives the waveform from the recording volume.
                waveformView.setAmplitude(value);
            }

            protected void handleRecordError(@NonNull QuizScorerInput input, @NonNull Throwable throwable) {
                // A recording error is only logged and does not advance the quiz.
                super.onRecordError(input, throwable);
                CourseLog.INSTANCE.logError("QuizActivity", throwable, "error when recording");
            }
        });

        pauseButton.setOnClickListener(pauseClickListener);
        continueText.setOnClickListener(continueClickListener);
        retryText.setOnClickListener(restartClickListener);
        quitText.setOnClickListener(quitClickListener);

        // Runs the streak logic with a score of 0 before the quiz starts.
        updateGreatCount(0);

        setupContent();
    }

    private void setupContent() {
        List<SentenceModel> sentences = lessonQuizModel.getSentenceList();

        // Collects roles in first-appearance order. Example: roles A, B, A, C give [A, B, C], so
        // rounds 2, 1 and 0 have the user speak C, B and A.
        for (SentenceModel model : sentences) {
            if (!roles.contains(model.getRole())) {
                roles.add(model.getRole());
            }
        }

        // The bar counts sentences; contentListener sets it to index + 1.
        progressBar.setMax(sentences.size());
        contentLayout.setListener(contentListener);

        resetQuiz();
    }

    /**
     * Zeroes the counters, clears both cancel flags, hides the panel and controls until
     * onRoundStart shows them, then restarts the content with roundCallback. It is used for the
     * first start and for restart.
     */
    private void resetQuiz() {
        continuousGreatCount = 0;
        doubleHitCount = 0;
        maxGreatCount = 0;
        greatCount = 0;

        contentLayout.setCancel(false);
        recordControlView.setCancel(false);
        operateLayout.setVisibility(View.GONE);
        progressBar.setProgress(0);
        pauseButton.setVisibility(View.INVISIBLE);
        greatProgressText.setVisibility(View.INVISIBLE);
        greatProgressImage.setVisibility(View.INVISIBLE);

        // Header starts at 0 great answers out of the sentence total.
        greatProgressText.setText(HtmlUtils.fromHtml(getString(CourseResources.Strings.quiz_great_count_text,
                ColorUtil.INSTANCE.toHexString(getResources().getColor(CourseResources.Color2.ol_fill_primary)), 0,
                lessonQuizModel.getSentenceList().size())));
        contentLayout.showQuiz(lessonQuizModel.getSentenceList(), roles, roundCallback);
        userSentenceData.clear();
    }

    /**
     * Called once the sentence at position is done. If cancelled it does nothing. Otherwise it
     * advances if position is below the last index, starts the next round if rounds remain, or
     * ends the quiz. Example: with 5 sentences, position 4 is the last.
     */
    private void goToSentence(int position) {
        if (contentLayout.getCancel()) {
            return;
        }

        if (position < lessonQuizModel.getSentenceList().size() - 1) {
            contentLayout.advanceSentences();
        } else {
            if (currentRound > 0) {
                // The next round has the user speak the previous role in the list, shown by fading
                // the switch text over 800 ms before restarting the sentences.
                currentRound--;
                contentLayout.clean();

                AnimatorSet set = new AnimatorSet();
                switchText.setVisibility(View.VISIBLE);
                set.play(ObjectAnimator.ofFloat(switchText, "alpha", 1f, 0f));
                set.setDuration(800);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The fade can end after the activity began finishing, so nothing restarts
                        // then.
                        if (!hostActivity.isFinishing()) {
                            progressBar.setProgress(0);
                            contentLayout.startSentences(lessonQuizModel.getSentenceList(), roles, currentRound);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.start();
            } else {
                // The bar is filled before the quiz is stored and the result page opens.
                progressBar.setProgress(lessonQuizModel.getSentenceList().size());
                if (roundCallback != null) {
                    roundCallback.onDoubleHit();
                }
            }
        }
    }

    /**
     * Stores the result and uploads it, then opens the result page once the sync answers.
     */
    private void finishRound() {
        //取分数平均值
        ArrayList<UserSentenceModel> sentenceList = new ArrayList<>(userSentences.values());
        int totalScore = 0;

        for (UserSentenceModel sentenceModel : sentenceList) {
            totalScore += sentenceModel.getScore();
        }

        // Integer average over the stored entries, with Math.max keeping an empty map from
        // dividing by zero. Example: 80, 90 and 75 give 245 / 3 = 81.
        int avgScore = totalScore / Math.max(1, sentenceList.size());
        UserActivityModel model = new UserActivityModel();
        model.setCourseId(courseId);
        model.setUnitId(unitId);
        model.setLessonId(lessonId);
        model.setActivityId(activityId);

        DialogModel dialogModel = new DialogModel();
        dialogModel.setAudioScore(avgScore);
        dialogModel.setScore(avgScore);
        dialogModel.setPlayedAt(DateTimeHelper.currentTimeSec());

        model.setDialog(dialogModel);
        // Increments the stored count of finished quizzes and sets the finished-quiz and
        // practice-alert flags.
        int quizCount = KeyValueStorage.INSTANCE.getInt(QuizResultHelper.buildQuizCountKey()) + 1;
        KeyValueStorage.INSTANCE.putInt(QuizResultHelper.buildQuizCountKey(), quizCount);
        KeyValueStorage.INSTANCE.putBoolean("key.has.finished.quiz", true);
        KeyValueStorage.INSTANCE.putBoolean("key.course.practice.need.show.alert", false);
        QuizDataStore.INSTANCE.setUserActivity(courseId, model);
        QuizDataStore.INSTANCE.setUserSentenceList(courseId, sentenceList);

        // The sync callback is posted to the UI thread before opening the result. Its flag becomes
        // isCheckinSuccess, which openResult uses to choose the page.
        DirtyBodyManager.getInstance().requestSync(new SyncTask.SyncCallback() {
            @Override
            public void onResult(final boolean flag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.debug("QuizActivity", "上传成功==" + flag);
                        PlanMeta planMeta = getIntent().getParcelableExtra("extra.plan_meta");
                        openResult(maxGreatCount, planMeta, flag);
                        finish();
                    }
                });
            }
        });
        // Set right after the sync request and before its answer, so pausing while waiting cancels
        // quietly instead of showing the panel.
        finished = true;
    }

    private void openResult(int maxGreatCount, PlanMeta planMeta, boolean isCheckinSuccess) {
        // With no version yet it fetches one first. Version "v2" with a successful sync opens the
        // web page; any other version, including "" after a failed fetch, opens the native page.
        if (abVersion != null) {
            Map<String, String> map = new HashMap<>();
            if ("v2".equals(abVersion) && isCheckinSuccess) {
                map.put("page", "h5");
                WebQuizResultActivity.QuizResultNavigator.launch(hostActivity, courseId, planMeta, source);
            } else {
                map.put("page", "native");
                QuizResultActivity.LAUNCHER.launch(hostActivity, courseId, maxGreatCount, planMeta, source);
            }
            doUmsAction("call_result", map);
        } else {
            fetchAbAndOpenResult(false, maxGreatCount, planMeta, isCheckinSuccess);
        }
    }

    private void fetchAbAndOpenResult(final boolean onlyTryToFetch, final int maxGreatCount, final PlanMeta planMeta, final boolean isUploadSuccess) {
        // Which test id is asked for depends only on whether the build is a debug build.
        int testId = !AppConfig.isDebug() ? 398 : 199;
        String deviceId = ContextHelper.getDeviceId(this);
        String secondaryId = ContextHelper.getSDeviceId(this);
        String appId = AppConfig.getAppId();
        DmpABApi dmpABApi = DWApi.getService(DmpABApi.class);
        addDisposable(dmpABApi.abByUserIDRx2(testId, deviceId, secondaryId, appId)
                .subscribeOn(SchedulerProvider.INSTANCE.getNetworkScheduler())
                .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                .subscribe(new Consumer<DmpABApi.DmpABTestModel>() {
                    @Override
                    public void accept(DmpABApi.DmpABTestModel dmpABTestModel) throws Exception {
                        // Any error while reading the first version, such as empty data, is caught
                        // and stored as "", so openResult never fetches again.
                        try {
                            abVersion = dmpABTestModel.getData().get(0).getVersion();
                        } catch (Exception e) {
                            abVersion = "";
                        } finally {
                            if (!onlyTryToFetch) {
                                openResult(maxGreatCount, planMeta, isUploadSuccess);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network failure also stores "", so the native page opens instead of
                        // the quiz waiting forever.
                        abVersion = "";
                        if (!onlyTryToFetch) {
                            openResult(maxGreatCount, planMeta, isUploadSuccess);
                        }
                    }
                }));
    }

    /**
     * The round reported to tracking is "1" in single mode; otherwise it is "2" once currentRound
     * reaches 0 and "1" before that. The other click listeners compute it the same way.
     */
    View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doUmsAction("click_pause",
                    new Pair<>("quiz_mode", QuizConfig.INSTANCE.isSingleMode() ? "0" : "1"),
                    new Pair<>("quiz_round", QuizConfig.INSTANCE.isSingleMode() ? "1" : (currentRound == 0 ? "2" : "1")));
            pauseQuiz();
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doUmsAction("click_pause_continue",
                    new Pair<>("quiz_mode", QuizConfig.INSTANCE.isSingleMode() ? "0" : "1"),
                    new Pair<>("quiz_round", QuizConfig.INSTANCE.isSingleMode() ? "1" : (currentRound == 0 ? "2" : "1")));
            // Clears both cancel flags so goToSentence and the record control work again, hides
            // the panel, and lets the content layout resume.
            contentLayout.setCancel(false);
            recordControlView.setCancel(false);
            operateLayout.setVisibility(View.GONE);
            contentLayout.resume();
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    View.OnClickListener restartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doUmsAction("click_pause_restart",
                    new Pair<>("quiz_mode", QuizConfig.INSTANCE.isSingleMode() ? "0" : "1"),
                    new Pair<>("quiz_round", QuizConfig.INSTANCE.isSingleMode() ? "1" : (currentRound == 0 ? "2" : "1")));
            // Hides the record control until onRoundStart shows it for the new run.
            recordControlView.setVisibility(View.INVISIBLE);
            resetQuiz();
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    View.OnClickListener quitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doUmsAction("click_pause_quit",
                    new Pair<>("quiz_mode", QuizConfig.INSTANCE.isSingleMode() ? "0" : "1"),
                    new Pair<>("quiz_round", QuizConfig.INSTANCE.isSingleMode() ? "1" : (currentRound == 0 ? "2" : "1")));
            // Reports finish_quiz as a quit while paused, finishes, and removes this lesson's
            // recording directory.
            sendFinishQuiz(true);
            hostActivity.finish();
            FileUtil.delete(QuizScorerInput.getLessonDir(lessonId));
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    /**
     * Sends the quiz mode, round and quit flag together with userSentenceData serialized by Gson.
     */
    public void sendFinishQuiz(boolean isQuitOnPause) {
        doUmsAction("finish_quiz",
                new Pair<>("quiz_mode", QuizConfig.INSTANCE.isSingleMode() ? "0" : "1"),
                new Pair<>("quiz_round", QuizConfig.INSTANCE.isSingleMode() ? "1" : (currentRound == 0 ? "2" : "1")),
                new Pair<>("is_quit_on_pause", isQuitOnPause ? "1" : "0"),
                new Pair<>("user_actions", new Gson().toJson(userSentenceData)));
    }

    private QuizContentLayout.SentencePositionListener contentListener = new QuizContentLayout.SentencePositionListener() {
        @Override
        public void onPositionChanged(int index) {
            // Positions outside the sentence list are ignored.
            if (index < 0 || index >= lessonQuizModel.getSentenceList().size()) {
                return;
            }

            currentSentence = lessonQuizModel.getSentenceList().get(index);
            int roundIndex = findRoundIndex(currentSentence.getRole());
            progressBar.setProgress(index + 1);

            // A sentence whose role index matches the current round is the user's to speak. Any
            // other is played as reference audio, or skipped at once if it has no audio path.
            if (roundIndex == currentRound) {
                Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Builds the scorer input from the sentence's spoken text, its score model
                        // path with ".c" appended and the lesson keywords. It runs when the
                        // countdown ends, or directly if the hint was already shown.
                        recorder.setMeta(new QuizScorerInput(new SentenceScorerInput(currentSentence.getSpokenText(),
                                String.format("%s.c", currentSentence.getScoreModelPath()), lessonQuizModel.getKeywords()), currentSentence));
                        recordControlView.setUmsListener(new UmsRecordListener(hostActivity, currentSentence.getActId(), currentSentence.getId()).putActions("auto_finish_record").putActions("click_finish_record"));
                        recordControlView.toggleRecording();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                };
                // The hint and countdown appear only on the very first recording turn, and the
                // flag is saved so later quizzes skip them.
                if (hasShownHint) {
                    animatorListener.onAnimationEnd(null);
                } else {
                    hasShownHint = true;
                    AppPreferences.INSTANCE.putBoolean("key.course.quiz.result.has_show_hint", true);
                    contentLayout.showRecordHint();
                    contentLayout.startCountdown(animatorListener);
                }
            } else {
                // Stops any recording before playing another role's line.
                recorder.cancel();
                if (!TextUtils.isEmpty(currentSentence.getAudioPath())) {
                    // Logged with needUserRecord 1 and no score, since the user does not speak
                    // this line.
                    userSentenceData.add(new UmsUserSentenceDataModel(currentSentence.getId(), 1, null));
                    audioPlayer.prepare(Uri.parse(currentSentence.getAudioPath()), false);
                    audioPlayer.start();
                    currentPosition = index;
                } else {
                    goToSentence(index);
                }
            }
        }
    };

    /**
     * In single mode it returns currentRound, so every sentence is the user's. Otherwise it
     * returns the role's first index in roles, or 0 if no role matches.
     */
    private int findRoundIndex(String role) {
        if (QuizConfig.INSTANCE.isSingleMode()) {
            return currentRound;
        }

        int index = 0;
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).compareTo(role) == 0) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Shows the panel and sets both cancel flags so goToSentence stops advancing. It then cancels
     * the recorder and stops the audio, which makes the player listener log the partial play.
     */
    private void pauseQuiz() {
        operateLayout.setVisibility(View.VISIBLE);
        contentLayout.setCancel(true);
        recordControlView.setCancel(true);
        recorder.cancel();
        audioPlayer.stop();
    }

    /**
     * A high score extends both the streak and the total and may raise the maximum; any other
     * score only resets the streak. Example: high, high, low, high gives a streak of 1, 2, 0, 1, a
     * maximum of 2 and a total of 3.
     */
    private void updateGreatCount(int score) {
        if (ScoreColor.isHighScore(score)) {
            continuousGreatCount++;
            doubleHitCount++;

            if (maxGreatCount < continuousGreatCount) {
                maxGreatCount = continuousGreatCount;
            }

            greatCount++;
            greatProgressText.setText(HtmlUtils.fromHtml(getString(CourseResources.Strings.quiz_great_count_text,
                    ColorUtil.INSTANCE.toHexString(getResources().getColor(CourseResources.Color2.ol_fill_primary)),
                    greatCount, lessonQuizModel.getSentenceList().size())));
        } else {
            continuousGreatCount = 0;
        }
    }

    /**
     * Entry of the finish_quiz user_actions JSON. score has no SerializedName, so Gson writes it
     * under its field name and, by default, leaves it out when null.
     */
    private class UmsUserSentenceDataModel {
        @SerializedName(value = "sentenceId")
        String sentenceId;

        @SerializedName(value = "need_user_record")
        int needUserRecord;

        Integer score;

        UmsUserSentenceDataModel(String sentenceId, int needUserRecord, Integer score) {
            this.sentenceId = sentenceId;
            this.needUserRecord = needUserRecord;
            this.score = score;
        }
    }

    /**
     * Passed to contentLayout.showQuiz. onRoundStart supplies the starting round and onDoubleHit
     * is called once the final round is done.
     */
    public interface RoundCallback {
        int onRoundStart();

        void onDoubleHit();
    }
}
