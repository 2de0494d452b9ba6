/*
 * Runs one repeat-after-me practice for a single glossary audio clip: it plays the original,
 * records the learner, scores the recording, gives feedback, and then either retries or hands
 * control back to the host activity. Each step ends by posting a message to this fragment's
 * handler, and onMessage dispatches it to the next step, so the flow is a chain of callbacks
 * rather than one method. All audio, sound effects included, goes through the activity's shared
 * player via playAudio. retryCount, performanceEvent and the pause timing are shared across steps
 * and decide whether finishOrNextPractice loops back or reports the event and moves on.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.data_event.Business;
import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
import com.liulishuo.lingodarwin.center.media.PathPlayableSource;
import com.liulishuo.lingodarwin.center.media.MediaPlayer2;
import com.liulishuo.lingodarwin.center.model.course.AudioModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener;
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.GlossaryPracticeActivity;
import com.liulishuo.overlord.corecourse.drawable.ScoreBackgroundDrawable;
import com.liulishuo.overlord.corecourse.migrate.CCAudio;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.model.glossary.PerformanceEventsModel;
import com.liulishuo.overlord.corecourse.speechscore.AudioUploader;
import com.liulishuo.overlord.corecourse.speechscore.SentenceMeta;
import com.liulishuo.overlord.corecourse.speechscore.SentenceScorer;
import com.liulishuo.overlord.corecourse.util.CommonRecorderLifeCycleObserver;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.wdget.ListenGuideView;
import com.liulishuo.overlord.corecourse.wdget.RippleRecorderView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class GlossaryPracticeFragment extends HandlerFragment {

    /**
     * Message codes handled in onMessage; each one names the step that runs when the message is
     * delivered.
     */
    private static final int MSG_PLAY_USER_RECORD = 1;
    private static final int MSG_START_NEXT_PRACTICE = 2;
    private static final int MSG_PLAY_GUIDE = 3;
    private static final int MSG_PLAY_ORIGINAL_AND_PREPARE = 4;
    private static final int MSG_PLAY_START_RECORDER_EFFECT = 5;
    private static final int MSG_START_RECORDER = 6;
    private static final int MSG_PLAY_TRY_AGAIN = 7;

    /**
     * The clip fields are copied from ccAudio in initData and feed both playback and the scorer's
     * sentence model.
     */
    private String spokenText;
    private String originalAudioPath;

    private String audioResourceId;
    private String text;
    private String userAudioPath;

    /**
     * Wall-clock milliseconds; pauseStartTime is set by pause() and pausedDuration sums the time
     * spent paused, which is later subtracted from the event duration.
     */
    private long pauseStartTime;
    private long pausedDuration;

    private GlossaryPracticeActivity activity;
    private ListenGuideView guideView;
    private TextView scoreTv;
    private TextView userSentenceTv;
    private ViewGroup sentenceContainer;
    private RippleRecorderView recorderView;
    private TextView retryTv;
    private TextView retryScoreTv;

    private CCAudio ccAudio;

    /**
     * One scorer is created per fragment; recorderCallback drives the UI and scoreListener is
     * registered beside it, and both are removed in onDestroy.
     */
    private SentenceScorer recorder;
    private RecordListener<SentenceMeta, ScorerProcessResult> recorderCallback;
    private AudioUploader scoreListener;

    private SpringSystem springSystem;
    private PerformanceEventsModel.Event performanceEvent;

    /**
     * Retries left after the current attempt; it starts at 2, so a learner gets at most three
     * attempts, and a good score sets it to 0 to end the loop.
     */
    private int retryCount;

    /**
     * activity and ccAudio are set directly on the fields rather than passed as arguments, so the
     * fragment must be built through this method before initData reads them.
     */
    public static GlossaryPracticeFragment newInstance(GlossaryPracticeActivity activity,
                                                       CCAudio ccAudio) {
        GlossaryPracticeFragment fragment = new GlossaryPracticeFragment();
        fragment.ccAudio = ccAudio;
        fragment.activity = activity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(CourseResources.LayoutRes.fragment_glossary_practice,
                container, false);
        // A single spring system is shared by every animation in this fragment, so onDetach can
        // destroy all of its springs at once.
        springSystem = SpringSystem.create();
        // initData must run before setupViews, because setupViews can start the flow that uses the
        // recorder and audio paths built here.
        initData(savedInstanceState);
        setupViews(view);
        return ThanosSwitch.INSTANCE.shouldTrack(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.current(), thanos_random_page_id_fragment_sakurajiang, view) : view;
    }

    public void initData(Bundle savedInstanceState) {
        StringBuilder tempBuilder = new StringBuilder();
        // The original clip's path is the picture base directory followed by ccAudio.fileName.
        tempBuilder.append(PicturePathResolver.BASE_DIR).append(ccAudio.fileName);
        originalAudioPath = tempBuilder.toString();
        audioResourceId = ccAudio.resourceId;
        spokenText = ccAudio.spokenText;
        text = ccAudio.text;
        // The builder is emptied and reused, so userAudioPath is the same base directory followed
        // by ccAudio.translation.
        tempBuilder.delete(0, tempBuilder.length());
        userAudioPath = tempBuilder.append(PicturePathResolver.BASE_DIR).append(ccAudio.translation)
                .toString();

        performanceEvent = new PerformanceEventsModel.Event();
        // startedAt is in whole seconds, which matches how finishOrNextPractice computes the
        // duration.
        performanceEvent.startedAt = System.currentTimeMillis() / 1000;
        performanceEvent.audioId = audioResourceId;

        retryCount = 2;

        // The observer and the scorer refer to each other, so the scorer is built with the
        // observer and is then handed back to it.
        final CommonRecorderLifeCycleObserver observer = new CommonRecorderLifeCycleObserver();
        recorder = new SentenceScorer(activity, activity.getLifecycle(), observer);
        observer.setRecorder(recorder);

        SentenceModel sentenceModel = buildSentenceModel();
        // The scorer input path is the sentence model's score model path with ".c" appended.
        SentenceScorerInput input = new SentenceScorerInput(
                spokenText, sentenceModel.getScoreModelPath() + ".c");
        SentenceMeta sentenceMeta = new SentenceMeta(input, sentenceModel,
                Business.Kind.GLOSSARY,
                AudioModel.CC_GLOSSARY.toInt(),
                ActivityType.Enum.SENTENCE_REPETITION);
        recorder.setMeta(sentenceMeta);

        // Moves the recording UI through its states: it animates during recording, lets a tap stop
        // the recording, forwards a successful score to handleScoreResult, and on an error offers
        // a tap to start again.
        recorderCallback = new ProcessResultListener<SentenceMeta, ScorerProcessResult>() {
            @Override
            public void onRecordStart(@NonNull SentenceMeta metaData) {
                super.onRecordStart(metaData);
                recorderView.startRecorderAnimation(springSystem);
                recorderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener clears itself before stopping, so repeated taps cannot call
                        // stop more than once.
                        recorderView.setOnClickListener(null);
                        recorder.stop();
                        BehaviorTracker.INSTANCE.trackClick(view);
                    }
                });
            }

            @Override
            public void onRecordStop(@NonNull SentenceMeta metaData, @Nullable Throwable throwable,
                                     long startTs, String realPath) {
                // The animation is stopped before the base class handles the stop.
                recorderView.stopRecorderAnimation();
                super.onRecordStop(metaData, throwable, startTs, realPath);
            }

            @Override
            protected void onProcessSuccess(@NonNull SentenceMeta metaData, @NonNull ScorerProcessResult scorerResult) {
                super.onProcessSuccess(metaData, scorerResult);
                handleScoreResult(scorerResult);
            }

            @Override
            protected void onProcessCancel(@NonNull SentenceMeta metaData) {
                super.onProcessCancel(metaData);
                CoreCourseLogger.logInfo(GlossaryPracticeFragment.this, "recorder cancel");
                // A cancelled recording sets the shared observer's restart-on-resume flag instead
                // of showing an error.
                observer.setRestartOnResume(true);
            }

            @Override
            protected void onRecordError(@NonNull SentenceMeta metaData, @NonNull Throwable throwable) {
                super.onRecordError(metaData, throwable);
                CoreCourseLogger.logException(GlossaryPracticeFragment.this, throwable,
                        "error in glossary practice");
                enableRetryOnError(CourseResources.StringRes.cc_record_error);
            }

            @Override
            protected void onProcessError(@NonNull SentenceMeta metaData, @NonNull Throwable throwable) {
                super.onProcessError(metaData, throwable);
                CoreCourseLogger.logException(GlossaryPracticeFragment.this, throwable,
                        "error in glossary practice");
                enableRetryOnError(CourseResources.StringRes.cc_recorder_process_error);
            }

            // Shows the error and lets a tap on the recorder start a new recording.
            private void enableRetryOnError(int stringRes) {
                ToastUtil.show(activity, stringRes);
                recorderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener clears itself first, so one tap starts exactly one new
                        // recording.
                        recorderView.setOnClickListener(null);
                        recorder.start();
                        BehaviorTracker.INSTANCE.trackClick(view);
                    }
                });
            }
        };
        scoreListener = new AudioUploader(activity, activity);

        // Both listeners are registered on the same scorer; onDestroy removes them in the same
        // pairing.
        recorder.addListener(recorderCallback);
        recorder.addListener(scoreListener);
    }

    /**
     * Records the score, hides the recording controls, and then shows either the full result or
     * the retry score before playing the feedback sound.
     */
    private void handleScoreResult(ScorerProcessResult result) {
        final int score = result.getReport().getScore();
        // A score of 75 or more counts as a good attempt.
        final boolean isGood = score >= 75;
        CoreCourseLogger.logInfo(this, "handle scorer result, score:%d, is good: %b", score, isGood);
        // Every scored attempt adds one entry, so rawScores can hold up to three scores for this
        // clip.
        performanceEvent.rawScores.add(score);
        recorderView.hideControllerView(springSystem, new Runnable() {
            @Override
            public void run() {
                if (isGood) {
                    // A good attempt clears the remaining retries, so finishOrNextPractice later
                    // moves on instead of looping.
                    retryCount = 0;
                    showDetailScore(score, result.getReport().getDetailScore(), text);
                    animateSentenceIn();
                } else {
                    // The "try again" label appears only while retries remain; on the last failed
                    // attempt only the score is shown.
                    showRetryScore(score, retryCount > 0);
                }
                playFeedbackEffect(isGood, result.getPlaybackFilePath());
            }
        });
    }

    /**
     * After the learner's own recording finishes, the flow continues to the original audio through
     * MSG_START_NEXT_PRACTICE.
     */
    public void playUserRecord(String userAudioPath) {
        CoreCourseLogger.logInfo(this, "play user record audio");
        playAudio(userAudioPath, null, new Runnable() {
            @Override
            public void run() {
                sendEmptyMessage(MSG_START_NEXT_PRACTICE);
            }
        });
    }

    /**
     * Replays the original after the learner's recording, then decides whether to retry or finish.
     */
    public void playOriginalAudio() {
        CoreCourseLogger.logInfo(this, "play original audio");
        playAudio(originalAudioPath, null, new Runnable() {
            @Override
            public void run() {
                finishOrNextPractice();
            }
        });
    }

    /**
     * With retries left, it plays the try-again prompt; otherwise it closes the event and asks the
     * activity for the next clip.
     */
    private void finishOrNextPractice() {
        if (retryCount > 0) {
            sendEmptyMessage(MSG_PLAY_TRY_AGAIN);
        } else {
            // Duration is elapsed seconds minus whole seconds spent paused, for example started at
            // 1000 s, finished at 1030 s, paused 4500 ms: 30 - 4 = 26.
            performanceEvent.duration =
                    System.currentTimeMillis() / 1000 - performanceEvent.startedAt;
            if (pausedDuration > 0) {
                performanceEvent.duration -= pausedDuration / 1000;
            }
            activity.addPerformanceEvent(performanceEvent);
            activity.showNextAudio();
            CoreCourseLogger.logInfo(this, "go next practice");
        }
    }

    public void setupViews(View view) {
        bindViews(view);
        // The guide audio plays only when the activity asks for it; playGuide clears that flag
        // once the guide starts, so later clips skip it.
        if (activity.getNeedGuide()) {
            guideView.setVisibility(View.VISIBLE);
            sendEmptyMessage(MSG_PLAY_GUIDE);
        } else {
            recorderView.setVisibility(View.VISIBLE);
            showRecorderView();
        }
    }

    /**
     * Entry point of each attempt: it shows the play view and then posts
     * MSG_PLAY_ORIGINAL_AND_PREPARE, which restartRetry also reaches on a retry.
     */
    private void showRecorderView() {
        CoreCourseLogger.logInfo(this, "show playing view");
        recorderView.setVisibility(View.VISIBLE);
        recorderView.showPlayView(springSystem, new Runnable() {
            @Override
            public void run() {
                sendEmptyMessage(MSG_PLAY_ORIGINAL_AND_PREPARE);
            }
        });
    }

    private void playGuide() {
        CoreCourseLogger.logInfo(this, "play guide");
        playAudio("asset:///sr_sl_enter.mp3", new Runnable() {
            @Override
            public void run() {
                guideView.startRipple();
                activity.setNeedGuide(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The guide's end callback can arrive after the activity has started finishing,
                // and in that case the flow does not continue.
                if (activity.isFinishing()) {
                    return;
                }
                guideView.stopRipple();
                guideView.setVisibility(View.GONE);
                showRecorderView();
            }
        });
    }

    /**
     * Only records when the pause began; resume() adds the elapsed time before the handler
     * resumes.
     */
    public void pause() {
        pauseStartTime = System.currentTimeMillis();
        pauseHandler();
    }

    public void resume() {
        accumulatePauseDuration();
        resumeHandler();
    }

    private void accumulatePauseDuration() {
        // A value of 0 means pause() was never called, so there is no interval to add.
        if (pauseStartTime == 0) {
            return;
        }
        pausedDuration += System.currentTimeMillis() - pauseStartTime;
        CoreCourseLogger.logInfo(this, "pause duration:%s", pausedDuration);
    }

    /**
     * Builds the scorer's sentence model from the clip fields; the activity id "-1" and the lesson
     * id "glossary" are fixed for this practice.
     */
    private SentenceModel buildSentenceModel() {
        SentenceModel sentenceModel = new SentenceModel();
        sentenceModel.setId(audioResourceId);
        sentenceModel.setResourceId(audioResourceId);
        sentenceModel.setSpokenText(spokenText);
        sentenceModel.setText(text);
        // Drops the last two characters of userAudioPath, so the path needs at least two
        // characters; the scorer input later appends ".c" to this result.
        sentenceModel.setScoreModelPath(userAudioPath.substring(0, userAudioPath.length() - 2));
        sentenceModel.setLessonId("glossary");
        sentenceModel.setActId("-1");
        return sentenceModel;
    }

    /**
     * Plays the original clip with the play animation running, and then switches the recorder view
     * into recording mode.
     */
    private void playOriginalAndPrepare() {
        playAudio(originalAudioPath, new Runnable() {
            @Override
            public void run() {
                recorderView.startPlayingAnimation();
            }
        }, new Runnable() {
            @Override
            public void run() {
                recorderView.stopPlayingAnimation();
                prepareRecorderView();
            }
        });
    }

    /**
     * The controller view is hidden before the recorder view is shown, and the start-recording
     * sound is posted only after that second animation ends.
     */
    private void prepareRecorderView() {
        CoreCourseLogger.logInfo(this, "prepare recorder view");
        recorderView.hideControllerView(springSystem, new Runnable() {
            @Override
            public void run() {
                recorderView.showRecorderView(springSystem, new Runnable() {
                    @Override
                    public void run() {
                        sendEmptyMessage(MSG_PLAY_START_RECORDER_EFFECT);
                    }
                });
            }
        });
    }

    /**
     * Registers a one-shot listener on the activity's shared player before setting the source and
     * starting, so onStart is not missed; the start runnable runs when playback begins and the end
     * runnable runs once afterwards.
     */
    private void playAudio(String path, final Runnable startRunnable,
                           final Runnable endRunnable) {
        CoreCourseLogger.logInfo(this, "play audio, path: %s", path);
        activity.getPlayer().addListener(new MediaPlayer2.PlayerListenerAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                if (startRunnable != null) {
                    startRunnable.run();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A playback error still runs the end runnable, so the practice flow advances even
                // when a clip fails to play.
                super.onError(throwable);
                CoreCourseLogger.logException(GlossaryPracticeFragment.this, throwable,
                        "play audio");
                finishPlayback();
            }

            @Override
            public void onComplete(boolean isComplete) {
                super.onComplete(isComplete);
                CoreCourseLogger.logInfo(GlossaryPracticeFragment.this, "play audio complete");
                finishPlayback();
            }

            private void finishPlayback() {
                // The listener removes itself before running the end runnable, so a later
                // playAudio call started from that runnable does not trigger it again.
                activity.getPlayer().removeListener(this);
                if (endRunnable != null) {
                    endRunnable.run();
                }
            }
        });
        activity.getPlayer().setSource(new PathPlayableSource(path, "play audio in glossary practice"));
        activity.getPlayer().start();
    }

    private void bindViews(View view) {
        guideView = view.findViewById(CourseResources.IdRes.guide_view);
        scoreTv = view.findViewById(CourseResources.IdRes.score_tv);
        userSentenceTv = view.findViewById(CourseResources.IdRes.user_sentence_tv);
        sentenceContainer = view.findViewById(CourseResources.IdRes.sentence_container);
        recorderView = view.findViewById(CourseResources.IdRes.recorder_view);
        retryTv = view.findViewById(CourseResources.IdRes.retry_tv);
        retryScoreTv = view.findViewById(CourseResources.IdRes.retry_score_tv);
    }

    /**
     * The sentence and the score slide down from 40 dp above their layout position and fade in,
     * with the score starting 100 ms after the sentence.
     */
    private void animateSentenceIn() {
        PositionAnimator.create(springSystem)
                .setStart(sentenceContainer.getX(),
                        sentenceContainer.getTop() - DensityUtil.dip2px(activity, 40))
                .setTargets(sentenceContainer)
                .setDelay(500)
                .setOnStart(new Runnable() {
                    @Override
                    public void run() {
                        sentenceContainer.setVisibility(View.VISIBLE);
                    }
                })
                .startSpring(500, 60, 0)
                .animateToEnd();
        AlphaAnimator.create(springSystem)
                .setTargets(sentenceContainer)
                .setDelay(500)
                .startSpring(500, 60, 0)
                .setRestThreshold(0)
                .animateTo(1);

        PositionAnimator.create(springSystem)
                .setStart(scoreTv.getX(),
                        scoreTv.getTop() - DensityUtil.dip2px(activity, 40))
                .setTargets(scoreTv)
                .setDelay(600)
                .setOnStart(new Runnable() {
                    @Override
                    public void run() {
                        scoreTv.setVisibility(View.VISIBLE);
                    }
                })
                .startSpring(500, 60, 0)
                .animateToEnd();
        AlphaAnimator.create(springSystem)
                .setTargets(scoreTv)
                .setDelay(600)
                .startSpring(500, 60, 0)
                .setRestThreshold(0)
                .animateTo(1);
    }

    /**
     * The retry score always slides and fades in, and its text is set only once the animation
     * starts.
     */
    private void showRetryScore(final int score, boolean tryAgain) {
        PositionAnimator.create(springSystem)
                .setStart(retryScoreTv.getX(), retryScoreTv.getTop() - DensityUtil.dip2px(activity, 40))
                .setTargets(retryScoreTv)
                .setDelay(500)
                .setOnStart(new Runnable() {
                    @Override
                    public void run() {
                        retryScoreTv.setVisibility(View.VISIBLE);
                        retryScoreTv.setText(String.valueOf(score));
                    }
                })
                .startSpring(500, 60, 0)
                .animateToEnd();
        AlphaAnimator.create(springSystem)
                .setTargets(retryScoreTv)
                .setDelay(500)
                .startSpring(500, 60, 0)
                .setRestThreshold(0)
                .animateTo(1);
        // The retry label is animated only when another attempt remains.
        if (tryAgain) {
            PositionAnimator.create(springSystem)
                    .setStart(retryTv.getX(), retryTv.getTop() - DensityUtil.dip2px(activity, 40))
                    .setTargets(retryTv)
                    .setDelay(600)
                    .setOnStart(new Runnable() {
                        @Override
                        public void run() {
                            retryTv.setVisibility(View.VISIBLE);
                        }
                    })
                    .startSpring(500, 60, 0)
                    .animateToEnd();
            AlphaAnimator.create(springSystem)
                    .setTargets(retryTv)
                    .setDelay(500)
                    .startSpring(500, 60, 0)
                    .setRestThreshold(0)
                    .animateTo(1);
        }
    }

    /**
     * Each message runs one step; together they form the chain guide -> original -> start sound ->
     * record -> feedback -> user recording -> original -> retry or finish.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_PLAY_USER_RECORD:
                // The message carries the playback file path of the scored recording, which
                // playFeedbackEffect sets as msg.obj.
                playUserRecord((String) msg.obj);
                break;
            case MSG_START_NEXT_PRACTICE:
                playOriginalAudio();
                break;
            case MSG_PLAY_GUIDE:
                playGuide();
                break;
            case MSG_PLAY_ORIGINAL_AND_PREPARE:
                playOriginalAndPrepare();
                break;
            case MSG_PLAY_START_RECORDER_EFFECT:
                playStartRecorderEffect();
                break;
            case MSG_START_RECORDER:
                startRecorder();
                break;
            case MSG_PLAY_TRY_AGAIN:
                playTryAgain();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the right or wrong sound for the attempt, and then posts the learner's recording path
     * so the recording plays next.
     */
    private void playFeedbackEffect(final boolean isGood, final String userRecordPath) {
        String effectUri;
        if (isGood) {
            CoreCourseLogger.logInfo(this, "play right effect");
            effectUri = "asset:///right.mp3";
        } else {
            CoreCourseLogger.logInfo(this, "play wrong effect");
            effectUri = "asset:///wrong.mp3";
        }
        playAudio(effectUri, null, new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = userRecordPath;
                message.what = MSG_PLAY_USER_RECORD;
                sendMessage(message);
            }
        });
    }

    private void playTryAgain() {
        CoreCourseLogger.logInfo(this, "play try again");
        playAudio("asset:///please_try_again.mp3", null, new Runnable() {
            @Override
            public void run() {
                restartRetry();
            }
        });
    }

    /**
     * Uses up one retry, hides the retry score and label, and starts a new attempt from the play
     * view.
     */
    private void restartRetry() {
        retryCount -= 1;
        CoreCourseLogger.logInfo(this, "start retry, retry times: %d", retryCount);
        hideRetryViews();
        showRecorderView();
    }

    private void startRecorder() {
        CoreCourseLogger.logInfo(this, "start recorder");
        recorder.start();
    }

    /**
     * The start-recording sound finishes before the recorder starts, so it is not captured in the
     * recording.
     */
    private void playStartRecorderEffect() {
        CoreCourseLogger.logInfo(this, "play start recorder effect");
        playAudio("asset:///record_0.mp3", null, new Runnable() {
            @Override
            public void run() {
                sendEmptyMessage(MSG_START_RECORDER);
            }
        });
    }

    /**
     * INVISIBLE keeps the views' layout space, so their getTop values stay valid for the next
     * slide-in animation.
     */
    private void hideRetryViews() {
        retryScoreTv.setVisibility(View.INVISIBLE);
        retryTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the scorer's detail text as HTML when it is present; if it is null, empty or fails to
     * format, the plain sentence text is shown.
     */
    private void showDetailScore(final int score, String detailScoreText, String text) {
        if (detailScoreText != null && detailScoreText.length() > 0) {
            try {
                userSentenceTv.setText(Html.fromHtml(detailScoreText));
                CoreCourseLogger.logInfo(this, "show detail score");
            } catch (Exception throwable) {
                CoreCourseLogger.logException(this, throwable, "format html for detail score");
                userSentenceTv.setText(text);
            }
        } else {
            userSentenceTv.setText(text);
            CoreCourseLogger.logInfo(this, "no detail score, show original text");
        }
        scoreTv.setText(String.valueOf(score));
        // Only a good attempt reaches this method, so the score background is always built with
        // true.
        scoreTv.setBackground(new ScoreBackgroundDrawable(activity, true));
    }

    /**
     * Destroys every spring in the shared system before detaching, which stops any animation still
     * in progress.
     */
    @Override
    public void onDetach() {
        if (springSystem != null && springSystem.getAllSprings() != null && springSystem.getAllSprings().size() > 0) {
            for (com.facebook.rebound.Spring spring : springSystem.getAllSprings()) {
                spring.destroy();
            }
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // The recorder view's animations are stopped and both listeners are removed before the
        // scorer is cancelled.
        recorderView.stopAnimations();
        recorder.removeListener(recorderCallback);
        recorder.removeListener(scoreListener);
        recorder.cancel();
        super.onDestroy();
    }
}
