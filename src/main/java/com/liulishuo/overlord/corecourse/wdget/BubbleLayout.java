/*
 * Lays out four or five tappable bubble answer choices at fractional positions picked at random
 * from fixed tables, and drives their spring animations for a multi-choice question fragment.
 * setup must run first: it picks the arrangement and size ratio, shuffles the bubble backgrounds
 * and creates the children, which onMeasure and onLayout then size and place from those same
 * positions. Taps update selectedCount and notify the fragment. collectAnswers grades the chosen
 * bubbles and stores correctCount, which showResult and playMoveAnimation depend on. reset gathers
 * the bubbles to the middle, spreads them back and finally calls the fragment's onPrepare.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.fragment.MultiChoiceQuestion7Fragment;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.RotationAnimation;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.model.BubblePoint;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerDetail;
import com.liulishuo.overlord.corecourse.view.BubbleView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * entry:
 * <p>
 * {@link #setup(int, MultiChoiceQuestion7Fragment)}
 * {@link #playIntroAnimation(Runnable)}
 * {@link #collectAnswers(List)}
 * {@link #showResult(boolean)}
 * {@link #playMoveAnimation(Runnable)}
 * <p>
 * chose action:
 * {@link #onClick(View)}
 * {@link BubbleView#setChoose(boolean)}
 * <p>
 * reset animation:
 * {@link #gatherToCenter()}
 * {@link #spreadToPositions()}
 */

public class BubbleLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Three alternative five-bubble arrangements. Each row is a bubble centre given as fractions
     * of the layout width and height, and initPositions picks one arrangement at random.
     */
    private static final float[][][] layoutsFive = new float[][][] {
            {
                    {0.21f, 0.18f},
                    {0.74f, 0.25f},
                    {0.45f, 0.43f},
                    {0.23f, 0.78f},
                    {0.74f, 0.72f}
            },
            {
                    {0.32f, 0.17f},
                    {0.66f, 0.25f},
                    {0.23f, 0.49f},
                    {0.47f, 0.79f},
                    {0.74f, 0.57f}
            },
            {
                    {0.2f, 0.21f},
                    {0.7f, 0.21f},
                    {0.47f, 0.49f},
                    {0.28f, 0.76f},
                    {0.63f, 0.78f}
            }
    };

    /**
     * Four-bubble counterpart of layoutsFive, also picked at random; row i becomes the centre of
     * child i.
     */
    private static final float[][][] layoutsFour = new float[][][] {
            {
                    {0.29f, 0.22f},
                    {0.73f, 0.33f},
                    {0.23f, 0.62f},
                    {0.69f, 0.76f}
            },
            {
                    {0.32f, 0.25f},
                    {0.67f, 0.22f},
                    {0.28f, 0.57f},
                    {0.62f, 0.68f}
            },
            {
                    {0.25f, 0.37f},
                    {0.72f, 0.25f},
                    {0.25f, 0.77f},
                    {0.62f, 0.57f}
            }
    };

    /**
     * Destination centres used by playMoveAnimation when exactly two bubbles are correct, stacked
     * one above the other at x 0.5.
     */
    private static final float targetsTwo[][] = new float[][] {
            {0.5f, 0.4f},
            {0.5f, 0.82f}
    };

    /**
     * Destinations for three correct bubbles: two side by side in the upper row and one centred
     * below them.
     */
    private static final float targetsThree[][] = new float[][] {
            {0.26f, 0.4f},
            {0.74f, 0.4f},
            {0.5f, 0.82f}
    };

    /**
     * The rows form a two-by-two grid, so each chosen bubble has its own target.
     */
    private static final float targetsFour[][] = new float[][] {
            {0.26f, 0.4f},
            {0.74f, 0.4f},
            {0.26f, 0.82f},
            {0.74f, 0.82f}
    };

    /**
     * Empty and full background pairs. After shuffling, bubble i takes pair i, so up to five
     * bubbles each get a different look.
     */
    private static final int[][] bubbleResources = new int[][]{
            {
                    CourseResources.DrawableRes2.bg_bubble1_empty,
                    CourseResources.DrawableRes2.bg_bubble1_full
            },
            {
                    CourseResources.DrawableRes2.bg_bubble2_empty,
                    CourseResources.DrawableRes2.bg_bubble2_full
            },
            {
                    CourseResources.DrawableRes2.bg_bubble3_empty,
                    CourseResources.DrawableRes2.bg_bubble3_full
            },
            {
                    CourseResources.DrawableRes2.bg_bubble4_empty,
                    CourseResources.DrawableRes2.bg_bubble4_full
            },
            {
                    CourseResources.DrawableRes2.bg_bubble5_empty,
                    CourseResources.DrawableRes2.bg_bubble5_full
            }
    };

    // animation
    public static final long[] animationDelays = {0, 200, 0, 150, 100};
    /**
     * Half the child size in pixels, equal to width times sizeRatio and recomputed on each
     * measure.
     */
    private int bubbleRadius;
    /**
     * The arrangement chosen by initPositions; playMoveAnimation reads it to know where each
     * bubble started.
     */
    float[][] positions;
    /**
     * Bubble centres in child order, read by onLayout and spreadToPositions.
     */
    private ArrayList<BubblePoint> points;
    /**
     * The bubble children in creation order, which is also their child index order.
     */
    public ArrayList<View> bubbleViews;
    private int bubbleCount;
    private int childCount;
    private int width;
    private int height;
    private int layoutIndex;
    private float sizeRatio;
    /**
     * Net count of chosen bubbles, raised or lowered by each tap and zeroed by reset.
     */
    public int selectedCount = 0;

    /**
     * Number of bubbles tagged correct, whether chosen or not, as last counted by collectAnswers.
     */
    private int correctCount;
    /**
     * Destination table chosen from correctCount in playMoveAnimation.
     */
    private float[][] targetPositions;
    private MultiChoiceQuestion7Fragment callback;
    // resources(e.g: background) binding to bubble
    private List<int[]> shuffledResources;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be called before the view is measured or laid out, since onLayout reads points and
     * every animation reads callback.
     */
    public void setup(int bubbleCount, MultiChoiceQuestion7Fragment callback) {
        this.bubbleCount = bubbleCount;
        this.callback = callback;
        initPositions();
        shuffleResources();
        createBubbles();
        invalidate();
    }

    private void initPositions() {
        points = new ArrayList<>(bubbleCount);
        // Picks one of the three arrangements, an index from 0 to 2.
        layoutIndex = (new Random()).nextInt(3);
        // Only counts of four and five select an arrangement and a size ratio; the loop below
        // reads positions for every bubble.
        if (bubbleCount == 4) {
            positions = layoutsFour[layoutIndex];
            sizeRatio = 0.2f;
        } else if (bubbleCount == 5) {
            positions = layoutsFive[layoutIndex];
            sizeRatio = 0.18f;
        }
        for (int i = 0; i < bubbleCount; i++) {
            points.add(new BubblePoint(positions[i][0], positions[i][1]));
        }
    }

    private void shuffleResources() {
        // asList gives a view over the static array, so the shuffle reorders that array in place
        // and the order carries over between setups.
        shuffledResources = Arrays.asList(bubbleResources);
        Collections.shuffle(shuffledResources);
    }

    private void createBubbles() {
        // Clears children from an earlier setup so child indexes again match bubbleViews and
        // points.
        removeAllViews();
        bubbleViews = new ArrayList<>();
        for (int i = 0; i < bubbleCount; i++) {
            BubbleView bubble = new BubbleView(getContext());
            bubble.setBackgroundResource(shuffledResources.get(i)[0]);
            bubble.setGravity(Gravity.CENTER);
            bubble.setTextColor(getResources().getColor(CourseResources.ColorRes2.white));
            bubble.setClickable(true);
            // Hands the view both background resources of its pair, empty first and then full.
            bubble.bind(callback, shuffledResources.get(i)[0], shuffledResources.get(i)[1]);
            bubble.setOnClickListener(this);
            addView(bubble);
            bubbleViews.add(bubble);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed at ten ninths of the width. For example, width 900 gives height 1000,
        // and with sizeRatio 0.2 the radius is 180 and each bubble is 360 pixels square.
        height = width * 10 / 9;
        bubbleRadius = (int) (width * sizeRatio);
        int bubbleSize = bubbleRadius * 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(bubbleSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bubbleSize, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child i is placed from points.get(i), so the child order must match the points list.
        childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            layoutBubble(getChildAt(i), points.get(i));
        }
    }

    private void layoutBubble(View child, BubblePoint point) {
        // Centres the square child on the fractional point. For example, point (0.5, 0.4) in a 900
        // by 1000 view with radius 180 gives bounds 270, 220, 630, 580.
        child.layout((int) (point.x * width - bubbleRadius),
                (int) (point.y * height - bubbleRadius),
                (int) (point.x * width + bubbleRadius),
                (int) (point.y * height + bubbleRadius));
    }

    public void playIntroAnimation(final Runnable onAnimationEnd) {
        // Bubble i waits animationDelays[i], so at most five bubbles are supported here.
        ArrayList<Long> delays = new ArrayList<>();
        for (int i = 0; i < bubbleCount; i++)
            delays.add(animationDelays[i]);
        // Fades and scales all bubbles together with the same delays; only the scale animation
        // carries onAnimationEnd.
        AlphaAnimator.create(callback.springSystem)
                .startSpring(500, 20, 0.0)
                .setDelays(delays)
                .setTargets(bubbleViews)
                .setRestThreshold(0.0f)
                .animateToEnd();

        ScaleAnimator.create(callback.springSystem)
                .startSpring(500, 20, 0.0)
                .setDelays(delays)
                .setTargets(bubbleViews)
                .setOnEnd(onAnimationEnd)
                .setRestThreshold(0.5f)
                .animateToEnd();
    }

    public void setBubblesEnabled(boolean enable) {
        // Walks the first bubbleCount children, which are the bubbles created in setup.
        for (int i = 0; i < bubbleCount; i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the bubble's choose tag: a true tag counts the tap as a selection, a false tag as
        // a deselection.
        boolean isChose = (boolean) v.getTag(CourseResources.IdRes2.is_choose);
        if (isChose) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        callback.updateSubmitVisibility(v);
        BehaviorTracker.INSTANCE.reportClick(v);
    }

    /**
     * @return is collect all correct answers
     */
    public boolean collectAnswers(List<AnswerDetail> answers) {
        // A bubble spoils the result if it is chosen but not correct, or correct but not chosen,
        // and only chosen bubbles are added to answers. For example, with five bubbles and two
        // correct, if the user chose one correct and one wrong bubble, two entries are added,
        // correctCount becomes 2 and the result is false.
        boolean allCorrect = true;
        // correctCount counts every correct bubble, chosen or not, and feeds playMoveAnimation.
        correctCount = 0;
        for (View view : bubbleViews) {
            boolean isChoose = (boolean) view.getTag(CourseResources.IdRes2.is_choose);
            if (isChoose) {
                AnswerDetail answerDetail = new AnswerDetail();
                answerDetail.text = ((TextView) view).getText().toString();
                boolean isCorrect = (boolean) view.getTag(CourseResources.IdRes2.is_correct);
                if (!isCorrect) {
                    answerDetail.correct = false;
                    allCorrect = false;
                } else {
                    correctCount++;
                    answerDetail.correct = true;
                }
                answers.add(answerDetail);
            } else if ((boolean) view.getTag(CourseResources.IdRes2.is_correct)) {
                correctCount++;
                allCorrect = false;
            }
        }
        return allCorrect;
    }

    /**
     * @param isAllCorrect is check with all correct choices in the layout
     */
    public void showResult(boolean isAllCorrect) {
        // Chosen bubbles show the correct state when everything was right and bounce otherwise;
        // the unchosen ones pulse with the overall result.
        for (View view : bubbleViews) {
            boolean isChoose = (boolean) view.getTag(CourseResources.IdRes2.is_choose);
            if (isChoose) {
                if (isAllCorrect) {
                    ((BubbleView) view).showCorrectState();
                } else {
                    ((BubbleView) view).playBounceAnimation();
                }
            } else {
                ((BubbleView) view).pulse(isAllCorrect);
            }
        }
    }

    /**
     * move view to way of single choice
     *
     * @param onMoveEnd callback on end animation
     */
    public void playMoveAnimation(final Runnable onMoveEnd) {
        // Picks destinations by correctCount. The indexing below assumes the chosen bubbles number
        // exactly correctCount, as they do when collectAnswers returned true.
        if (correctCount == 2)
            targetPositions = targetsTwo;
        else if (correctCount == 3)
            targetPositions = targetsThree;
        else if (correctCount == 4)
            targetPositions = targetsFour;
        int correctIndex = 0;
        for (int i = 0; i < bubbleCount; i++) {
            final View child = getChildAt(i);
            boolean isChoose = (boolean) child.getTag(CourseResources.IdRes2.is_choose);
            if (isChoose) {
                // Offsets are in pixels, from the bubble's layout centre to its destination. For
                // example, a bubble at (0.29, 0.22) moving to (0.5, 0.4) in a 900 by 1000 view
                // gets offsets 189 and 180.
                float targetX = (targetPositions[correctIndex][0] - positions[i][0]) * width;
                float targetY = (targetPositions[correctIndex][1] - positions[i][1]) * height;
                // Only the last chosen bubble's animation reports onMoveEnd.
                if (correctIndex == correctCount - 1) {
                    PositionAnimator.create(callback.springSystem)
                            .setOffsetXInverse(targetX)
                            .setOffsetYInverse(targetY)
                            .setTargets(child)
                            .setOnEnd(onMoveEnd)
                            .startSpring(500, 60, 0.0)
                            .animateToEnd();
                } else {
                    PositionAnimator.create(callback.springSystem)
                            .setOffsetXInverse(targetX)
                            .setOffsetYInverse(targetY)
                            .setTargets(child)
                            .startSpring(500, 60, 0.0)
                            .animateToEnd();
                }
                // The next chosen bubble takes the next destination row.
                correctIndex++;
            } else {
                // Unchosen bubbles slide left to 0.8 widths past the left edge, keeping their
                // current y.
                PositionAnimator.create(callback.springSystem)
                        .setEnd(-width * 0.8f, child.getY())
                        .setTargets(child)
                        .startSpring(500, 60, 0)
                        .animateToEnd();
            }
        }
    }

    public void reset() {
        // Zeroes the tap count because gatherToCenter clears every choice.
        selectedCount = 0;
        gatherToCenter();
    }

    /**
     * gather all bubbles to center (0.5f, 0.5f)
     */
    public void gatherToCenter() {
        // Top-left target that centres a bubble horizontally, since the radius is width times
        // sizeRatio. For example, width 900 and ratio 0.2 give 270, and height 1000 gives 300.
        int xCollect = (int) (width * (0.5f - sizeRatio));
        int yCollect = (int) (height * (0.5f - sizeRatio));

        for (int i = 0; i < bubbleCount; i++) {
            BubbleView bubble = (BubbleView) getChildAt(i);
            // Clears the choice before shrinking so the bubble comes back in its unchosen state.
            bubble.setChoose(false);
            // Shrinks each bubble to a scale of 0.143 while it moves.
            ScaleAnimator.create(callback.springSystem)
                    .setTargets(bubble)
                    .startSpring(500, 60, 0.0)
                    .setRestThreshold(1.0f)
                    .animateTo(0.143);
            // Only the last bubble's move triggers spreadToPositions, so the spread starts when
            // that bubble's gather ends.
            if (i == bubbleCount - 1)
                PositionAnimator.create(callback.springSystem)
                        .setEnd(xCollect, yCollect)
                        .setTargets(bubble)
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                spreadToPositions();
                            }
                        })
                        .startSpring(500, 60, 0.0)
                        .animateToEnd();
            else
                PositionAnimator.create(callback.springSystem)
                        .setEnd(xCollect, yCollect)
                        .setTargets(bubble)
                        .startSpring(500, 60, 0.0)
                        .animateToEnd();
            // Spins each bubble by -1080 degrees, which is three full turns.
            RotationAnimation.create(callback.springSystem)
                    .setTargets(bubble)
                    .startSpring(500, 60, 0.0)
                    .setRestThreshold(0.0f)
                    .animateTo(-1080);
        }
    }

    /**
     * spread all bubbles from current position to target position generate by computing with layout
     * id.
     */
    public void spreadToPositions() {
        for (int i = 0; i < bubbleCount; i++) {
            final View bubbleView = getChildAt(i);
            // update position
            int xTarget = (int) (points.get(i).x * width - bubbleRadius);
            // Same top-left as layoutBubble computes, so the bubbles end where layout put them.
            int yTarget = (int) (points.get(i).y * height - bubbleRadius);

            // Restores full scale from the 0.143 that gatherToCenter left.
            ScaleAnimator.create(callback.springSystem)
                    .setTargets(bubbleView)
                    .startSpring(500, 60, 0.0)
                    .setRestThreshold(0.143f)
                    .animateTo(1.0f);

            // The last bubble's arrival calls the fragment's onPrepare, which ends the reset
            // sequence.
            if (i == bubbleCount - 1)
                PositionAnimator.create(callback.springSystem)
                        .setEnd(xTarget, yTarget)
                        .setTargets(bubbleView)
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPrepare();
                            }
                        })
                        .startSpring(500, 60, 0.0)
                        .animateToEnd();
            else
                PositionAnimator.create(callback.springSystem)
                        .setEnd(xTarget, yTarget)
                        .setTargets(bubbleView)
                        .startSpring(500, 60, 0.0)
                        .animateToEnd();
        }
    }
}
