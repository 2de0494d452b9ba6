/*
 * Runs a dictation exercise in four stages. A picture is shown while every sentence's audio plays
 * in order. Then each sentence is revealed in turn with editable blanks, followed by a countdown,
 * that sentence's audio and a submit step. Finally finishDictation grades every blank, lays out a
 * coloured results list, uploads the answers and schedules the pass or fail outcome. Steps are
 * chained through onMessage codes and animation callbacks, and they share mCurrentIndex, the
 * prebuilt mSentenceLayouts and userAnswers, which must hold one entry per sentence in order.
 * Pause and resume events from the event pool stop the shared audio controller and defer countdown
 * completion until resume.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.jakewharton.rxbinding.view.RxView;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.scorer.tools.ColorSchemeManager;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.util.KeyboardUtil;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.SupportActivity;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.event.CCLessonProgressEvent;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerDetail;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.DictationAnswer;
import com.liulishuo.overlord.corecourse.model.answerup.NestedAnswerDetail;
import com.liulishuo.overlord.corecourse.util.KeyboardHeightObserver;
import com.liulishuo.overlord.corecourse.wdget.DictSentenceLayout;
import com.liulishuo.overlord.corecourse.wdget.ReadCountDownView;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.overlord.corecourse.wdget.WordEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import rx.functions.Action1;

public class DictationFragment extends BaseCourseFragment {

    private static final String TAG = "DictationFragment";

    /**
     * Registered on the "event.cc.pause" pool for the fragment's lifetime; it ignores any task
     * that is not a CCLessonProgressEvent and passes the op of those that are to handleProgressOp.
     */
    private PrioritizedTask mProgressListener =
            new PrioritizedTask(0) {
        @Override
        public boolean callback(Task task) {
            if (task instanceof CCLessonProgressEvent) {
                handleProgressOp(((CCLessonProgressEvent) task).getOp());
            }
            return false;
        }
    };

    /**
     * Set only by finishDictation; canEnterNext reads it so that a forced submit happens only
     * while sentences remain unfinished.
     */
    private boolean mStatisticDone = false;

    /**
     * Codes dispatched by onMessage; each is posted from an earlier step of the flow so that the
     * stages run in sequence.
     */
    private static final int WHAT_PLAY_AUDIO = 100;
    private static final int WHAT_SHOW_NEXT_SENTENCE = 102;
    private static final int WHAT_START_READ_COUNT_DOWN = 103;
    private static final int WHAT_HANDLE_RESULT = 104;
    private static final int WHAT_PLAYER_RIGHT = 105;
    private static final int WHAT_PLAYER_WRONG = 106;
    private static final int WHAT_PLAY_GUIDE = 107;

    /**
     * True between a pause op and the next resume op; the countdown completion checks it to decide
     * whether to play now or defer.
     */
    private boolean paused;
    /**
     * Set only when a pause actually stopped playing audio, so that resume restarts playback only
     * if something was interrupted.
     */
    private boolean resumeAudioPending;
    /**
     * Holds the countdown completion that arrived while paused; resume runs it once and then
     * clears it.
     */
    private Runnable pendingResumeAction;

    private PbLesson.Dictation mDictation;

    /**
     * Grading checks only the last character of each word against this set, so at most one
     * trailing mark is stripped, e.g. "end." becomes "end" but "end.." becomes "end.".
     */
    private Set<String> mPunctuationSet = new HashSet<String>() {
        {
            add(".");
            add("?");
            add("!");
            add(":");
            add(",");
        }
    };

    private View mGuideView;
    private RippleView mGuideRipple;

    /**
     * Gets one list per submitted sentence, appended in submit order; finishDictation reads entry
     * i for sentence i and, inside it, one string per checked stem.
     */
    private List<List<String>> userAnswers = new ArrayList<>();

    private FrameLayout mSentenceLayout;
    private NormalAudioPlayerView mPictureAudioPlayer;
    private ImageView mPictureImage;
    private TextView mSubmitText;
    private TextView mContinueText;
    private View mScrollView;
    private View mStatisticScroll;
    private List<PbLesson.Dictation.DictSentence> mSentences;
    private ReadCountDownView mCountDownView;
    private NormalAudioPlayerView mSentenceAudioPlayer;
    private DictSentenceLayout mCurrentSentenceLayout;
    private boolean mFinished;
    private LinearLayout mStatisticLayout;
    private ImageView mShadowView;
    private Space mBottomSpace;
    private Space mKeyboardHeightSpace;

    // 记录当前是第几个句子
    private int mCurrentIndex = -1;
    private List<DictSentenceLayout> mSentenceLayouts = new ArrayList<>();
    /**
     * Stays -1 until the keyboard observer reports a height; since a view height is never -1, the
     * first adjustKeyboardSpace call always resizes.
     */
    private int mKeyboardHeight = -1;

    /**
     * Does nothing when the activity has no audio controller, so neither flag changes in that
     * case. On resume the interrupted audio is restarted before any deferred countdown action
     * runs.
     */
    private void handleProgressOp(CCLessonProgressEvent.Op op) {
        MediaController mediaController = lessonActivity.getAudioController();
        if (mediaController == null) {
            return;
        }

        if (op == CCLessonProgressEvent.Op.pause) {
            paused = true;
            if (mediaController.isPlaying()) {
                mediaController.pause();
                resumeAudioPending = true;
            }
        } else if (op == CCLessonProgressEvent.Op.resume) {
            paused = false;

            if (resumeAudioPending) {
                resumeAudioPending = false;
                mediaController.start();
            }

            if (pendingResumeAction != null) {
                pendingResumeAction.run();
                pendingResumeAction = null;
            }
        }
    }

    /**
     * lessonType is set on the instance directly rather than through arguments; onCreate needs it
     * to build the activity tag.
     */
    public static DictationFragment newInstance(CCKey.LessonType type) {
        DictationFragment fragment = new DictationFragment();
        fragment.lessonType = type;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is added here and removed in onDestroy, so pause events reach this fragment
        // only while it exists.
        initUmsContext("cc", CCKey.getActivityTag(lessonType), createBlockIndexPair(), createActivityIdPair(), createActivitySourcePair(), createActivityKindPair());
        EventBus.getEventPool().addListener("event.cc.pause", mProgressListener);
    }

    @Override
    public void onDestroy() {
        EventBus.getEventPool().removeListener("event.cc.pause", mProgressListener);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_fragment_dictation;
    }

    @Override
    public void initData(Bundle bundle) {
        // Picks the resource path helper for the current mode; pausedAt records the start time,
        // which submitAnswers later converts to microseconds, and score restarts at 0.
        mDictation = lessonActivity.currentComprehension.getDictation();
        mSentences = mDictation.getDictSentencesList();
        if (isLevelTest()) {
            helper = lessonActivity.helper;
        } else {
            helper = LessonDataMgr.getInstance().getResPathUtil();
        }
        pausedAt = System.currentTimeMillis();
        score = 0;
    }

    @Override
    public void bindViews(View view) {
        mGuideView = view.findViewById(CourseResources.IdRes2.dictation_guide);
        mGuideRipple = view.findViewById(CourseResources.IdRes2.matching_guide_ripple);
        mSentenceLayout = view.findViewById(CourseResources.IdRes2.sentence_layout);
        mScrollView = view.findViewById(CourseResources.IdRes2.scrollView);
        mStatisticScroll = view.findViewById(CourseResources.IdRes2.statistic_scroll);
        mStatisticLayout = view.findViewById(CourseResources.IdRes2.statistic_layout);
        mPictureAudioPlayer = view.findViewById(CourseResources.IdRes2.dictation_audio_player);
        mPictureImage = view.findViewById(CourseResources.IdRes2.picture_image);
        mSubmitText = view.findViewById(CourseResources.IdRes2.submit_text);
        mContinueText = view.findViewById(CourseResources.IdRes2.continue_text);
        mCountDownView = view.findViewById(CourseResources.IdRes2.read_count_down_view);
        mSentenceAudioPlayer = view.findViewById(CourseResources.IdRes2.sentence_audio_player);
        mShadowView = view.findViewById(CourseResources.IdRes2.shadow_view);
        mBottomSpace = view.findViewById(CourseResources.IdRes2.bottom_space);
        mKeyboardHeightSpace = view.findViewById(CourseResources.IdRes2.keyboard_height_space);

        // throttleFirst keeps only the first tap in each 700 ms window, so a double tap cannot
        // submit two sentences.
        RxView.clicks(mSubmitText).throttleFirst(700, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                submitSentence(true);
            }
        });
        RxView.clicks(mContinueText).throttleFirst(700, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                // The sendEmptyMessage override is what reveals this button, and it clears
                // mFinished when it does, so this later click goes through to the base handler.
                sendEmptyMessage(42802);
                mContinueText.setVisibility(View.INVISIBLE);
            }
        });

        // Both players are driven only from code; taps on them are ignored.
        mSentenceAudioPlayer.setClickable(false);
        mPictureAudioPlayer.setClickable(false);

        // A height change stores the new height before adjusting; hiding the keyboard collapses
        // the spacer to 0 so the content drops back down.
        KeyboardHeightObserver.attach(getActivity(), new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onHeightChanged(int height) {
                mKeyboardHeight = height;
                adjustKeyboardSpace();
            }

            @Override
            public void onKeyboardShown() {
                adjustKeyboardSpace();
            }

            @Override
            public void onKeyboardHidden() {
                resetKeyboardSpace();
            }
        });
        // The layouts must exist before the first message because nextSentence indexes
        // mSentenceLayouts. In review mode the guide plays first and posts WHAT_PLAY_AUDIO itself
        // when it completes.
        buildSentenceLayouts();
        if (LessonStateFlags.courseIsReview) {
            sendEmptyMessage(WHAT_PLAY_GUIDE);
        }else {
            sendEmptyMessage(WHAT_PLAY_AUDIO);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Skips the work when the spacer already matches the last reported height; otherwise it takes
     * the height from KeyboardUtil's panel height. Missing layout params are created, and existing
     * ones are mutated and relaid out.
     */
    private void adjustKeyboardSpace() {
        if (mKeyboardHeightSpace.getHeight() == mKeyboardHeight) {
            return;
        }
        int height = KeyboardUtil.getPanelHeight(activity);
        ViewGroup.LayoutParams params = mKeyboardHeightSpace.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mKeyboardHeightSpace.setLayoutParams(params);
        } else {
            params.height = height;
            mKeyboardHeightSpace.requestLayout();
        }
    }

    /**
     * Mirrors adjustKeyboardSpace with a height of 0, creating params if the spacer has none yet.
     */
    private void resetKeyboardSpace() {
        ViewGroup.LayoutParams params = mKeyboardHeightSpace.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            mKeyboardHeightSpace.setLayoutParams(params);
        } else {
            params.height = 0;
            mKeyboardHeightSpace.requestLayout();
        }
    }

    /**
     * The order matters here. The answer is appended to userAnswers before nextSentence, so its
     * position matches the sentence index, and nextSentence may run finishDictation, which reads
     * every entry. isManually is false when canEnterNext forces the submit.
     */
    private void submitSentence(boolean isManually) {
        doUmsAction("click_submit", new Pair<>("sentence_index", Integer.toString(mCurrentIndex)), createLifeLeftPair(), createTimerLeftPair(), new Pair<>("manually_submit", Boolean.toString(isManually)));

        mSentenceAudioPlayer.stop();
        // 提交完以后，不能再听了
        mSentenceAudioPlayer.setAlpha(0);
        hideSubmitButton();

        if (mCurrentSentenceLayout != null) {
            userAnswers.add(mCurrentSentenceLayout.getResult());
            // The layout is captured in a final local because nextSentence reassigns
            // mCurrentSentenceLayout before the slide-out animation ends; the end runnable must
            // remove the old sentence, not the new one.
            final DictSentenceLayout layout = mCurrentSentenceLayout;
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.GONE);
                    mSentenceLayout.removeView(layout);
                }
            };
            slideOutSentence(runnable);
        } else {
            CoreCourseLogger.logError(TAG, "[submitSentenceAnswer] mCurrentSentenceLayout is null, currentIndex: %d", mCurrentIndex);
        }
        nextSentence();
        ((SupportActivity) lessonActivity).goToLessonType();
    }

    /**
     * Public because it advances the flow on its own. For 3 sentences the calls yield indices 0, 1
     * and 2; the fourth call makes the index 3, which is at least the size, so the dictation
     * finishes. focusFirst runs before the delayed reveal, 100 ms for the first sentence and 300
     * ms for later ones.
     */
    public void nextSentence() {
        if (mSentences == null || ++mCurrentIndex >= mSentences.size()) {
            finishDictation();
        } else {
            mShadowView.setVisibility(View.VISIBLE);
            mCurrentSentenceLayout = mSentenceLayouts.get(mCurrentIndex);
            mCurrentSentenceLayout.focusFirst();
            if (mCurrentIndex == 0) {
                sendEmptyMessageDelayed(WHAT_SHOW_NEXT_SENTENCE, 100);
            } else {
                sendEmptyMessageDelayed(WHAT_SHOW_NEXT_SENTENCE, 300);
            }
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case WHAT_PLAY_AUDIO:
                playAudio();
                break;
            case WHAT_SHOW_NEXT_SENTENCE:
                showCurrentSentence();
                break;
            case WHAT_START_READ_COUNT_DOWN:
                startReadCountDown();
                break;
            case WHAT_HANDLE_RESULT:
                // The Boolean is put into obj only by finishDictation, which is the sole sender of
                // this code.
                handleResult((Boolean) msg.obj);
                break;
            case WHAT_PLAYER_RIGHT:
                // Effect id 1 is queued for a pass and id 2 for a fail, both 400 ms after grading.
                lessonActivity.playAudioEffect(1);
                break;
            case WHAT_PLAYER_WRONG:
                lessonActivity.playAudioEffect(2);
                break;
            case WHAT_PLAY_GUIDE:
                playGuideAudio();
                break;
        }
    }

    /**
     * On a pass the activity switches lesson with argument 1 for this lesson type; on a fail the
     * lesson is started again through onLessonStart.
     */
    private void handleResult(boolean isGood) {
        if (isGood) {
            lessonActivity.onLessonSwitch(lessonType, 1);
        } else {
            lessonActivity.onLessonStart();
        }
    }

    private void finishDictation() {
        // mFinished lets the sendEmptyMessage override turn the next 42802 into revealing the
        // continue button; mStatisticDone stops canEnterNext from submitting again.
        mFinished = true;
        mStatisticDone = true;
        mSentenceAudioPlayer.stop();
        hideAllSentenceViews();
        mScrollView.setVisibility(View.INVISIBLE);
        mStatisticScroll.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(mStatisticLayout);

        mCurrentSentenceLayout = null;
        final List<Boolean> results = new ArrayList<>();
        List<String> answers = new ArrayList<>();

        int wrongSentenceCount = 0;
        int correctSentenceCount = 0;

        // Builds a fresh read-only layout per sentence for the results list, separate from the
        // input layouts used while answering.
        int count = mSentences.size();
        List<NestedAnswerDetail> detailList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            PbLesson.Dictation.DictSentence sentence = mSentences.get(i);
            final DictSentenceLayout layout = new DictSentenceLayout(activity);
            final int sentenceIndex = i;
            layout.setHorizontalSpace(DensityUtil.dp2px(activity, 6));
            layout.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
            // The first row gets 20 dp top padding and the last row 20 dp bottom padding, all
            // others 10 dp; with 3 sentences row 0 is 20/10, row 1 is 10/10 and row 2 is 10/20.
            int paddingTop = i == 0 ? 20 : 10;
            int paddingBottom = i == mSentences.size() - 1 ? 20 : 10;
            layout.setPadding(DensityUtil.dp2px(activity, 15), DensityUtil.dp2px(activity, paddingTop), DensityUtil.dp2px(activity, 15), DensityUtil.dp2px(activity, paddingBottom));
            // Requires a userAnswers entry for every index up to count - 1.
            List<String> userAnswer = userAnswers.get(i);
            answers.add(joinAnswer(userAnswer));
            int correctColor = ColorSchemeManager.getInstance().getShadowColor();
            ForegroundColorSpan correctColorSpan = new ForegroundColorSpan(correctColor);
            ForegroundColorSpan wrongColorSpan = new ForegroundColorSpan(ColorSchemeManager.getInstance().getAltShadowColor());
            ForegroundColorSpan defaultColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, CourseResources.ColorRes2.text_dft));

            // Counts checked stems only and is incremented before the lookup, so the k-th checked
            // stem reads answer k - 1, matching the order in which the edit texts were added.
            int userAnswerIndex = 0;
            boolean allCorrect = true;
            NestedAnswerDetail answerDetail = new NestedAnswerDetail();
            answerDetail.nested_answer = new ArrayList<>(sentence.getStemsCount());
            for (int j = 0; j < sentence.getStemsCount(); j++) {
                PbLesson.Dictation.Stem stem = sentence.getStems(j);
                TextView tv = createStemTextView();
                String originText = stem.getText();
                if (stem.getChecked()) {
                    userAnswerIndex++;
                    String userText = userAnswer.get(userAnswerIndex - 1);
                    AnswerDetail answerDetail1 = new AnswerDetail();
                    answerDetail1.text = userText;
                    if (!TextUtils.isEmpty(userText)) {
                        // One trailing punctuation mark is stripped from each side before
                        // comparing. Example: original "apple." and typed "apple" give "apple" and
                        // "apple", which match, so the word shows in the correct colour followed
                        // by "." in the default colour.
                        String userPunctuation = userText.substring(userText.length() - 1);
                        String originPunctuation = originText.substring(originText.length() - 1);
                        if (mPunctuationSet.contains(userPunctuation)) {
                            userText = userText.substring(0, userText.length() - 1);
                        }
                        if (mPunctuationSet.contains(originPunctuation)) {
                            originText = originText.substring(0, originText.length() - 1);
                        }
                        // The comparison is case-sensitive; typed "Apple" against "apple" is
                        // counted wrong unless focus loss already rewrote it to the exact text.
                        if (originText.equals(userText)) {
                            SpannableString word = new SpannableString(originText);
                            word.setSpan(correctColorSpan, 0, word.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tv.append(word);
                            if (mPunctuationSet.contains(originPunctuation)) {
                                SpannableString originPunctuationString = new SpannableString(originPunctuation);
                                originPunctuationString.setSpan(defaultColorSpan, 0, originPunctuation.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                tv.append(originPunctuationString);
                            }
                            answerDetail1.correct = true;
                        } else {
                            // A wrong word is shown as the user typed it, minus the stripped mark,
                            // which is appended back in the default colour.
                            SpannableString word = new SpannableString(userText);
                            word.setSpan(wrongColorSpan, 0, userText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tv.append(word);
                            if (mPunctuationSet.contains(userPunctuation)) {
                                SpannableString userPunctuationString = new SpannableString(userPunctuation);
                                userPunctuationString.setSpan(defaultColorSpan, 0, userPunctuation.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                tv.append(userPunctuationString);
                            }
                            answerDetail1.correct = false;
                            allCorrect = false;
                        }
                    } else {
                        // An empty blank is shown as " ? " in the wrong colour and makes the whole
                        // sentence wrong.
                        answerDetail1.correct = false;
                        tv.setText(" ? ");
                        tv.setTextColor(ColorSchemeManager.getInstance().getAltShadowColor());
                        allCorrect = false;
                    }
                    answerDetail.nested_answer.add(answerDetail1);
                } else {
                    // Unchecked stems are shown verbatim and add no entry to nested_answer, so
                    // that list holds exactly one detail per blank.
                    tv.setText(originText);
                }
                layout.addTextView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            detailList.add(answerDetail);
            // A sentence counts as correct only if every blank in it matched.
            if (allCorrect) {
                correctSentenceCount++;
            } else {
                wrongSentenceCount++;
            }
            results.add(allCorrect);
            // The wrapper grows and fades in first, then the text fades in 200 ms later. Row i
            // starts at i*100+300 ms and its text at i*100+500 ms, so row 2 starts at 500 ms and
            // its text at 700 ms.
            final FrameLayout wrapper = new FrameLayout(activity);
            wrapper.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mStatisticLayout.addView(wrapper);
            wrapper.setAlpha(0f);
            wrapper.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
            layout.setAlpha(0f);
            ViewCompat.setBackground(layout, null);
            // The post defers the springs to the message queue, so they start after this loop has
            // added every row.
            mStatisticLayout.post(new Runnable() {
                @Override
                public void run() {
                    ScaleAnimator.create(springSystem).startSpring(600, 60, 0).setDelay(sentenceIndex * 100 + 300).setTargets(wrapper).setRestThreshold(0.5f).animateToEnd();
                    AlphaAnimator.create(springSystem).startSpring(600, 60, 0).setDelay(sentenceIndex * 100 + 300).setTargets(wrapper).setRestThreshold(0).animateToEnd();
                    AlphaAnimator.create(springSystem).startSpring(600, 60, 0).setDelay(sentenceIndex * 100 + 500).setTargets(layout).setRestThreshold(0).animateToEnd();
                }
            });
        }

        // The score grows by what the score manager returns for the number of wrong sentences.
        score += CcScoreManager.getInstance().addNonSpeakingScore(wrongSentenceCount);
        CoreCourseLogger.logWarn(TAG, "dz[wrongSentenceCount: %d, score: %f]", wrongSentenceCount, score);

        // Passing needs at least half the sentences rounded up: 5 sentences need 3 correct, and 4
        // need 2.
        boolean passed = correctSentenceCount >= Math.ceil(mDictation.getDictSentencesCount() / 2.f);
        submitAnswers(detailList, passed);
        sendEmptyMessageDelayed(passed ? WHAT_PLAYER_RIGHT : WHAT_PLAYER_WRONG, 400);
        Message msg = Message.obtain();
        msg.what = WHAT_HANDLE_RESULT;
        msg.obj = passed;
        // Any earlier outcome message is dropped first, so only one is queued. Its delay
        // (n-1)*100+300 equals the animation start of the last row; for 3 sentences that is 500
        // ms.
        removeMessages(WHAT_HANDLE_RESULT);
        sendMessageDelayed(msg, (mSentences.size() - 1) * 100 + 300);
        // Each user answer goes to the event as one string, its blanks joined with ":".
        CCEventMgr.addDictationEvent(getActivityId(), answers, results, passed);

        if (AppConfig.isDebug()) {
            // In debug builds the status is 0 for a pass and 1 for a fail.
            AutoTestTagDataModel.status(lessonActivity, passed ? 0 : 1);
        }
    }

    /**
     * Joins with ":" between items: ["a","b","c"] becomes "a:b:c", a single item stays unchanged,
     * and an empty list gives "".
     */
    private String joinAnswer(List<String> answers) {
        StringBuffer joinedAnswer = new StringBuffer();
        for (int i = 0; i < answers.size(); i++) {
            if (i == 0) {
                joinedAnswer.append(answers.get(i));
            } else {
                joinedAnswer.append(":");
                joinedAnswer.append(answers.get(i));
            }
        }
        return joinedAnswer.toString();
    }

    /**
     * Fills the picture from the helper's path and plays every sentence's audio; only after that
     * whole sequence finishes does the picture fade and the first sentence begin.
     */
    private void playAudio() {
        showPictureAudio();
        String pictureUrl = helper.getPicturePathById(mDictation.getPictureId());
        Bitmap bitmap = BitmapUtil.decodeBitmap(activity, pictureUrl);
        mPictureImage.setImageBitmap(bitmap);
        playPictureAudio(new NormalAudioPlayerView.PlaybackListener() {
            @Override
            public void onFinish() {
                hidePictureAudio();
                adjustKeyboardSpace();
                nextSentence();
            }
        });
    }

    /**
     * 播放整个图片配音
     */
    private void playPictureAudio(NormalAudioPlayerView.PlaybackListener listener) {
        mPictureAudioPlayer.setController(lessonActivity.getAudioController(), listener);
        List<String> urls = new ArrayList<>();
        for (PbLesson.Dictation.DictSentence sentence : mSentences) {
            urls.add(helper.getAudioPathById(sentence.getAudioId()));
        }
        mPictureAudioPlayer.setAudioUrls(urls);
        mPictureAudioPlayer.play();
    }

    @Override
    public void onPrepare() {

    }

    /**
     * Always answers false. If grading has not happened yet, the current sentence is submitted as
     * if the user had tapped, which also advances to the next sentence or finishes.
     */
    @Override
    public boolean canEnterNext() {
        CoreCourseLogger.logInfo(TAG, "[outOfTime] %s hasDoStatistic", mStatisticDone);
        if (!mStatisticDone) {
            submitSentence(false);
        }
        return false;
    }

    private void playGuideAudio() {
        // The review flag is cleared as the guide starts, so a later bindViews goes straight to
        // the picture audio.
        LessonStateFlags.courseIsReview = false;
        mGuideView.setVisibility(View.VISIBLE);
        mGuideRipple.start(null);
        lessonActivity.getAudioController().setData("assets:dictation_guide.mp3");
        lessonActivity.getAudioController().setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus playStatus) {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onCompletion() {
                mGuideRipple.stop();
                lessonActivity.getAudioController().setStatusListener(null);
                mGuideView.setVisibility(View.GONE);
                sendEmptyMessage(WHAT_PLAY_AUDIO);
            }
        });
        lessonActivity.getAudioController().start();
    }

    /**
     * Called when the current sentence layout reports onComplete; it slides the button up into
     * view.
     */
    private void showSubmitButton() {
        mSubmitText.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, CourseResources.AnimRes.f_cc_lesson_dictation_up);
        mSubmitText.startAnimation(animation);
    }

    /**
     * Acts only if the button is visible. On the last sentence it hides at once without animating;
     * for 3 sentences that is index 2. Other sentences slide it down and set it to GONE when the
     * animation ends.
     */
    private void hideSubmitButton() {
        if (mSubmitText.getVisibility() == View.VISIBLE) {
            if (mCurrentIndex == mDictation.getDictSentencesCount() - 1) {
                mSubmitText.setVisibility(View.GONE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(activity, CourseResources.AnimRes.cc_lesson_dictation_down);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSubmitText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mSubmitText.startAnimation(animation);
            }
        }
    }

    /**
     * Fades the current layout to 0, running the runnable at the end, while moving it down by its
     * own height. Both read mCurrentSentenceLayout at call time, so this must run before
     * nextSentence reassigns it.
     */
    private void slideOutSentence(Runnable runnable) {
        AlphaAnimator.create(springSystem).setTargets(mCurrentSentenceLayout).setOnEnd(runnable).startSpring(500, 60, 0).setRestThreshold(1).animateTo(0);

        PositionAnimator.create(springSystem).setOffsetY(mCurrentSentenceLayout.getHeight()).startSpring(500, 60, 0).setTargets(mCurrentSentenceLayout).animateToEnd();
    }

    /**
     * Loads this sentence's audio and shows the countdown. When the audio ends the player fades,
     * the keyboard is raised only for the first sentence, and the base answer timer starts.
     */
    private void startReadCountDown() {
        mShadowView.setVisibility(View.VISIBLE);
        mCountDownView.setVisibility(View.VISIBLE);
        mSentenceAudioPlayer.setVisibility(View.GONE);
        PbLesson.Dictation.DictSentence sentence = mSentences.get(mCurrentIndex);
        String audioUrl = helper.getAudioPathById(sentence.getAudioId());
        mSentenceAudioPlayer.setAudioUrl(audioUrl);
        mSentenceAudioPlayer.setController(lessonActivity.getAudioController(), new NormalAudioPlayerView.PlaybackListener() {
            @Override
            public void onSingleAudioEnd() {
                hideSentenceAudio();
                if (mCurrentIndex == 0) {
                    KeyboardUtil.showKeyboard(mSentenceAudioPlayer);
                }
                startAnswerTimer();
            }

            @Override
            public void onClick() {

            }
        });
        // While paused the completion is stored instead, so audio never starts during a pause;
        // handleProgressOp runs it on resume.
        mCountDownView.startCountDown(springSystem, new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    pendingResumeAction = new Runnable() {
                        @Override
                        public void run() {
                            playSentenceAudio();
                        }
                    };
                } else {
                    playSentenceAudio();
                }
            }
        });
    }

    /**
     * Inputs are enabled only now, after the countdown, and just before the audio plays.
     */
    private void playSentenceAudio() {
        if (mCurrentSentenceLayout != null) {
            mCurrentSentenceLayout.enableAll();
        }
        mSentenceAudioPlayer.play();
        showSentencePlayer();
    }

    private void showSentencePlayer() {
        mShadowView.setVisibility(View.VISIBLE);
        mCountDownView.setVisibility(View.GONE);
        mSentenceAudioPlayer.setVisibility(View.VISIBLE);
        mSentenceAudioPlayer.setAlpha(1);
    }

    /**
     * Fades the sentence player out and marks it GONE only after the fade finishes.
     */
    private void hideSentenceAudio() {
        AlphaAnimator.create(springSystem).setTargets(mSentenceAudioPlayer).startSpring(500, 60, 0).setOnEnd(new Runnable() {
            @Override
            public void run() {
                mSentenceAudioPlayer.setVisibility(View.GONE);
            }
        }).setRestThreshold(1).animateTo(0);
    }

    /**
     * Clears the answering UI before the results list is shown.
     */
    private void hideAllSentenceViews() {
        mShadowView.setVisibility(View.GONE);
        mSubmitText.setVisibility(View.GONE);
        mBottomSpace.setVisibility(View.GONE);
        mSentenceAudioPlayer.setVisibility(View.GONE);
    }

    /**
     * Alpha is reset to 1 because hidePictureAudio leaves these views at alpha 0.
     */
    private void showPictureAudio() {
        mPictureAudioPlayer.setVisibility(View.VISIBLE);
        mPictureAudioPlayer.setAlpha(1);
        mPictureImage.setVisibility(View.VISIBLE);
        mPictureImage.setAlpha(1);
    }

    /**
     * The player is set GONE after its fade, while the image is only faded to 0 and stays in the
     * layout.
     */
    private void hidePictureAudio() {
        AlphaAnimator.create(springSystem).setTargets(mPictureAudioPlayer).startSpring(500, 60, 0).setOnEnd(new Runnable() {
            @Override
            public void run() {
                mPictureAudioPlayer.setVisibility(View.GONE);
            }
        }).setRestThreshold(1).animateTo(0);
        AlphaAnimator.create(springSystem).setTargets(mPictureImage).startSpring(500, 60, 0).setRestThreshold(1).animateTo(0);
    }

    /**
     * Sizes the field in ems to the length of the correct text, so "apple" gives 5 ems for both
     * minimum and maximum.
     */
    private WordEditText createWordEditText(PbLesson.Dictation.Stem stem, final DictSentenceLayout layout) {
        final WordEditText wordEditText = (WordEditText) activity.getLayoutInflater().inflate(
                CourseResources.LayoutRes2.cc_edittext_word, layout, false);

        final String correctText = stem.getText();
        CoreCourseLogger.logInfo(TAG, "DictationFragment correct answer: " + correctText);
        final int length = correctText.length();
        wordEditText.setMaxEms(length);
        wordEditText.setMinEms(length);
        wordEditText.setOriginText(stem.getText());

        wordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus puts the caret at the end of existing text, or at 0 when the field
                // is empty.
                if (hasFocus) {
                    String text = wordEditText.getText().toString();
                    int position = 0;
                    if (!TextUtils.isEmpty(text)) {
                        position = text.length();
                    }
                    wordEditText.setSelection(position);
                } else {
                    // Losing focus rewrites a case-insensitive match to the exact correct text,
                    // e.g. "APPLE" becomes "apple", so grading later sees an exact match. The
                    // caret then returns to 0.
                    if (correctText.equalsIgnoreCase(wordEditText.getText().toString())) {
                        wordEditText.setText(correctText);
                    }
                    wordEditText.setSelection(0);
                }
            }
        });

        wordEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Re-sizes the keyboard spacer when a tap lifts on a field; returning false
                    // lets the EditText handle the touch normally.
                    adjustKeyboardSpace();
                }
                return false;
            }
        });

        // A typed space is not kept and instead moves focus to the next field on the right.
        // Example: "cat" plus a space briefly reads "cat ", is restored to "cat", and the next
        // field gets focus.
        wordEditText.addTextChangedListener(new TextWatcher() {
            String lastText = "";
            boolean spacePressed = false;
            boolean ignoreChange = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is taken before each user edit but skipped during the restoring
                // replace, so it still holds the text from before the space.
                if (!ignoreChange) {
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single inserted character that is a space counts; a paste containing
                // spaces has count > 1 and is left alone.
                if (!ignoreChange && count == 1 && s.subSequence(start, start + count).toString().equals(" ")) {
                    spacePressed = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (spacePressed) {
                    spacePressed = false;
                    ignoreChange = true;
                    // This replace fires the watcher again. ignoreChange keeps the nested calls
                    // from overwriting the snapshot, and the nested afterTextChanged, which sees
                    // spacePressed already false, resets ignoreChange.
                    s.replace(0, s.length(), lastText);
                    View nextFocusView = wordEditText.focusSearch(View.FOCUS_RIGHT);
                    if (nextFocusView != null) {
                        nextFocusView.requestFocus();
                    }
                } else {
                    ignoreChange = false;
                }
                // The tag marks the field as empty (true) or filled (false) after every change.
                if (wordEditText.getText().toString().equals("")) {
                    wordEditText.setTag(true);
                } else {
                    wordEditText.setTag(false);
                }
            }
        });

        wordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty field moves focus to the field on the left and consumes the
                // key; on a non-empty field delete works as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    EditText editText = (EditText) v;
                    if (editText.getText().toString().equals("")) {
                        View preFocusView = v.focusSearch(View.FOCUS_LEFT);
                        if (preFocusView != null) {
                            preFocusView.requestFocus();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        return wordEditText;
    }

    /**
     * Slides the current sentence up and, 500 ms after that animation ends, posts the countdown.
     */
    private void showCurrentSentence() {
        if (mCurrentSentenceLayout != null) {
            mCurrentSentenceLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, CourseResources.AnimRes.f_cc_lesson_dictation_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sendEmptyMessageDelayed(WHAT_START_READ_COUNT_DOWN, 500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mCurrentSentenceLayout.startAnimation(animation);
        }
    }

    /**
     * Shared by the input layouts and the results list, so fixed words look the same in both.
     */
    private TextView createStemTextView() {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(activity, CourseResources.StyleRes.fs_h2_dft);
        return textView;
    }

    /**
     * Base layout for answering: white background, 6 dp between words, 15 dp side padding and 20
     * dp top and bottom padding.
     */
    private DictSentenceLayout createSentenceLayout() {
        DictSentenceLayout layout = new DictSentenceLayout(activity);
        layout.setMinimumHeight(activity.getResources().getDimensionPixelSize(CourseResources.DimenRes.dictation_sentence_min_height));
        layout.setHorizontalSpace(DensityUtil.dp2px(activity, 6));
        layout.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        layout.setPadding(DensityUtil.dp2px(activity, 15), DensityUtil.dp2px(activity, 20), DensityUtil.dp2px(activity, 15), DensityUtil.dp2px(activity, 20));
        return layout;
    }


    /**
     * Builds one hidden input layout per sentence, bottom-aligned in mSentenceLayout, with an edit
     * text for each checked stem and plain text for the rest. Each layout's complete and
     * incomplete callbacks show or hide the submit button.
     */
    private void buildSentenceLayouts() {
        for (int i = 0; i < mSentences.size(); i++) {
            final DictSentenceLayout layout = createSentenceLayout();
            layout.setMinHeight(DensityUtil.dp2px(activity, 150));

            mSentenceLayouts.add(layout);

            PbLesson.Dictation.DictSentence dictSentence = mSentences.get(i);

            for (int j = 0; j < dictSentence.getStemsCount(); j++) {
                PbLesson.Dictation.Stem stem = dictSentence.getStems(j);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (stem.getChecked()) {
                    layout.addEditText(createWordEditText(stem, layout), false);
                } else {
                    TextView textView = createStemTextView();
                    textView.setText(stem.getText());
                    layout.addTextView(textView, params);
                }
            }
            layout.setVisibility(View.GONE);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mSentenceLayout.addView(layout, params);

            layout.setOperationListener(new DictSentenceLayout.OperationListener() {
                @Override
                public void onComplete() {
                    showSubmitButton();
                }

                @Override
                public void onIncomplete() {
                    hideSubmitButton();
                }
            });
        }
    }

    /**
     * The uploaded timestamp is pausedAt, taken in milliseconds in initData, multiplied by 1000 to
     * give microseconds.
     */
    private void submitAnswers(List<NestedAnswerDetail> detailList, boolean isCorrect) {
        DictationAnswer dictationAnswer = new DictationAnswer();
        dictationAnswer.answers = detailList;
        dictationAnswer.correct = isCorrect;

        AnswerModel answerModel = new AnswerModel();
        answerModel.activity_id = mActivityId;
        answerModel.activity_category = getLessonMode();
        answerModel.activity_type = 15;
        answerModel.dictation = dictationAnswer;
        answerModel.lesson_id = lessonActivity.lessonId;
        answerModel.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(answerModel);
    }


    @Override
    public boolean sendEmptyMessage(int what) {
        // after the statistics are shown, the completion message first reveals the continue button
        if (what == 42802 && mFinished) {
            // Clearing the flag means only the first 42802 after grading is intercepted; that call
            // returns false and queues nothing.
            mFinished = false;
            mContinueText.setVisibility(View.VISIBLE);
            return false;
        }
        return super.sendEmptyMessage(what);
    }
}
