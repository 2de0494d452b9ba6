/*
 * Runs a listening exercise: the learner hears a passage and taps the sentence it points to, with
 * one sentence marked as correct in the lesson data. initData flattens every paragraph's sentences
 * into one indexed list, finds the checked sentence and resolves the audio paths. bindViews then
 * either plays a guide clip first or builds the selection layout and plays the passage at once.
 * Selection changes show or hide the submit button, and submitting compares selectedIndex with
 * correctIndex, styles the views and uploads the answer. The next step is driven through handler
 * messages 1, 2 and 3: a first wrong answer allows a retry, while a correct answer or a second
 * wrong one sends a result to the lesson activity.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.common.collect.Lists;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.dialog.SelectionTipDialog;
import com.liulishuo.overlord.corecourse.layout.SelectionFlowLayout;
import com.liulishuo.overlord.corecourse.layout.SelectionFlowLayout.SelectionItem;
import com.liulishuo.overlord.corecourse.layout.SelectionFlowLayout.SelectionTextView;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.LocatingAnswer;
import com.liulishuo.overlord.corecourse.wdget.HandleTouchScrollView;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class LocatingFragment extends BaseCourseFragment {

    NormalAudioPlayerView audioPlayer;
    HandleTouchScrollView scrollView;
    TextView submitText;

    /**
     * Set from the selected views' index in the selection listener and compared with correctIndex
     * on submit. It also keys the text sent with the answer.
     */
    private int selectedIndex;
    /**
     * Stays -1 unless initData finds a checked sentence. If several sentences are checked, the
     * last one wins.
     */
    private int correctIndex = -1;
    private List<SelectionItem> sentenceItems = Lists.newArrayList();
    private String audioUrl;
    private String trAudioUrl;
    /**
     * The views of the current selection, or null when nothing is selected. They are used for
     * wrong-answer styling and for the audio click log.
     */
    private List<SelectionTextView> selectedSentences;
    private PbLesson.Locating locating;
    private Map<Integer, String> sentenceTexts = new HashMap<>();
    private View dividerView;
    private int horizontalPadding;
    private int textPaddingH;
    private int textPaddingV;
    private LocatingFlowLayout selectionLayout;
    /**
     * The flow layout passes in the newly selected views and the views that lost selection. A null
     * selected list is treated as a cleared choice: the submit button hides and selectedSentences
     * goes back to null.
     */
    private SelectionFlowLayout.SelectionListener selectionListener = new SelectionFlowLayout.SelectionListener() {
        @Override
        public void onSelectionChanged(List<SelectionTextView> selected, List<SelectionTextView> deselected) {
            if (selected != null) {
                showSubmitButton();
            } else {
                hideSubmitButton();
            }
            if (selected != null) {
                selectedSentences = selected;
                for (SelectionTextView textView : selected) {
                    setSelectedStyle(textView);
                    // The loop leaves selectedIndex at the index of the last view in the selected
                    // list.
                    selectedIndex = textView.getIndex();
                }
            } else {
                selectedSentences = null;
            }
            if (deselected != null) {
                for (SelectionTextView textView : deselected) {
                    setNormalStyle(textView);
                }
            }

            boolean sentenceCorrect = true;
            boolean cancelChoice = false;
            if (selected != null) {
                // The choice is logged as first only when no earlier selection was replaced.
                // Switching from one sentence straight to another logs false.
                sentenceCorrect = deselected == null;
            } else {
                cancelChoice = true;
            }
            doUmsAction(
                    "click_sentence",
                    createActivityIdPair(),
                    new Pair<>("first_sentence_choice", String.valueOf(sentenceCorrect)),
                    new Pair<>("sentence_choice_undo", String.valueOf(cancelChoice))
            );
        }

        @Override
        public void onMaxReached(List<SelectionTextView> selected) {
        }
    };
    /**
     * Stops the shared audio controller before grading, then disables the submit button and slides
     * it away.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lessonActivity.getAudioController().stop();
            submitAnswer();
            hideSubmitButton();
            BehaviorTracker.INSTANCE.reportClick(v);
        }
    };

    /**
     * The lesson type is set directly on the instance. It is later passed to onLessonSwitch and to
     * the wrong-question collector.
     */
    public static LocatingFragment create(CCKey.LessonType lessonType) {

        LocatingFragment locatingFragment = new LocatingFragment();
        locatingFragment.lessonType = lessonType;
        return locatingFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_fragment_locating;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        locating = lessonActivity.currentComprehension.getLocating();
        int passageIndex = 0;
        // passageIndex runs across all paragraphs. For example, paragraphs of 2 and 3 sentences
        // give indexes 0 to 1 and 2 to 4. The second SelectionItem flag is true only for each
        // paragraph's first sentence (0 and 2 here), and the same index keys sentenceTexts.
        for (PbLesson.PBPassage.Paragraph paragraph : locating.getPassage().getParagraphsList()) {
            for (int sentenceIndex = 0; sentenceIndex < paragraph.getSentencesCount(); sentenceIndex++) {
                if (sentenceIndex == 0) {
                    sentenceItems.add(new SelectionItem(passageIndex, true, true, paragraph.getSentences(sentenceIndex).getText()));
                } else {
                    sentenceItems.add(new SelectionItem(passageIndex, false, true, paragraph.getSentences(sentenceIndex).getText()));
                }

                if (paragraph.getSentences(sentenceIndex).getChecked()) {
                    correctIndex = passageIndex;
                    CoreCourseLogger.logInfo(this, "Locating correct answer: [index] %d [text] %s", correctIndex, paragraph.getSentences(sentenceIndex).getText());
                }

                sentenceTexts.put(passageIndex, paragraph.getSentences(sentenceIndex).getText());
                passageIndex++;
            }
        }

        // Both the passage audio and the translation audio are resolved to paths here, before any
        // playback can start.
        helper = LessonDataMgr.getInstance().getResPathUtil();
        audioUrl = helper.getAudioPathById(locating.getAudioId());
        trAudioUrl = helper.getAudioPathById(lessonActivity.currentComprehension.getTrAudioId());
        initUmsContext("cc", "cc_activity_locating", createActivityIdPair(), createBlockIndexPair());
        // Stored in milliseconds and used later as the answer timestamp.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void bindViews(View view) {

        // These paddings must exist before setupSelectionLayout runs, because every item view made
        // by LocatingFlowLayout gets setNormalStyle, which applies them.
        textPaddingH = DensityUtil.dip2px(activity, 2);
        textPaddingV = DensityUtil.dip2px(activity, 3);
        horizontalPadding = DensityUtil.dip2px(activity, 15);


        findViews(view);


        submitText.setOnClickListener(submitClickListener);
        // When the flag is set, the guide clip plays first and the selection layout is built only
        // after the clip completes. showGuide clears the flag, so a later bindViews goes straight
        // to the exercise.
        if (LessonStateFlags.lessonStarted) {
            showGuide(view);
        } else {
            setupSelectionLayout();
            playAudio();
        }
    }

    private void findViews(View view) {
        audioPlayer = view.findViewById(R.id.audio_player);
        scrollView = view.findViewById(R.id.scroll_view);
        submitText = view.findViewById(R.id.submit_text);
        dividerView = findViewById(R.id.divider_view);
    }

    @Override
    protected void onMessage(Message msg) {
        // Every message reaches the base class first. The cases below add this exercise's own
        // steps.
        super.onMessage(msg);
        // 0: start, 1: lesson result, 2: prepare next attempt, 3: play translation audio
        switch (msg.what) {
            case 0:

                // The stored flag defaults to true, so the tip dialog shows only the first time.
                // The flag is written as false before the dialog opens, and the passage plays once
                // the dialog is dismissed.
                if (!KeyValueStorage.INSTANCE.getBoolean("key.cc.locating.fragment.guide", true)) {
                    playAudio();
                } else {
                    KeyValueStorage.INSTANCE.putBoolean("key.cc.locating.fragment.guide", false);
                    showGuideDialog();
                }
                break;
            case 2:
                onPrepare();
                break;
            case 1:
                // msg.obj holds the Boolean set by sendResultDelayed. True moves on through
                // onLessonSwitch with the submission count; false calls onLessonStart.
                boolean result = (boolean) msg.obj;
                if (result) {
                    lessonActivity.onLessonSwitch(lessonType, pendingCount);
                } else {
                    lessonActivity.onLessonStart();
                }
                break;
            case 3:
                // Plays the translation audio after the correct answer is shown. On completion or
                // on an error status it posts message 42802 after 500 ms; no case here handles
                // that message, so only super.onMessage sees it.
                MediaController newMediaController = lessonActivity.getAudioController();
                newMediaController.setData(trAudioUrl);
                newMediaController.setStatusListener(new MediaController.MediaStatusListener() {
                    @Override
                    public void onStatusChanged(MediaController.PlayStatus status) {
                        if (status == MediaController.PlayStatus.Error) {
                            sendEmptyMessageDelayed(42802, 500L);
                        }
                    }

                    @Override
                    public void onCompletion() {
                        sendEmptyMessageDelayed(42802, 500L);
                    }

                    @Override
                    public void onProgress(int progress, int duration) {

                    }
                });
                newMediaController.start();

        }
    }

    private void setupSelectionLayout() {
        // Reached on one of two paths: directly from bindViews, or after the guide clip completes
        // in showGuide. Tap-again deselection is what lets the listener receive a null selection.
        selectionLayout = new LocatingFlowLayout(activity);
        selectionLayout.setRadioMode(true);
        selectionLayout.setTapAgainToUnselected(true);
        selectionLayout.setOnSelectedListener(selectionListener);
        selectionLayout.addItems(sentenceItems);
        selectionLayout.setClipChildren(false);
        selectionLayout.setClipToPadding(false);
        selectionLayout.setPadding(horizontalPadding, DensityUtil.dip2px(activity, 10), horizontalPadding, DensityUtil.dip2px(activity, 58));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        selectionLayout.setLayoutParams(layoutParams);
        scrollView.addView(selectionLayout);
        scrollView.setClipChildren(false);
    }

    private void setNormalStyle(TextView textView) {
        // setTextSize with a single number uses scaled pixels, so 20 follows the user's font
        // scale.
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.white_alpha_80));
        textView.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
        textView.setBackgroundResource(R.color.transparent);
    }

    private void setSelectedStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.cc_bg_cc_selection_selected);
        textView.setTextColor(getResources().getColor(R.color.white));
        ScaleAnimator.create(springSystem)
                .setTargets(textView)
                .startSpring(500, 20, 0d)
                .setRestThreshold(0.9f)
                .animateToEnd();

    }

    private void setCorrectStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.cc_bg_cc_selection_correct);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    private void setErrorStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.cc_bg_cc_selection_error);
        textView.setTextColor(getResources().getColor(R.color.white));
        // On top of the error background, a spring slide runs on each wrong view.
        SlideAnimation.create(springSystem)
                .setTargets(textView)
                .startSpring(950, 5, 0d)
                .animateToEnd();
    }

    /**
     * The colour and background are reset, then after a 500 ms delay the sentence animates to 0.2
     * alpha, which leaves the correct sentence standing out.
     */
    private void setDimmedStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.white_alpha_80));
        textView.setBackgroundResource(R.color.transparent);
        AlphaAnimator.create(springSystem)
                .setTargets(textView)
                .startSpring(500, 60, 0d)
                .setDelay(500)
                .setRestThreshold(1.0f)
                .animateTo(0.2f);
    }

    private void playAudio() {
        // When the passage audio ends, the scroll view becomes touchable again. Tapping the player
        // stops playback and logs whether the tap came before any sentence was chosen.
        audioPlayer.setController(lessonActivity.getAudioController(),
                new NormalAudioPlayerView.PlaybackListener() {
                    @Override
                    public void onSingleAudioEnd() {
                        super.onSingleAudioEnd();
                        scrollView.setTouchable(true);
                    }

                    @Override
                    public void onClick() {
                        audioPlayer.stop();
                        doUmsAction(
                                "click_audio_play",
                                createActivityIdPair(),
                                new Pair<>(
                                        "audio_before_choose", String.valueOf(selectedSentences == null)));
                    }
                });
        audioPlayer.setAudioUrl(audioUrl);
        audioPlayer.play();
    }

    private void showGuideDialog() {
        SelectionTipDialog selectionTipDialog = SelectionTipDialog.create(activity, R.drawable.bg_clickparagraph, R.string.cc_locating_tip);
        selectionTipDialog.setCancelable(true);
        selectionTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                playAudio();
            }
        });
        selectionTipDialog.show();
    }

    /**
     * Inflates the guide layout onto the fragment root, which must be a ViewGroup, and plays a
     * bundled clip while a ripple runs. Only when the clip completes are the guide views removed
     * and the selection layout built, and message 0 is then posted after 500 ms to continue with
     * the tip dialog or the passage.
     */
    private void showGuide(final View view) {
        LessonStateFlags.lessonStarted = false;
        lessonActivity.getLayoutInflater().inflate(R.layout.cc_view_cc_guide, (ViewGroup) view, true);
        final View guideRoot = view.findViewById(R.id.guide_root);
        final RippleView ripple = view.findViewById(R.id.ripple);

        ImageView image = view.findViewById(R.id.image);
        image.setImageResource(R.drawable.ic_locating);

        TextView text = view.findViewById(R.id.text);
        text.setText(R.string.cc_locating_guide);

        ripple.start(null);
        lessonActivity.getAudioController().setData("assets:locating.mp3");
        lessonActivity.getAudioController().setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus status) {

            }

            @Override
            public void onCompletion() {
                ripple.stop();
                ((ViewGroup) view).removeView(guideRoot);
                setupSelectionLayout();
                sendEmptyMessageDelayed(0, 500L);
            }

            @Override
            public void onProgress(int progress, int duration) {

            }
        });
        lessonActivity.getAudioController().start();
    }

    @Override
    public void showCorrectAnswer() {
        super.showCorrectAnswer();
        scrollView.setTouchable(false);
        // First brings the correct sentence into view. Then it marks that sentence's views as
        // correct, dims every other group and posts message 3 after one second to play the
        // translation.
        scrollToAndRun(selectionLayout.getSelectionGroup().get(correctIndex), new Runnable() {
            @Override
            public void run() {
                scrollView.setTouchable(false);
                SparseArray<List<SelectionTextView>> selectionGroup = selectionLayout.getSelectionGroup();
                for (int i = 0; i < selectionGroup.size(); i++) {
                    List<SelectionTextView> group = selectionGroup.get(i);
                    // Keys with no views return null and are skipped.
                    if (group != null) {
                        if (i == correctIndex) {
                            for (TextView sentence : group) {
                                setCorrectStyle(sentence);
                            }
                        } else {
                            for (TextView sentence : group) {
                                setDimmedStyle(sentence);
                            }
                        }
                    }
                }
                sendEmptyMessageDelayed(3, 1000L);
            }
        });
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Plays sound effect 3, and only after it finishes replays the passage and clears the
        // selection for the retry.
        lessonActivity.playAudioEffect(3, new Runnable() {
            @Override
            public void run() {
                playAudio();
                selectionLayout.reset();
            }
        });
    }

    private void submitAnswer() {
        // Counts submissions: 1 after the first and 2 after the second. The count decides whether
        // a wrong answer ends the exercise.
        pendingCount++;
        boolean result = selectedIndex == correctIndex;
        // Debug builds tag the outcome as 0 for correct and 1 for wrong.
        if (AppConfig.isDebug()) {
            AutoTestTagDataModel.status(lessonActivity, result ? 0 : 1);
        }
        if (result) {
            hideResultViews();
            // The correct styling and the scale to full size are applied only once the correct
            // sentence's views are on screen. After that the answer is uploaded, sound effect 1
            // plays and the true result is posted.
            final List<SelectionTextView> selectedViews = selectionLayout.getSelectionGroup().get(correctIndex);
            scrollToAndRun(selectedViews, new Runnable() {
                @Override
                public void run() {
                    scrollView.setTouchable(false);
                    for (TextView selectedView : selectedViews) {

                        setCorrectStyle(selectedView);
                        if (result) {
                            ScaleAnimator.create(springSystem)
                                    .setTargets(selectedView)
                                    .setRestThreshold(0.68f)
                                    .startSpring(500, 20, 0)
                                    .animateTo(1.0f);
                        }
                    }

                    recordAnswer(sentenceTexts.get(selectedIndex), result);

                    lessonActivity.playAudioEffect(1);

                    sendResultDelayed(result);
                }
            });
        } else {
            // First wrong submit, with pendingCount 1: the player stays visible, the error style
            // is shown and message 2 is posted after 2 s, which reaches onPrepare for a retry.
            // Second wrong submit, with pendingCount 2: the player and divider hide and a false
            // result is posted after 1 s.
            if (pendingCount >= 2) {
                hideResultViews();
            }
            scrollToAndRun(selectedSentences, new Runnable() {
                @Override
                public void run() {
                    scrollView.setTouchable(false);
                    lessonActivity.playAudioEffect(2);
                    for (TextView sentence : selectedSentences) {
                        setErrorStyle(sentence);
                    }

                    recordAnswer(sentenceTexts.get(selectedIndex), result);

                    if (pendingCount >= 2) {
                        sendResultDelayed(result);
                    } else {
                        sendEmptyMessageDelayed(
                                2,
                                2000L);
                    }
                }
            });
            // Runs immediately without waiting for the scroll, recording the error under the
            // activity id and lesson type.
            WrongQuestionCollector.getInstance()
                    .collectLessonError(mActivityId, lessonType);
        }
        // Logged on every submit with the outcome of the comparison.
        doUmsAction(
                "click_submit", createActivityIdPair(),
                new Pair<>("answer_correct", String.valueOf(result)));
    }

    private void hideResultViews() {
        dividerView.setVisibility(View.INVISIBLE);
        audioPlayer.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs the step at once when every given view is visible in the scroll view, and also when the
     * list is empty. Otherwise it centres the middle view, at index size / 2 (the second of three,
     * for example), by animating scrollY to that view's offset minus half the viewport height over
     * 500 ms. Touch is blocked during the animation, and the step runs when it ends.
     */
    private void scrollToAndRun(List<SelectionTextView> lastSelectedViews, final Runnable runnable) {
        boolean viewVisible = true;
        for (SelectionTextView lastSelectedView : lastSelectedViews) {
            if (!DimensionUtils.isViewVisible(scrollView, lastSelectedView)) {
                viewVisible = false;
                break;
            }
        }
        if (viewVisible) {
            runnable.run();
        } else {
            final Point point = new Point();
            TextView view = lastSelectedViews.get(lastSelectedViews.size() / 2);
            DimensionUtils.getRelativePosition(scrollView, view.getParent(), view, point);

            ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", point.y - scrollView.getHeight() / 2);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    scrollView.setTouchable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Touch is turned back on here, so callers that want the list frozen disable
                    // it again inside their step.
                    scrollView.setTouchable(true);

                    runnable.run();
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500).start();
        }
    }

    private void sendResultDelayed(boolean result) {
        Message message = getHandler().obtainMessage();
        message.obj = result;
        message.what = 1;
        // Cancelling any pending message 1 first keeps only one result in flight. The outcome
        // travels as msg.obj and is read in onMessage.
        removeMessages(1);
        sendMessageDelayed(message, 1000L);
    }

    private void showSubmitButton() {
        submitText.setEnabled(true);
        ViewCompat.animate(submitText).translationY(0).start();
    }

    private void hideSubmitButton() {
        submitText.setEnabled(false);
        // Slides the button down by its own height. Before layout that height is 0, so the button
        // is only disabled and does not move.
        ViewCompat.animate(submitText).translationY(submitText.getHeight()).start();
    }

    /**
     * Builds the upload model from the chosen sentence text and the outcome, with the fixed
     * activity type 24. The timestamp is pausedAt converted to microseconds, so 1,000 ms becomes
     * 1,000,000.
     */
    private void recordAnswer(String text, boolean correct) {
        LocatingAnswer answer = new LocatingAnswer();
        answer.answer = text;
        answer.correct = correct;

        AnswerModel answerModel = new AnswerModel();
        answerModel.activity_id = mActivityId;
        answerModel.activity_category = getLessonMode();
        answerModel.activity_type = 24;
        answerModel.locating = answer;
        answerModel.lesson_id = lessonActivity.lessonId;
        answerModel.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(answerModel);
    }

    /**
     * The base layout creates each item view, and then the normal style is applied, so every
     * sentence starts out looking like a deselected one.
     */
    public class LocatingFlowLayout extends SelectionFlowLayout {

        public LocatingFlowLayout(Context context) {
            super(context);
        }

        @Override
        protected SelectionTextView createItemView(SelectionItem item) {


            SelectionTextView selectionTextView = super.createItemView(item);
            setNormalStyle(selectionTextView);
            return selectionTextView;
        }
    }

}
