/*
 * Shows a bubble question: the learner may pick several shuffled text bubbles, then submits them
 * all at once. bindViews gives each bubble its text and correct/chosen tags and hides the player
 * and submit button. It then either plays the one-time instruction audio or goes straight to
 * showBubbles. A message chain follows: 1 animates the bubbles and submit button in, the end of
 * the intro sends 2 to play the audio and enable the bubbles, and the end of the audio sends 3 to
 * start the answer timer. Submit asks the layout for the choices and overall correctness, uploads
 * them, and onSubmitResult schedules the next step from the mode and attempt count.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerDetail;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.MultiChoiceQuestion7Answer;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.wdget.BubbleLayout;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 气泡泡
 */

public class MultiChoiceQuestion7Fragment extends BaseCourseFragment {

    private BubbleLayout bubbleLayout;
    private RippleView guideRipple;
    private NormalAudioPlayerView audioPlayer;

    private TextView submitText;
    private View controlView;
    private View bubbleContainer;
    private View guideView;

    private String audioUrl;
    /**
     * Shuffled answers; position i is shown in bubble child i.
     */
    private ArrayList<PbLesson.MultiChoiceQuestion.Answer> answerList;
    /**
     * Overall correctness of the latest submit, as returned by collectAnswers.
     */
    private boolean lastCorrect;

    public static MultiChoiceQuestion7Fragment newInstance() {
        MultiChoiceQuestion7Fragment fragment = new MultiChoiceQuestion7Fragment();
        fragment.lessonType = CCKey.LessonType.MCQ7;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmsContext("cc", CCKey.getActivityTag(lessonType), createActivityIdPair(),
            createActivityTypePair(), createBlockIndexPair());
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_fragment_mcq_7;
    }

    @Override
    public void initData(Bundle saved) {
        // Level tests use the lesson activity's helper; other modes build a resolver over the
        // current lesson. The answers are shuffled with the default random source.
        PbLesson.MultiChoiceQuestion data = lessonActivity.currentComprehension.getMultiChoiceQuestion();

        PicturePathResolver pathResolver = isLevelTest() ? lessonActivity.helper :
            new PicturePathResolver(LessonDataMgr.getInstance().getPbLesson());
        audioUrl = pathResolver.getAudioPathById(data.getAudioId());

        answerList = new ArrayList<>(data.getAnswerList());
        Collections.shuffle(answerList);

        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void bindViews(View view) {

        bubbleLayout = (BubbleLayout) findViewById(CourseResources.IdRes2.bubble_layout);
        // setup is expected to create one TextView child per answer, at indexes matching
        // answerList.
        bubbleLayout.setup(answerList.size(), this);

        for (int index = 0; index < answerList.size(); index++) {
            ((TextView) bubbleLayout.getChildAt(index)).setText(answerList.get(index).getText());
            // Bubbles start transparent for the intro animation. The tags store each bubble's
            // correctness and a cleared chosen state on the view itself.
            bubbleLayout.getChildAt(index).setAlpha(0);
            bubbleLayout.getChildAt(index).setTag(CourseResources.IdRes2.is_correct,
                answerList.get(index).getChecked());
            bubbleLayout.getChildAt(index).setTag(CourseResources.IdRes2.is_choose, false);
        }

        // In debug builds every correct index is tagged, since more than one bubble can be
        // correct.
        if (AppConfig.isDebug()) {
            ArrayList<Integer> correctPoint = new ArrayList<>();
            for (int index = 0; index < answerList.size(); index++) {
                if (answerList.get(index).getChecked()) {
                    correctPoint.add(index);
                }
            }

            AutoTestTagDataModel.insert(lessonActivity, correctPoint);
        }

        // Bubbles stay disabled until startAudioPlayback runs.
        bubbleLayout.setBubblesEnabled(false);

        audioPlayer = (NormalAudioPlayerView) findViewById(CourseResources.IdRes2.audio_player);
        audioPlayer.setController(lessonActivity.getAudioController(), new NormalAudioPlayerView.PlaybackListener() {
            @Override
            public void onSingleAudioEnd() {
                super.onSingleAudioEnd();
                // start the answer timer
                sendEmptyMessage(3);
            }
        });
        audioPlayer.setAudioUrl(audioUrl);
        audioPlayer.setEnabled(false);
        audioPlayer.setVisibility(View.INVISIBLE);

        submitText = (TextView) findViewById(CourseResources.IdRes2.submit_text);
        // The button ends up GONE; updateSubmitVisibility shows it once at least one bubble is
        // selected.
        submitText.setVisibility(View.INVISIBLE);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportSubmitClick();

                bubbleLayout.setBubblesEnabled(false);
                submitText.setVisibility(View.GONE);
                ArrayList<AnswerDetail> answers = new ArrayList<>();
                // Fills answers with the per-bubble details and returns whether the whole
                // selection is right.
                lastCorrect = bubbleLayout.collectAnswers(answers);

                if (AppConfig.isDebug()) {
                    AutoTestTagDataModel.status(lessonActivity, !lastCorrect ? 1 : 0);
                }
                submitAnswers(answers, lastCorrect);

                onSubmitResult(lastCorrect);
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        submitText.setVisibility(View.GONE);

        controlView = findViewById(CourseResources.IdRes2.ll_control_view);
        bubbleContainer = findViewById(CourseResources.IdRes2.ll_bubble_container);
        guideView = findViewById(CourseResources.IdRes2.guide);
        guideRipple = (RippleView) findViewById(CourseResources.IdRes2.guide_ripple);

        // The static flag is cleared inside playInstructionAudio, so the instruction plays only
        // until something sets the flag again.
        if (LessonStateFlags.showHints) {
            playInstructionAudio();
        } else {
            showBubbles();
        }
    }

    private void playInstructionAudio() {
        LessonStateFlags.showHints = false;

        controlView.setVisibility(View.GONE);
        bubbleContainer.setVisibility(View.GONE);
        guideView.setVisibility(View.VISIBLE);
        guideRipple.start(null);
        // The shared audio controller plays a bundled asset. On completion its listener is
        // removed, so later playback on the controller can't call showBubbles again.
        lessonActivity.getAudioController().setData("assets:mcq7_instruction.mp3");
        lessonActivity.getAudioController().setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus status) {
            }

            @Override
            public void onProgress(int offset, int duration) {
            }

            @Override
            public void onCompletion() {
                guideRipple.stop();
                lessonActivity.getAudioController().setStatusListener(null);

                showBubbles();
            }
        });
        lessonActivity.getAudioController().start();
    }

    private void showBubbles() {
        guideView.setVisibility(View.GONE);
        bubbleContainer.setVisibility(View.VISIBLE);
        controlView.setVisibility(View.VISIBLE);

        // animate the bubbles in
        sendEmptyMessageDelayed(1, 600);
    }

    private void reportSubmitClick() {
        doUmsAction("click_submit", createLifeLeftPair(),
            createTimerLeftPair(),
            createActivityIdPair());
    }

    /**
     * pendingCount counts submits. Level tests show no result and move on. Support mode sends 5 or
     * 7. Present mode sends 5 when correct; when wrong, the first submit (pendingCount 1) sends 8,
     * and the second (pendingCount 2) or any later one sends 7. Any other mode only shows the
     * result and progress.
     */
    private void onSubmitResult(boolean correct) {
        pendingCount++;

        pushAnswerResult(correct);

        if (isLevelTest()) {
            // go to the next level test activity
            sendEmptyMessageDelayed(42802, 1000L);
        } else {
            bubbleLayout.showResult(correct);

            // Progress gets 1 for a correct submit and 2 for a wrong one.
            updateProgress(correct ? 1 : 2);

            // 5: finish the step, 7: request extra help, 8: reset the bubbles
            if (isSupport()) {
                sendEmptyMessageDelayed(
                    correct ? 5 : 7, 1800);
            } else if (isPresent()) {
                if (correct) {
                    sendEmptyMessageDelayed(5, 1800);
                } else {
                    if (pendingCount < 2) {
                        sendEmptyMessageDelayed(8, 1800);
                    } else {
                        sendEmptyMessageDelayed(7, 1800);
                    }
                }
            }
        }
    }

    public void resetBubbles() {
        bubbleLayout.reset();
    }

    /**
     * Skips the intro animation and goes straight to audio playback with bubbles enabled.
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        sendEmptyMessage(2);
    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case 1: {
                animateSubmitIn();
                break;
            }
            case 2: {
                startAudioPlayback();
                break;
            }
            case 3: {
                startAnswerTimer();
                break;
            }
            // The move animation runs first; only its end sends 6, which switches the lesson with
            // the attempt count.
            case 5: {
                dismissWithAnimation(new Runnable() {
                    public void run() {
                        sendEmptyMessage(6);
                    }
                });
                break;
            }
            case 6: {
                lessonActivity.onLessonSwitch(lessonType, pendingCount);
                break;
            }
            case 7: {
                lessonActivity.onLessonStart();
                break;
            }
            case 8: {
                resetBubbles();
                break;
            }
            default:
                break;
        }
    }

    public void startAudioPlayback() {
        audioPlayer.setVisibility(View.VISIBLE);
        audioPlayer.play();

        bubbleLayout.setBubblesEnabled(true);
    }

    /**
     * Audio starts 300 ms after the bubble intro ends. The submit button springs from its bottom
     * edge up to its laid-out top; for example, y 800 and height 120 start it at 920 and settle it
     * at 800.
     */
    private void animateSubmitIn() {
        bubbleLayout.playIntroAnimation(new Runnable() {
            @Override
            public void run() {
                sendEmptyMessageDelayed(2, 300);
            }
        });

        float top = submitText.getY();
        float bottom = top + submitText.getHeight();

        PositionAnimator.create(springSystem)
            .setStart(0, bottom)
            .setEnd(0, top)
            .setTargets(submitText)
            .startSpring(500, 60, 0.0)
            .animateToEnd();
    }

    /**
     * Support and level-test modes hide the player when the timer starts, so the audio can't be
     * replayed; present mode enables the player for replays.
     */
    @Override
    public void startAnswerTimer() {
        if (isSupport() || isLevelTest()) {
            audioPlayer.setVisibility(View.INVISIBLE);
        } else if (isPresent()) {
            this.audioPlayer.setEnabled(true);
        }
        super.startAnswerTimer();
    }

    /**
     * Shows the submit button only while the layout reports at least one selected bubble.
     */
    public void updateSubmitVisibility(View bubble) {
        submitText.setVisibility(bubbleLayout.selectedCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The timer is stopped before the base class records the result, so it does not keep running
     * after a submit.
     */
    @Override
    public void pushAnswerResult(boolean correct) {
        stopAnswerTimer();
        super.pushAnswerResult(correct);
    }

    public void dismissWithAnimation(Runnable then) {
        audioPlayer.setVisibility(View.INVISIBLE);
        submitText.setVisibility(View.INVISIBLE);

        bubbleLayout.playMoveAnimation(then);
    }

    /**
     * Uploads as activity_type 18, with the time from pausedAt in milliseconds multiplied by 1000
     * into microseconds.
     */
    private void submitAnswers(List<AnswerDetail> answerList, boolean correct) {
        MultiChoiceQuestion7Answer questionAnswer = new MultiChoiceQuestion7Answer();
        questionAnswer.answers = answerList;
        questionAnswer.correct = correct;

        AnswerModel model = new AnswerModel();
        model.activity_id = mActivityId;
        model.activity_category = getLessonMode();
        model.activity_type = 18;
        model.multiChoiceQuestion7 = questionAnswer;
        model.lesson_id = lessonActivity.lessonId;
        model.timestamp_usec = pausedAt * 1000L;

        AnswerUploader.uploadAnswer(model);
    }
}
