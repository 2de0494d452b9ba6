/*
 * Drives a drag-to-reorder sequencing exercise on a DragLinearLayout: populate shuffles the
 * options and the row backgrounds, builds one row per option, and springs the rows into place.
 * Swap and shuffle listeners keep the options list in the same order as the rows on screen, so
 * child index i always maps to options.get(i). Each option's getIndex gives its correct position,
 * and the reveal methods sort rows by it, animate them into that order, and then pack them
 * tightly, optionally adding a result image and particle burst. The setters for layout, result
 * image, spring system, callback and bottom view must run before populate or any animation, since
 * those paths use the fields without null checks.
 */
package com.liulishuo.lingodarwin.exercise.sequence.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.exercise.sequence.TextSequenceOption;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.animation.BaseSpringAnim;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory;
import com.liulishuo.lingodarwin.ui.animation.TransformSpringAnimator;
import com.liulishuo.lingodarwin.ui.animation.WidthOffsetAnim;
import com.liulishuo.overlord.corecourse.view.draglinearlayout.DragLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SequenceView {

    private DragLinearLayout dragLayout;
    /**
     * Working copy of the options in current row order, rearranged by the swap and shuffle
     * listeners; the sort comparators look up a row's option by its child index.
     */
    private List<TextSequenceOption> options;
    private ImageView resultImage;
    private SpringSystem springSystem;
    /**
     * Read only by createShiftAnimator, to size the bottom padding of a ScrollView wrapper.
     */
    private View bottomView;
    private DragCallback callback;
    /**
     * populate shuffles these and gives row i entry i, so it relies on there being at most eight
     * options; Arrays.asList writes through, so each shuffle permutes this shared static array in
     * place.
     */
    private final static Integer[] itemBackgrounds = new Integer[] {
            ExerciseResources.ExerciseDrawableRes.bg_text_sequence_item_0,
            ExerciseResources.ExerciseDrawableRes.bg_text_sequence_item_1,
            ExerciseResources.ExerciseDrawableRes.bg_text_sequence_item_2,
            ExerciseResources.ExerciseDrawableRes.bg_text_sequence_item_3,
            ExerciseResources.ExerciseDrawableRes.bg_text_sequence_item_4,
            ExerciseResources.ExerciseDrawableRes.bg_text_sequence_item_5,
            ExerciseResources.ExerciseDrawableRes.bg_text_sequence_item_6,
            ExerciseResources.ExerciseDrawableRes.bg_text_sequence_item_7,
    };

    public void setSpringSystem(SpringSystem springSystem) {
        this.springSystem = springSystem;
    }

    public DragLinearLayout getDragLayout() {
        return dragLayout;
    }

    /**
     * Installs the swap, shuffle and dragging listeners, so this must be called before populate or
     * any animation.
     */
    public void setDragLayout(DragLinearLayout dragLayout) {
        this.dragLayout = dragLayout;
        this.dragLayout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                // options is null until populate runs, so swaps before then are skipped, and swap
                // positions outside the list are ignored.
                if (options != null) {
                    try {
                        Collections.swap(options, firstPosition, secondPosition);
                    } catch (IndexOutOfBoundsException e) {
                        // do nothing
                    }
                }
                // Vibrates on every swap, including one whose list update was skipped above.
                SequenceView.this.dragLayout.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            }
        });

        this.dragLayout.setOnViewShuffleListener(new DragLinearLayout.OnViewShuffleListener() {
            @Override
            public void onShuffle(List<Integer> newOrder) {
                // The copy is needed because newOrder.get(i) names the old position of the row now
                // at i; for example, newOrder [2,0,1] makes the list old[2], old[0], old[1].
                // Unlike onSwap, this assumes populate has already run.
                List<TextSequenceOption> oldOptions = new ArrayList<>(options);
                for (int i = 0; i < oldOptions.size(); i++) {
                    options.set(i, oldOptions.get(newOrder.get(i)));
                }
            }
        });

        this.attachDragListener();
    }

    public void setResultImage(ImageView resultImage) {
        this.resultImage = resultImage;
        // Stays hidden until showParticleBurst reveals it; populate hides it again.
        resultImage.setVisibility(View.INVISIBLE);
    }

    public void setCallback(DragCallback callback) {
        this.callback = callback;
    }

    /**
     * callback must be set before the user can drag, since onDragStarted and onDragStopped call it
     * without a null check.
     */
    private void attachDragListener() {
        dragLayout.setDraggingListener(new DragLinearLayout.DraggingListener() {

            // There is one field per listener, which assumes only one row is dragged at a time.
            // onDragStopped puts this background back.
            private Drawable originalBackground;

            @Override
            public void onItemPressed(View draggableItem) {
                // reduce clutter
                originalBackground = draggableItem.getBackground();
                draggableItem.setBackgroundResource(ExerciseResources.ExerciseDrawableRes
                        .bg_white_with_10dp);

                // Dims every other row to 0.8 alpha. onItemReleased restores all rows to 1.
                for (int i = 0; i < dragLayout.getChildCount(); i++) {
                    View item = dragLayout.getChildAt(i);
                    if (item != draggableItem) {
                        item.animate()
                                .alpha(0.8f)
                                .setDuration(100)
                                .start();
                    }
                }
            }

            @Override
            public void onDragStarted(View draggableItem) {
                callback.onDragStart();
            }

            @Override
            public void onDragStopped(View draggableItem) {
                callback.onDragEnd();
                draggableItem.setBackground(originalBackground);
            }

            @Override
            public void onItemReleased() {
                for (int i = 0; i < dragLayout.getChildCount(); i++) {
                    dragLayout.getChildAt(i).animate()
                            .alpha(1)
                            .setDuration(100)
                            .start();
                }
            }
        });
    }

    public void postAfterLayout(Runnable runnable) {
        dragLayout.runAfterLayout(runnable);
    }

    /**
     * Rows are created invisible, and animateIntoPlace is posted so that it runs after the layout
     * has measured and placed them, because it needs their getTop values. callback runs once the
     * last row has settled.
     */
    public void populate(List<TextSequenceOption> options, Runnable callback) {
        // Copying means that shuffling and later swaps never reorder the caller's list.
        this.options = new ArrayList<>(options);
        resultImage.setVisibility(View.INVISIBLE);
        dragLayout.removeAllViews();

        // populate bgs
        List<Integer> backgroundColors = Arrays.asList(itemBackgrounds);
        Collections.shuffle(backgroundColors);
        // Options and backgrounds are shuffled independently, so a row's colour says nothing about
        // its correct place.
        Collections.shuffle(this.options);

        for (int i = 0; i < this.options.size(); i++) {
            SequenceItemHolder itemHolder = new SequenceItemHolder(dragLayout.getContext(),
                    dragLayout);
            View item = itemHolder.getItemView();
            item.setVisibility(View.INVISIBLE);

            itemHolder.bindSelf();

            TextView content = itemHolder.getContentView();
            TextSequenceOption option = this.options.get(i);

            itemHolder.setBackgroundResource(backgroundColors.get(i));
            content.setText(option.getText());
            // The option's correct index travels on the text view, where updateOptionLabels reads
            // it back.
            content.setTag(option.getIndex());
            this.dragLayout.addDragView(item, itemHolder.getDragView());
        }

        Runnable layoutTask = new Runnable() {
            @Override
            public void run() {
                animateIntoPlace(callback);
            }
        };
        this.dragLayout.post(layoutTask);
    }

    /**
     * Row 0 stays put, and every other row starts translated up to row 0's top and springs down to
     * its laid-out place; for example, a row at top 300 with row 0 at 100 starts at translationY
     * -200. At least one row must exist, because child 0 is read.
     */
    private void animateIntoPlace(Runnable callback) {
        // stack every item at the first item's position before revealing it
        int childCount = dragLayout.getChildCount();
        int dragLayoutTop = dragLayout.getChildAt(0).getTop();
        for (int i = 0; i < childCount; i++) {
            View item = dragLayout.getChildAt(i);
            item.setTranslationY(dragLayoutTop - item.getTop());
            item.setVisibility(View.VISIBLE);
        }

        // With one row no spring runs, so the callback fires here; with more rows, it becomes the
        // end action of the last row's spring.
        if (childCount == 1 && callback != null) {
            callback.run();
        }

        for (int i = 1; i < childCount; i++) {
            // The offset is getTop minus getY, which is minus the translation set above (200 in
            // that example).
            BaseSpringAnim anim = SpringAnimator2.create(springSystem)
                    .setNegativeOffsetY(dragLayout.getChildAt(i).getTop() - dragLayout
                            .getChildAt(i)
                            .getY())
                    .setTargets(dragLayout.getChildAt(i));
            if (i == childCount - 1) {
                anim.setEndAction(callback);
            }
            anim.animateIn();
        }
    }

    /**
     * Builds an animator, without starting it, that moves the rows given in target order into a
     * gapless column. The first target row goes to child 0's current y, and each later row sits
     * directly below the row before it; for example, heights 80 and 120 from y 10 give targets 10,
     * 90 and 210. Returns null with fewer than two rows, and childViews must hold as many views as
     * the layout has children.
     */
    public Animator createReorderAnimator(final List<View> childViews) {
        final int childCount = dragLayout.getChildCount();
        if (childCount <= 1) {
            // can't swap anything
            return null;
        }

        float[] endPoints = new float[childCount];

        endPoints[0] = dragLayout.getChildAt(0).getY();
        for (int i = 1; i < childCount; i++) {
            View view = childViews.get(i - 1);
            endPoints[i] = endPoints[i - 1] + view.getHeight();
        }

        // record original position first
        float[] originalPositions = new float[childCount];
        for (int i = 0; i < childCount; i++) {
            View view = childViews.get(i);
            originalPositions[i] = view.getY();
        }

        List<Animator> animators = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            ObjectAnimator translateY = ObjectAnimator
                    .ofFloat(childViews.get(i), "y", originalPositions[i], endPoints[i]);
            animators.add(translateY);
        }

        AnimatorSet reorderSet = new AnimatorSet();
        // The row animators keep the default ObjectAnimator duration, so the 500ms layout animator
        // added next sets the overall length of the set.
        reorderSet.playTogether(animators);

        // the layout itself keeps its position during this 500ms animation
        reorderSet.playTogether(ObjectAnimator.ofFloat(dragLayout,
                "y", dragLayout.getTop(),
                dragLayout.getTop()).setDuration(500));

        reorderSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after the move, stripping every row's background and drag icon so the
                // packed column reads as plain text.
                for (int i = 0; i < childCount; i++) {
                    View item = dragLayout.getChildAt(i);
                    // clear the background
                    item.setBackgroundColor(Color.TRANSPARENT);

                    // hide the drag icon
                    if (item.getTag() instanceof SequenceItemHolder) {
                        SequenceItemHolder holder = (SequenceItemHolder) item.getTag();
                        holder.hideDragIcon();
                    }
                }
            }
        });

        return reorderSet;
    }

    /**
     * Builds the compact final layout, starting after a 200ms delay: rows in childViews order are
     * stacked by their text heights plus 20dp each, beginning at minus the first row's top
     * padding. Every view must carry a SequenceItemHolder tag set by bindSelf, and at least one
     * view must be present.
     */
    private Animator createShiftAnimator(final List<View> childViews, final boolean showBurst) {
        final int childCount = dragLayout.getChildCount();
        final int padding = DisplayUtil.dip2px(20f);
        float[] endPoints = new float[childCount];

        // For example, a first top padding of 12, text heights 40 and 60, and a padding of 60px
        // give targets -12, 88 and 208.
        endPoints[0] = -childViews.get(0).getPaddingTop();
        for (int i = 1; i < childCount; i++) {
            View view = childViews.get(i - 1);
            SequenceItemHolder holder = (SequenceItemHolder) view.getTag();
            endPoints[i] = endPoints[i - 1]
                    + holder.getContentView().getHeight()
                    + padding;
        }

        SequenceItemHolder item0Holder = (SequenceItemHolder) childViews.get(0).getTag();
        TextView item0Content = item0Holder.getContentView();
        // shiftX stays 0, so each x animator ends at the row's current x.
        float shiftX = 0;

        List<Animator> animators = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            View view = childViews.get(i);
            ObjectAnimator translateY = ObjectAnimator
                    .ofFloat(view, "y", view.getY(), endPoints[i]);
            animators.add(translateY);
            ObjectAnimator translateX = ObjectAnimator
                    .ofFloat(view, "x", view.getX(), view.getX() - shiftX);
            animators.add(translateX);
        }

        // Only when the layout's direct parent is a ScrollView and a burst will follow: the
        // wrapper gets bottom padding equal to bottomView's bottom minus the wrapper's top, and
        // moves down by the same amount. bottomView must be set for this branch.
        if (dragLayout.getParent() instanceof ScrollView && showBurst) {
            View wrapper = (View) dragLayout.getParent();
            int padding1 = (bottomView.getBottom() - wrapper.getTop());
            wrapper.setPadding(0, 0, 0, padding1);
            ObjectAnimator scrollDown = ObjectAnimator
                    .ofFloat(wrapper, "y", wrapper.getY(), wrapper.getY() + padding1);
            animators.add(scrollDown);
        }

        AnimatorSet shiftAnimatorSet = new AnimatorSet();
        shiftAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (showBurst) {
                    showParticleBurst();
                }
            }
        });
        shiftAnimatorSet.setStartDelay(200);
        shiftAnimatorSet.playTogether(animators);
        return shiftAnimatorSet;
    }

    /**
     * Springs the result image in, making it visible on the next frame once the spring starts.
     * When the spring ends, it fires a one-shot burst of 200 particles from the image over a
     * decelerating curve, capped at 80 live particles that each last 1000ms. RectParticleModifier
     * hides particles while they are over the image, and the cast requires the layout's context to
     * be an Activity.
     */
    private void showParticleBurst() {
        SpringAnimatorFactory.create(springSystem)
                .setTargets(resultImage)
                .setStartAction(new Runnable() {
                    @Override
                    public void run() {
                        resultImage.post(new Runnable() {
                            @Override
                            public void run() {
                                resultImage.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                })
                .setEndAction(new Runnable() {
                    @Override
                    public void run() {
                        new com.plattysoft.leonids.ParticleSystem((Activity) dragLayout.getContext(),
                                80,
                                ExerciseResources.ExerciseDrawableRes.ic_particle,
                                1000L)
                                .setSpeedRange(0.02f, 0.08f)
                                .setScaleRange(1f, 0f)
                                .setInitialRotationRange(0, 180)
                                .addModifier(new RectParticleModifier(resultImage))
                                .oneShot(resultImage, 200, new DecelerateInterpolator());
                    }
                })
                .animateIn();
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * Notified when a row drag starts and stops; set it through setCallback before dragging is
     * possible.
     */
    public interface DragCallback {
        void onDragStart();

        void onDragEnd();
    }

    /**
     * Gives each row a width-offset spring with its own random 0–99ms delay, so the rows wobble
     * out of step. callback hangs only on the last child's spring, so it never runs when there are
     * no rows.
     */
    public void animateRandomSpring(Runnable callback) {
        Random r = new Random();
        List<View> views = getChildViews();
        for (int i = 0; i < views.size(); i++) {
            BaseSpringAnim anim = WidthOffsetAnim
                    .create(springSystem)
                    .setCurrentValue(0.02f)
                    .setTargets(views.get(i))
                    .setDelay(r.nextInt(100))
                    .setSpringConfig(1000, 5, 50);

            if (i == views.size() - 1) {
                anim.setEndAction(callback);
            }

            anim.animateIn();
        }
    }

    /**
     * Sorts a snapshot of the rows by correct index, then chains reorder, shift and burst; for
     * example, rows showing indices 2, 0 and 1 are sorted to the rows for 0, 1 and 2. start runs
     * from the shift's start listener, and end is posted to the layout after the shift finishes.
     * With a single row no reorder animator exists, so an empty set is started so that the shift
     * still follows.
     */
    public void animateReorderThenShift(final Runnable start, final Runnable end) {
        final List<View> views = getChildViews();

        // sort the views according to their correct order
        Collections.sort(views, new Comparator<View>() {
            @Override
            public int compare(View o1, View o2) {
                int index1 = dragLayout.indexOfChild(o1);
                int index2 = dragLayout.indexOfChild(o2);
                // Sorting only reorders the snapshot and leaves the layout untouched, so
                // indexOfChild stays stable throughout, and options mirrors row order so the child
                // index picks the right option.
                return options.get(index1).getIndex() - options.get(index2).getIndex();
            }
        });

        Animator reorderAnimator = createReorderAnimator(views);
        if (reorderAnimator == null) {
            reorderAnimator = new AnimatorSet();
        }
        reorderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Animator shiftAnimator = createShiftAnimator(views, true);
                shiftAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        start.run();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dragLayout.post(end);
                    }
                });
                shiftAnimator.start();
            }
        });

        reorderAnimator.start();
    }

    /**
     * Uses the same sort and reorder as animateReorderThenShift, but the shift runs without scroll
     * padding or burst, and only the final callback is posted to the layout.
     */
    public void animateReorderAndRestore(final Runnable callback) {
        final List<View> views = getChildViews();

        // first order the views according to their correct order
        Collections.sort(views, new Comparator<View>() {
            @Override
            public int compare(View o1, View o2) {
                int index1 = dragLayout.indexOfChild(o1);
                int index2 = dragLayout.indexOfChild(o2);
                return options.get(index1).getIndex() - options.get(index2).getIndex();
            }
        });

        Animator reorderAnimator = createReorderAnimator(views);
        if (reorderAnimator == null) {
            reorderAnimator = new AnimatorSet();
        }
        reorderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Animator shiftAnimator = createShiftAnimator(views, false);
                shiftAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dragLayout.post(callback);
                    }
                });
                shiftAnimator.start();
            }
        });

        reorderAnimator.start();
    }

    /**
     * Returns a new list in the current on-screen order that shares the option objects; addAll
     * throws if populate has not yet run.
     */
    public List<TextSequenceOption> getOptionsCopy() {
        List<TextSequenceOption> optionsCopy = new ArrayList<>();
        optionsCopy.addAll(this.options);
        return optionsCopy;
    }

    /**
     * Drops each row by the display height with a 10-degree rotation and a random 0–199ms delay.
     * Only the spring of the row that is last in the layout posts finish, 200ms after that row's
     * own spring ends.
     */
    public void animateRandomFallIn(final Runnable finish) {
        final List<View> views = getChildViews();
        WindowManager wm =
                (WindowManager) dragLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        Random random = new Random();
        for (final View v : views) {
            TransformSpringAnimator.create(springSystem)
                    .setTranslateY(point.y)
                    .setRotation(10)
                    .setDelay(random.nextInt(200))
                    .setEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (dragLayout.indexOfChild(v) == dragLayout.getChildCount() - 1) {
                                dragLayout.postDelayed(finish, 200);
                            }
                        }
                    })
                    .setSpringConfig(500, 60, 0)
                    .setTargets(v)
                    .animateIn();
        }
    }

    /**
     * Takes a snapshot in current layout order; sorting the snapshot never moves the views in the
     * layout.
     */
    private List<View> getChildViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < dragLayout.getChildCount(); i++) {
            views.add(dragLayout.getChildAt(i));
        }
        return views;
    }

    /**
     * Packs the rows gaplessly in their current order, stripping backgrounds and drag icons.
     * callback is called directly when the animation ends, not posted.
     */
    public void animateReorder(final Runnable callback) {
        Animator animator = createReorderAnimator(getChildViews());
        if (animator == null) {
            animator = new AnimatorSet();
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.run();
            }
        });
        animator.start();
    }

    /**
     * Uses AnimHelper's shared spring system, not the one passed to setSpringConfig's owner
     * through setSpringSystem.
     */
    public void runEnterAnimation(Runnable callback) {
        AnimHelper.animateIn(dragLayout,
                AnimHelper.getSpringSystem(),
                callback);
    }

    /**
     * Prefixes each row's text with the correct index stored on its text view by populate; for
     * example, tag 3 and text "went home" become "3 went home". Each call adds another prefix to
     * the existing text.
     */
    public void updateOptionLabels(List<TextSequenceOption> options) {
        for (int i = 0; i < dragLayout.getChildCount(); i++) {
            Object tag = dragLayout.getChildAt(i).getTag();
            if (tag instanceof SequenceItemHolder) {
                SequenceItemHolder holder = (SequenceItemHolder) tag;
                TextView contentView = holder.getContentView();
                int sequence = (int) contentView.getTag();
                contentView.setText(String.format(Locale.getDefault(),
                        "%d %s",
                        sequence,
                        contentView.getText()));
            }
        }
    }

}
