/*
 * Runs a multiple-choice question whose options are audio clips. initData picks the question from
 * the PT manager or the current lesson comprehension, shuffles its answers and resolves picture
 * and audio paths. bindViews then builds the views and schedules delayed messages, which onMessage
 * turns into animations and playback. The end of the question audio sends 4100 to highlight an
 * option, and each finished option clip sends 4100 again until all have played. A tap records,
 * uploads and marks the answer, while answered, optionPlayIndex, firstPlay and pendingCount carry
 * state between the click handler, the message cases and onPrepare, which resets them for a retry.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.PresentActivity;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.MultiChoiceQuestionAnswer;
import com.liulishuo.overlord.corecourse.wdget.AudioOptionsGroup;
import com.liulishuo.overlord.corecourse.wdget.TextSImageGroup;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MultiChoiceAudioFragment extends BaseCourseFragment {
    /**
     * Position in optionAudioPaths of the option being highlighted or played; it wraps back to 0
     * after the last option and is reset on replay and retry.
     */
    public int optionPlayIndex = 0;
    private TextSImageGroup pictureGroup;
    private List<String> picturePaths;
    private NormalAudioPlayerView audioPlayer;
    private String translationAudioPath;
    private String questionAudioPath;
    private AudioOptionsGroup optionsGroup;
    /**
     * True until the first complete pass over all option clips, which is when the answer timer
     * starts; onPrepare sets it back so a retry starts the timer again.
     */
    private boolean firstPlay = true;
    private List<String> optionAudioPaths;
    private SlidingUpPanelLayout slidingLayout;
    private TextView passageView;
    private ImageView arrowView;
    private String passage;
    private View controlButton;
    private float density;
    private ViewGroup passagePanel;
    /**
     * Set on any option tap and cleared by onPrepare; while set, playNextOption refuses to play
     * further option clips.
     */
    private boolean answered;
    /**
     * Index of the checked answer in the shuffled order, so it lines up with optionAudioPaths,
     * answerAudioIds and the option views; it stays 0 if no answer is checked.
     */
    private int correctIndex;
    private LinearLayout questionContent;
    /**
     * Answer audio ids in shuffled order; the tapped index is looked up here to fill the uploaded
     * answer.
     */
    private ArrayList<String> answerAudioIds;
    // AnimationOffsets
    private int picTranslateY;
    /**
     * Offsets computed by computeAnimationOffsets and used only by showCorrectAnswer to move the
     * correct option.
     */
    private int optionTranslateY;
    private int optionTranslateX;

    /**
     * Derived once in initData from a non-empty passage; it decides the panel setup, layout weight
     * and which message bindViews schedules.
     */
    private boolean hasPassage;

    /**
     * lessonType is assigned here because onCreate reads it for the logging context before any
     * view or data exists.
     */
    public static MultiChoiceAudioFragment newInstance(CCKey.LessonType type) {
        MultiChoiceAudioFragment mcaFragment = new MultiChoiceAudioFragment();
        mcaFragment.lessonType = type;
        return mcaFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmsContext("cc", CCKey.getActivityTag(lessonType), createActivityIdPair(), createBlockIndexPair());
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_fragment_mca;
    }

    /**
     * Each mode reads the question and the resource path helper from its own source;
     * translationAudioPath is assigned only in the default lesson branch.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        PbLesson.MultiChoiceQuestion multiChoiceQuestion;

        if (isPt()) {
            multiChoiceQuestion = getPtManager().getCurrentActivity().getActivity().getMultiChoiceQuestion();
            helper = getPtManager().getResPathUtil();
        } else if (isLevelTest()) {
            multiChoiceQuestion = lessonActivity.currentComprehension.getMultiChoiceQuestion();
            helper = lessonActivity.helper;
        } else {
            multiChoiceQuestion = lessonActivity.currentComprehension.getMultiChoiceQuestion();
            helper = LessonDataMgr.getInstance().getResPathUtil();
            translationAudioPath = helper.getAudioPathById(lessonActivity.currentComprehension.getTrAudioId());
        }

        // With no question, nothing below runs and the path lists stay unset.
        if (multiChoiceQuestion == null) {
            return;
        }
        int pictureCount = multiChoiceQuestion.getPictureIdCount();
        picturePaths = new ArrayList<>(pictureCount);
        for (int i = 0; i < pictureCount; i++) {
            picturePaths.add(helper.getPicturePathById(multiChoiceQuestion.getPictureId(i)));
        }
        questionAudioPath = helper.getAudioPathById(multiChoiceQuestion.getAudioId());

        int answerCount = multiChoiceQuestion.getAnswerCount();
        optionAudioPaths = new ArrayList<>(answerCount);
        List<PbLesson.MultiChoiceQuestion.Answer> answers = multiChoiceQuestion.getAnswerList();
        // Shuffling a copy leaves the question's own answer list untouched, and the three lists
        // below are filled in the same shuffled order. For example, answers [A, B checked, C]
        // shuffled to [C, B, A] give correctIndex 1 and audio ids [C, B, A]. If several answers
        // are checked, the last one in shuffled order wins.
        if (answers != null && answers.size() > 0) {
            long seed = System.nanoTime();
            List<PbLesson.MultiChoiceQuestion.Answer> clone = new ArrayList<>(answers);
            Collections.shuffle(clone, new Random(seed));
            answerAudioIds = new ArrayList<>(clone.size());
            int index = 0;
            for (PbLesson.MultiChoiceQuestion.Answer answer : clone) {
                if (answer.getChecked()) {
                    correctIndex = index;
                    AutoTestTagDataModel.insert(lessonActivity, new int[]{correctIndex});
                }
                answerAudioIds.add(answer.getAudioId());
                optionAudioPaths.add(helper.getAudioPathById(answer.getAudioId()));
                index++;
            }
        }

        passage = multiChoiceQuestion.getPassage();
        this.hasPassage = !TextUtils.isEmpty(passage);
        // This load time becomes the answer timestamp in submitAnswer.
        pausedAt = System.currentTimeMillis();
    }

    private void findViews() {
        slidingLayout = (SlidingUpPanelLayout) findViewById(CourseResources.IdRes2.sliding_layout);
        controlButton = findViewById(CourseResources.IdRes2.control_btn);
        arrowView = (ImageView) findViewById(CourseResources.IdRes2.arrow_iv);
        passageView = (TextView) findViewById(CourseResources.IdRes2.passage_tv);
        questionContent = (LinearLayout) findViewById(CourseResources.IdRes2.question_content);
        pictureGroup = (TextSImageGroup) findViewById(CourseResources.IdRes2.pic_root);
        audioPlayer = (NormalAudioPlayerView) findViewById(CourseResources.IdRes2.audio_player);
        optionsGroup = (AudioOptionsGroup) findViewById(CourseResources.IdRes2.option_root);
        passagePanel = (ViewGroup) findViewById(CourseResources.IdRes2.passage_panel_layout);
    }

    /**
     * Must run after initData, since it reads picturePaths, optionAudioPaths and hasPassage. With
     * a passage, the question area gets weight 0.6 so the panel has room.
     */
    @Override
    public void bindViews(View view) {
        findViews();
        setupPassagePanel();
        if (this.hasPassage) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) questionContent.getLayoutParams();
            params.weight = 0.6f;
            questionContent.setLayoutParams(params);
        }
        if (picturePaths.size() == 0) {
            pictureGroup.setVisibility(View.GONE);
        } else {
            for (String path : picturePaths) {
                pictureGroup.addImage(path);
            }
            pictureGroup.updateLayout();
        }
        audioPlayer.setEnabled(false);
        // The options group is set up with one child per option clip; hideView, showView and
        // showCorrectAnswer index its children by that same count.
        optionsGroup.setup(this, optionAudioPaths.size());
        pictureGroup.hideViews(audioPlayer);
        if (!this.hasPassage) {
            optionsGroup.shiftOptionsDown();
        }
        // The click handler expects each option view's tag to be its Integer index in the shuffled
        // order.
        optionsGroup.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped and the player cleared first so that no question or option
                // audio keeps running over the answer feedback.
                answered = true;
                lessonActivity.getEffectMediaHandler().stopPlayback();
                audioPlayer.stop();
                audioPlayer.setAudioUrl(null);
                audioPlayer.setEnabled(false);
                int index = (Integer) v.getTag();
                boolean isCorrect = index == correctIndex;
                onOptionClick(optionAudioPaths.size(), optionAudioPaths.get(index), isCorrect);
                submitAnswer(answerAudioIds.get(index), isCorrect);
                stopAnswerTimer();
                // Level tests take a separate path: they push the result, mark the selection and
                // schedule 42802 after one second. They skip the right/wrong handling and leave
                // the sliding panel enabled.
                if (isLevelTest()) {
                    pushAnswerResult(isCorrect);
                    optionsGroup.selectOption(v);
                    sendEmptyMessageDelayed(42802, 1000L);
                    BehaviorTracker.INSTANCE.reportClick(v);
                    return;
                }
                if (isSupport()) {
                    lessonActivity.stopCountDown();
                } else if (isPt()) {
                    pushAnswerResult(isCorrect);
                }
                if (AppConfig.isDebug()) {
                    // 0 for a right answer, 1 for a wrong one
                    AutoTestTagDataModel.status(lessonActivity, isCorrect ? 0 : 1);
                }
                if (isCorrect) {
                    onRightAnswer(index);
                } else {
                    onWrongAnswer(index);
                }
                slidingLayout.setEnabled(false);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        // Options start disabled; 4096 animates the picture group after 500 ms. Without a passage,
        // 4099 animates the options in after 1 s; with one, 4098 plays the question audio after
        // 1.5 s.
        sendEmptyMessageDelayed(4096, 500L);
        hideView();

        if (!this.hasPassage) {
            sendEmptyMessageDelayed(4099, 1000L);
        } else {
            sendEmptyMessageDelayed(4098, 1500L);
        }
    }

    /**
     * Without a passage the panel is hidden and no listeners are attached, so applyPanelOffset
     * never runs and density stays unset.
     */
    private void setupPassagePanel() {
        if (!this.hasPassage) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            return;
        }
        passageView.setText(passage);
        slidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        density = getContext().getResources().getDisplayMetrics().density;
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                applyPanelOffset(slideOffset);
                // The cast requires the hosting activity to be a PresentActivity whenever the
                // passage panel is used.
                PresentActivity presentActivity = (PresentActivity) lessonActivity;
                presentActivity.setTopBarMaskAlpha(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // While the passage is open or being dragged, options are disabled and the audio
                // player is enabled. Once it is collapsed or hidden, the options are enabled
                // again.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED || newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    hideView();
                    PresentActivity presentActivity = (PresentActivity) lessonActivity;
                    presentActivity.setTopBarMaskVisible(true);
                    audioPlayer.setEnabled(true);
                    return;
                } else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN || newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    showView();
                    PresentActivity presentActivity = (PresentActivity) lessonActivity;
                    presentActivity.setTopBarMaskVisible(false);
                    return;
                }
            }
        });
    }

    /**
     * slideOffset runs from 0 when collapsed to 1 when expanded. For example, at 0.5 with density
     * 2, the arrow turns 90 degrees, the button height becomes (40 + 10) * 2 = 100 px and the
     * background alpha (1 - 0.5) * 255 = 127.
     */
    private void applyPanelOffset(float slideOffset) {
        CoreCourseLogger.logWarn(this, "slideOffset is :%f", slideOffset);
        arrowView.setRotation(180 * slideOffset);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) controlButton.getLayoutParams();
        params.height = (int) ((40 + slideOffset * 20) * density);
        CoreCourseLogger.logWarn(this, "height is :%d", params.height);
        controlButton.setLayoutParams(params);
        controlButton.getBackground().setAlpha((int) ((1 - slideOffset) * 255));
    }

    /**
     * pendingCount is raised on each right or wrong answer; case 4104 compares it with the
     * lesson's total block count to choose between a retry and moving on.
     */
    private void onRightAnswer(int index) {
        pendingCount++;
        hideView();
        lessonActivity.playAudioEffect(1);
        audioPlayer.setVisibility(View.INVISIBLE);
        optionsGroup.setOptionState(index, 3);
    }

    private void onWrongAnswer(int index) {
        pendingCount++;
        hideView();
        lessonActivity.playAudioEffect(2);
        // The player is hidden on a wrong answer only once pendingCount has reached the total
        // block count.
        if (pendingCount == lessonActivity.getTotalBlockCount()) {
            audioPlayer.setVisibility(View.INVISIBLE);
        }
        optionsGroup.setOptionState(index, 4);
        // Every wrong answer is also recorded against this activity id and lesson type.
        WrongQuestionCollector.getInstance().collectLessonError(mActivityId, lessonType);
    }


    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 4096:
                pictureGroup.animateViews(springSystem, audioPlayer);
                break;
            case 4097:
                // same as 4116: (re)play the question audio
                sendEmptyMessage(4098);
                break;
            case 4098:
                playQuestionAudio();
                break;
            case 4099:
                optionsGroup.animateOptionsIn();
                break;
            // Highlights the current option, or resets the index to 0 once it has passed the last
            // option.
            case 4100:
                if (optionPlayIndex < optionAudioPaths.size()) {
                    highlightOption();
                } else {
                    optionPlayIndex = 0;
                    CoreCourseLogger.logInfo(MultiChoiceAudioFragment.class, "played all options, wait to answer");
                }
                break;
            case 4101:
                playNextOption();
                break;
            case 4104:
                // While pendingCount is below the total block count, 4105 follows after 20 ms and
                // leads to onPrepare; otherwise the lesson start callback runs.
                if (pendingCount < lessonActivity.getTotalBlockCount()) {
                    sendEmptyMessageDelayed(4105, 20L);
                } else {
                    lessonActivity.onLessonStart();
                }
                break;
            case 4103:
                lessonActivity.onLessonSwitch(lessonType, pendingCount);
                break;
            case 4105:
                // play the effect, then let the user retry
                lessonActivity.playAudioEffect(3, new Runnable() {
                    @Override
                    public void run() {
                        onPrepare();
                    }
                });
                break;
            case 4115:
                optionsGroup.resetStates();
                break;
            case 4116:
                sendEmptyMessage(4098);
                break;
        }
    }

    /**
     * The player's callbacks drive the option sequence: a replay tap restarts from the first
     * option, and the end of the question audio starts highlighting.
     */
    private void playQuestionAudio() {
        CoreCourseLogger.logInfo(this, "play question audio: %s", questionAudioPath);
        audioPlayer.setController(lessonActivity.getAudioController(), new NormalAudioPlayerView.PlaybackListener() {
            @Override
            public void onClick() {
                // Replaying discards all running springs and resets to the first option; 4115
                // resets option states 100 ms after the question audio restarts.
                onPlayOriginClick();
                lessonActivity.getEffectMediaHandler().stopPlayback();
                for (com.facebook.rebound.Spring spring : springSystem.getAllSprings()) {
                    spring.destroy();
                }
                optionPlayIndex = 0;
                sendEmptyMessage(4098);
                sendEmptyMessageDelayed(4115, 100L);
            }

            @Override
            public void onSingleAudioEnd() {
                if (isPt() || isLevelTest() || isSupport()) {
                    audioPlayer.setVisibility(View.INVISIBLE);
                }
                sendEmptyMessage(4100);
                audioPlayer.setEnabled(true);
            }
        });
        audioPlayer.setAudioUrl(questionAudioPath);
        audioPlayer.play();
    }

    /**
     * Plays the clip at optionPlayIndex unless the question audio is playing or an answer has been
     * given. When the clip ends, the index advances and 4100 highlights the next option, or it
     * wraps to 0 after the last one.
     */
    private void playNextOption() {
        if (audioPlayer.isPlaying()) {
            CoreCourseLogger.logError(this, "question audio is playing, cannot play option audio");
            return;
        }
        if (answered) {
            CoreCourseLogger.logError(this, "have finished answer, cannot play option audio");
            return;
        }
        String path = optionAudioPaths.get(optionPlayIndex);
        CoreCourseLogger.logInfo(this, "play option audio, index: %d, path: %s", optionPlayIndex, path);
        lessonActivity.getEffectMediaHandler().play(path, new Runnable() {
            @Override
            public void run() {
                optionPlayIndex++;
                if (optionPlayIndex >= optionAudioPaths.size()) {
                    optionPlayIndex = 0;
                    // Only the first complete pass starts the answer timer; later passes after a
                    // replay just wrap the index.
                    if (firstPlay) {
                        firstPlay = false;
                        CoreCourseLogger.logInfo(MultiChoiceAudioFragment.class, "played all options, start to answer");
                        startAnswerTimer();
                    }
                } else {
                    sendEmptyMessage(4100);
                }
            }
        });
    }


    private void highlightOption() {
        optionsGroup.showOption(optionPlayIndex);
    }

    /**
     * Offsets are measured from current layout positions, so this must run after layout. For
     * example, if dp2px gives 240 for 120 and 200 for 100, with content height 600 and picture
     * height 300, picTargetY = (600 + 240) / 2 - (200 + 300) / 2 = 170. A picture parent at top
     * 400 then gives picTranslateY = -230.
     */
    private void computeAnimationOffsets() {
        int contentTopWhileExpand = questionContent.getHeight() + DensityUtil.dp2px(getContext(), 120.0f);
        int picTargetY = DensityUtil.dp2px(getContext(), 100.0f) + pictureGroup.getHeight();
        picTargetY = contentTopWhileExpand / 2 - picTargetY / 2;
        int picCurrentY = ((View) (pictureGroup.getParent())).getTop();
        picTranslateY = picTargetY - picCurrentY;

        // The option's target Y sits below the moved picture plus 40 dp; its X offset brings the
        // centre of a 60 dp box at the correct option's left edge to the group's horizontal
        // centre.
        optionTranslateY = picTargetY + pictureGroup.getHeight() + DensityUtil.dp2px(getContext(), 40.0f);
        optionTranslateY = optionsGroup.getTop() - optionTranslateY;
        optionTranslateX = optionsGroup.getChildAt(correctIndex).getLeft() + DensityUtil.dp2px(getContext(), 60.0f) / 2
                - optionsGroup.getWidth() / 2;
    }

    @Override
    public void showCorrectAnswer() {
        // The correct option is restored to full scale and opacity, styled with its label and
        // moved. Its translation audio plays when the move ends, while every other option fades to
        // alpha 0.
        computeAnimationOffsets();
        PositionAnimator.create(springSystem).setOffsetYInverse(picTranslateY).setTargets(pictureGroup)
                .startSpring(500, 60, 0.0).setDelay(500).animateToEnd();
        int childCount = optionAudioPaths.size();
        for (int i = 0; i < childCount; i++) {
            if (i == correctIndex) {
                View child = optionsGroup.getChildAt(i);
                child.setScaleX(1);
                child.setScaleY(1);
                child.setAlpha(1);

                TextView textView = (TextView) child;
                textView.setTextColor(getResources().getColor(CourseResources.ColorRes2.white));
                child.setBackgroundResource(CourseResources.DrawableRes2.cc_btn_cc_audio_option_right);
                textView.setText(AudioOptionsGroup.optionLabels[i]);
                PositionAnimator.create(springSystem).setOffsetY(optionTranslateY).setOffsetX(optionTranslateX)
                        .setTargets(optionsGroup.getChildAt(i)).startSpring(500, 60, 0.0).setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        lessonActivity.playTrAudio(translationAudioPath);
                    }
                }).setDelay(500).animateToEnd();
            } else {
                AlphaAnimator.create(springSystem).setTargets(optionsGroup.getChildAt(i)).startSpring(500, 60, 0.0)
                        .setRestThreshold(optionsGroup.getChildAt(i).getAlpha()).animateTo(0.0);
            }
        }
        slidingLayout.setShadowHeight(0);
        passagePanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the answer state so the same question can be answered again, disabling the player and
     * re-enabling the sliding panel.
     */
    @Override
    public void onPrepare() {
        CoreCourseLogger.logInfo(this, "do retry");
        optionPlayIndex = 0;
        firstPlay = true;
        audioPlayer.setEnabled(false);
        answered = false;
        optionsGroup.resetOptions();
        slidingLayout.setEnabled(true);
    }

    @Override
    public void hideView() {
        // Enabling and disabling covers the first optionAudioPaths.size() children, matching the
        // count passed to optionsGroup.setup.
        View option;
        for (int i = 0; i < optionAudioPaths.size(); i++) {
            option = optionsGroup.getChildAt(i);
            option.setEnabled(false);
        }
    }

    @Override
    public void showView() {
        View option;
        for (int i = 0; i < optionAudioPaths.size(); i++) {
            option = optionsGroup.getChildAt(i);
            option.setEnabled(true);
        }
    }

    /**
     * Packs the tapped option's audio id and its correctness for upload. The activity type is
     * chosen by whether the lesson type is MCQ6, and the millisecond load time is multiplied by
     * 1000 for the microsecond timestamp field.
     */
    private void submitAnswer(String answer, boolean correct) {
        MultiChoiceQuestionAnswer answerData = new MultiChoiceQuestionAnswer();
        answerData.answer = answer;
        answerData.answer_type = 2;
        answerData.correct = correct;

        AnswerModel model = new AnswerModel();
        model.activity_id = mActivityId;
        model.activity_category = getLessonMode();
        if (lessonType == CCKey.LessonType.MCQ6) {
            model.activity_type = 5;
        } else {
            model.activity_type = 23;
        }
        model.multiChoiceQuestion = answerData;
        model.lesson_id = lessonActivity.lessonId;
        model.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(model);
    }
}
