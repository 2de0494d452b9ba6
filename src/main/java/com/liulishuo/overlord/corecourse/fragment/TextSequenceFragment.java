/*
 * Runs a sentence-ordering activity in which the user drags text items in a DragLinearLayout into
 * order and submits. onCreate loads the question and the translation audio path, except in PT
 * mode. bindViews wires a DragLinearLayoutController, loads the answers after a 400 ms delay, and
 * on submit asks the controller to check the order. The controller reports back through
 * onOrderCorrect or onOrderWrong, which count the attempt, upload a record through recordAnswer
 * and then, depending on level-test, wrong or submit state, retry, move on or push a result.
 * Clipping on the host container is turned off while this view exists, letting children draw
 * outside their bounds, and onDestroyView turns it back on.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.liulishuo.lingodarwin.center.config.AppConfig;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.dialog.SequenceGuideDialog;
import com.liulishuo.overlord.corecourse.exception.PbContentException;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.TextSequenceAnswer;
import com.liulishuo.overlord.corecourse.view.draglinearlayout.DragLinearLayout;
import com.liulishuo.overlord.corecourse.view.draglinearlayout.DragLinearLayoutController;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.Locale;

import kotlin.Pair;

public class TextSequenceFragment extends BaseCourseFragment {

    private PbLesson.TextSequence textSequence;
    private String trAudioUrl;
    private DragLinearLayoutController dragController;
    private View submitBtn;

    /**
     * lessonType is fixed here, so every instance is a text sequence; newInstance only adds an
     * empty arguments Bundle.
     */
    public TextSequenceFragment() {
        lessonType = CCKey.LessonType.TEXT_SEQUENCE;
    }

    public static TextSequenceFragment newInstance() {
        TextSequenceFragment fragment = new TextSequenceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In PT mode textSequence and trAudioUrl are not set here, so bindViews relies on them
        // being provided some other way.
        if (!isPt()) {
            if (isLevelTest()) {
                textSequence = lessonActivity.currentComprehension.getTextSequence();
                trAudioUrl = lessonActivity.helper.getAudioPathById(
                        lessonActivity.currentComprehension.getTrAudioId());
            } else {
                textSequence = lessonActivity.currentComprehension.getTextSequence();
                helper = LessonDataMgr.getInstance().getResPathUtil();
                trAudioUrl = helper.getAudioPathById(
                        lessonActivity.currentComprehension.getTrAudioId());
            }
        }
        // Tracking context is set after the question is loaded, with level, activity, block, kind
        // and source pairs.
        initUmsContext("cc", "cc_activity_sequence", createLevelIdPair(), createActivityIdPair(), createBlockIndexPair(), createActivityKindPair(), createActivitySourcePair());
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_fragment_sequence;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This load time becomes timestamp_usec, times 1000, in recordAnswer.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void bindViews(View view) {
        // Turns clipping off on the host container; onDestroyView turns it back on.
        setClipChildren(false);
        DragLinearLayout dragLinearLayout = view.findViewById(CourseResources.IdRes2.text_sequence_dragLinearLayout);
        submitBtn = view.findViewById(CourseResources.IdRes2.text_sequence_submit);
        // The submit button stays hidden until loadAnswers reports that the items are in place.
        submitBtn.setVisibility(View.GONE);

        dragController = new DragLinearLayoutController();
        dragController.setSpring(springSystem);
        dragController.setListener(new DragLinearLayoutController.DragListener() {
            @Override
            public void onOrderCorrect() {
                // onOrderCorrect and onOrderWrong are called by the drag controller after a submit. Each
                // call counts as one attempt and uploads one answer record.
                attemptCount++;
                // A correct order hides and disables submit. In level test the result is pushed
                // and message 42802 is sent after 1 s, returning before setStep(1) and the exit
                // animation. Otherwise the lesson switches once the exit animation ends.
                submitBtn.setEnabled(false);
                submitBtn.setVisibility(View.GONE);
                recordAnswer(true);

                if (isLevelTest()) {
                    prepareNext();
                    pushAnswerResult(true);
                    sendEmptyMessageDelayed(42802, 1000);
                    return;
                }
                setStep(1);
                dragController.playExitAnimation(new Runnable() {
                    @Override
                    public void run() {
                        lessonActivity.onLessonSwitch(lessonType, attemptCount);
                    }
                });
            }

            @Override
            public void onOrderWrong() {
                attemptCount++;
                submitBtn.setVisibility(View.GONE);
                recordAnswer(false);
                // The error is collected only in wrong or submit state, not in level test.
                if (isWrongState() || isSubmitState()) {
                    WrongQuestionCollector.getInstance().collectLessonError(mActivityId, lessonType);
                }

                // Example in wrong state: after the first wrong order attemptCount is 1, so the
                // items animate out, wait, reload in the original answer order, and submit shows
                // again. After the second it is 2, so the reorder animation runs, then the exit
                // animation, and then the next lesson starts.
                if (isWrongState()) {
                    submitBtn.setEnabled(true);
                    if (attemptCount < 2) {
                        setStep(2);
                        dragController.playExitAnimation(new Runnable() {
                            @Override
                            public void run() {
                                postDelayed2(3, new Runnable() {
                                    @Override
                                    public void run() {
                                        dragController.loadAnswers(textSequence.getAnswerList(), new Runnable() {
                                            @Override
                                            public void run() {
                                                submitBtn.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        setStep(2);
                        dragController.playReorderAnimation(new Runnable() {
                            @Override
                            public void run() {
                                dragController.playExitAnimation(new Runnable() {
                                    @Override
                                    public void run() {
                                        prepareNext();
                                        lessonActivity.onLessonStart();
                                    }
                                });
                            }
                        });
                    }
                } else if (isSubmitState()) {
                    // Submit state allows one attempt: prepareNext runs before the animations, and
                    // the next lesson starts once both have finished.
                    submitBtn.setEnabled(false);
                    prepareNext();
                    setStep(2);
                    dragController.playReorderAnimation(new Runnable() {
                        @Override
                        public void run() {
                            dragController.playExitAnimation(new Runnable() {
                                @Override
                                public void run() {
                                    lessonActivity.onLessonStart();
                                }
                            });
                        }
                    });
                } else if (isLevelTest()) {
                    // Level test does not retry: it pushes a false result and sends message 42802
                    // after 1 s.
                    submitBtn.setEnabled(false);
                    prepareNext();
                    pushAnswerResult(false);
                    sendEmptyMessageDelayed(42802, 1000);
                }
            }
        });
        // The controller gets its drag layout, bottom container and answer image before any
        // answers are loaded.
        dragController.setDragLayout(dragLinearLayout);
        View rightContainer = view.findViewById(CourseResources.IdRes2.text_sequence_right_container);
        dragController.setBottomView(rightContainer);
        View v = view.findViewById(CourseResources.IdRes2.text_sequence_right_image);
        dragController.setAnswerImage((ImageView) v);

        // With no answers this shows a content error and returns before the delayed load and the
        // click listener, so submit stays hidden and has no handler.
        if (textSequence.getAnswerCount() <= 0) {
            ToastUtil.show(activity, CourseResources.StringRes2.cc_content_wrong);
            logMissingAnswers();
            return;
        }

        // After 400 ms the answer timer starts and the items load; the guide check runs only after
        // loading finishes, when the button is shown.
        dragLinearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnswerTimer();
                dragController.loadAnswers(
                        textSequence.getAnswerList(), new Runnable() {
                            @Override
                            public void run() {
                                submitBtn.setVisibility(View.VISIBLE);
                                maybeShowGuide();
                            }
                        }
                );
            }
        }, 400);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while an item is being dragged is only tracked and does not submit.
                if (dragController.isDragging()) {
                    BehaviorTracker.getInstance().trackClick(v);
                    return;
                }

                // The returned result is used here for logging only; the retry or move-on flow
                // runs in the listener callbacks.
                DragLinearLayoutController.DragResult result = dragController.submitAnswers();

                //Debug inner auto test run
                if (AppConfig.isDebug()) {
                    AutoTestTagDataModel.status(lessonActivity, result.isCorrect ? 0 : 1);
                }

                // The tracked click reports how many sentences there were and whether the order
                // was correct.
                doUmsAction("click_submit",
                        new Pair<>("sentence_count", Integer.toString(textSequence.getAnswerCount())),
                        new Pair<>("answer_correct", Boolean.toString(result.isCorrect)),
                        createActivityIdPair(), createActivityTypePair(), createBlockIndexPair());
                // The sequence event, with the submitted indices, is recorded only in submit,
                // wrong or level-test mode.
                if (isSubmitState() || isWrongState() || isLevelTest()) {
                    CCEventMgr.addSequenceEvent(getActivityId(),
                            result.indices, result.isCorrect);
                }
                BehaviorTracker.getInstance().trackClick(v);
            }
        });
    }

    /**
     * Reports the empty question as a caught exception, with the resource id in the message,
     * without throwing it.
     */
    private void logMissingAnswers() {
        String msg = String.format(Locale.ENGLISH, "no answers in text_sequence, activityId:%s",
                lessonActivity.currentComprehension.getResourceId());
        PbContentException e = new PbContentException(msg);
        CoreCourseLogger.logException(this, e, "text sequence");
        CrashReporter2.reportCaught(e);
    }

    /**
     * dragController is null if bindViews never ran, hence the check. Clipping is restored first
     * because the container belongs to the host activity and outlives this view.
     */
    @Override
    public void onDestroyView() {
        setClipChildren(true);
        if (dragController != null) {
            dragController.cancelAnimations();
        }
        super.onDestroyView();
    }

    /**
     * The container is found through the host's container id, and the call is skipped if no such
     * view exists.
     */
    private void setClipChildren(boolean clip) {
        ViewGroup rootLayout = (ViewGroup) lessonActivity.findViewById(lessonActivity.getContainerId());
        if (rootLayout != null) {
            rootLayout.setClipChildren(clip);
        }
    }

    /**
     * The flag is stored before the dialog shows, so the guide appears at most once per stored
     * flag. The dialog is anchored on the drag layout's second child.
     */
    private void maybeShowGuide() {
        if (shouldShowGuide()) {
            KeyValueStorage.instance.putBoolean("key.cc.has_show_text_sequence_guide", true);
            SequenceGuideDialog guideDialog = new SequenceGuideDialog(activity, CourseResources.StyleRes2.CC_Dialog_Full);
            guideDialog.init(dragController.getDragLayout().getChildAt(1));
            guideDialog.show();
        }
    }

    public boolean shouldShowGuide() {
        return !KeyValueStorage.instance.getBoolean("key.cc.has_show_text_sequence_guide", false);
    }

    /**
     * Does nothing; the second attempt is set up inside onOrderWrong.
     */
    public void retry() {
    }

    /**
     * trAudioUrl is null in PT mode, where onCreate does not set it.
     */
    @Override
    public void onAnswerEnd() {
        lessonActivity.playTrAudio(trAudioUrl);
    }

    /**
     * Uploads the item texts in their current order with activity_type 14. The timestamp is the
     * load time from initData in microseconds.
     */
    private void recordAnswer(boolean correct) {
        TextSequenceAnswer textSequenceAnswer = new TextSequenceAnswer();
        textSequenceAnswer.answers = dragController.getAnswerTexts();
        textSequenceAnswer.correct = correct;
        AnswerModel answerModel = new AnswerModel();
        answerModel.activity_id = mActivityId;
        answerModel.activity_category = getLessonMode();
        answerModel.activity_type = 14;
        answerModel.textSequence = textSequenceAnswer;
        answerModel.lesson_id = lessonActivity.lessonId;
        answerModel.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(answerModel);
    }
}
