/*
 * Runs a scripted dialog presentation inside a PresentActivity: it plays each audio element of a
 * PBPreActivity in turn, animates the speaking character and picture items, and lets the learner
 * record each line after hearing it. Control flows through message codes handled in onMessage.
 * BEGIN_PRESENT starts autoPlay, each finished audio or dismissed guide schedules AUTO_PLAY 1.5 s
 * later, and running past the last element sends FINISH_PRESENT. A SentenceScorer records and
 * scores the learner, and each score leads to a coin animation, then playback of the learner's
 * recording, then the original line again. After each autoPlay, currentIndex points one past the
 * element on screen, and the scores gathered for that element are uploaded when the next autoPlay
 * runs.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.PresentActivity;
import com.liulishuo.overlord.corecourse.dialog.CCGuideDialog;
import com.liulishuo.overlord.corecourse.dialog.CCLeftGuideDialog;
import com.liulishuo.overlord.corecourse.dialog.CCRightGuideDialog;
import com.liulishuo.overlord.corecourse.exception.PbContentException;
import com.liulishuo.overlord.corecourse.migrate.AudioSettings;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

/**
 * Uses the message queue of BaseCourseFragment (sendMessage, sendMessageDelayed, removeMessages)
 * as its scheduler. Cancelling a step means removing its pending message code.
 */
public class PresentDialogFragment extends BaseCourseFragment {
    /**
     * The hosting activity, cast from lessonActivity in initData. Its buttons, audio player and
     * coin view are reused here rather than inflated.
     */
    private PresentActivity presentActivity;

    private ImageButton prevButton;
    private ImageButton recordButton;
    private ImageButton nextButton;
    private NormalAudioPlayerView audioPlayerView;
    /**
     * Set only through newInstance, so it must be non-null before initData reads the speaker count
     * and audio elements from it.
     */
    private PbLesson.PBPreActivity preActivity;
    private List<PbLesson.PBAudioElement> audioElements;
    private FrameLayout itemsView; // container view for animations
    private View speakerView; // speaker view
    private int speakerCount; // count of speakers in view
    /**
     * The next element autoPlay will play. The element being shown, recorded or replayed is
     * therefore currentIndex - 1.
     */
    private int currentIndex = 0;
    /**
     * Maps a speaker's pictureId to its image view, so playElementAnimation can find who is
     * talking from element.getSpeakerPictureId(). If two speakers share a pictureId, the later one
     * replaces the earlier.
     */
    private HashMap<String, RoundedImageView> speakerImages = new HashMap<>();
    /**
     * Non-null only while a recording ripple is on screen. showRippleView and stopRippleView use
     * this to ignore a second start or stop.
     */
    private RippleView rippleView;
    // Start of the sentence being answered (ms); 0 when no answer is pending.
    private long startTimestamp;

    // audio path by last spokenText
    private String userAudioPath;
    /**
     * Kept because the PLAY_RECORD_COIN_ANIM message carries only the audio path, and the handler
     * reads the score from here.
     */
    private int lastScore;
    private String sentenceId = null; // used to upload score
    /**
     * Holds every score for the current sentence, including re-recordings. It is uploaded as
     * raw_scores and cleared in autoPlay.
     */
    private ArrayList<Float> userScores; // user's score of each turn

    private SentenceScorer recorder;
    private CommonRecorderLifeCycleObserver recorderObserver;
    private CCLessonLifecycle lessonLifecycle;

    /**
     * Message codes dispatched by onMessage. They are only compared, so each must stay distinct.
     */
    private static final int BEGIN_PRESENT = 0;
    private static final int FINISH_PRESENT = 1;
    private static final int AUTO_PLAY = 2;
    private static final int REPEAT_AUDIO = 3;
    private static final int FADE_IN = 4;
    private static final int SPEAKING = 5;
    private static final int PLAY_USER_AUDIO = 7;
    private static final int PLAY_ORIGIN_AUDIO = 8;
    private static final int AUTO_STOP_RECORD = 9;
    private static final int PLAY_RECORD_COIN_ANIM = 10;

    /**
     * The pre-activity is stored directly on the new instance, not in arguments.
     */
    public static PresentDialogFragment newInstance(PbLesson.PBPreActivity preActivity) {
        PresentDialogFragment fragment = new PresentDialogFragment();
        fragment.preActivity = preActivity;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_fragment_present_dialog;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Tags analytics events from doUmsAction with the level, unit and lesson of the current
        // lesson.
        initUmsContext("cc", "cc_activity_presentation",
                createLevelIdPair(), createUnitIdPair(), createLessonIdPair());
        presentActivity = (PresentActivity) lessonActivity;
        helper = LessonDataMgr.getInstance().getResPathUtil();
        speakerCount = preActivity.getDisplayFormat().getSpeakerCount();
        audioElements = preActivity.getAudioElementList();
        userScores = new ArrayList<>();
        // The recorder must exist before any click handler or autoPlay calls
        // recorder.isRecording().
        setupRecorder();
    }

    /**
     * The lifecycle passed to the scorer is created here and is ended in onDestroy.
     */
    private void initLifecycle() {
        lessonLifecycle = new CCLessonLifecycle();
        lessonLifecycle.onCreate();
        CoreCourseLogger.logInfo(this, "init recorder lifecycle with CCLessonLifecycle");
    }

    /**
     * Wires the scorer with two listeners: AudioUploader, and an inline listener that maps record
     * and process events onto the UI. setRecorder runs last so the observer is linked to a fully
     * configured recorder.
     */
    private void setupRecorder() {
        initLifecycle();

        recorderObserver = new CommonRecorderLifeCycleObserver();
        recorder = new SentenceScorer(activity, lessonLifecycle, recorderObserver);
        recorder.addListener(new AudioUploader(activity, this));

        recorder.addListener(new ProcessResultListener<SentenceMeta, ScorerProcessResult>() {
            @Override
            public void onRecordStart(@NonNull SentenceMeta meta) {
                super.onRecordStart(meta);
                PresentDialogFragment.this.onRecordSuccess();
            }

            @Override
            public void onRecordStop(@NonNull SentenceMeta meta, @Nullable Throwable t, long result,
                          String recordedText) {
                stopRippleView();
                super.onRecordStop(meta, t, result, recordedText);
            }

            @Override
            protected void onRecordError(@NonNull SentenceMeta meta, @NonNull Throwable t) {
                super.onRecordError(meta, t);
                CoreCourseLogger.logException(PresentDialogFragment.this,
                        t, "recorder error");
                ToastUtil.show(activity, R.string.cc_record_error);
            }

            @Override
            protected void onProcessCancel(@NonNull SentenceMeta meta) {
                super.onProcessCancel(meta);
                presentActivity.showView();
            }

            @Override
            protected void onProcessError(@NonNull SentenceMeta meta, @NonNull Throwable t) {
                super.onProcessError(meta, t);
                CoreCourseLogger.logException(PresentDialogFragment.this,
                        t, "present process");
                ToastUtil.show(activity, R.string.cc_recorder_process_error);

                presentActivity.showView();
            }

            @Override
            protected void onProcessSuccess(@NonNull SentenceMeta meta, @NonNull ScorerProcessResult result) {
                super.onProcessSuccess(meta, result);
                handleScore(result);
            }
        });

        recorderObserver.setRecorder(recorder);
    }

    /**
     * Called from onRecordStart. It pairs with CCEventMgr.addActionEnd in handleScore for the same
     * resource id.
     */
    private void onRecordSuccess() {
        CCEventMgr.addActionBegin(preActivity.getResourceId(), false);

        showRippleView();
    }

    private void showRippleView() {
        if (rippleView != null) {
            CoreCourseLogger.logInfo(this, "ripple view has started");
            return;
        }

        // The ripple is added to the record button's parent, so it sits beside the button and
        // takes its minimum radius from half the button width.
        rippleView = new RippleView(lessonActivity);
        ViewGroup decorView = (ViewGroup) recordButton.getParent();
        decorView.addView(rippleView, -2, -2);

        rippleView.setAlphaRange(200, 80)
                .setRippleCount(1)
                .setMaxRadius(DensityUtil.dp2px(lessonActivity, 60.0F))
                .setMinRadius(recordButton.getWidth() / 2)
                .setRippleColor(R.color.white_alpha_33)
                .setFilled(false)
                .setDuration(800)
                .start(recordButton);

        CoreCourseLogger.logInfo(this, "start ripple view");
    }

    /**
     * Runs after a successful scoring. It records the score, awards a coin at 60 or more, and
     * queues the coin animation that leads into playback. For example, a score of 72 adds 72.0 to
     * userScores, earns a coin and sets lastScore to 72. PLAY_RECORD_COIN_ANIM then fires 400 ms
     * later, or 400 ms after the one-time record guide is dismissed.
     */
    private void handleScore(@NonNull ScorerProcessResult result) {
        CCEventMgr.addActionEnd(preActivity.getResourceId());

        lessonActivity.playAudioEffect(6);
        userAudioPath = result.getPlaybackFilePath();

        int score = result.getReport().getScore();

        userScores.add((float) score);
        trackRecordResult(score);

        maybeAwardCoin(score);

        lastScore = score;

        Message msg = Message.obtain();
        msg.what = PLAY_RECORD_COIN_ANIM;
        msg.obj = userAudioPath;

        if (presentActivity.needRecordGuide) {
            showRecordGuide(msg);
        } else {
            // Removing any earlier pending coin animation first means quick re-recordings produce
            // only one animation, using the newest path and lastScore.
            removeMessages(msg.what);
            sendMessageDelayed(msg, 400);
        }

        presentActivity.showView();
    }

    private void stopRippleView() {
        if (rippleView == null) {
            CoreCourseLogger.logError(this, "ripple view has stopped");
            return;
        }

        rippleView.stop();

        // The button may already be detached when the fragment is being torn down, so the ripple
        // is only removed from a parent that still exists.
        if (recordButton.getParent() != null) {
            ViewGroup decorView = (ViewGroup) recordButton.getParent();
            decorView.removeView(rippleView);
        }

        rippleView = null;

        CoreCourseLogger.logInfo(this, "stop ripple view");
    }

    /**
     * The threshold is inclusive: 60 earns a coin and 59 does not.
     */
    private void maybeAwardCoin(int score) {
        if (score >= 60) {
            LessonCoinMgr.getInstance().addRecordCoin(preActivity.getResourceId());
        }
    }

    /**
     * Controls stay disabled while the coin view animates. The completion runnable re-enables them
     * and plays the learner's recording, whose own end triggers the original audio.
     */
    private void playRecordCoinAnim(int score, final String audioPath) {
        CoreCourseLogger.logInfo(this, "[playRecordCoinAnim] score:%s, audioPath:%s", score, audioPath);

        presentActivity.setControlsEnabled(false);

        presentActivity.gotCoinsPresentView.setScore(score);
        presentActivity.gotCoinsPresentView.playAnimation(springSystem, new Runnable() {
            @Override
            public void run() {
                presentActivity.setControlsEnabled(true);

                Message msg = Message.obtain();
                msg.what = PLAY_USER_AUDIO;
                msg.obj = audioPath;
                sendMessage(msg);
            }
        }, presentActivity);
    }

    /**
     * If no layout matches the speaker count, it returns before any control is wired or
     * BEGIN_PRESENT is queued, so the presentation never starts.
     */
    @Override
    public void bindViews(View view) {
        if (isSpeakerLayoutInvalid()) {
            ToastUtil.show(activity, R.string.cc_content_wrong);
            return;
        }

        audioPlayerView = presentActivity.audioPlayerView;
        recordButton = presentActivity.recordButton;
        prevButton = presentActivity.backArrow;
        nextButton = presentActivity.forwardArrow;

        // Controls stay disabled until BEGIN_PRESENT, which arrives 500 ms after binding.
        presentActivity.setControlsEnabled(false);

        initControls();
        initSpeakerViews();

        itemsView = (FrameLayout) findViewById(R.id.items_view);
        // The tag stores how many animation items are currently inflated. Starting at 0 lets the
        // first showAnimationItems with items inflate a layout.
        itemsView.setTag(0);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_preblock_previous");
                moveBackward();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_preblock_next");
                moveForward();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        sendEmptyMessageDelayed(BEGIN_PRESENT, 500);
    }

    /**
     * getDialogLayoutId returns -1 when no layout exists for the speaker count. The content error
     * is logged and reported but not thrown.
     */
    private boolean isSpeakerLayoutInvalid() {
        if (CcResourceIds.getDialogLayoutId(speakerCount) == -1) {
            String err = String.format(Locale.ENGLISH, "unknown speaker layout " +
                            "with speaker count:%s and resource:%s", speakerCount,
                    preActivity.getResourceId());
            PbContentException exception = new PbContentException(err);
            CoreCourseLogger.logException(this, exception, "presentation dialog content");
            CrashReporter2.reportCaught(exception);

            return true;
        }

        return false;
    }

    /**
     * Connects the shared audio player and record button to this fragment. A finished original
     * line either shows at most one first-time guide or schedules the next element.
     */
    private void initControls() {
        audioPlayerView.setController(presentActivity.getAudioController(),
                new NormalAudioPlayerView.PlaybackListener() {

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onSingleAudioEnd() {
                        CCEventMgr.addPlayEnd(preActivity.getResourceId());
                        CcViewAnimator.hideRipple();

                        // Guides are checked in a fixed order: play, then left arrow, then right
                        // arrow. Each guide clears its flag when shown and calls scheduleNext on
                        // dismiss, so auto-advance resumes either way.
                        if (presentActivity.needPlayGuide) {
                            showPlayGuide();
                        } else if (presentActivity.backArrowShown && presentActivity.needLeftGuide) {
                            showLeftGuide();
                        } else if (presentActivity.forwardArrowShown && presentActivity.needRightGuide) {
                            showRightGuide();
                        } else {
                            scheduleNext();
                        }
                    }
                });

        audioPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_preblock_play_origin");

                // Tapping the player cancels any queued coin animation and feedback playback
                // before replaying the current line, so the two audios do not overlap.
                removeMessages(PLAY_RECORD_COIN_ANIM);
                removeMessages(PLAY_USER_AUDIO);
                removeMessages(PLAY_ORIGIN_AUDIO);

                sendEmptyMessage(REPEAT_AUDIO);
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record button is a toggle. A tap while recording stops the recorder, which
                // then goes on to scoring, and otherwise a new recording starts.
                boolean isRecording = recorder.isRecording();
                trackRecordClick(isRecording);

                if (isRecording) {
                    recorder.stop();
                } else {
                    startRecord();
                }
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });
    }

    private void trackRecordClick(boolean isRecording) {
        doUmsAction("click_preblock_record", new Pair<>("is_recording", Boolean.toString(isRecording)));
    }

    private void trackRecordResult(int score) {
        doUmsAction("preblock_record_end", new Pair<>("preblock_record_result", Integer.toString(score)));
    }

    /**
     * Inflates the layout matching speakerCount into the speaker container. It fills speaker slot
     * i from display-format item i, so speakerIds must have at least speakerCount entries.
     */
    private void initSpeakerViews() {
        FrameLayout container = (FrameLayout) findViewById(R.id.speaker_view);
        int id = CcResourceIds.getDialogLayoutId(speakerCount);

        speakerView = LayoutInflater.from(activity).inflate(id, container, true);
        // Speakers stay hidden until BEGIN_PRESENT makes them visible.
        speakerView.setVisibility(View.INVISIBLE);

        for (int i = 0; i < speakerCount; i++) {
            RoundedImageView imageView = speakerView.findViewById(CcResourceIds.speakerIds[i]);

            String pictureId = preActivity.getDisplayFormatItems(i).getPictureId();
            String speakerPath = helper.getPicturePathById(pictureId);

            CoreCourseLogger.logInfo(PresentDialogFragment.class, "[initSpeakerView] id:%s, path:%s",
                    pictureId, speakerPath);

            Bitmap bitmap = BitmapFactory.decodeFile(speakerPath);
            imageView.setImageBitmap(bitmap);

            speakerImages.put(pictureId, imageView);
        }
    }

    /**
     * Rebuilds the item container only when the number of animations changes. Only counts of 1 and
     * 2 have layouts. Images are then rebound on every call, so elements with the same count reuse
     * the inflated views.
     */
    private void showAnimationItems(List<PbLesson.PBAudioElement.PBAnimation> animations) {
        int count = animations.size();
        if ((Integer) itemsView.getTag() != count) {
            itemsView.removeAllViews();
            itemsView.setTag(count);

            // 必须先将它隐藏起来
            itemsView.setVisibility(View.INVISIBLE);

            if (count == 1) {
                View rootView = activity.getLayoutInflater()
                        .inflate(R.layout.cc_view_cc_df_1, null);
                itemsView.addView(rootView);
            } else if (count == 2) {
                View rootView = activity.getLayoutInflater()
                        .inflate(R.layout.cc_view_cc_df_2, null);
                itemsView.addView(rootView);
            }
        }

        // Item slot i comes from CcResourceIds.itemIds[i].
        for (int i = 0; i < animations.size(); i++) {
            RoundedImageView imageView = itemsView.findViewById(CcResourceIds.itemIds[i]);

            String pictureId = animations.get(i).getPictureId();
            Bitmap bitmap = BitmapFactory.decodeFile(helper.getPicturePathById(pictureId));
            imageView.setImageBitmap(bitmap);

            // A transitionAt of 0 shows the item at once. Otherwise the item starts transparent
            // and a FADE_IN message is sent that many milliseconds later; for example, 1200 makes
            // it spring in 1.2 s after the line starts.
            if (animations.get(i).getTransitionAt() != 0) {
                imageView.setAlpha(0);
                Message msg = Message.obtain();
                msg.what = FADE_IN;
                msg.obj = imageView;
                sendMessageDelayed(msg, animations.get(i).getTransitionAt());
            }
        }

        itemsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case BEGIN_PRESENT:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] BEGIN_PRESENT");

                speakerView.setVisibility(View.VISIBLE);

                presentActivity.onPresentStart();
                presentActivity.setControlsEnabled(true);

                autoPlay();
                break;

            case FINISH_PRESENT:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] FINISH_PRESENT");
                // The presentation's end is signalled with this code, which none of this
                // fragment's own cases handles.
                sendEmptyMessage(42803);
                break;

            case AUTO_PLAY:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] AUTO_PLAY");
                autoPlay();
                break;

            case REPEAT_AUDIO:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] REPEAT_AUDIO");
                repeatAudio();
                break;

            case FADE_IN:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] FADE_IN");
                View view = (View) msg.obj;
                view.setVisibility(View.VISIBLE);
                CcViewAnimator.playSpringOut(springSystem, view);
                break;

            case SPEAKING:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] SPEAKING");
                View speaker = (View) msg.obj;

                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] play anim for view:%s", speaker);

                CcViewAnimator.showRipple(activity, speaker);
                break;


            case PLAY_USER_AUDIO:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] PLAY_USER_AUDIO");
                // PLAY_USER_AUDIO plays back the learner's recording. When it ends, the original
                // line follows only if the fragment is not being removed, not recording and the
                // player is idle.
                String audioPath = (String) msg.obj;
                lessonActivity.getEffectMediaHandler().playFeedback(audioPath, new Runnable() {
                    @Override
                    public void run() {
                        if (isRemoving() || recorder.isRecording() || audioPlayerView.isPlaying()) {
                            return;
                        }
                        sendEmptyMessage(PLAY_ORIGIN_AUDIO);
                    }
                }, AudioSettings.getLeftVolume(), AudioSettings.getRightVolume());
                break;

            case PLAY_ORIGIN_AUDIO:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] PLAY_ORIGIN_AUDIO");

                // currentIndex was already advanced by autoPlay, so currentIndex - 1 is the line
                // the learner just recorded.
                String audioId = audioElements.get(currentIndex - 1).getAudioId();
                String path = helper.getAudioPathById(audioId);
                lessonActivity.getEffectMediaHandler().play(path, new Runnable() {
                    @Override
                    public void run() {
                        scheduleNext();
                    }
                });

                break;

            case AUTO_STOP_RECORD:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] AUTO_STOP_RECORD");
                stopAutoRecord();
                break;

            case PLAY_RECORD_COIN_ANIM:
                CoreCourseLogger.logInfo(PresentDialogFragment.class, "[handleUIMessage] PLAY_RECORD_COIN_ANIM");

                final String coinAudioPath = (String) msg.obj;
                playRecordCoinAnim(lastScore, coinAudioPath);
                break;

            default:
                break;

        }
    }

    /**
     * Plays the element at currentIndex and then advances it. First it uploads the answer gathered
     * for the previous element, but only when that element had an id, at least one score and a
     * start time. Recording in progress blocks auto-advance entirely.
     */
    private void autoPlay() {
        CoreCourseLogger.logInfo(PresentDialogFragment.class, "[autoPlay]");

        if (recorder.isRecording()) {
            return;
        }

        // upload user's answers
        if (!TextUtils.isEmpty(sentenceId) && userScores.size() != 0 && startTimestamp > 0) {
            PresentationAnswer presentationAnswer = new PresentationAnswer();
            presentationAnswer.sentence_id = sentenceId;
            presentationAnswer.sentence_id_type = 1;
            presentationAnswer.raw_scores = new ArrayList<>(userScores.size());
            presentationAnswer.raw_scores.addAll(userScores);

            AnswerModel answerModel = new AnswerModel();
            // activity_type is always 0 and the sentence id type is always 1 for uploads from this
            // fragment.
            answerModel.activity_id = mActivityId;
            answerModel.activity_category = getLessonMode();
            answerModel.activity_type = 0;
            answerModel.presentation = presentationAnswer;
            answerModel.lesson_id = lessonActivity.lessonId;
            answerModel.timestamp_usec = startTimestamp * 1000L;

            AnswerUploader.uploadAnswer(answerModel);

            // Resetting all three guard values makes sure the same answer is never uploaded twice.
            startTimestamp = 0;
            sentenceId = null;
            userScores.clear();
        }

        // finish the presentation
        if (currentIndex >= audioElements.size()) {
            sendEmptyMessage(FINISH_PRESENT);
            return;
        }

        // The arrows are updated from the activity's presentation index and this fragment's
        // element index before the index advances.
        presentActivity.updateBackArrow(presentActivity.mPresentIndex - 1, currentIndex);
        presentActivity.checkForwardArrow(presentActivity.mPresentIndex - 1, currentIndex);

        // startTimestamp is in milliseconds here and is sent in microseconds.
        startTimestamp = System.currentTimeMillis();
        // sentenceId doubles as the audio id for the path lookup below and as the uploaded
        // sentence id.
        sentenceId = audioElements.get(currentIndex).getAudioId();

        String path = helper.getAudioPathById(sentenceId);
        CoreCourseLogger.logInfo(PresentDialogFragment.class, "[autoPlay] path:%s current index:%s",
                path, currentIndex);
        audioPlayerView.setAudioUrl(path);

        CCEventMgr.addPlayBegin(preActivity.getResourceId(), true);
        audioPlayerView.play();

        playElementAnimation(preActivity.getAudioElement(currentIndex));

        lessonActivity.refreshProgressBar();

        // Incremented last, so everything above refers to the element now playing.
        currentIndex++;
    }

    /**
     * Every auto-advance waits 1.5 s. A replay, record or arrow tap can cancel it by removing
     * AUTO_PLAY.
     */
    private void scheduleNext() {
        sendEmptyMessageDelayed(AUTO_PLAY, 1500);
    }

    // 开始录音
    private void startRecord() {
        if (lessonActivity == null) {
            CoreCourseLogger.logError(this, "qm:[mCCLessonActivity is null]");
            return;
        }

        CoreCourseLogger.logInfo(this, "qm:[startRecord]");

        // 录音进行中，此时禁用
        presentActivity.disableControls();
        // The record button stays disabled until the start sound effect finishes, which blocks a
        // second tap from starting two recordings.
        recordButton.setEnabled(false);

        // 停止自动播放
        removeMessages(AUTO_PLAY);

        CcViewAnimator.hideRipple();
        audioPlayerView.stop();

        // 停止正在播放的声音，用以录制用户的
        lessonActivity.getAudioController().stop();

        // The meta is built from currentIndex - 1, the line currently shown. It must be set before
        // recorder.start() runs in the effect callback.
        recorder.setMeta(createRecordTask());

        // 延迟开启录音，为音效的播放预留时间
        lessonActivity.playAudioEffect(5, new Runnable() {
            @Override
            public void run() {
                if (lessonActivity == null) {
                    CoreCourseLogger.logError(this,
                            "qm:[mCCLessonActivity is null]");
                    return;
                }
                audioPlayerView.setEnabled(true);
                recordButton.setEnabled(true);
                recorder.start();
            }
        });
    }

    /**
     * Builds the scoring request for the shown line. The same spoken text serves as reference text
     * and scorer input, and the scorer model file is resolved under PicturePathResolver.BASE_DIR.
     */
    private SentenceMeta createRecordTask() {
        PbLesson.PBAudioElement audioElement = preActivity.getAudioElement(currentIndex - 1);

        SentenceModel model = new SentenceModel();
        model.setActType(ActType.Practice);

        String id = audioElement.getAudioId();
        String modelPath = helper.getScorerFilename(id);
        String fullModelPath = PicturePathResolver.BASE_DIR + modelPath;
        model.setId(id);
        model.setResourceId(audioElement.getAudioId());
        model.setSpokenText(audioElement.getSpokenText());
        model.setText(audioElement.getSpokenText());
        model.setScoreModelPath(fullModelPath);
        model.setLessonId(lessonActivity.lessonId);
        model.setActId(preActivity.getResourceId());

        return new SentenceMeta(new SentenceScorerInput(audioElement.getSpokenText(), fullModelPath),
                model, Business.Kind.CORE_COURSE, AudioModel.CC_PRESENTATION_PRESENTATION.toInt(),
                ActivityType.Enum.PRESENTATION_TYPE);
    }

    /**
     * Plays the same effect (6) that handleScore plays and removes the ripple without resetting
     * the rippleView field.
     */
    private void stopAutoRecord() {
        lessonActivity.playAudioEffect(6);
        if (rippleView != null) {
            rippleView.stop();
            ViewGroup decorView = (ViewGroup) recordButton.getParent();
            decorView.removeView(rippleView);
        }
    }

    /**
     * Sends SPEAKING with the speaker's image so the ripple appears on whoever says this element.
     * It then shows the element's picture items.
     */
    private void playElementAnimation(PbLesson.PBAudioElement element) {
        String pictureId = element.getSpeakerPictureId();

        CoreCourseLogger.logInfo(PresentDialogFragment.class, "[playAnim] pictureId:%s", pictureId);
        View speakerImage = speakerImages.get(pictureId);
        Message msg = Message.obtain();
        msg.what = SPEAKING;
        msg.obj = speakerImage;
        sendMessage(msg);

        List<PbLesson.PBAudioElement.PBAnimation> animations = element.getAnimationsList();
        showAnimationItems(animations);
    }

    /**
     * Replays the shown line with the URL autoPlay last set on the player, without advancing
     * currentIndex. Any recording is cancelled and the pending AUTO_PLAY is removed, so the next
     * advance comes only from the replay's own end callback.
     */
    private void repeatAudio() {
        if (recorder != null && recorder.isRecording()) {
            recorder.cancel();
        }

        removeMessages(PLAY_USER_AUDIO);
        removeMessages(PLAY_ORIGIN_AUDIO);

        CcViewAnimator.hideRipple();

        lessonActivity.getAudioController().stop();
        if (lessonActivity.getAudioController().isPlaying()) {
            audioPlayerView.stop();
        }

        CCEventMgr.addPlayBegin(preActivity.getResourceId(), false);
        audioPlayerView.play();

        removeMessages(AUTO_PLAY);
        playElementAnimation(audioElements.get(currentIndex - 1));
    }

    /**
     * Moves back one element. Since currentIndex is one past the shown element, it is lowered by
     * two before AUTO_PLAY plays it and adds one. For example, if element 3 is shown (currentIndex
     * 4), currentIndex becomes 2 and element 2 plays. On element 0 the activity replays the whole
     * presentation instead.
     */
    private void moveBackward() {
        CcViewAnimator.hideRipple();

        int index = currentIndex - 1;

        // Progress steps back twice to match the two-step index change, before autoPlay refreshes
        // the bar again.
        lessonActivity.decrementProgress();
        lessonActivity.decrementProgress();
        lessonActivity.getAudioController().stop();

        removeMessages(AUTO_PLAY);
        removeMessages(PLAY_USER_AUDIO);
        removeMessages(PLAY_ORIGIN_AUDIO);

        if (index == 0) {
            presentActivity.replayPresentation();
        } else {
            index--;
            currentIndex = index;
            sendEmptyMessage(AUTO_PLAY);
        }
    }

    /**
     * Because currentIndex already points at the next element, skipping forward only needs to stop
     * current audio and cancel pending playback, then send AUTO_PLAY at once.
     */
    private void moveForward() {
        CoreCourseLogger.logInfo(this, "moveForward");
        CcViewAnimator.hideRipple();
        lessonActivity.getAudioController().pause();
        audioPlayerView.stop();
        removeMessages(AUTO_PLAY);
        removeMessages(PLAY_USER_AUDIO);
        removeMessages(PLAY_ORIGIN_AUDIO);

        sendEmptyMessage(AUTO_PLAY);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ends the lifecycle created in initLifecycle for the scorer, then hides any speaker
        // ripple and disables the activity controls it shares.
        lessonLifecycle.onDestroy();
        CcViewAnimator.hideRipple();
        presentActivity.setControlsEnabled(false);
        super.onDestroy();
    }

    /**
     * The flag is cleared in memory and the shown state is saved to storage before the dialog
     * opens, so the guide appears at most once per flag.
     */
    private void showPlayGuide() {
        presentActivity.needPlayGuide = false;

        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_play_guide", true);
        CCGuideDialog dialog = new CCGuideDialog(activity, R.style.CC_Dialog_Full);
        dialog.setText(R.string.cc_presentation_play_guide);
        dialog.highlightViews(audioPlayerView, recordButton);

        dialog.init(((PresentActivity) lessonActivity).operateArea);

        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                scheduleNext();
            }
        });
        dialog.show();
    }

    /**
     * The coin-animation message built in handleScore is held until the guide is dismissed, then
     * sent with the same 400 ms delay as the normal path.
     */
    private void showRecordGuide(final Message msg) {
        presentActivity.needRecordGuide = false;

        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_record_guide", true);
        CCGuideDialog dialog = new CCGuideDialog(activity, R.style.CC_Dialog_Full);

        dialog.setText(R.string.cc_presentation_record_guide);
        dialog.init(((PresentActivity) lessonActivity).operateArea);

        dialog.setCancelable(false);
        dialog.clearHighlight();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sendMessageDelayed(msg, 400);
            }
        });
        dialog.show();
    }

    /**
     * The left-arrow guide is anchored to the back button. Its dismissal resumes auto-advance like
     * the other guides.
     */
    public void showLeftGuide() {
        presentActivity.needLeftGuide = false;
        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_left_guide", true);
        CCLeftGuideDialog dialog = new CCLeftGuideDialog(activity, R.style.CC_Dialog_Full);

        dialog.setCancelable(false);
        dialog.init(prevButton);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                scheduleNext();
            }
        });
        dialog.show();
    }

    /**
     * This mirrors showLeftGuide, anchored to the forward button and using its own flag and
     * storage key.
     */
    public void showRightGuide() {
        presentActivity.needRightGuide = false;
        KeyValueStorage.INSTANCE.putBoolean("key.cc.has_show_present_right_guide", true);

        CCRightGuideDialog dialog = new CCRightGuideDialog(activity, R.style.CC_Dialog_Full);

        dialog.setCancelable(false);
        dialog.init(nextButton);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                scheduleNext();
            }
        });
        dialog.show();
    }
}
