/*
 * Runs one open-question step of a lesson: it shows a picture and the question audio, records the
 * learner's spoken answer, and moves on once the recording has been processed. The display
 * advances through delayed handler messages. Message 0 plays a spoken prompt, message 1 plays the
 * question audio, and message 2 reveals the record button and resumes the lesson; message 0 is
 * used only while LessonStateFlags.reportEnabled is set. bindViews relies on initData having built
 * the recorder and resolved the picture path. One SpeechRecorder reports to the anonymous
 * ProcessResultListener, whose callbacks drive the record button, the retry and skip dialogs, and
 * the final step message.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.model.course.ActType;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener;
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;
import com.liulishuo.overlord.corecourse.activity.BaseLessonActivity;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.recorder.openquestion.RecordRequest;
import com.liulishuo.overlord.corecourse.recorder.openquestion.RecordResult2;
import com.liulishuo.overlord.corecourse.recorder.openquestion.RecordStatusListener;
import com.liulishuo.overlord.corecourse.recorder.openquestion.SpeechRecorder;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.util.AnimationHelper;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.StretchRoundImageView;

public class OpenQuestionFragment extends BaseCourseFragment {
    private PbLesson.OpenQuestion openQuestion;
    private String audioUrl;
    private String pictureUrl;

    private View guideView;
    private RippleView ripple;
    private StretchRoundImageView openQuestionIv;
    private NormalAudioPlayerView audioPlayer;
    private ImageButton recordBtn;
    private TextView tipTv;
    /**
     * Handle returned when the recording circle animation starts; it is handed back to
     * AnimationHelper.recycleCircleViews when recording stops.
     */
    private Object animHandle;
    /**
     * Stays true until the question audio first ends, so only that first end posts message 2;
     * later replays through the audio player do not reveal the button again.
     */
    private boolean autoPlayPending = true;
    /**
     * Counts failures reported to onRecordFailed; it decides whether a retry or a skip is offered.
     */
    private int retryCount = 0;
    private SpeechRecorder recorder;
    private RecordStatusListener recorderStatusListener;
    private RecordListener<RecordRequest, RecordResult2> recorderCallback;
    /**
     * The dialog now on screen, if any; each dialog's dismiss listener sets this back to null, so
     * onDestroyView dismisses only one that is still open.
     */
    private FullAlertDialog tipDialog;

    public static OpenQuestionFragment newInstance() {
        return new OpenQuestionFragment();
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.fragment_open_question;
    }

    @Override
    public void initData(Bundle bundle) {
        // The question and its paths are resolved only when the current comprehension has an open
        // question.
        if (lessonActivity.currentComprehension.hasOpenQuestion()) {
            openQuestion = lessonActivity.currentComprehension.getOpenQuestion();
            PicturePathResolver resolver = lessonActivity.helper;
            // Only the picture at index 0 is shown.
            pictureUrl = resolver.getPicturePathById(openQuestion.getPictureId(0));
            audioUrl = resolver.getAudioPathById(openQuestion.getAudioId());
        }

        // The status listener and the result callback are both added to this recorder at the end
        // of this method and removed in onDestroyView.
        recorder = new SpeechRecorder(getContext());
        recorderStatusListener = new RecordStatusListener(getContext(), this);
        recorderCallback = new ProcessResultListener<RecordRequest, RecordResult2>() {
            @Override
            public void onRecordStart(@NonNull RecordRequest request) {
                CoreCourseLogger.logInfo(OpenQuestionFragment.class,
                        "[onRecordStart]"
                );
                // The tip is hidden while recording, and the button is enabled again after
                // startRecord disabled it, so the next tap reaches stopRecord.
                tipTv.setVisibility(View.INVISIBLE);
                animHandle = AnimationHelper.startRecordCircleAnimation(recordBtn, springSystem);
                recordBtn.setEnabled(true);
            }

            @Override
            public void onRecordStop(@NonNull RecordRequest request, @Nullable Throwable error,
                          long duration,
                          String localFile) {
                super.onRecordStop(request, error, duration, localFile);
                CoreCourseLogger.logInfo(OpenQuestionFragment.class,
                        "[onRecordStop] duration: %d", duration
                );
                AnimationHelper.recycleCircleViews(animHandle);
                // The button stays disabled while the recording is processed; the error and cancel
                // callbacks enable it again.
                recordBtn.setEnabled(false);
            }

            @Override
            protected void onRecordError(@NonNull RecordRequest request, @NonNull Throwable error) {
                super.onRecordError(request, error);
                CoreCourseLogger.logException(OpenQuestionFragment.class, error,
                        "[onRecordError]"
                );
                recordBtn.setEnabled(true);
                // Routes this failure to the shared retry counter, the same as a processing error.
                onRecordFailed();
            }

            @Override
            protected void onProcessError(@NonNull RecordRequest request, @NonNull Throwable error) {
                super.onProcessError(request, error);
                CoreCourseLogger.logException(OpenQuestionFragment.class, error,
                        "[onProcessError]"
                );
                recordBtn.setEnabled(true);
                onRecordFailed();
            }

            @Override
            protected void onProcessCancel(@NonNull RecordRequest request) {
                super.onProcessCancel(request);
                CoreCourseLogger.logInfo(OpenQuestionFragment.class,
                        "[onProcessCancel]"
                );
                recordBtn.setEnabled(true);
            }

            @Override
            protected void onProcessSuccess(@NonNull RecordRequest request, @NonNull RecordResult2 result) {
                super.onProcessSuccess(request, result);
                CoreCourseLogger.logInfo(OpenQuestionFragment.class,
                        "[onProcessSuccess] result: %s", result
                );
                String msg = result.getFlacFilePath();
                // When the fragment is detached or being removed, the sound effect is skipped and
                // the next step is scheduled at once; otherwise scheduling waits for effect 6 to
                // finish playing.
                boolean isDetached = isDetached();
                boolean isRemoving = isRemoving();
                CoreCourseLogger.logInfo(this, "[onProcessStop:%s] isDetached:%s, isRemoving:%s",
                        msg, isDetached, isRemoving
                );
                if (isDetached || isRemoving) {
                    scheduleNextStep();
                } else {
                    lessonActivity.playAudioEffect(6, new Runnable() {
                        @Override
                        public void run() {
                            CoreCourseLogger.logInfo(OpenQuestionFragment.this,
                                    "cc[onStopRecord] callback after play audio effect"
                            );
                            recordBtn.setClickable(true);
                            scheduleNextStep();
                        }
                    });
                }
            }
        };

        recorder.addListener(recorderStatusListener);
        recorder.addListener(recorderCallback);
    }

    @Override
    public void bindViews(View view) {
        // noinspection ConstantConditions
        guideView = lessonActivity.getLayoutInflater()
                .inflate(CourseResources.LayoutRes2.view_guide_open_question, (ViewGroup) view, true)
                .findViewById(CourseResources.IdRes2.root);
        ripple = guideView.findViewById(CourseResources.IdRes2.ripple);
        openQuestionIv = (StretchRoundImageView) findViewById(CourseResources.IdRes2.open_question_iv);
        audioPlayer = (NormalAudioPlayerView) findViewById(CourseResources.IdRes2.audio_player);
        recordBtn = (ImageButton) findViewById(CourseResources.IdRes2.rz_btn);
        recordBtn.setVisibility(View.INVISIBLE);
        // One button toggles recording: a tap while the recorder is recording stops it, any other
        // tap starts a new attempt.
        recordBtn.setOnClickListener(v -> {
            if (recorder.isRecording()) {
                stopRecord();
            } else {
                startRecord();
            }

            BehaviorTracker.INSTANCE.trackClick(v);
        });
        // The picture is decoded from the path resolved in initData when the views are bound.
        openQuestionIv.setImageBitmap(BitmapUtil.decodeBitmap(activity, pictureUrl));

        tipTv = (TextView) findViewById(CourseResources.IdRes2.tip_tv);
        tipTv.setVisibility(View.INVISIBLE);

        // The first entry plays the guide prompt through message 0, and that prompt clears
        // reportEnabled. Later entries post message 1 straight away and show the picture and
        // player immediately.
        if (LessonStateFlags.reportEnabled) {
            sendEmptyMessageDelayed(0, 500L);
        } else {
            sendEmptyMessageDelayed(1, 500L);
            openQuestionIv.setVisibility(View.VISIBLE);
            audioPlayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any recording in progress is cancelled whenever the fragment pauses.
        recorder.cancel();
    }

    public void onRecordFailed() {
        // The comparison uses the value before the increment. With retryCount 0 and 1 the retry
        // dialog appears; from the third failure on (value 2) the skip dialog appears.
        if (retryCount++ < 2) {
            showRetryDialog();
        } else {
            showSkipDialog();
        }
    }

    public void startRecord() {
        CoreCourseLogger.logInfo(this, "cc[startRecord]");
        // The question audio is stopped and disabled so it cannot play over the answer.
        audioPlayer.setEnabled(false);
        audioPlayer.stop();
        recordBtn.setEnabled(false);
        // The recorder starts only after start effect 5 finishes, and the button stays disabled
        // until onRecordStart.
        lessonActivity.playAudioEffect(5, new Runnable() {
            @Override
            public void run() {
                CoreCourseLogger.logInfo(OpenQuestionFragment.this,
                        "cc[startRecord] callback after play audio effect"
                );
                // The effect callback can arrive after the fragment was removed or the activity
                // began finishing; in that case nothing is started.
                if (!isAdded() || lessonActivity.isFinishing()) {
                    return;
                }

                recorder.setMeta(new RecordRequest(buildSentenceModel(), 0));
                recorder.start();
            }
        });
    }

    private void showRetryDialog() {
        tipDialog = FullAlertDialog.create(activity)
                .setContentRes(CourseResources.StringRes2.cc_recorder_failed_retry_tip)
                .setPositiveRes(CourseResources.StringRes2.retry)
                .setNegativeRes(CourseResources.StringRes2.cancel)
                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                    @Override
                    public boolean onClick(boolean isPositive, View view) {
                        // Positive is the retry button, so it records again; the negative button
                        // only closes the dialog.
                        if (isPositive) {
                            startRecord();
                        }

                        return false;
                    }
                });

        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipDialog = null;
            }
        });
        tipDialog.show();
    }

    private void showSkipDialog() {
        tipDialog = FullAlertDialog.create(activity)
                .setContentRes(CourseResources.StringRes2.cc_recorder_failed_skip_tip2)
                .setPositiveRes(CourseResources.StringRes2.skip)
                .setNegativeRes(CourseResources.StringRes2.retry)
                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                    @Override
                    public boolean onClick(boolean isPositive, View view) {
                        // Skip posts message 42802 with no delay, the same message the success
                        // path posts after one second; the negative button records again.
                        if (isPositive) {
                            sendEmptyMessage(42802);
                        } else {
                            startRecord();
                        }

                        return false;
                    }
                });

        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipDialog = null;
            }
        });
        tipDialog.show();
    }

    private void playQuestionPrompt() {
        // Clearing the flag makes later open questions skip the prompt and go straight to the
        // question audio.
        LessonStateFlags.reportEnabled = false;
        guideView.setVisibility(View.VISIBLE);
        ripple.startRipple(null);
        // The prompt plays through the activity's shared audio controller, and this listener
        // replaces whatever listener the controller had before.
        lessonActivity.getAudioController().setData("assets:please_answer_the_question.mp3");
        lessonActivity.getAudioController().setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus status) {

            }

            @Override
            public void onProgress(int position, int duration) {

            }

            @Override
            public void onCompletion() {
                // When the prompt ends, the guide is hidden, the question is shown, and message 1
                // starts the question audio 200 ms later.
                ripple.stopRipple();
                guideView.setVisibility(View.GONE);
                openQuestionIv.setVisibility(View.VISIBLE);
                audioPlayer.setVisibility(View.VISIBLE);
                sendEmptyMessageDelayed(1, 200L);
            }
        });
        lessonActivity.getAudioController().start();
    }

    private void stopRecord() {
        ((BaseLessonActivity) lessonActivity).pauseLesson();
        if (recordBtn == null) {
            return;
        }
        CoreCourseLogger.logInfo(this, "cc[stopRecord]");
        // The animation is recycled and the button disabled here; onRecordStop repeats both when
        // the recorder reports its stop.
        AnimationHelper.recycleCircleViews(animHandle);
        recordBtn.setEnabled(false);
        recorder.stop();
    }

    private void scheduleNextStep() {
        // Message 42802 is posted after a one-second delay; this is the message the skip dialog
        // sends immediately.
        sendEmptyMessageDelayed(42802, 1000L);
    }

    /**
     * Builds the request sentence from the lesson id, the activity id and the question's audio id,
     * so openQuestion must have been set in initData.
     */
    private SentenceModel buildSentenceModel() {
        SentenceModel model = new SentenceModel();
        model.setLessonId(lessonActivity.lessonId);
        // The lesson's spoken answers are scored as practice, as the other lesson fragments do.
        model.setActType(ActType.Practice);
        model.setActId(mActivityId);
        model.setId(openQuestion.getAudioId());
        return model;
    }

    @Override
    protected void onMessage(Message msg) {
        // The base class sees every message first, including 42802, which has no case here.
        super.onMessage(msg);
        switch (msg.what) {
            case 0:
                playQuestionPrompt();
                break;

            case 1:
                playQuestionAudio();
                break;

            case 2:
                // Message 2 is the point where answering becomes possible: the button and tip are
                // shown and the lesson resumes.
                recordBtn.setVisibility(View.VISIBLE);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(CourseResources.StringRes2.cc_open_question_tip);
                ((BaseLessonActivity) lessonActivity).resumeLesson();
                break;

            default:
                break;
        }
    }

    private void playQuestionAudio() {
        // The player uses the same shared audio controller as the prompt.
        audioPlayer.setAudioUrl(audioUrl);
        audioPlayer.setController(
                lessonActivity.getAudioController(),
                new NormalAudioPlayerView.PlaybackListener() {
                    @Override
                    public void onSingleAudioEnd() {
                        if (autoPlayPending) {
                            autoPlayPending = false;
                            // The record button appears 100 ms after the first playback ends.
                            sendEmptyMessageDelayed(2, 100L);
                        }
                    }

                    @Override
                    public void onClick() {

                    }
                }
        );

        audioPlayer.play();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys every spring in springSystem, including those driving the record circle
        // animation.
        if (springSystem != null) {
            for (com.facebook.rebound.Spring spring : springSystem.getAllSprings()) {
                spring.destroy();
            }
        }
        if (recorder != null) {
            // The listeners are detached first, so the stop and cancel below no longer reach
            // callbacks that work on this fragment's views.
            recorder.removeListener(recorderStatusListener);
            recorder.removeListener(recorderCallback);
            if (recorder.isRecording()) {
                CoreCourseLogger.logInfo(this, "cc[onDestroyView] stop unStopped recorder");
                recorder.stop();
            }

            recorder.cancel();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }
}
