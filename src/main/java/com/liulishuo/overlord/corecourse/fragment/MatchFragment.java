/*
 * Runs one matching question inside a lesson: the learner hears a prompt audio, then swipes a card
 * left for "Match" or right for "Not Match". For MCQ5 the card shows either text or a picture, and
 * for AUDIO_MATCHING it plays a second audio clip. Steps are chained through onMessage: what 0
 * plays the prompt, 1 and 2 animate the card and arrows in, 5 plays the matching clip, and 3 or 4
 * leave the question after right or wrong feedback. initData must run before bindViews, because
 * bindViews reads textOption to pick the card layout. The swipe listener scores the answer,
 * uploads it and starts the feedback.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.widget.particle.FallingFlake;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AudioMatchingAnswer;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.BoolMatchingAnswer;
import com.liulishuo.overlord.corecourse.view.swpiecard.SwipeAudioCard;
import com.liulishuo.overlord.corecourse.view.swpiecard.SwipeCard;
import com.liulishuo.overlord.corecourse.view.swpiecard.SwipeText;
import com.liulishuo.overlord.corecourse.view.swpiecard.SwipeTouchListener;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import kotlin.Pair;

public class MatchFragment extends BaseCourseFragment {
    // region view
    private NormalAudioPlayerView audioPlayer;
    /**
     * Replaced by exactly one card layout in bindViews; a ViewStub can be inflated only once, so
     * at most one of imageCard, textCard and audioCard is ever set.
     */
    private ViewStub matchViewStub;
    /**
     * Which card field is non-null depends on lessonType and textOption, so every card access
     * below repeats the same lessonType/textOption branch.
     */
    private SwipeCard        imageCard;
    private SwipeText        textCard;
    private SwipeAudioCard   audioCard;
    private ImageView        answerRight;
    private ImageView        answerWrong;
    private RippleView       ripple;
    private ImageView        leftYes;
    private ImageView        rightNo;
    private View             maskView;
    private View             leftView;
    private View             rightView;
    private View             guideView;
    private RippleView       guideRipple;

    /**
     * Resting X positions of the two arrows, captured when their entrance animation ends;
     * onProgress offsets the arrows from these values while a card is dragged, and both are 0
     * until then.
     */
    private float leftOriginX;
    private float rightOriginX;
    // endregion

    // region data
    private String  text;
    /**
     * Prompt audio played first in both lesson types; matchingAudioUrl is the second clip and is
     * only set for non-MCQ5 lessons.
     */
    private String  audioUrl;
    private String  picturePath;
    private String  matchingAudioUrl;

    /**
     * True when the MCQ5 question has non-empty text, false when it is a picture question; never
     * set for audio matching, so it stays false there.
     */
    private boolean textOption;
    /**
     * Read from key-value storage with a default of true, and the stored flag is cleared at once,
     * so the swipe tip mask only appears for the first matching question while that key is unset.
     */
    private boolean firstTime;
    /**
     * Whether the correct answer is "match": a left swipe is correct when true, a right swipe when
     * false.
     */
    private boolean answerCorrect;
    /**
     * Tracks whether the tip mask is up, so a touch on the mask only acts while the tips are
     * shown.
     */
    private boolean maskShowing;
    // endregion

    public MatchFragment() {
        // required
    }

    /**
     * lessonType must be set here because bindViews, initData and every card branch switch on it;
     * the empty constructor does not set it.
     */
    public static MatchFragment newInstance(CCKey.LessonType lessonType) {
        // must set lesson type
        MatchFragment fragment = new MatchFragment();
        fragment.lessonType = lessonType;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_fragment_match;
    }

    /**
     * Only MCQ5 and AUDIO_MATCHING inflate a card; any other lesson type leaves all three card
     * fields null. If initData has not yet set textOption, an MCQ5 text question gets the image
     * card.
     */
    @Override
    public void bindViews(View contentView) {
        audioPlayer = contentView.findViewById(R.id.audio_player);
        audioPlayer.setEnabled(false);
        ripple = contentView.findViewById(R.id.ripple);
        answerRight = contentView.findViewById(R.id.answer_right);
        answerWrong = contentView.findViewById(R.id.answer_wrong);
        leftYes = contentView.findViewById(R.id.left_yes);
        rightNo = contentView.findViewById(R.id.right_no);
        maskView = contentView.findViewById(R.id.mask);
        leftView = contentView.findViewById(R.id.left);
        rightView = contentView.findViewById(R.id.right);
        matchViewStub = contentView.findViewById(R.id.match_view);
        if (lessonType == CCKey.LessonType.MCQ5) {
            if (textOption) {
                inflateTextCard();
            }
            else {
                inflateImageCard();
            }
        }
        else if (lessonType == CCKey.LessonType.AUDIO_MATCHING) {
            inflateAudioCard();
        }
        // Returns false so the touch is not consumed; the first touch while the tips show hides
        // them and enables the card.
        maskView.setOnTouchListener((view, motionEvent) -> {
            if (maskShowing) {
                CoreCourseLogger.logInfo("MatchFragment", "mMask onTouch hide tips");
                setMaskVisible(false);
                CoreCourseLogger.logInfo("MatchFragment", "mMask onTouch enableOperate");
                showView();
            }
            return false;
        });
        // Starts the overlay hidden without touching maskShowing, which stays false, so touches on
        // it have no effect.
        setOverlayVisibility(View.INVISIBLE);

        guideView = contentView.findViewById(R.id.matching_guide);
        guideRipple = contentView.findViewById(R.id.matching_guide_ripple);

        hideCards();

        //标记为true时播放引导语音，开始播放时置为false
        if (LessonStateFlags.lessonIsReview) {
            // When the review flag is set, the guide plays first and its completion sends message
            // 0, taking the place of the immediate send in onAttach.
            playMatchingGuide();
        }
    }

    /**
     * Takes over the shared audio controller's status listener for the guide clip; on completion
     * it hides the guide and posts message 0 after 200 ms, which starts the prompt audio.
     */
    private void playMatchingGuide() {
        LessonStateFlags.lessonIsReview = false;
        hideCards();
        audioPlayer.setVisibility(View.INVISIBLE);
        guideView.setVisibility(View.VISIBLE);
        guideRipple.start(null);
        lessonActivity.getAudioController().setData("assets:matching_guide.mp3");
        lessonActivity.getAudioController().setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus status) {
            }

            @Override
            public void onProgress(int pos, int duration) {

            }

            @Override
            public void onCompletion() {
                guideRipple.stop();
                guideView.setVisibility(View.GONE);
                sendEmptyMessageDelayed(0, 200);
            }
        });
        lessonActivity.getAudioController().start();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        firstTime = KeyValueStorage.instance.getBoolean("key.cc.boolean_match.is_first_time", true);
        if (firstTime) {
            KeyValueStorage.instance.putBoolean("key.cc.boolean_match.is_first_time", false);
        }
        if (lessonType == CCKey.LessonType.MCQ5) {
            PbLesson.BoolMatching boolMatching = lessonActivity.currentComprehension.getBoolMatching();
            helper = LessonDataMgr.getInstance().getResPathUtil();
            text = boolMatching.getText();
            // Empty text means a picture question, so picturePath is resolved only in that case
            // and stays null for text questions.
            if (TextUtils.isEmpty(text)) {
                textOption = false;
                picturePath = helper.getPicturePathById(boolMatching.getPictureId());
            }
            else {
                textOption = true;
            }
            audioUrl = helper.getAudioPathById(boolMatching.getAudioId());
            // Only the first answer entry is read; its checked flag decides whether a left swipe
            // is correct.
            answerCorrect = boolMatching.getAnswer(0).getChecked();
            // Records 1 for the auto-test tag when the first answer is unchecked and 0 when it is
            // checked.
            AutoTestTagDataModel.insert(lessonActivity, new int[] { !boolMatching.getAnswer(0)
                .getChecked() ? 1 : 0 });
        }
        else {
            // Every non-MCQ5 lesson type reads audio-matching data here, taking both the prompt
            // clip and the matching clip.
            PbLesson.AudioMatching audioMatching = lessonActivity.currentComprehension.getAudioMatching();
            helper = LessonDataMgr.getInstance().getResPathUtil();
            audioUrl = helper.getAudioPathById(audioMatching.getAudioId());
            matchingAudioUrl = helper.getAudioPathById(audioMatching.getMatchingAudioId());
            answerCorrect = audioMatching.getAnswer().getChecked();
        }

        initUmsContext("cc", CCKey.getActivityTag(lessonType), buildUmsOptionType(), createActivityIdPair(), createBlockIndexPair());

        // Marks when the data was ready; submitAnswer sends this millisecond time multiplied by
        // 1000 as a microsecond timestamp.
        pausedAt = System.currentTimeMillis();
    }

    /**
     * Gives "text" or "pic" for MCQ5, "audio" for AUDIO_MATCHING and an empty string for any other
     * type; textOption must already be set for the MCQ5 case.
     */
    private Pair<String, String> buildUmsOptionType() {
        String optionType = "";
        if (lessonType == CCKey.LessonType.MCQ5) {
            optionType = textOption ? "text" : "pic";
        }
        else if (lessonType == CCKey.LessonType.AUDIO_MATCHING) {
            optionType = "audio";
        }
        return new Pair<>("option_type", optionType);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // In the normal flow the prompt starts as soon as the fragment attaches; in review mode
        // bindViews plays the guide and sends message 0 itself.
        if (!LessonStateFlags.lessonIsReview) {
            sendEmptyMessage(0);
        }
    }

    /**
     * The picture is decoded from picturePath when the card is inflated, so initData must have
     * resolved the path first.
     */
    private void inflateImageCard() {
        matchViewStub.setLayoutResource(R.layout.view_bool_match_image);
        imageCard = (SwipeCard) matchViewStub.inflate();
        imageCard.setImageBitmap(BitmapUtil.decodeBitmap(activity, picturePath));
        imageCard.setFlingListener(flingListener);
    }

    private void inflateTextCard() {
        matchViewStub.setLayoutResource(R.layout.view_bool_match_text);
        textCard = (SwipeText) matchViewStub.inflate();
        textCard.setText(text);
        textCard.setFlingListener(flingListener);
        // Line count is only known after layout, so the check is posted; text that wraps onto more
        // than one line is left-aligned, and a single line keeps the layout's gravity.
        textCard.post(new Runnable() {
            @Override
            public void run() {
                if (textCard.getLineCount() > 1) {
                    textCard.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    private void inflateAudioCard() {
        matchViewStub.setLayoutResource(R.layout.view_bool_match_audio);
        audioCard = (SwipeAudioCard) matchViewStub.inflate();
        audioCard.setBackgroundResource(R.drawable.bg_cc_bool_match);
        audioCard.setFlingListener(flingListener);
    }

    /**
     * The playing icon is an AnimationDrawable that has to be started explicitly; resetAudioIcon
     * later swaps in a static icon when the clip ends.
     */
    private void startAudioPlayingAnim() {
        audioCard.setImageResource(R.drawable.cc_ic_match_audio_playing);
        AnimationDrawable drawable = (AnimationDrawable) audioCard.getDrawable();
        drawable.start();
    }

    private void resetAudioIcon() {
        audioCard.setImageResource(R.drawable.icon_cc_audio_blue3_disable);
    }

    /**
     * Handles message 0. When the prompt ends the ripple stops and the card and arrows come in;
     * MCQ5 starts the answer timer here, while audio matching starts it only after the second
     * clip.
     */
    public void playAudio() {
        hideCards();
        audioPlayer.setVisibility(View.VISIBLE);
        audioPlayer.setController(lessonActivity.getAudioController(),
            new NormalAudioPlayerView.PlaybackListener() {
                @Override
                public void onSingleAudioEnd() {
                    ripple.stop();
                    ripple.setVisibility(View.GONE);
                    audioPlayer.setVisibility(View.INVISIBLE);
                    showQuestion2();
                    if (lessonType == CCKey.LessonType.MCQ5) {
                        startAnswerTimer();
                    }
                    // The player stays disabled from bindViews until the prompt has played through
                    // once.
                    audioPlayer.setEnabled(true);
                }

                @Override
                public void onClick() {
                }
            });
        audioPlayer.setAudioUrl(audioUrl);
        audioPlayer.play();
        ripple.start(null);
    }

    public void hideCards() {
        hideCurrentCard();
        leftYes.setVisibility(View.INVISIBLE);
        rightNo.setVisibility(View.INVISIBLE);
    }

    /**
     * Disables the card first so it cannot be swiped while it and the arrows animate in; the card
     * is re-enabled later by showView or the tip mask.
     */
    public void showQuestion2() {
        CoreCourseLogger.logInfo("MatchFragment", "showQuestion() disableOperate");
        hideView();
        showCard();
        showArrows();
    }

    /**
     * MCQ5 cards start transparent and fade in through message 1 after 400 ms; the audio card
     * shows at once and message 5 plays the matching clip.
     */
    public void showCard() {
        if (lessonType == CCKey.LessonType.MCQ5) {
            if (textOption) {
                textCard.setVisibility(View.VISIBLE);
                textCard.setAlpha(0);
            }
            else {
                imageCard.setVisibility(View.VISIBLE);
                imageCard.setAlpha(0);
            }
            sendEmptyMessageDelayed(1, 400);
        }
        else if (lessonType == CCKey.LessonType.AUDIO_MATCHING) {
            audioCard.setVisibility(View.VISIBLE);
            sendEmptyMessage(5);
        }
    }

    /**
     * Springs the MCQ5 card's scale and alpha up to 1; only MCQ5 posts message 1, so textOption
     * alone picks the card.
     */
    private void animateCardFeedback() {
        if (textOption) {
            ScaleAnimator.create(springSystem).setTargets(textCard)
                .startSpring(400, 23, 0)
                .setRestThreshold(0.75f)
                .animateTo(1.0);
            AlphaAnimator.create(springSystem).setTargets(textCard)
                .startSpring(400, 23, 0)
                .setRestThreshold(0)
                .animateTo(1.0);
        }
        else {
            ScaleAnimator.create(springSystem).setTargets(imageCard)
                .startSpring(400, 23, 0)
                .setRestThreshold(0.75f)
                .animateTo(1.0);
            AlphaAnimator.create(springSystem).setTargets(imageCard)
                .startSpring(400, 23, 0)
                .setRestThreshold(0)
                .animateTo(1.0);
        }
    }

    /**
     * Arrows are made visible at alpha 0 so they hold their place; message 2 after 700 ms brings
     * them in 300 ms after the card starts.
     */
    public void showArrows() {
        leftYes.setVisibility(View.VISIBLE);
        rightNo.setVisibility(View.VISIBLE);
        leftYes.setAlpha(0);
        rightNo.setAlpha(0);
        sendEmptyMessageDelayed(2, 700);
    }

    /**
     * Each arrow moves 8 dp into place while fading in. The end callback of the right arrow's fade
     * records both resting X positions for onProgress, then for MCQ5 shows the tip mask on the
     * first run or enables the card; audio matching does this when its second clip ends instead.
     */
    private void animateArrowsIn() {
        PositionAnimator.create(springSystem).setOffsetYInverse(DensityUtil.dpToPx(lessonActivity, 8))
            .setTargets(leftYes)
            .startSpring(500, 60, 0)
            .animateToEnd();
        AlphaAnimator.create(springSystem).setTargets(leftYes)
            .startSpring(500, 60, 0)
            .setRestThreshold(0)
            .animateTo(1.0);
        PositionAnimator.create(springSystem).setOffsetYInverse(DensityUtil.dpToPx(lessonActivity, 8))
            .setTargets(rightNo)
            .startSpring(500, 60, 0)
            .animateToEnd();
        AlphaAnimator.create(springSystem).setTargets(rightNo)
            .startSpring(500, 60, 0)
            .setOnEnd(new Runnable() {
                @Override
                public void run() {
                    leftOriginX = leftYes.getX();
                    rightOriginX = rightNo.getX();
                    if (lessonType == CCKey.LessonType.MCQ5) {
                        if (firstTime) {
                            CoreCourseLogger.logInfo("MatchFragment", "anim callback showOption mIsFirstTime & showTips");
                            setMaskVisible(true);
                        }
                        else {
                            CoreCourseLogger.logInfo("MatchFragment", "anim callback showOption !mIsFirstTime & enableOperate");
                            showView();
                        }
                    }
                }
            })
            .setRestThreshold(0)
            .animateTo(1.0);
    }

    /**
     * Disables the card in both cases, so hiding the mask does not re-enable it; the mask touch
     * listener calls showView right after this.
     */
    private void setMaskVisible(boolean visible) {
        hideView();
        int mask = visible ? View.VISIBLE : View.GONE;
        maskView.setVisibility(mask);
        leftView.setVisibility(mask);
        rightView.setVisibility(mask);
        maskShowing = visible;
    }

    /**
     * Unlike setMaskVisible, this changes neither maskShowing nor whether the card is enabled.
     */
    public void setOverlayVisibility(int visibility) {
        maskView.setVisibility(visibility);
        leftView.setVisibility(visibility);
        rightView.setVisibility(visibility);
    }

    /**
     * Hides the card and arrows, springs the cross mark in and plays effect 2; after 800 ms
     * message 4 calls onLessonStart, and any pending message 4 is removed first so only one fires.
     */
    private void showWrongFeedback() {
        hideCurrentCard();
        leftYes.setVisibility(View.INVISIBLE);
        rightNo.setVisibility(View.INVISIBLE);

        answerWrong.setAlpha(0);
        answerWrong.setVisibility(View.VISIBLE);
        AlphaAnimator.create(springSystem)
            .setTargets(answerWrong)
            .startSpring(500, 40, 0)
            .setRestThreshold(0.00f)
            .animateTo(1);
        ScaleAnimator.create(springSystem)
            .setTargets(answerWrong)
            .startSpring(500, 40, 0)
            .setRestThreshold(0.66f)
            .animateTo(1);

        lessonActivity.playAudioEffect(2);

        removeMessages(4);
        sendEmptyMessageDelayed(4, 800);
    }

    /**
     * Same as the wrong feedback but with the tick mark, effect 1 and a particle burst; after 800
     * ms message 3 calls onLessonSwitch(lessonType, 1), with any pending message 3 removed first.
     */
    private void showRightFeedback() {
        hideCurrentCard();
        leftYes.setVisibility(View.INVISIBLE);
        rightNo.setVisibility(View.INVISIBLE);

        answerRight.setAlpha(0);
        answerRight.setVisibility(View.VISIBLE);
        AlphaAnimator.create(springSystem)
            .setTargets(answerRight)
            .startSpring(500, 40, 0)
            .setRestThreshold(0.00f)
            .animateTo(1);
        ScaleAnimator.create(springSystem)
            .setTargets(answerRight)
            .startSpring(500, 40, 0)
            .setRestThreshold(0.66f)
            .animateTo(1);

        lessonActivity.playAudioEffect(1);

        showParticles(answerRight);

        removeMessages(3);
        sendEmptyMessageDelayed(3, 800);
    }

    /**
     * The card for the current type must exist; for any type other than MCQ5 and AUDIO_MATCHING
     * nothing is hidden.
     */
    private void hideCurrentCard() {
        if (lessonType == CCKey.LessonType.MCQ5) {
            if (textOption) {
                textCard.setVisibility(View.INVISIBLE);
            }
            else {
                imageCard.setVisibility(View.INVISIBLE);
            }
        }
        else if (lessonType == CCKey.LessonType.AUDIO_MATCHING) {
            audioCard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Messages are the only link between steps: each step either sends the next what value,
     * directly or with a delay, or installs a callback that does.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // 0: play audio, 1: card in, 2: arrows in, 3: after right answer, 4: after wrong answer, 5: play matching audio
        switch (msg.what) {
            case 0:
                playAudio();
                break;
            case 1:
                animateCardFeedback();
                break;
            case 2:
                animateArrowsIn();
                break;
            case 3:
                lessonActivity.onLessonSwitch(lessonType, 1);
                break;
            case 4:
                lessonActivity.onLessonStart();
                break;
            case 5: {
                // Detaches the player view from the shared controller before the controller is
                // reused for the matching clip. When that clip ends the icon is reset, the answer
                // timer starts, and the tip mask shows on the first run or the card is enabled.
                final MediaController controller = lessonActivity.getAudioController();
                audioPlayer.setController(null, null);
                controller.setStatusListener(new MediaController.MediaStatusListener() {
                    @Override
                    public void onStatusChanged(MediaController.PlayStatus status) {
                    }

                    @Override
                    public void onProgress(int pos, int duration) {

                    }

                    @Override
                    public void onCompletion() {
                        resetAudioIcon();
                        startAnswerTimer();
                        if (firstTime) {
                            CoreCourseLogger.logInfo("MatchFragment", "MATCH_AUDIO mIsFirstTime & showTips");
                            setMaskVisible(true);
                        }
                        else {
                            CoreCourseLogger.logInfo("MatchFragment", "MATCH_AUDIO !mIsFirstTime & enableOperate");
                            showView();
                        }
                    }
                });
                controller.setData(matchingAudioUrl);
                controller.start();
                startAudioPlayingAnim();
                break;
            }
        }
    }

    @Override
    public void hideView() {
        CoreCourseLogger.logInfo("MatchFragment", lessonType + " : MatchFragment disableOperate");
        if (lessonType == CCKey.LessonType.MCQ5) {
            if (textOption) {
                textCard.setEnabled(false);
            }
            else {
                imageCard.setEnabled(false);
            }
        }
        else if (lessonType == CCKey.LessonType.AUDIO_MATCHING) {
            audioCard.setEnabled(false);
        }
    }

    @Override
    public void showView() {
        CoreCourseLogger.logInfo("MatchFragment", lessonType + " : MatchFragment enableOperate");
        if (lessonType == CCKey.LessonType.MCQ5) {
            if (textOption) {
                textCard.setEnabled(true);
            }
            else {
                imageCard.setEnabled(true);
            }
        }
        else if (lessonType == CCKey.LessonType.AUDIO_MATCHING) {
            audioCard.setEnabled(true);
        }
    }

    // region bool interface
    private SwipeTouchListener.FlingListener flingListener = new SwipeTouchListener.FlingListener() {

        // A left exit answers "match". After a timeout the swipe is ignored and nothing is
        // uploaded; otherwise the timer stops, the answer is uploaded as true with result
        // answerCorrect, and the feedback follows that result.
        @Override
        public void onLeftExit() {
            CoreCourseLogger.logInfo("MatchFragment", "left exit in match, is timeout: %b", timeOut);
            if (timeOut) {
                return;
            }
            onOptionClick(2, "Match", answerCorrect);
            stopAnswerTimer();
            submitAnswer(true, answerCorrect);
            if (AppConfig.isDebug()) {
                AutoTestTagDataModel.status(lessonActivity, answerCorrect ? 0 : 1);
            }

            if (answerCorrect) {
                showRightFeedback();
            }
            else {
                showWrongFeedback();
            }
        }

        @Override
        public void onRightExit() {
            CoreCourseLogger.logInfo("MatchFragment", "right exit in match, is timeout: %b", timeOut);
            if (timeOut) {
                return;
            }
            onOptionClick(2, "Not Match", !answerCorrect);
            stopAnswerTimer();
            submitAnswer(false, !answerCorrect);
            if (AppConfig.isDebug()) {
                AutoTestTagDataModel.status(lessonActivity, answerCorrect ? 0 : 1);
            }

            if (answerCorrect) {
                showWrongFeedback();
            }
            else {
                showRightFeedback();
            }
        }

        @Override
        public void onExitAnimationEnd() {
            CoreCourseLogger.logInfo("MatchFragment", "swipe card onCardExited");
        }

        @Override
        public void onClick() {
            CoreCourseLogger.logInfo("MatchFragment", "swipe card onClick");
            setMaskVisible(true);
        }

        @Override
        public void onProgress(float progress) {
            CoreCourseLogger.logInfo("MatchFragment", "swipe card onScroll() " + progress);
            if (progress > 0) {
                rightNo.setX(rightOriginX + DensityUtil.dpToPx(lessonActivity, 40) * progress);
                leftYes.setAlpha(1 - progress / 2);
            }
            else if (progress < 0) {
                leftYes.setX(leftOriginX + DensityUtil.dpToPx(lessonActivity, 40) * progress);
                rightNo.setAlpha((1 + progress / 2));
            }
            else {
                rightNo.setX(rightOriginX);
                leftYes.setX(leftOriginX);
                rightNo.setAlpha(1f);
                leftYes.setAlpha(1f);
            }
        }
    };

    // endregion
    private void showParticles(View target) {
        // Emits one burst of 20 flakes from the target view; the leonids AlphaModifier fades each
        // flake from alpha 100 to 0 between 750 ms and 1000 ms of its life.
        new FallingFlake(
            lessonActivity, 80, R.drawable.ic_particle, 1000L
        )
            .setSpeedRange(0.14f, 0.18f)
            .setScaleRange(1f, 2f)
            .addModifier(
                new AlphaModifier(
                    100, 0, 750L, 1000L, new DecelerateInterpolator()
                )
            )
            .setInitialRotationRange(0, 180)
            .oneShot(
                target, 20, new DecelerateInterpolator()
            );
    }

    /**
     * answer is the side swiped (true for left, "match") and result is whether it was correct.
     * MCQ5 uploads activity type 8 with a bool-matching body, and every other type uploads 13 with
     * an audio-matching body. The timestamp is pausedAt in milliseconds times 1000; for example,
     * 1,500 ms becomes 1,500,000 microseconds.
     */
    private void submitAnswer(boolean answer, boolean result) {
        AnswerModel answerModel = new AnswerModel();
        answerModel.activity_id = mActivityId;
        answerModel.activity_category = getLessonMode();

        if (lessonType == CCKey.LessonType.MCQ5) {
            answerModel.activity_type = 8;
            BoolMatchingAnswer boolMatching = new BoolMatchingAnswer();
            boolMatching.answer = answer;
            boolMatching.correct = result;
            answerModel.boolMatching = boolMatching;
        }
        else {
            answerModel.activity_type = 13;
            AudioMatchingAnswer audioMatching = new AudioMatchingAnswer();
            audioMatching.answer = answer;
            audioMatching.correct = result;
            answerModel.audioMatching = audioMatching;
        }
        answerModel.lesson_id = lessonActivity.lessonId;
        answerModel.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(answerModel);
    }
}
