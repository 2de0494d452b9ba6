/*
 * Runs a number-matching exercise on a 3×3 grid of cards: the lesson's answer numbers are shuffled
 * and three of them are dealt into the grid, one per row and column. The other six cells hold -1.
 * After a delayed entrance animation the prompt audio plays, and the first time it ends the three
 * option cards flip to show their numbers and answering is enabled. A click is checked against the
 * checked answer, recorded and uploaded, then animated: a correct pick switches the lesson, and a
 * wrong pick either flips the cards back and re-deals them or, once the attempt limit is reached,
 * reveals the answer. Shared state (pendingCount, answerEnabled, firstPlay, optionPositions) ties
 * the click, flip and audio callbacks together.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.rebound.ui.Util;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.ui.widget.particle.FallingFlake;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.adapter.NumberGridAdapter;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.NumberMatchingAnswer;
import com.liulishuo.lingodarwin.ui.layoutmanager.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class NumberFragment extends BaseCourseFragment {
    /**
     * Entrance delay for each of the nine grid cells, indexed by child position in playEntrance,
     * so the grid must have at most nine children.
     */
    public static final int[] flyInOffsets = {0, 0, 50, 60, 30, 0, 20, 70, 90};

    /**
     * Start delay for the flip of each option, indexed by its order in optionPositions (0 to 2),
     * so the three cards turn one after another.
     */
    public static final int[] flipDelays = {0, 20, 100};

    private NumberGridAdapter gridAdapter;
    private TextView numberText;
    private NormalAudioPlayerView audioPlayer;
    private RecyclerView numberGrid;
    private String audioUrl;
    private String trAudioUrl;
    private String promptText;
    private List<Integer> numbers;
    /**
     * Nine cells in row-major order; the three option cells hold answer numbers and every other
     * cell holds -1.
     */
    private ArrayList<Integer> gridNumbers;
    /**
     * Grid indices of the three option cards: entry 0 is in row 0, entry 1 in row 1, entry 2 in
     * row 2, each in a different column.
     */
    private int[] optionPositions = new int[3];
    private int correctNumber;
    private int correctPosition;
    private PbLesson.NumberMatching numberMatching;
    /**
     * True until the prompt audio ends once after a deal; that first end reveals the numbers, and
     * later replays do not flip again until a re-deal sets it back to true.
     */
    private boolean firstPlay = true;
    /**
     * Gate for grid clicks; hideView and showView only toggle this flag and change no visibility.
     */
    private boolean answerEnabled = false;

    /**
     * Builds the fragment without an arguments bundle; lessonType is set straight on the field, so
     * it must be set before onCreate reads it.
     */
    public static NumberFragment newInstance(CCKey.LessonType lessonType) {
        NumberFragment fragment = new NumberFragment();
        fragment.lessonType = lessonType;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmsContext(
                "cc",
                CCKey.getActivityTag(lessonType),
                createActivityIdPair(),
                createBlockIndexPair()
        );
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_fragment_number;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Data is loaded and the grid dealt here, before bindViews builds the adapter from
        // gridNumbers and promptText.
        numberMatching = lessonActivity.currentComprehension.getNumberMatching();
        loadNumbers();
        shuffleGrid();
        // This moment is later sent as the answer timestamp in recordAnswer.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void bindViews(View mainView) {
        numberText = (TextView) mainView.findViewById(CourseResources.IdRes2.number_text);
        audioPlayer = (NormalAudioPlayerView) mainView.findViewById(
                CourseResources.IdRes2.audio_player
        );
        // Only the first natural end of the prompt audio reveals the numbers, so tapping replay
        // afterwards does not flip the cards again.
        audioPlayer.setController(lessonActivity.getAudioController(), new NormalAudioPlayerView.PlaybackListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onSingleAudioEnd() {
                if (firstPlay) {
                    flipAll(true);
                    firstPlay = false;
                }
            }
        });
        numberGrid = (RecyclerView) mainView.findViewById(CourseResources.IdRes2.number_grid);
        numberGrid.setHasFixedSize(true);
        numberGrid.addItemDecoration(new SpaceItemDecoration(
                Util.dpToPx(5f, getResources())
        ));
        // Three columns over the nine cells of gridNumbers give the 3×3 layout that shuffleGrid's
        // row and column arithmetic assumes.
        numberGrid.setLayoutManager(new GridLayoutManager(lessonActivity, 3));

        // UI building
        numberText.setText(promptText);
        audioPlayer.setAudioUrl(audioUrl);
        gridAdapter = new NumberGridAdapter(lessonActivity, gridNumbers);
        gridAdapter.setClickListener(new NumberGridAdapter.NumberClickListener() {
            @Override
            public void onClick(View numberItem) {
                // Clicks are ignored while the cards are face down, during a flip, or after an
                // answer is being animated.
                if (!answerEnabled) {
                    return;
                }
                // Each attempt is counted here; onWrongAnswer compares the count with the
                // activity's total block count, and a correct answer passes it to onLessonSwitch.
                pendingCount += 1;
                stopAnswerTimer();
                CharSequence charText = ((TextView) numberItem).getText();
                // A card with no text is ignored from this point, after the attempt has already
                // been counted and the timer stopped.
                if (TextUtils.isEmpty(charText)) {
                    return;
                }
                int clickedNumber = Integer.valueOf(charText.toString());
                if (AppConfig.isDebug()) {
                    // Debug builds report 0 for a correct pick and 1 for a wrong one to the
                    // test-tag model.
                    AutoTestTagDataModel.status(lessonActivity, clickedNumber == correctNumber ? 0 : 1);
                }
                if (clickedNumber == correctNumber) {
                    onCorrectAnswer();
                    recordAnswer(clickedNumber, true);
                } else {
                    onWrongAnswer(numberItem);
                    recordAnswer(clickedNumber, false);
                    WrongQuestionCollector.getInstance().collectLessonError(mActivityId, lessonType);
                }

                // Runs after both branches, so the base class is told the clicked value and
                // whether it matched.
                onOptionClick(3, Integer.toString(clickedNumber), clickedNumber == correctNumber);
            }
        });
        numberGrid.setAdapter(gridAdapter);
        // Blanks the views and schedules the entrance, which in turn starts the prompt audio.
        prepareEntrance();
    }

    @Override
    public void onPrepare() {
        // Turns the option cards face down; when the last flip ends, onFlipFinished(false)
        // re-deals the grid.
        flipAll(false);
    }

    @Override
    public void hideView() {
        answerEnabled = false;
    }

    @Override
    public void showView() {
        answerEnabled = true;
    }

    /**
     * Resolves both audio paths and the prompt text, and fills numbers with every answer number. A
     * checked answer sets correctNumber, and if more than one is checked the last one wins.
     */
    private void loadNumbers() {
        // resource location helper
        helper = LessonDataMgr.getInstance().getResPathUtil();

        // data load
        audioUrl = helper.getAudioPathById(numberMatching.getAudioId());
        trAudioUrl = helper.getAudioPathById(lessonActivity.currentComprehension.getTrAudioId());
        promptText = numberMatching.getText();

        numbers = new ArrayList<>(numberMatching.getAnswerList().size());
        for (int i = 0; i < numberMatching.getAnswerCount(); i++) {
            int number = numberMatching.getAnswer(i).getNumber();
            numbers.add(number);
            if (numberMatching.getAnswer(i).getChecked()) {
                correctNumber = number;
                // Records the checked answer's index in lesson order, before the shuffle below
                // changes the order.
                AutoTestTagDataModel.insert(lessonActivity, new int[] {i});
            }
        }
        // Randomizes which numbers become options; shuffleGrid places only the first three.
        Collections.shuffle(numbers);
    }

    /**
     * Picks one cell per row with no column repeated. Example: positions[0]=1; +1 then +3 gives 5,
     * so positions[1]=5 (column 2); positions[2]=12-1-5=6 (column 0). Another: positions[0]=0; -1
     * then +3 gives 2, which is below 3, so it wraps to 5.
     */
    private void shuffleGrid() {
        int[] positions = optionPositions;
        positions[0] = new Random().nextInt(3);
        // nextInt(2) % 2 == 1 is a coin flip choosing the next or previous column for row 1; the
        // +3 and the wrap checks below keep it in row 1 (indices 3 to 5).
        positions[1] = positions[0] + ((new Random().nextInt(2) % 2 == 1) ? 1: -1);
        positions[1] += 3;

        if (positions[1] > 5) {
            positions[1] -= 3;
        } else if (positions[1] < 3) {
            positions[1] += 3;
        }

        // The three column numbers sum to 3, so 12 minus the first two positions always lands in
        // row 2, in the column not yet used.
        positions[2] = 3 + 9 - positions[0] - positions[1];

        gridNumbers = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) {
             gridNumbers.add(-1);
        }

        // The three options take the first three shuffled numbers; correctPosition records the
        // cell holding correctNumber.
        for (int i = 0; i < positions.length; i++) {
            gridNumbers.set(positions[i], numbers.get(i));
            if (numbers.get(i) == correctNumber) {
                correctPosition = optionPositions[i];
            }
        }
    }

    private void onCorrectAnswer() {
        showResult(true);
    }

    /**
     * Highlights the correct card and hides the audio player. A right answer springs the card,
     * plays effect 1 and particles, then switches lessons; otherwise the lesson restarts after 300
     * ms. If the correct cell has no child view, nothing happens.
     */
    public void showResult(final boolean isRightAnswer) {
        View targetView = numberGrid.getChildAt(correctPosition);
        if (targetView == null) {
            return;
        }
        View numberItem = targetView.findViewById(CourseResources.IdRes2.number_item);
        // Disables further clicks while the result animates.
        hideView();
        // update number item
        numberItem.setBackgroundResource(CourseResources.DrawableRes2.btn_cc_square_right);
        // hide audio player
        audioPlayer.setVisibility(View.INVISIBLE);

        if (isRightAnswer) {
            ScaleAnimator.create(springSystem)
                    .setTargets(numberItem)
                    .startSpring(500, 23, 0)
                    .setOnEnd(new Runnable() {
                        @Override
                        public void run() {
                            // onLessonSwitch receives the number of attempts made.
                            lessonActivity.onLessonSwitch(lessonType, pendingCount);
                        }
                    })
                    .setRestThreshold(0.73f)
                    .animateTo(1);

            lessonActivity.playAudioEffect(1);
            playParticles(numberItem);

        } else  {
            // Waits 300 ms on the card's message queue so the highlight is seen before the
            // restart.
            numberItem.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lessonActivity.onLessonStart();
                }
            }, 300);
        }
    }

    @Override
    public void showCorrectAnswer() {
        // Hides every grid child except the correct one, then after 300 ms message 3 slides the
        // card and prompt into place.
        for (int i = 0; i < numberGrid.getChildCount(); i++) {
            if (i != correctPosition) {
                numberGrid.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        sendEmptyMessageDelayed(3, 300);
    }

    private void moveToPrompt() {
        View targetView = numberGrid.getChildAt(correctPosition);
        // The correct card moves to the x of child 1 (top-middle cell) and 20 dp from the top. The
        // prompt moves to sit just above the grid, and when its move ends the translation audio
        // plays.
        float end_x = numberGrid.getChildAt(1).getX();
        float end_y = Util.dpToPx(20f, getResources());
        PositionAnimator.create(springSystem)
                .setEnd(end_x, end_y)
                .startSpring(500, 60, 0)
                .setTargets(targetView)
                .animateTo(1);

        PositionAnimator.create(springSystem)
                .setEnd(numberText.getX(), numberGrid.getY() - numberText.getHeight())
                .startSpring(500, 60, 0)
                .setTargets(numberText)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        lessonActivity.playTrAudio(trAudioUrl);
                    }
                })
                .animateTo(1);
    }

    /**
     * Disables clicks, plays effect 2 and slides the wrong card back to rest. Then it either
     * replays effect 3 and turns the cards down for another try, or shows the answer once the
     * attempt count reaches the total block count.
     */
    private void onWrongAnswer(View target) {
        hideView();

        lessonActivity.playAudioEffect(2);

        SlideAnimation.create(springSystem)
                .setTargets(target)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with a total of 3, the first and second wrong picks retry, and
                        // the third shows the result.
                        if (pendingCount < lessonActivity.getTotalBlockCount()) {
                            lessonActivity.playAudioEffect(3, new Runnable() {
                                @Override
                                public void run() {
                                    onPrepare();
                                }
                            });
                        } else {
                            showResult(false);
                        }
                    }
                })
                .startSpring(1000, 5, 50)
                .animateTo(0);
    }

    private void prepareEntrance() {
        numberText.setAlpha(0);
        audioPlayer.setAlpha(0);

        // Grid children exist only after layout, so their alpha is cleared in a posted runnable
        // instead of right away.
        numberGrid.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < numberGrid.getChildCount(); i++) {
                    numberGrid.getChildAt(i).setAlpha(0);
                }
            }
        });

        // Message 1 starts playEntrance one second later.
        sendEmptyMessageDelayed(1, 1000);
    }

    private void playEntrance() {
        numberText.setVisibility(View.VISIBLE);
        audioPlayer.setVisibility(View.VISIBLE);
        numberGrid.setVisibility(View.VISIBLE);

        // Each cell scales and fades in after its own flyInOffsets delay; then the prompt and
        // audio player appear, and the audio starts when the player's fade ends.
        for (int i = 0; i < numberGrid.getChildCount(); i++) {
            ScaleAnimator.create(springSystem)
                    .setTargets(numberGrid.getChildAt(i))
                    .setDelay(flyInOffsets[i])
                    .startSpring(400, 23, 0)
                    .setRestThreshold(0.208f)
                    .animateTo(1);
            AlphaAnimator.create(springSystem)
                    .setTargets(numberGrid.getChildAt(i))
                    .setDelay(flyInOffsets[i])
                    .startSpring(400, 23, 0)
                    .animateTo(1);
        }

        ScaleAnimator.create(springSystem)
                .setTargets(numberText)
                .startSpring(500, 23, 0)
                .setRestThreshold(0.5f)
                .animateTo(1);
        AlphaAnimator.create(springSystem)
                .setTargets(numberText)
                .startSpring(500, 23, 0)
                .animateTo(1);

        ScaleAnimator.create(springSystem)
                .setTargets(audioPlayer)
                .startSpring(400, 23, 0)
                .setRestThreshold(0.5f)
                .animateTo(1);
        AlphaAnimator.create(springSystem)
                .setTargets(audioPlayer)
                .startSpring(400, 23, 0)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        audioPlayer.play();
                    }
                })
                .animateTo(1);
    }

    /**
     * Flips the three option cards, passing each card's order so flipDelays staggers them and only
     * the last one reports completion.
     */
    private void flipAll(boolean state) {
        for (int i = 0;  i < optionPositions.length; i++) {
            flipItem(optionPositions[i], i, state);
        }
    }

    /**
     * True turns a card face up (number text flips in, front image flips out), false turns it face
     * down. A missing child is logged and completion is reported at once, so the flow can still
     * continue.
     */
    private void flipItem(int position, int zOrder, final boolean state) {
        final View target = numberGrid.getChildAt(position);
        if (target == null) {
            CoreCourseLogger.logMessage(this, "[flip] child null, index: %d", position);
            onFlipFinished(state);
            return;
        }

        AnimatorSet flipInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(lessonActivity, CourseResources.AnimatorRes.cc_flip_in);
        AnimatorSet flipOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(lessonActivity, CourseResources.AnimatorRes.cc_flip_out);
        final ImageView itemFront = (ImageView) target.findViewById(CourseResources.IdRes2.grid_item);
        final TextView itemBack = (TextView) target.findViewById(CourseResources.IdRes2.number_item);
        // set default state
        if (!state) {
            itemFront.setAlpha(0);
        } else {
            itemBack.setAlpha(0);
        }
        if (state) {
            flipInAnimator.setTarget(itemBack);
            flipOutAnimator.setTarget(itemFront);
        } else {
            flipInAnimator.setTarget(itemFront);
            flipOutAnimator.setTarget(itemBack);
        }
        flipInAnimator.setStartDelay(flipDelays[zOrder]);
        flipOutAnimator.setStartDelay(flipDelays[zOrder]);
        // Only the last card's flip-out drives the gate: clicks are disabled when it starts and
        // onFlipFinished runs when it ends.
        if (zOrder == 2) {
            flipOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hideView();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onFlipFinished(state);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        flipInAnimator.start();
        flipOutAnimator.start();
    }

    /**
     * Face up: enables clicks and starts the answer timer. Face down: resets the option
     * backgrounds, re-deals new numbers into new cells, refreshes the adapter and replays the
     * prompt, whose end flips the cards again.
     */
    private void onFlipFinished(boolean state) {
        if (state) {
            showView();
            startAnswerTimer();
        } else {
            // Backgrounds may have been changed by the previous answer and are reset before the
            // cells are reused.
            for (int item : optionPositions) {
                View view = numberGrid.getChildAt(item);
                if (view != null) {
                    view.findViewById(CourseResources.IdRes2.number_item).setBackgroundResource(
                            CourseResources.DrawableRes2.cc_btn_square_default
                    );
                } else {
                    CoreCourseLogger.logMessage("NumberFragment", "item view is null of mOptionPo: " + item);
                }

            }
            // The numbers are reshuffled before re-dealing so a retry shows a new arrangement and
            // new options.
            Collections.shuffle(numbers);
            shuffleGrid();
            gridAdapter.setNumbers(gridNumbers);
            audioPlayer.play();
            // Lets the end of the replayed prompt trigger the next reveal.
            firstPlay = true;
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Message 1 runs the entrance, 2 reveals the cards, and 3 moves the answer toward the
        // prompt.
        switch (msg.what) {
            case 1:
                playEntrance();
                break;
            case 2:
                flipAll(true);
                break;
            case 3:
                moveToPrompt();
                break;
        }
    }

    /**
     * play right answer animation
     *
     * @param emitView the view takes particles out of
     */
    private void playParticles(View emitView) {
        // Emits 20 particles at once from the view for a 1000 ms lifetime; the library's
        // AlphaModifier fades them from 100 to 0 between 750 ms and 1000 ms.
        int emittingDurationMs = 1000, maxParticles = 80, emittingRate = 100;
        new FallingFlake(
                lessonActivity, maxParticles, CourseResources.DrawableRes2.ic_particle, emittingDurationMs)
                .setSpeedRange(0.1f, 0.15f)
                .setScaleRange(1f, 2f)
                .addModifier(new com.plattysoft.leonids.modifiers.AlphaModifier(emittingRate, 0, 750, emittingDurationMs, new DecelerateInterpolator()))
                .setInitialRotationRange(0, 180)
                .oneShot(emitView, 20, new DecelerateInterpolator());
    }


    /**
     * Wraps the clicked value and its correctness in an answer model tagged with this activity and
     * lesson, and hands it to the uploader; this runs once for each click that passes the checks.
     */
    private void recordAnswer(final int value, final boolean isCorrect) {
        NumberMatchingAnswer answerItem = new NumberMatchingAnswer();
        answerItem.number = value;
        answerItem.correct = isCorrect;

        AnswerModel answer = new AnswerModel();
        answer.activity_id = mActivityId;
        answer.activity_category = getLessonMode();
        answer.activity_type = 7;
        answer.numberMatching = answerItem;
        answer.lesson_id = lessonActivity.lessonId;
        // pausedAt is in milliseconds and the field is in microseconds, so 1,500 ms becomes
        // 1,500,000. The time used is when the data was loaded, not when the card was clicked.
        answer.timestamp_usec = pausedAt * 1000L;
        AnswerUploader.uploadAnswer(answer);
    }
}
