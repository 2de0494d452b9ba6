/*
 * Presents one multiple-choice question and runs the answer flow for it. initData picks the
 * question and resource path helper for the current mode (PT, level test or normal lesson),
 * shuffles the answers, records which shuffled position is correct, and resolves picture and audio
 * paths. bindViews builds the views in that shuffled order, hides the parts the question lacks,
 * and schedules delayed messages that animate the layout in and start the audio. onMessage then
 * drives the rest: message 8198 counts an attempt, and the answered flag and attemptCount decide
 * between retrying, starting the next lesson or switching. A sliding panel shows the passage when
 * there is one, and submitAnswer uploads the chosen answer with an activity type picked from
 * lessonType.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.lingodarwin.ui.widget.SingleCenterTextView;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.PresentActivity;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.MultiChoiceQuestionAnswer;
import com.liulishuo.overlord.corecourse.wdget.TextSImageGroup;
import com.liulishuo.overlord.corecourse.wdget.TextSOptionsGroup;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MultipleChoiceFragment extends BaseCourseFragment {
    private String passage;
    private boolean hasPictures;
    private List<String> pictureUrls;
    private boolean hasSubjectText;
    private String subjectText;
    private List<String> answerTexts;
    private boolean hasAudio;
    private String audioUrl;
    private boolean hasTrText;
    private String trText;
    private String trAudioUrl;
    private int correctIndex;
    private TextSOptionsGroup optionsGroup;
    /**
     * Set true by message 8200 and cleared by message 8201; onAnswerEnd passes it to optionsGroup
     * when revealing the options.
     */
    private boolean answered = false;
    /**
     * Stays true until the first playback of the question audio ends, which then enables the
     * player and starts the answer timer. retry sets it back to true so the replay starts the
     * timer again.
     */
    private boolean firstPlay = true;
    private SlidingUpPanelLayout slidingPanel;
    private ViewGroup passagePanel;
    private View controlBtn;
    private ImageView arrowView;
    private TextView passageTv;
    private ViewGroup rootLayout;
    private boolean hasPassage;
    /**
     * Read in setupPanel only when there is a passage; updatePanelHeight multiplies dp values by
     * it to get pixels.
     */
    private float density;
    private NormalAudioPlayerView audioPlayer;
    private SingleCenterTextView subjectTv;
    private TextSImageGroup picturesGroup;

    /**
     * lessonType goes straight into the field rather than into arguments. onCreate, bindViews and
     * submitAnswer all read it, so it must be set before the fragment is created.
     */
    public static MultipleChoiceFragment newInstance(CCKey.LessonType lessonType) {
        MultipleChoiceFragment fragment = new MultipleChoiceFragment();
        fragment.lessonType = lessonType;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracking context is tagged from lessonType, which newInstance has already set.
        initUmsContext("cc", CCKey.getActivityTag(lessonType), createActivityIdPair(),
                createActivityTypePair(), createBlockIndexPair());
    }

    @Override
    public boolean isSubmitState() {
        // In PT mode this is true whatever the parent says, so message 8201 goes straight to
        // onLessonStart and the audio player fades out after each playback.
        return super.isSubmitState() || isPt();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The source of the question and of helper depends on the mode. Only the normal
        // lesson path sets trAudioUrl, so in PT and level-test modes it stays null.
        PbLesson.MultiChoiceQuestion multiChoiceQuestion;
        if (isPt()) {
            multiChoiceQuestion = getPtManager().getCurrentActivity()
                    .getActivity().getMultiChoiceQuestion();
            helper = getPtManager().getResPathUtil();
        } else if (isLevelTest()) {
            multiChoiceQuestion = lessonActivity.currentComprehension.getMultiChoiceQuestion();
            helper = lessonActivity.helper;
        } else {
            multiChoiceQuestion = lessonActivity.currentComprehension.getMultiChoiceQuestion();
            helper = LessonDataMgr.getInstance().getResPathUtil();
            trAudioUrl = helper.getAudioPathById(
                    lessonActivity.currentComprehension.getTrAudioId());
        }
        if (multiChoiceQuestion != null) {
            int pictureCount = multiChoiceQuestion.getPictureIdCount();
            // With no pictures, hasPictures stays false and pictureUrls stays null; bindViews
            // checks the flag before it loops.
            if (pictureCount > 0) {
                hasPictures = true;
                pictureUrls = new ArrayList<>(pictureCount);
                for (int i = 0; i < pictureCount; i++) {
                    pictureUrls.add(helper
                            .getPicturePathById(multiChoiceQuestion.getPictureId(i)));
                }
            }

            int answerCount = multiChoiceQuestion.getAnswerCount();
            // answerTexts is created even when the answer list is empty, so the option loop in
            // bindViews runs zero times.
            answerTexts = new ArrayList<>(answerCount);
            List<PbLesson.MultiChoiceQuestion.Answer> answerList =
                    multiChoiceQuestion.getAnswerList();
            if (answerList != null && answerList.size() > 0) {
                // The seed comes from the clock and is not kept, so each instance gets its own
                // order and that order cannot be rebuilt later. The shuffle works on a copy, so
                // the question's own answer list keeps its order.
                long seed = System.nanoTime();
                ArrayList<PbLesson.MultiChoiceQuestion.Answer> shuffledAnswers =
                        new ArrayList<>(answerList);
                Collections.shuffle(shuffledAnswers, new Random(seed));
                int i = 0;
                for (PbLesson.MultiChoiceQuestion.Answer answer : shuffledAnswers) {
                    if (answer.getChecked()) {
                        // correctIndex is a position in the shuffled order, which is the same
                        // order bindViews adds the options in. If no answer is checked it keeps
                        // 0, and if several are checked the last one wins.
                        correctIndex = i;
                        // Called once for each checked answer, with the answer's shuffled index.
                        // Example: answers A (checked), B, C shuffled to C, A, B insert index 1.
                        AutoTestTagDataModel.insert(lessonActivity, new int[] {correctIndex});
                    }
                    answerTexts.add(answer.getText());
                    i++;
                }
            }

            // The subject text is used only if the field is present and non-empty; otherwise
            // hasSubjectText stays false and bindViews hides subjectTv.
            if (multiChoiceQuestion.hasText() &&
                    !TextUtils.isEmpty(multiChoiceQuestion.getText())) {
                subjectText = multiChoiceQuestion.getText();
                hasSubjectText = true;
            }

            if (multiChoiceQuestion.hasAudioId() &&
                    !TextUtils.isEmpty(multiChoiceQuestion.getAudioId())) {
                // The path comes from whichever helper the mode chose above.
                audioUrl = helper.getAudioPathById(multiChoiceQuestion.getAudioId());
                hasAudio = true;
            }

            if (multiChoiceQuestion.hasTrText() &&
                    !TextUtils.isEmpty(multiChoiceQuestion.getTrText())) {
                trText = multiChoiceQuestion.getTrText();
                hasTrText = true;
            }
        }
        // This replaces the two-character sequence backslash plus n, not a real newline, with a
        // space. An empty result sets hasPassage false, and setupPanel then hides the sliding
        // panel.
        passage = multiChoiceQuestion.getPassage().replace("\\n", " ");
        hasPassage = !TextUtils.isEmpty(passage);

        // This marks when the question data was loaded. submitAnswer multiplies it by 1000 to turn
        // milliseconds into timestamp_usec.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void bindViews(View parentView) {
        // bindViews() must run before setupPanel and every view access below, because those fields
        // are null until then.
        bindViews();
        setupPanel();
        optionsGroup.setCcFragment(this);
        // hideViews receives the same audio player and subject view that message 4097 later passes
        // to animateViews for the entry animation.
        if (hasPictures) {
            for (String pictureUrl : pictureUrls) {
                picturesGroup.addImage(pictureUrl);
            }
            picturesGroup.updateLayout();
            picturesGroup.hideViews(audioPlayer, subjectTv);
        } else {
            picturesGroup.setVisibility(View.GONE);
        }
        subjectTv.setVisibility(hasSubjectText ? View.VISIBLE : View.GONE);
        subjectTv.setText(subjectText);
        // The subject text size depends on lessonType: 20dp for MCQ2, 28dp for MCQ4a and 18dp for
        // MCQ3, converted to pixels because COMPLEX_UNIT_PX is given. Other types keep the size
        // from the layout.
        if (lessonType == CCKey.LessonType.MCQ2) {
            subjectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.dp2px(getContext(), 20));
        } else if (lessonType == CCKey.LessonType.MCQ4a) {
            subjectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.dp2px(getContext(), 28));
        } else if (lessonType == CCKey.LessonType.MCQ3) {
            subjectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.dp2px(getContext(), 18));
        }
        // answerTexts is in shuffled order, so index i == correctIndex marks the option that came
        // from the checked answer.
        for (int i = 0; i < answerTexts.size(); i++) {
            String answerText = answerTexts.get(i);
            optionsGroup.addOption(answerText, i == correctIndex);
        }
        // Option views are built only after every addOption call; the group is then told the mode
        // and attached to the spring system and this fragment.
        optionsGroup.bindOptionViews();
        optionsGroup.setIsPt(isPt());
        optionsGroup.setIsLevelTest(isLevelTest());
        optionsGroup.attach(springSystem, this);
        optionsGroup.setVoiceView(audioPlayer);
        // Message 4097 runs the entry animation after 500 ms. Audio playback (message 4098) is
        // scheduled after 1000 ms only when the question has audio.
        sendEmptyMessageDelayed(4097, 500);
        audioPlayer.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        // The player stays disabled until the first playback ends; see onSingleAudioEnd in
        // playAudio.
        audioPlayer.setEnabled(false);
        if (hasAudio) {
            sendEmptyMessageDelayed(4098, 1000);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        int what = msg.what;
        switch (what) {
            case 4097:
                // Without audio, the answer timer starts once the options reach their positions.
                // With audio, the timer starts after the first playback ends, so exactly one of
                // the two paths starts it.
                picturesGroup.animateViews(springSystem, audioPlayer, subjectTv);
                optionsGroup.animateToPositions(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasAudio) {
                            startAnswerTimer();
                        }
                    }
                });
                break;
            case 4098:
                playAudio();
                break;
            case 8195:
                // Message 8195 only re-sends message 42802, which this switch does not handle;
                // super.onMessage receives every message first.
                sendEmptyMessage(42802);
                break;
            case 8201:
                // Example outside submit state: a first wrong answer makes message 8198 raise
                // attemptCount to 1, so this retries; a second wrong answer raises it to 2, so the
                // player is hidden and the next lesson starts.
                answered = false;
                if (isSubmitState()) {
                    lessonActivity.onLessonStart();
                } else {
                    if (attemptCount >= 2) {
                        audioPlayer.setVisibility(View.INVISIBLE);
                        audioPlayer.setEnabled(false);
                        lessonActivity.onLessonStart();
                    } else {
                        retry();
                    }
                }
                break;
            case 8200:
                // answered is set before onLessonSwitch so a later onAnswerEnd reveals the options
                // as answered. In wrong state the audio player is hidden and disabled first.
                answered = true;
                if (isWrongState()) {
                    if (audioPlayer.getVisibility() == View.VISIBLE) {
                        audioPlayer.setVisibility(View.INVISIBLE);
                    }
                    audioPlayer.setEnabled(false);
                }
                lessonActivity.onLessonSwitch(lessonType, attemptCount);
                break;
            case 8208:
                // trAudioUrl is null in PT and level-test modes, since only the normal lesson path
                // in initData sets it.
                lessonActivity.playTrAudio(trAudioUrl);
                break;
            case 8198:
                // attemptCount is increased before prepareNext and pushAnswerResult, so later 8201
                // handling sees the new count. A positive arg1 means correct.
                attemptCount++;
                prepareNext();
                if (isPt() || isLevelTest()) {
                    // Only PT and level-test modes push the result here; other modes report
                    // through the lesson activity's messages.
                    pushAnswerResult(msg.arg1 > 0);
                }
                break;
        }
    }

    /**
     * Disables the player, installs a playback listener, then sets the URL and plays. retry calls
     * this again after setting firstPlay back to true.
     */
    private void playAudio() {
        audioPlayer.setEnabled(false);
        audioPlayer.setController(
                lessonActivity.getAudioController(),
                new NormalAudioPlayerView.PlaybackListener() {
                    @Override
                    public void onClick() {
                        onPlayOriginClick();
                    }

                    @Override
                    public void onSingleAudioEnd() {
                        // Only the first end of playback enables the player and starts the answer
                        // timer, so replays do not restart the timer.
                        if (firstPlay) {
                            audioPlayer.setEnabled(true);
                            firstPlay = false;
                            startAnswerTimer();
                        }
                        // In submit, PT and level-test modes the audio can be heard only once:
                        // after each playback the player is disabled and faded to alpha 0 over a
                        // spring.
                        if (isSubmitState() || isPt() || isLevelTest()) {
                            audioPlayer.setEnabled(false);
                            AlphaAnimator.create(springSystem)
                                    .setTargets(audioPlayer)
                                    .startSpring(500, 60, 0.0)
                                    .setRestThreshold(1f)
                                    .animateTo(0.0);
                        }
                    }
                }
        );
        audioPlayer.setAudioUrl(audioUrl);
        audioPlayer.play();
    }

    /**
     * Looks up every view this fragment uses. The casts assume the layout from getLayoutId has
     * these ids with matching view types.
     */
    private void bindViews() {
        slidingPanel = (SlidingUpPanelLayout) findViewById(CourseResources
                .IdRes2.sliding_layout);
        controlBtn = findViewById(CourseResources.IdRes2.control_btn);
        arrowView = (ImageView) findViewById(CourseResources.IdRes2.arrow_iv);
        passageTv = (TextView) findViewById(CourseResources.IdRes2.passage_tv);
        rootLayout = (ViewGroup) findViewById(CourseResources.IdRes2.root_layout);
        audioPlayer = (NormalAudioPlayerView) findViewById(CourseResources.IdRes2.audio_player);
        optionsGroup = (TextSOptionsGroup) findViewById(CourseResources.IdRes2.bottom_root);
        picturesGroup = (TextSImageGroup) findViewById(CourseResources.IdRes2.pic_root);
        subjectTv = (SingleCenterTextView) findViewById(CourseResources.IdRes2.subject_tv);
        passagePanel = (ViewGroup) findViewById(CourseResources.IdRes2.passage_panel_layout);
    }

    /**
     * Without a passage the panel is hidden and the method returns before the listeners are added,
     * so density stays 0 and updatePanelHeight is not reached from here.
     */
    private void setupPanel() {
        if (!hasPassage) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            return;
        }
        passageTv.setText(passage);
        // Tapping the faded area collapses the panel.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                BehaviorTracker.getInstance().trackClick(v);
            }
        });
        density = getContext().getResources().getDisplayMetrics().density;
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // slideOffset runs from 0 (collapsed) to 1 (expanded) and drives both the handle
                // shape and the top bar mask. The cast requires the host to be a PresentActivity.
                updatePanelHeight(slideOffset);
                ((PresentActivity) lessonActivity).setTopBarMaskAlpha(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Expanded or dragging shows the root layout and the top bar mask, while hidden or
                // collapsed hides them. Other states, such as anchored, change neither.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    showRoot();
                    ((PresentActivity) lessonActivity).setTopBarMaskVisible(true);
                } else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN ||
                        newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    hideRoot();
                    ((PresentActivity) lessonActivity).setTopBarMaskVisible(false);
                }
            }
        });
    }

    public void showRoot() {
        DimensionUtils.setHidden(rootLayout, false);
    }

    public void hideRoot() {
        DimensionUtils.setHidden(rootLayout, true);
    }

    /**
     * Example with slideOffset 0.5 and density 2: the arrow turns to 90 degrees, the height is (40
     * + 10) * 2 = 100 px, and the background alpha is (int) (0.5 * 255) = 127. The range runs from
     * 40dp, 0 degrees and alpha 255 when collapsed to 60dp, 180 degrees and alpha 0 when expanded.
     */
    private void updatePanelHeight(float slideOffset) {
        CoreCourseLogger.logWarn(this, "slideOffset is :%f", slideOffset);
        arrowView.setRotation(slideOffset * 180);
        // The cast requires controlBtn's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) controlBtn.getLayoutParams();
        lp.height = (int) ((40 + slideOffset * 20) * density);
        CoreCourseLogger.logWarn(this, "height is :%d", lp.height);
        controlBtn.setLayoutParams(lp);
        controlBtn.getBackground().setAlpha((int) ((1 - slideOffset) * 255));
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.fragment_text_selection;
    }

    /**
     * The audio effect plays first, and only when it finishes is the question audio replayed and
     * the other options faded out. The passage panel is enabled again, undoing disableSliding.
     */
    public void retry() {
        audioPlayer.setEnabled(false);
        lessonActivity.playAudioEffect(3, new Runnable() {
            @Override
            public void run() {
                firstPlay = true;
                playAudio();
                optionsGroup.fadeOutOthers();
            }
        });
        slidingPanel.setEnabled(true);
    }

    /**
     * For MCQ3 with a translation, the view positions are captured before the options hide. Once
     * they hide, the subject shows the translation and moves by the difference between the two
     * vertical centres; for example, a root centerY of 800 and a text centerY of 300 give an
     * offset of 500. Other types only reveal the options.
     */
    @Override
    public void onAnswerEnd() {
        if (lessonType == CCKey.LessonType.MCQ3 && hasTrText) {
            final Rect rootRect = new Rect();
            rootLayout.getGlobalVisibleRect(rootRect);
            final Rect textRect = new Rect();
            subjectTv.getGlobalVisibleRect(textRect);
            Runnable onOptionHide = new Runnable() {
                @Override
                public void run() {
                    subjectTv.setText(trText);
                    PositionAnimator.create(springSystem)
                            .setOffsetYInverse(rootRect.centerY() - textRect.centerY())
                            .startSpring(500, 60, 0.0)
                            .setTargets(subjectTv)
                            .animateToEnd();
                }
            };

            optionsGroup.revealOptions(answered, false, onOptionHide);
        } else {
            optionsGroup.reveal(answered);
        }
        // Whichever path ran, the passage panel's shadow and contents are hidden once the answer
        // ends.
        slidingPanel.setShadowHeight(0);
        passagePanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Locks the passage panel; retry turns it back on.
     */
    public void disableSliding() {
        slidingPanel.setEnabled(false);
    }

    /**
     * Builds an answer record with answer_type 1 and uploads it. The timestamp is the load time
     * from initData in microseconds, not the time of submission.
     */
    public void submitAnswer(String answer, boolean correct) {
        MultiChoiceQuestionAnswer mcqa = new MultiChoiceQuestionAnswer();
        mcqa.answer = answer;
        mcqa.answer_type = 1;
        mcqa.correct = correct;
        AnswerModel answerModel = new AnswerModel();
        answerModel.activity_id = mActivityId;
        answerModel.activity_category = getLessonMode();
        int activityType;
        // Maps lessonType to an activity type code; any type not listed gets -1.
        switch (lessonType) {
            case MCQ1:
                activityType = 3;
                break;
            case MCQ2:
                activityType = 4;
                break;
            case MCQ3:
                activityType = 19;
                break;
            case MCQ4a:
                activityType = 6;
                break;
            case MCQ1a:
                activityType = 21;
                break;
            case MCQ2a:
                activityType = 22;
                break;
            default:
                activityType = -1;
        }
        answerModel.activity_type = activityType;
        answerModel.multiChoiceQuestion = mcqa;
        answerModel.lesson_id = lessonActivity.lessonId;
        answerModel.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(answerModel);
    }
}
