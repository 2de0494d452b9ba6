/*
 * Drives a reorderable list of answer items inside a DragLinearLayout. loadAnswers shuffles the
 * answers, builds one item per answer with a random background and plays an entrance spring, while
 * swap and shuffle callbacks from the layout keep the answers list in the same order as the child
 * views. submitAnswers checks whether the answer indices now ascend and tells the listener;
 * playReorderAnimation slides the children into index order, stacks them under bottomView and then
 * reveals answerImage with a particle burst. setSpring, setDragLayout, setAnswerImage and
 * setBottomView must be called first, because the animations read those fields without null
 * checks.
 */
package com.liulishuo.overlord.corecourse.view.draglinearlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.lingodarwin.ui.widget.particle.FallingFlake;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;
import com.liulishuo.overlord.corecourse.migrate.animation.SpringViewAnimation;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.wdget.MaskModifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class DragLinearLayoutController {


    /**
     * Holds eight backgrounds. loadAnswers shuffles them and gives each item a distinct one, so
     * one load can take at most eight answers before bgList.get(i) throws. Arrays.asList is backed
     * by this array, so the shuffle reorders the array itself.
     */
    private static final Integer[] SEQUENCE_ITEM_BACKGROUNDS = new Integer[]{
            R.drawable.cc_bg_text_sequence_item_0, R.drawable.cc_bg_text_sequence_item_1,
            R.drawable.cc_bg_text_sequence_item_2, R.drawable.cc_bg_text_sequence_item_3,
            R.drawable.cc_bg_text_sequence_item_4, R.drawable.cc_bg_text_sequence_item_5,
            R.drawable.cc_bg_text_sequence_item_6, R.drawable.cc_bg_text_sequence_item_7};

    private SpringSystem spring;

    /**
     * Working copy of the answers, kept in the same order as dragLayout's children by the swap and
     * shuffle listeners; it stays null until loadAnswers runs.
     */
    private List<PbLesson.TextSequence.Answer> answers;

    /**
     * True between onDragStarted and onDragStopped, and read through isDragging.
     */
    private boolean dragging;

    private ImageView answerImage;

    /**
     * The reorder set from playReorderAnimation, kept so cancelAnimations can stop it.
     */
    @Nullable
    private AnimatorSet mAnimatorSet;

    /**
     * Reference for the correct animation: the first item's text top is placed on this view's
     * bottom edge.
     */
    private View bottomView;

    private DragLinearLayout dragLayout;

    private DragListener listener;

    public void setSpring(SpringSystem spring) {
        this.spring = spring;
    }

    public DragLinearLayout getDragLayout() {
        return dragLayout;
    }

    public void setDragLayout(final DragLinearLayout dragLayout) {
        this.dragLayout = dragLayout;
        this.dragLayout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition, View secondView,
                    int secondPosition) {
                // Mirrors each drag swap into answers, so answer i stays with child i. Positions
                // outside the list are ignored, and the list is left unchanged.
                if (answers != null) {
                    try {
                        Collections.swap(answers, firstPosition, secondPosition);
                    } catch (IndexOutOfBoundsException e) {
                        //skip
                    }
                }
            }
        });

        this.dragLayout.setOnViewShuffleListener(new DragLinearLayout.OnViewShuffleListener() {
            @Override
            public void onShuffle(List<Integer> newPosition) {
                // The snapshot is needed because answers is overwritten while it is read. Entry i
                // takes the answer that was at newPosition[i], so for newPosition 2, 0, 1 the
                // order becomes prev[2], prev[0], prev[1].
                List<PbLesson.TextSequence.Answer> prevAnswers = new ArrayList<>(answers);
                for (int i = 0; i < prevAnswers.size(); i++) {
                    answers.set(i, prevAnswers.get(newPosition.get(i)));
                }
            }
        });
        setupDragListener();
    }

    public void setAnswerImage(ImageView answerImage) {
        this.answerImage = answerImage;
        // Stays hidden until the correct animation's scale spring starts.
        this.answerImage.setVisibility(View.INVISIBLE);
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    private void setupDragListener() {
        dragLayout.setDraggingListener(new DragLinearLayout.DraggingListener() {
            private GradientDrawable highlight;

            @Override
            public void onItemPressed(View view) {
                // The cast expects each item background to be a GradientDrawable. The pressed item
                // goes fully opaque, and every other item fades to 0.8 over 100 ms.
                highlight = (GradientDrawable) view.getBackground();
                highlight.setAlpha(255);
                for (int i = 0; i < dragLayout.getChildCount(); i++) {
                    View itemView = dragLayout.getChildAt(i);
                    if (itemView != view) {
                        itemView.animate()
                                .alpha(0.8f)
                                .setDuration(100)
                                .start();
                    }
                }
            }

            @Override
            public void onDragStarted(View view) {
                dragging = true;
            }

            @Override
            public void onDragStopped(View view) {
                dragging = false;
            }

            @Override
            public void onItemReleased() {
                // Restores the 77 alpha that DragItemHolder.setBackgroundResource uses and clears
                // the field, so a second release leaves the drawable alone; all items then return
                // to full opacity.
                if (highlight != null) {
                    highlight.setAlpha(77);
                    highlight = null;
                }

                for (int i = 0; i < dragLayout.getChildCount(); i++) {
                    View itemView = dragLayout.getChildAt(i);
                    if (itemView != null) {
                        itemView.animate()
                                .alpha(1f)
                                .setDuration(100)
                                .start();
                    }
                }
            }
        });
    }

    public void runAfterLayout(Runnable runnable) {
        dragLayout.runAfterLayout(runnable);
    }

    public void loadAnswers(List<PbLesson.TextSequence.Answer> answers, final Runnable onFinished) {
        // Copied so the shuffle and later swaps never touch the caller's list.
        this.answers = new ArrayList<>(answers);
        answerImage.setVisibility(View.INVISIBLE);
        dragLayout.removeAllViews();
        List<Integer> bgList = Arrays.asList(SEQUENCE_ITEM_BACKGROUNDS);
        Collections.shuffle(bgList);

        // The children are built below in this shuffled order, which is what lets child i match
        // answers.get(i).
        Collections.shuffle(this.answers);

        for (int i = 0; i < this.answers.size(); i++) {
            DragItemHolder holder = new DragItemHolder(dragLayout.getContext(), dragLayout);
            // Items start invisible and only show once playEntranceAnimation has moved them to
            // their stacked start.
            holder.getItemView().setVisibility(View.INVISIBLE);
            // The tag lets buildCorrectAnimator get from a child view back to its holder.
            holder.attachTag();
            TextView contentView = holder.getContentView();
            holder.setBackgroundResource(bgList.get(i));
            contentView.setText(this.answers.get(i).getText());
            dragLayout.addDragView(holder.getItemView(), holder.getItemView());
        }
        dragLayout.setDragEnabled(true);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                playEntranceAnimation(onFinished);
            }
        };

        // Posting defers the entrance until the new children have been laid out, so the getTop
        // values it reads are set.
        dragLayout.post(runnable);

    }

    /**
     * Needs at least one child, because getChildAt(0) is read directly.
     */
    private void playEntranceAnimation(Runnable onFinished) {
        final int childCount = dragLayout.getChildCount();
        final int firstChildTop = dragLayout.getChildAt(0).getTop();
        for (int i = 0; i < childCount; i++) {
            View child = dragLayout.getChildAt(i);
            // Moves every child onto the first child's position so all start stacked: a child with
            // top 200 under a first top of 20 gets translationY -180.
            child.setTranslationY(firstChildTop - child.getTop());
            child.setVisibility(View.VISIBLE);
        }
        // Child 0 already sits in place, so springs start at index 1. The offset, top minus y,
        // equals minus the translation set above: 200 - 20 = 180 in that example.
        for (int i = 1; i < childCount; i++) {
            SpringViewAnimation springAnimation = PositionAnimator.create(spring)
                    .setOffsetYInverse(dragLayout.getChildAt(i).getTop() - dragLayout
                            .getChildAt(i).getY())
                    .setTargets(dragLayout.getChildAt(i));
            if (i == childCount - 1) {
                springAnimation.setOnEnd(onFinished);
            }
            springAnimation.animateToEnd();
        }
        // onFinished is attached to the last spring only, and with a single child no spring
        // exists, so it runs here instead.
        if (childCount == 1 && onFinished != null) {
            onFinished.run();
        }

    }

    /**
     * Returns null when there are one or no children, and drag stays disabled either way.
     */
    private AnimatorSet buildReorderAnimator(List<View> views) {
        dragLayout.setDragEnabled(false);
        final int childCount = dragLayout.getChildCount();
        if (childCount <= 1) {
            return null;
        }


        // Target y values stack the sorted views by height, starting from the first child's y: a
        // first y of 0 with heights 50 and 60 gives 0, 50 and 110.
        float[] finalPositions = new float[childCount];
        finalPositions[0] = dragLayout.getChildAt(0).getY();
        for (int i = 1; i < childCount; i++) {
            finalPositions[i] = finalPositions[i - 1] + views.get(i - 1).getHeight();
        }

        // Start values are the views' current y, so each one slides from where dragging left it.
        float[] initialPositions = new float[childCount];
        for (int i = 0; i < childCount; i++) {
            initialPositions[i] = views.get(i).getY();
        }

        List<Animator> allAnimators = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            allAnimators.add(ObjectAnimator.ofFloat(views.get(i), "y", initialPositions[i],
                    finalPositions[i]));
        }
        final AnimatorSet resetAnimator = new AnimatorSet();
        resetAnimator.playTogether(allAnimators);
        // The layout animator runs from its top back to the same top, holding it in place while
        // stretching the set to at least 500 ms.
        resetAnimator.playTogether(ObjectAnimator.ofFloat(dragLayout, "y", dragLayout.getTop(),
                dragLayout.getTop()).setDuration(500));
        resetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator target) {
                // Once sorted, every child loses its background.
                for (int i = 0; i < childCount; i++) {
                    View child = dragLayout.getChildAt(i);
                    if (child != null) {
                        child.setBackgroundResource(0);
                    }
                }
            }
        });
        return resetAnimator;
    }

    /**
     * Places the sorted views so the first one's text top sits at bottomView's bottom. Each next
     * view goes at the previous position, plus the previous text's height, plus
     * DisplayUtil.dip2px(15f), minus the current text's top inside its item.
     */
    private Animator buildCorrectAnimator(List<View> views) {
        final int childCount = dragLayout.getChildCount();
        float[] finalPositions = new float[childCount];
        DragItemHolder firstHolder = (DragItemHolder) dragLayout.getChildAt(0).getTag();
        // The offset is read from the child at layout index 0. With a bottom of 400, an offset of
        // 10, a text height of 40, a dip2px result of 30 and a current text top of 10, the first
        // view goes to 390 and the second to 390 + 40 + 30 - 10 = 450.
        float offset = firstHolder.getContentView().getY();
        finalPositions[0] = bottomView.getBottom() - offset;
        for (int i = 1; i < childCount; i++) {
            DragItemHolder last = (DragItemHolder) views.get(i - 1).getTag();
            DragItemHolder current = (DragItemHolder) views.get(i).getTag();
            finalPositions[i] = finalPositions[i - 1] + last.getContentView().getHeight() +
                    DisplayUtil.dip2px(15f) - current.getContentView().getTop();
        }

        List<Animator> allAnimators = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            View view = views.get(i);
            allAnimators.add(ObjectAnimator.ofFloat(view, "y", view.getY(), finalPositions[i]));
        }
        final AnimatorSet correctAnimator = new AnimatorSet();
        correctAnimator.playTogether(allAnimators);
        // The 200 ms delay leaves a pause between the reorder and this move.
        correctAnimator.setStartDelay(200);
        correctAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator target) {
                // After the move, answerImage scales in on a spring. It is made visible in a post
                // from onStart, and on end a FallingFlake burst with a MaskModifier on answerImage
                // plays; that cast needs the layout's context to be an Activity.
                ScaleAnimator.create(spring)
                        .setTargets(answerImage)
                        .setOnStart(new Runnable() {
                            @Override
                            public void run() {
                                answerImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        answerImage.setVisibility(View.VISIBLE);
                                    }
                                });

                            }
                        })
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                new FallingFlake((Activity) dragLayout.getContext(), 80,
                                        R.drawable.ic_particle, 1000L)
                                        .setRotationRange(0, 180)
                                        .setScaleRange(1f, 0f)
                                        .setSpeedRange(0.02f, 0.08f)
                                        .addModifier(new MaskModifier(answerImage))
                                        .oneShot(answerImage, 200, new DecelerateInterpolator());
                            }
                        })
                        .animateToEnd();
            }
        });
        return correctAnimator;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }


    /**
     * Springs every child with a random 0 to 99 ms delay and attaches onScatterFinished to the
     * spring of the child at the last index. Drag is turned off while the springs are set up and
     * is enabled again once all have started.
     */
    public void playScatterAnimation(final Runnable onScatterFinished) {
        dragLayout.setDragEnabled(false);
        Random random = new Random();
        List<View> childViews = getChildViews();
        for (int i = 0; i < childViews.size(); i++) {
            SpringViewAnimation springAnimation = SlideAnimation.create(spring)
                    .setRestThreshold(0.02f)
                    .setTargets(childViews.get(i))
                    .setDelay(random.nextInt(100))
                    .startSpring(1000, 5, 50.0);
            if (i == childViews.size() - 1) {
                springAnimation.setOnEnd(onScatterFinished);
            }
            springAnimation.animateToEnd();
        }
        dragLayout.setDragEnabled(true);
    }

    public DragResult submitAnswers() {
        final DragResult result = buildResult();
        // With no answers loaded, the result is empty and marked wrong, and no listener is called.
        if (answers == null) {
            result.isCorrect = false;
            return result;
        }
        final boolean isCorrect = isOrderCorrect();
        if (isCorrect) {
            if (listener != null) {
                listener.onOrderCorrect();
            }
        } else {
            if (listener != null) {
                listener.onOrderWrong();
            }
        }
        result.isCorrect = isCorrect;
        return result;
    }

    public DragResult buildResult() {
        final DragResult result = new DragResult();
        if (answers != null) {
            for (int i = 0; i < answers.size(); i++) {
                // Indices come out in the current on-screen order, because answers mirrors the
                // children.
                result.indices.add(answers.get(i).getIndex());
            }
        }
        return result;
    }

    public void playReorderAnimation(final Runnable onFinished) {
        final List<View> sorted = getChildViews();
        // Sorting by answer index relies on answers matching the child order, with indexOfChild
        // mapping each view back to its answer.
        Collections.sort(sorted, new Comparator<View>() {
            @Override
            public int compare(View lhs, View rhs) {
                final int lhsPosition = dragLayout.indexOfChild(lhs);
                final int rhsPosition = dragLayout.indexOfChild(rhs);
                return answers.get(lhsPosition).getIndex() - answers.get(rhsPosition).getIndex();
            }
        });
        mAnimatorSet = buildReorderAnimator(sorted);
        if (mAnimatorSet != null) {
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator target) {
                    // The correct animator is built only after the reorder ends, so it reads the
                    // views' final sorted positions; onFinished is posted when that animator ends.
                    Animator correctAnimator = buildCorrectAnimator(sorted);
                    correctAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator target) {
                            dragLayout.post(onFinished);
                        }
                    });
                    correctAnimator.start();
                }
            });
            mAnimatorSet.start();
        }
    }

    private boolean isOrderCorrect() {
        // True when the indices never decrease from one item to the next, so equal indices pass
        // and zero or one answer counts as correct; for 1, 3, 2 it returns false at 3 > 2.
        for (int i = 0; i < answers.size() - 1; i++) {
            if (answers.get(i).getIndex() > answers.get(i + 1).getIndex()) {
                return false;
            }
        }
        return true;
    }

    public void playExitAnimation(final Runnable onFinished) {
        List<View> children = getChildViews();
        WindowManager wm = (WindowManager) dragLayout.getContext().getSystemService(Context
                .WINDOW_SERVICE);
        Point size = new Point();
        // Without a WindowManager, size stays at 0 by 0.
        if (wm != null) {
            //noinspection deprecation
            wm.getDefaultDisplay().getSize(size);
        }
        // Each item gets a random start delay from 0 to 199 ms.
        Random random = new Random();
        for (final View view : children) {
            // Each item falls a screen's height, drifting 10px right.
            PositionAnimator.create(spring)
                    .setOffsetYInverse(size.y)
                    .setOffsetXInverse(10)
                    .setDelay(random.nextInt(200))
                    .setOnEnd(new Runnable() {
                        @Override
                        public void run() {
                            // onFinished is posted 200 ms after the spring of the item at the last
                            // index ends.
                            if (dragLayout.indexOfChild(view) == dragLayout.getChildCount() - 1) {
                                dragLayout.postDelayed(onFinished, 200);
                            }
                        }
                    })
                    .startSpring(500, 60, 0.0)
                    .setTargets(view)
                    .animateToEnd();
        }
    }

    /**
     * Returns a snapshot of the children in layout order, so sorting it leaves the layout
     * unchanged.
     */
    private List<View> getChildViews() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < dragLayout.getChildCount(); i++) {
            children.add(dragLayout.getChildAt(i));
        }
        return children;
    }

    public List<String> getAnswerTexts() {
        List<View> childViews = getChildViews();
        List<String> answers = new ArrayList<>(childViews.size());
        for (int i = 0; i < childViews.size(); i++) {
            // The casts assume each item root is a LinearLayout whose first child is the TextView;
            // texts come back in on-screen order.
            answers.add(((TextView) ((LinearLayout) childViews.get(i)).getChildAt(0)).getText()
                    .toString());
        }
        return answers;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void cancelAnimations() {
        // Listeners on the set and its children are removed before cancel, because cancel also
        // fires onAnimationEnd, which would otherwise start the correct animation.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            for (Animator animator : mAnimatorSet.getChildAnimations()) {
                animator.removeAllListeners();
            }
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
        }
    }

    /**
     * Result of a check: isCorrect, and the answer indices in on-screen order as filled by
     * buildResult.
     */
    public static class DragResult {

        public boolean isCorrect;

        public List<Integer> indices = new ArrayList<>();

    }

    /**
     * Called by submitAnswers with whether the order ascends.
     */
    public interface DragListener {

        void onOrderCorrect();

        void onOrderWrong();
    }

}
