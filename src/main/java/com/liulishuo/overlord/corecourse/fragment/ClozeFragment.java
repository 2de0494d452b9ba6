/*
 * Runs a cloze exercise. The lesson's paragraphs become one flat list of plain words, blanks with
 * shuffled options and line-break markers, and a blank controller draws it as the stem while an
 * answer controller drives the option buttons and checks the result. The two controllers are wired
 * to each other: options call back into the board, and the board notifies options. For that reason
 * both are built before setupOptions and setupStem run. After each onResume a delayed task fills
 * the board, starts the answer timer and animates the content in. A checked answer is reported,
 * uploaded and, depending on mode and pendingCount, moves on, retries or finishes the lesson.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerDetail;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.ClozeAnswer;
import com.liulishuo.overlord.corecourse.util.PunctuationChecker;
import com.liulishuo.overlord.corecourse.wdget.cloze.ClozeAnswerController;
import com.liulishuo.overlord.corecourse.wdget.cloze.ClozeBlankController;
import com.liulishuo.overlord.corecourse.wdget.cloze.ClozeStemView;
import com.liulishuo.overlord.corecourse.wdget.cloze.ClozeWordView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

public class ClozeFragment extends BaseCourseFragment {
    private PbLesson.Cloze cloze;
    private String audioUrl;
    /**
     * Built on first use and then reused, so a retry repopulates the board from the same list.
     */
    private List<ClozeWordView.ClozeWord> clozeWords;

    private ClozeBlankController clozeBoard;

    private ClozeAnswerController optionsController;
    private View scrollView;
    private Runnable enterRunnable;

    public static ClozeFragment newInstance() {
        return new ClozeFragment();
    }

    public ClozeFragment() {
        this.lessonType = CCKey.LessonType.Cloze;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside PT mode, the cloze data and translation audio path are read from the activity's
        // current comprehension. Level tests take the path helper from the activity; other lessons
        // take it from LessonDataMgr. In PT mode these fields stay null.
        if (!isPt()) {
            cloze = lessonActivity.currentComprehension.getCloze();
            if (isLevelTest()) {
                helper = lessonActivity.helper;
            } else {
                helper = LessonDataMgr.getInstance().getResPathUtil();
            }
            audioUrl = helper.getAudioPathById(lessonActivity.currentComprehension.getTrAudioId());
        }

        initUmsContext("cc",
                "cc_activity_cloze",
                createBlockIndexPair(),
                createActivityIdPair(),
                createActivityKindPair(),
                createActivitySourcePair(),
                createLessonCategoryPair());
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_fragment_cloze;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stored in milliseconds; uploadAnswer multiplies it by 1000 to get the microsecond
        // timestamp.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void bindViews(View rootView) {
        scrollView = rootView.findViewById(R.id.cloze_scroll);
        clozeBoard = new ClozeBlankController(isLevelTest());
        optionsController = new ClozeAnswerController(isLevelTest());
        setupOptions(rootView);
        setupStem(rootView);

        // Pivot at the top makes the Y-scale entrance grow downward from the top edge. Alpha 0
        // keeps the content hidden until playEntranceAnimation runs.
        scrollView.setPivotY(0);
        scrollView.setAlpha(0);
        clozeBoard.getStemView().setAlpha(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {
            enterRunnable = new Runnable() {
                @Override
                public void run() {
                    prepareWords();
                    playEntranceAnimation();
                }
            };
            // Runs 400 ms after each resume, so returning to the fragment repopulates the board
            // and restarts the answer timer. The runnable is kept in a field so onDestroyView can
            // cancel it.
            getView().postDelayed(enterRunnable, 400L);
        }
    }

    private void playEntranceAnimation() {
        float height = scrollView.getHeight();
        // Converts 100 dp into a fraction of the scroll view's height, the same unit as the scale
        // target 1. At density 3 with a height of 1200 px, that is 300 / 1200 = 0.25.
        float positionThreshold = DensityUtil.dip2px(getActivity(), 100f) / height;
        ScaleAnimator scaleY = ScaleAnimator.create(springSystem).enableScaleY();
        scaleY.startSpring(500, 60, 0)
                .setTargets(scrollView)
                .setRestThreshold(positionThreshold)
                .animateTo(1);

        AlphaAnimator alpha = AlphaAnimator.create(springSystem);
        alpha
                .setTargets(scrollView)
                .startSpring(500, 60, 0)
                .setRestThreshold(0f)
                .animateTo(1);

        // The stem fades in on its own spring, starting 100 ms after the container.
        alpha = AlphaAnimator.create(springSystem);
        alpha
                .setTargets(clozeBoard.getStemView())
                .startSpring(500, 60, 0)
                .setDelay(100)
                .setRestThreshold(0f)
                .animateTo(1);
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending entrance so prepareWords cannot run after the view is gone. Nulling
        // the controllers lets the layout listener and prepareWords skip their work.
        if (getView() != null && enterRunnable != null) {
            getView().removeCallbacks(enterRunnable);
        }
        if (optionsController != null) {
            optionsController.release();
            optionsController = null;
        }
        clozeBoard = null;
        super.onDestroyView();
    }

    private void setupOptions(View rootView) {
        View optionsContainer = rootView.findViewById(R.id.cloze_options_container);
        optionsController.setContainer(optionsContainer);
        View confirmView = rootView.findViewById(R.id.cloze_submit);
        optionsController.bindConfirmView(confirmView);

        TextView[] firstLine = new TextView[] {
                (TextView) rootView.findViewById(R.id.cloze_option_00),
                (TextView) rootView.findViewById(R.id.cloze_option_01),
                (TextView) rootView.findViewById(R.id.cloze_option_02),
                (TextView) rootView.findViewById(R.id.cloze_option_03)
        };

        TextView[] secondLine = new TextView[] {
                (TextView) rootView.findViewById(R.id.cloze_option_10),
                (TextView) rootView.findViewById(R.id.cloze_option_11),
                (TextView) rootView.findViewById(R.id.cloze_option_12),
                (TextView) rootView.findViewById(R.id.cloze_option_13)
        };
        optionsController.setOptionViews(firstLine, secondLine);
        optionsController.setCallback(clozeBoard);
        optionsController.setSpring(springSystem);
        optionsController.setListener(new ClozeAnswerController.AnswerListener() {
            @Override
            public void onCheckResult(boolean correct) {
                // Stops the answer timer as soon as a result is known.
                stopAnswerTimer();

                // Level tests push the result and post message 42802 one second later. Other modes
                // count the attempt in pendingCount and update progress with 1 for correct or 2
                // for wrong.
                if (isLevelTest()) {
                    pushAnswerResult(correct);
                    sendEmptyMessageDelayed(42802, 1000L);
                } else {
                    pendingCount++;
                    updateProgress(correct ? 1 : 2);
                }

                // Details are read from the board before upload, then the submit is logged as
                // manual.
                List<AnswerDetail> details = new ArrayList<>();
                clozeBoard.collectAnswers(details);
                uploadAnswer(details, correct);

                submitCloze(true);
                if (!correct) {
                    WrongQuestionCollector.getInstance().collectLessonError(mActivityId, lessonType);
                }
            }

            @Override
            public void onAnswerSubmitted(boolean correct) {
                // When the answer is wrong, pendingCount decides what happens: below 2 allows a
                // retry, and exactly 1 also makes the board reveal the answer. So a count of 1
                // retries with the answer shown, and 2 finishes the lesson. Support mode finishes
                // on the first wrong answer.
                if (correct) {
                    lessonActivity.onLessonSwitch(lessonType, pendingCount);
                } else if (isPresent()) {
                    if (pendingCount < 2) {
                        retryCloze();
                        if (pendingCount == 1) {
                            clozeBoard.setRevealAnswer(true);
                        }
                    } else {
                        lessonActivity.finishLesson();
                    }
                } else if (isSupport()) {
                    lessonActivity.finishLesson();
                }
            }
        });

        // Waits for the first global layout so the controller can place the options off screen
        // using measured sizes, then removes itself so this runs once. The null check covers a
        // view destroyed before layout.
        rootView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (optionsController == null) {
                            return;
                        }
                        optionsController.positionOffscreen();
                        rootView.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Only logs the submit event, with whether it was manual and the remaining timer and life.
     * canEnterNext calls it with false.
     */
    private void submitCloze(boolean isManual) {
        doUmsAction("click_submit",
                new kotlin.Pair<>("manually_submit", String.valueOf(isManual)),
                createTimerLeftPair(),
                createLifeLeftPair());
    }

    private void retryCloze() {
        // Repopulates the board and restarts the timer before the options are reset.
        prepareWords();
        optionsController.reset();
        lessonActivity.playAudioEffect(3);
    }

    private void setupStem(View rootView) {
        ClozeStemView clozeView = rootView.findViewById(R.id.cloze_clozeView);
        clozeBoard.setSpringSystem(springSystem);
        clozeBoard.setStemView(clozeView);
        clozeBoard.setListener(optionsController);
    }

    @Override
    public boolean canEnterNext() {
        submitCloze(false);
        return super.canEnterNext();
    }

    @Override
    public void onAnswerEnd() {
        lessonActivity.playTrAudio(audioUrl);
    }

    /**
     * The board is read into a local because onDestroyView may have nulled the field. The answer
     * timer starts even when there is no board to fill.
     */
    private void prepareWords() {
        if (clozeWords == null) {
            clozeWords = new ArrayList<>();
            List<PbLesson.Cloze.Paragraph> paragraphs = cloze.getParagraphsList();
            for (int i = 0; i < paragraphs.size(); i++) {
                PbLesson.Cloze.Paragraph para = paragraphs.get(i);
                collectParagraph(para, clozeWords);
            }
        }
        ClozeBlankController clozeBoard = this.clozeBoard;
        if (clozeBoard != null) {
            clozeBoard.populate(clozeWords);
        }

        startAnswerTimer();
    }

    /**
     * Checked stems become blanks. Unchecked stems become plain text unless they are only
     * whitespace, which is dropped. Every paragraph, including the last, ends with a newline
     * marker.
     */
    private void collectParagraph(PbLesson.Cloze.Paragraph paragraph, List<ClozeWordView.ClozeWord> result) {
        List<PbLesson.Cloze.Stem> stems = paragraph.getStemsList();
        for (int i = 0; i < stems.size(); i++) {
            PbLesson.Cloze.Stem stem = stems.get(i);
            if (stem.getChecked()) {
                collectStem(stem, result);
            } else {
                int length = TextUtils.getTrimmedLength(stem.getText());
                if (length > 0) {
                    result.add(ClozeWordView.ClozeWord.plainText(stem.getText()));
                }
            }
        }
        result.add(ClozeWordView.ClozeWord.newLine());
    }

    /**
     * text must be non-empty, because substring(0, 1) throws on an empty string. For example, if
     * PunctuationChecker matches ".", the text "dog." with answers "dog." and "cat." yields a
     * blank "dog" with options "dog" and "cat", followed by plain ".".
     */
    private void collectStem(PbLesson.Cloze.Stem stem, List<ClozeWordView.ClozeWord> result) {
        final String text = stem.getText();
        // Copied into a new list because the loop rewrites entries and shuffledWord shuffles it in
        // place.
        List<String> answers = new ArrayList<>(stem.getAnswersList());

        String first = text.substring(0, 1);
        String last = text.substring(text.length() - 1);

        boolean hasPunctuationBefore = PunctuationChecker.matches(first);
        boolean hasPunctuationAfter = PunctuationChecker.matches(last);

        if (hasPunctuationBefore || hasPunctuationAfter) {
            // 在标点出将题目和标点进行拆分
            for (int i = 0; i < answers.size(); i++) {
                String answer = answers.get(i);
                // An answer is trimmed only when it starts or ends with the same mark found on the
                // stem text. Other answers keep their characters.
                if (hasPunctuationBefore && answer.startsWith(first)) {
                    answer = answer.substring(1);
                    answers.set(i, answer);
                }
                if (hasPunctuationAfter && answer.endsWith(last)) {
                    answer = answer.substring(0, answer.length() - 1);
                    answers.set(i, answer);
                }
            }
            if (hasPunctuationBefore) {
                result.add(ClozeWordView.ClozeWord.plainText(first));
            }
            result.add(shuffledWord(text.substring(hasPunctuationBefore ? 1 : 0, text.length() - (hasPunctuationAfter ? 1 : 0)), answers));
            if (hasPunctuationAfter) {
                result.add(ClozeWordView.ClozeWord.plainText(last));
            }
        } else {
            result.add(shuffledWord(text, answers));
        }
    }

    private ClozeWordView.ClozeWord shuffledWord(String text, List<String> options) {
        // Shuffles in place, so the list passed to blankWithOptions is already in random order.
        Collections.shuffle(options);
        return ClozeWordView.ClozeWord.blankWithOptions(text, options);
    }

    private void uploadAnswer(List<AnswerDetail> details, boolean correct) {
        ClozeAnswer answer = new ClozeAnswer();
        answer.answers = details;
        answer.correct = correct;

        AnswerModel model = new AnswerModel();
        model.activity_id = mActivityId;
        model.activity_category = getLessonMode();
        model.activity_type = 17;
        model.cloze = answer;
        model.lesson_id = lessonActivity.lessonId;
        // Converts milliseconds to microseconds: 1,000 ms becomes 1,000,000 µs.
        model.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(model);
    }
}
