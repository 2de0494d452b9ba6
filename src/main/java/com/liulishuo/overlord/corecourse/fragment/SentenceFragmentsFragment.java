/*
 * Runs the sentence-fragments exercise, in which the learner drags sentence pieces into order and
 * submits. Most steps are driven by handler messages: 1 animates the pieces in, 2 shows the
 * one-time guide dialog, and 3 starts the answer timer. After a submit, 4 gathers the pieces on a
 * correct answer and 5 scatters them on a wrong one, while 6 switches the lesson and 7 forces a
 * submit. startFlow schedules the first of these messages, either at once or after an optional
 * audio intro in showGuide. Dragging and the submit button stay disabled until the timer starts.
 * Each submit also builds an AnswerModel and uploads it.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.dialog.SentenceFragmentGuideDialog;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.SentenceFragmentsModel;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.SentenceFragmentsAnswer;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.overlord.corecourse.wdget.SentenceFlowLayout;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

@SuppressWarnings("NullableProblems")
public class SentenceFragmentsFragment extends com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment {

    private TextView sentenceCard;
    private TextView submitText;
    private SentenceFlowLayout sentenceFlowLayout;
    private SentenceFragmentsModel sentenceFragmentsModel;

    public static SentenceFragmentsFragment newInstance() {
        SentenceFragmentsFragment fragment = new SentenceFragmentsFragment();
        // lessonType is set here, and initData and message 6 read it later, so the fragment must
        // be created through this method.
        fragment.lessonType = CCKey.LessonType.SENTENCE_FRAGMENT;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return CourseResources.layout.cc_fragment_sentence;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        PbLesson.SentenceFragments sentenceFragments = getSentenceFragments();
        sentenceFragmentsModel = new SentenceFragmentsModel(sentenceFragments);
        // Besides the common activity and block pairs, the analytics context records how many
        // fragments the sentence has.
        initUmsContext("cc", CCKey.getActivityTag(lessonType), createActivityIdPair(), createBlockIndexPair(), new Pair<>("fragment_count", Integer.toString(sentenceFragmentsModel.getCount())));
        // pausedAt stores milliseconds, and uploadAnswer multiplies it by 1000 to get the
        // microsecond timestamp.
        pausedAt = System.currentTimeMillis();
    }

    private PbLesson.SentenceFragments getSentenceFragments() {
        return lessonActivity.currentComprehension.getSentenceFragments();
    }

    @Override
    public void bindViews(View view) {
        sentenceFlowLayout = (SentenceFlowLayout) findViewById(CourseResources.id.sentence_layout);
        submitText = (TextView) findViewById(CourseResources.id.submit_text);
        sentenceCard = (TextView) findViewById(CourseResources.id.sentence_card);
        // The full sentence card is filled now but is only faded in by gatherSentences after a
        // correct answer.
        sentenceCard.setText(sentenceFragmentsModel.getAnswer());
        // Dragging and submitting stay disabled until message 3 runs startAnswerTimer, which calls
        // showView.
        hideView();

        for (int i = 0; i < sentenceFragmentsModel.getCount(); i++) {
            // Each piece is added with its correct position index, which checkAnswer later reads
            // back from the child view's tag.
            sentenceFlowLayout.addSentence(sentenceFragmentsModel.getFragmentString(i), sentenceFragmentsModel.getIndex(i));
        }

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A submit tap made while a piece is still being dragged is only reported, so the
                // layout's order is never checked mid-drag.
                if (sentenceFlowLayout.getIsDragging()) {
                    BehaviorTracker.INSTANCE.reportClick(v);
                    return;
                }
                submitAnswer();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        // showGuide clears this flag itself, so the audio intro plays only while the flag is still
        // set.
        if (LessonStateFlags.trackingEnabled) {
            showGuide(view);
        } else {
            startFlow();
        }
    }

    private void reportSubmit(boolean isRight) {
        doUmsAction("click_submit",
                new Pair<>("answer_correct", Boolean.toString(isRight)),
                new Pair<>("timer_left", Long.toString(lessonActivity.getCountDownSeconds())));
    }

    /**
     * Submitting disables further input and stops the timer. The result is stored in
     * realTimeUpload and reported before the animation message is sent. For example, a correct
     * answer calls updateProgress(1) and sends 4, while a wrong one calls updateProgress(2) and
     * sends 5.
     */
    private void submitAnswer() {
        submitText.setVisibility(View.INVISIBLE);
        hideView();
        stopAnswerTimer();
        realTimeUpload = checkAnswer();
        reportSubmit(realTimeUpload);
        CoreCourseLogger.logWarn(this, "isRight:%s", Boolean.toString(realTimeUpload));
        updateProgress(realTimeUpload ? 1 : 2);
        sendEmptyMessage(realTimeUpload ? 4 : 5);
        if (AppConfig.isDebug()) {
            // Debug builds also tag the status as 0 for correct or 1 for wrong.
            AutoTestTagDataModel.status(lessonActivity, realTimeUpload ? 0 : 1);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            case 1:
                enterSentences();
                break;
            case 2:
                showGuideDialog();
                break;
            case 3:
                startAnswerTimer();
                break;
            case 4:
                gatherSentences();
                break;
            case 5:
                scatterSentences();
                break;
            case 6:
                lessonActivity.onLessonSwitch(lessonType, 1);
                break;
            case 7:
                // canEnterNext here submits the current answer and returns false, so this message
                // forces a submit. Any move to the next step then follows from the submit's own
                // messages, 4 leading on to 6.
                if (canEnterNext()) {
                    goToNext();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void startAnswerTimer() {
        super.startAnswerTimer();
        showView();
    }

    private void enterSentences() {
        sentenceFlowLayout.animateEntrance(this, springSystem);
        submitText.setVisibility(View.VISIBLE);
    }

    private void showGuideDialog() {
        SentenceFragmentGuideDialog dialog = new SentenceFragmentGuideDialog(activity, CourseResources.style.CC_Dialog_Full);
        // The guide dialog is anchored to the first piece, so the layout must already contain
        // children when message 2 arrives. startFlow sends it 300 ms after message 1.
        dialog.init(sentenceFlowLayout.getChildAt(0));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the guide is what starts the answer timer and enables input.
                sendEmptyMessage(3);
            }
        });
        dialog.show();
    }

    /**
     * Children are read in their current on-screen order. Children tagged -1 are skipped and are
     * neither uploaded nor checked. The remaining tags must run 0, 1, 2 and so on in sequence:
     * tags [0,-1,1,2] are right, while [1,-1,0,2] fail at the first piece. With no tagged
     * children, the answer counts as right and an empty list is uploaded.
     */
    private boolean checkAnswer() {
        List<String> selAnswers = new ArrayList<>(sentenceFlowLayout.getChildCount());
        boolean isRight = true;
        int index = 0;

        for (int i = 0; i < sentenceFlowLayout.getChildCount(); i++) {
            View container = sentenceFlowLayout.getChildAt(i);
            int answerIndex = (int) container.getTag();

            if (answerIndex != -1) {
                selAnswers.add(((TextView) container).getText().toString());
                if (answerIndex != index) isRight = false;
                index++;
            }
        }

        uploadAnswer(selAnswers, isRight);
        return isRight;
    }

    private void gatherSentences() {
        sentenceFlowLayout.gatherToCenter(springSystem);
        sentenceCard.setAlpha(0);
        sentenceCard.setVisibility(View.VISIBLE);
        AlphaAnimator.create(springSystem)
                .setTargets(sentenceCard)
                .startSpring(500, 60, 0)
                .setDelay(300)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        // Any pending switch is removed before a fresh one is scheduled, so the
                        // lesson switches once, 2 seconds after the card fades in.
                        removeMessages(6);
                        sendEmptyMessageDelayed(6, 2000L);
                    }
                })
                .setRestThreshold(0)
                .animateTo(1);
    }

    private void scatterSentences() {
        sentenceFlowLayout.animateScatter(springSystem);
    }

    @Override
    public void hideView() {
        sentenceFlowLayout.setDragEnable(false);
        submitText.setEnabled(false);
    }

    @Override
    public boolean canEnterNext() {
        // This call has side effects: it submits, disabling input and sending message 4 or 5.
        submitAnswer();
        return false;
    }

    @Override
    public void showView() {
        sentenceFlowLayout.setDragEnable(true);
        submitText.setEnabled(true);
    }

    private void showGuide(View view) {
        // The flag is cleared first so that the guide is not shown again on a later bindViews.
        LessonStateFlags.trackingEnabled = false;
        // The guide overlay is inflated into the root view, which must therefore be a ViewGroup.
        // It is removed again when the audio completes.
        lessonActivity.getLayoutInflater().inflate(CourseResources.layout.cc_view_cc_guide, (ViewGroup) view, true);
        final View guideRoot = view.findViewById(CourseResources.id.guide_root);
        final RippleView ripple = view.findViewById(CourseResources.id.ripple);
        ImageView image = view.findViewById(CourseResources.id.image);
        image.setImageResource(CourseResources.drawable.ic_sentence);
        TextView text = view.findViewById(CourseResources.id.text);
        text.setText(CourseResources.string.cc_sentence_fragment_guide);
        ripple.start(null);
        lessonActivity.getAudioController().setData("assets:sentence_fragments.mp3");
        lessonActivity.getAudioController().setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus status) {
            }

            @Override
            public void onProgress(int current, int total) {
            }

            // Only completion is handled: the ripple stops, the overlay is removed and the normal
            // flow begins. If the audio never completes, startFlow is never reached from this
            // path.
            @Override
            public void onCompletion() {
                ripple.stop();
                ((ViewGroup) view).removeView(guideRoot);
                startFlow();
            }
        });
        lessonActivity.getAudioController().start();
    }

    private void startFlow() {
        // Pieces animate in after 500 ms, and the dialog or timer follows at 800 ms.
        sendEmptyMessageDelayed(1, 500L);

        // The stored flag defaults to true, so the guide dialog appears only on the first run. The
        // flag is cleared before the dialog shows, so an interrupted first run does not show it
        // again.
        if (KeyValueStorage.INSTANCE.getBoolean("key.cc.sentence.fragment.guide", true)) {
            KeyValueStorage.INSTANCE.putBoolean("key.cc.sentence.fragment.guide", false);
            sendEmptyMessageDelayed(2, 800L);
        } else {
            sendEmptyMessageDelayed(3, 800L);
        }
    }

    private void uploadAnswer(List<String> selAnswers, boolean isRight) {
        SentenceFragmentsAnswer answer = new SentenceFragmentsAnswer();
        answer.answers = selAnswers;
        answer.correct = isRight;
        AnswerModel model = new AnswerModel();
        model.activity_id = mActivityId;
        model.activity_category = getLessonMode();
        // This category and type are written as given, and lesson_id comes from the host lesson
        // activity.
        model.activity_type = 26;
        model.sentenceFragments = answer;
        model.lesson_id = lessonActivity.lessonId;
        // pausedAt is milliseconds from initData, so multiplying by 1000 gives microseconds; for
        // example, 1500 ms becomes 1500000 µs.
        model.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(model);
    }
}
