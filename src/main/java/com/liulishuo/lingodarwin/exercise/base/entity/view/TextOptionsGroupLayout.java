/*
 * Hosts up to four option views stacked bottom-up in a FrameLayout, binding child i to the i-th
 * Option added through addOption and passing a click to an OptionSelectListener. Callers add
 * options, then call bindOptions, which also runs after inflation; it sets each child's text,
 * stores its Option as the child's tag and hides spare children. Measuring and layout consider
 * only visible children. The selection, highlight and result animations find their target child by
 * comparing tags by reference, and the optionClicked flag blocks repeated selection until one of
 * three reset methods clears it.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.animation.BaseSpringAnim;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TextOptionsGroupLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Upper bound for both stored options and child views; addOption and bindOptions throw a
     * RuntimeException past it.
     */
    private static final int MAX_OPTION_NUM = 4;

    /**
     * Options in display order; bindOptions binds index i to child i.
     */
    private List<Option> options = new ArrayList<>(MAX_OPTION_NUM);
    private OptionSelectListener listener;
    /**
     * Set by the first click, so later clicks are only tracked and never reach the listener again;
     * applySelection, highlightOption and applyHighlight clear it.
     */
    private boolean optionClicked;

    public interface OptionSelectListener {
        void onOptionSelected(Option option);
    }

    public TextOptionsGroupLayout(Context context) {
        super(context);
        init();
    }

    public TextOptionsGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextOptionsGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextOptionsGroupLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    private void init() {
        // In the layout editor four placeholder text options are queued, so the bindOptions call
        // after inflation shows them.
        if (isInEditMode()) {
            addOption(new Option(1 - 1, "1", Option.OptionType.Text, null, null, null));
            addOption(new Option(2 - 1, "2", Option.OptionType.Text, null, null, null));
            addOption(new Option(3 - 1, "3", Option.OptionType.Text, null, null, null));
            addOption(new Option(4 - 1, "4", Option.OptionType.Text, null, null, null));
            setVisibility(VISIBLE);
        }

        // Children are placed or animated outside the layout's bounds, below the screen or
        // slideTop pixels above the top, so clipping is turned off to keep them drawn.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Places each visible child 10dp from the left, just below the screen, as the start state for
     * animateOptionsIn. Its y is the display height plus its measured height plus 10 pixels, so a
     * 100-pixel child on a 1920-pixel screen sits at 2030.
     */
    public void moveChildrenOffScreen() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.setX(DimensionUtils.dp2px(getContext(), 10));
            int offscreenPos = getResources().getDisplayMetrics().heightPixels;
            offscreenPos += child.getMeasuredHeight() + 10;
            child.setY(offscreenPos);
        }
    }

    /**
     * Springs each visible child from a base 10dp from the left and 268dp below its laid-out top
     * to its laid-out left and top. Starts are staggered by 50 per child index, so index 2 waits
     * 100. Layout must already have run so that getLeft and getTop hold the final positions.
     */
    public void animateOptionsIn(Runnable actionOnEnd) {
        int childCount = getChildCount();
        boolean setEndAction = false;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            BaseSpringAnim animator = SpringAnimator2.create(AnimHelper.getSpringSystem())
                    .setBase(DimensionUtils.dp2px(getContext(), 10),
                            child.getTop() + DimensionUtils.dp2px(getContext(), 268))
                    .setTarget(child.getLeft(), child.getTop())
                    .setTargets(child)
                    .setDelay(i * 50);
            // Only the first visible child's animator gets actionOnEnd, and it also has the
            // smallest delay; with no visible children actionOnEnd never runs.
            if (!setEndAction) {
                animator.setEndAction(actionOnEnd);
                setEndAction = true;
            }
            animator
                    .setSpringConfig(500, 60, 0)
                    .animateIn();
        }
    }

    /**
     * Only stores the option; bindOptions must run afterwards for the views to show it.
     */
    public void addOption(Option option) {
        if (options.size() >= MAX_OPTION_NUM) {
            throw new RuntimeException(String.format("max options is %d!", MAX_OPTION_NUM));
        }

        this.options.add(option);
    }

    @Override
    protected void onFinishInflate() {
        // Binding right after inflation covers options queued before the children existed, such as
        // the edit-mode placeholders.
        super.onFinishInflate();
        bindOptions();
    }

    /**
     * Binds option i to child i and sets children beyond the option count to GONE, so with three
     * options and four children the last child is hidden.
     */
    public void bindOptions() {
        int childCount = getChildCount();
        if (childCount > MAX_OPTION_NUM) {
            throw new RuntimeException(String.format("child count max less than %d!", MAX_OPTION_NUM));
        }

        int optionCount = options.size();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i >= optionCount) {
                child.setVisibility(GONE);
                continue;
            } else {
                Option option = options.get(i);
                child.setVisibility(VISIBLE);

                // A child implementing TextSink takes precedence, even if it is also a TextView.
                if (child instanceof TextSink) {
                    ((TextSink) child).setText(option.getContent());
                } else if (child instanceof TextView) {
                    ((TextView) child).setText(option.getContent());
                }

                // onClick hands this tag to the listener, and the selection methods compare it by
                // reference.
                child.setTag(option);
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sums each visible child's measured height and vertical margins, adds vertical padding,
        // and uses the smaller of that and the spec size as an exact height. Two 100-pixel
        // children with 8-pixel margins on both sides and 10-pixel padding give 252, so a
        // 300-pixel spec yields 252.
        int childCount = getChildCount();
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int visibility = child.getVisibility();
            if (visibility == GONE) {
                continue;
            }
            // Every child is measured at exactly the inner width; the parent's height spec is
            // passed through unchanged.
            child.measure(MeasureSpec.makeMeasureSpec(wSize - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY), heightMeasureSpec);
            contentHeight += child.getMeasuredHeight()
                    + ((LayoutParams) child.getLayoutParams()).topMargin
                    + ((LayoutParams) child.getLayoutParams()).bottomMargin;
        }

        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        contentHeight += getPaddingTop() + getPaddingBottom();
        hSize = hSize > contentHeight ? contentHeight : hSize;

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed only when this layout's bounds changed; otherwise they keep their
        // current positions, including any Y that animations set.
        if (!changed) {
            return;
        }

        // Stacks visible children upward from the bottom padding, with the last child lowest. The
        // gap above a child is the top margin of the child below it, and bottom margins are
        // ignored. With height 252, bottom padding 10 and two 100-pixel children with top margin
        // 8, the last child spans 142 to 242 and the first spans 34 to 134.
        int childCount = getChildCount();
        int bottomEnd = getMeasuredHeight() - getPaddingBottom();
        int previousViewTopMargin = 0;
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int visibility = child.getVisibility();
            if (visibility == GONE) {
                continue;
            }

            int left1 = getPaddingLeft();
            child.layout(left1, bottomEnd - child.getMeasuredHeight() - previousViewTopMargin,
                    left1 + child.getMeasuredWidth(),
                    bottomEnd - previousViewTopMargin);
            bottomEnd = bottomEnd - child.getMeasuredHeight() - previousViewTopMargin;
            previousViewTopMargin = ((LayoutParams) child.getLayoutParams()).topMargin;
        }
    }

    /**
     * Reorders the visible options vertically by animating their Y only; their order among the
     * group's children is unchanged. Each child first gets its default background and a spring
     * starting from 0.35.
     */
    public void shuffleChildren(final Runnable endAction) {
        final List<View> shuffled = new ArrayList<>();
        for (int i = 0; i < getChildCount(); ++i) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                continue;
            }
            if (childAt instanceof TextOptionView) {
                ((TextOptionView) childAt).setDefaultBack();
            }
            SpringAnimator.of(AnimHelper.getSpringSystem())
                    .setTargets(childAt)
                    .setSpringConfig(500, 60, 0)
                    .setCurrentValue(0.35f)
                    .animateIn();
            shuffled.add(getChildAt(i));
        }
        // With nothing visible the end action runs at once, which also keeps the get(0) lookups
        // below from failing.
        if (shuffled.isEmpty()) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // New slots start at the first visible child's top and reuse the gap between the first two
        // children, so spacing is assumed to be uniform.
        int top = shuffled.get(0).getTop();
        int interval = shuffled.size() > 1 ? (shuffled.get(1).getTop() - shuffled.get(0).getBottom()) : 0;

        long seed = System.nanoTime();
        Collections.shuffle(shuffled, new Random(seed));
        final List<Integer> idxList = new ArrayList<>();
        for (int i = 0; i < shuffled.size(); i++) {
            idxList.add(indexOfChild(shuffled.get(i)));
        }
        final float startYs[] = new float[shuffled.size()];
        for (int i = 0; i < shuffled.size(); i++) {
            startYs[i] = shuffled.get(i).getY();
        }
        // Slots are restacked from the top in shuffled order using each view's own height: with
        // top 34, heights of 100 and interval 8, the slots are 34, 142 and 250.
        final float endYs[] = new float[shuffled.size()];
        endYs[0] = top;
        for (int i = 1; i < shuffled.size(); i++) {
            endYs[i] = endYs[i - 1] + shuffled.get(i - 1).getHeight() + interval;
        }

        // Each frame moves every view linearly from its starting Y to its slot, and endAction runs
        // when the animator ends.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float frac = (float) animation.getAnimatedValue();
                for (int i = 0; i < shuffled.size(); i++) {
                    View view = shuffled.get(i);
                    view.setY(startYs[i] + (endYs[i] - startYs[i]) * frac);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onClick(View view) {
        // Repeat clicks are still tracked but skip the listener.
        if (optionClicked) {
            BehaviorTracker.INSTANCE.reportClick(view);
            return;
        }

        optionClicked = true;

        // This is the Option that bindOptions stored.
        Option option = (Option) view.getTag();
        if (listener != null) {
            listener.onOptionSelected(option);
        }
        BehaviorTracker.INSTANCE.reportClick(view);
    }

    /**
     * Highlight the correct option with animation and dim the others.
     *
     * @param option correct option
     * @param end    callback
     */
    public void applySelection(Option option, Runnable end) {
        // Re-enables selection, then fades the matching child to full alpha and the others to
        // 0.35. end is passed only while handling the first visible child and is then cleared, so
        // it fires at most once.
        optionClicked = false;
        for (int i = 0; i < getChildCount(); ++i) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                continue;
            }
            // Matching is by reference, so option must be the same instance that was added through
            // addOption.
            if (childAt.getTag() == option) {
                if (childAt instanceof TextOptionView) {
                    ((TextOptionView) childAt).showCorrectWithAnimation(end);
                }
                AnimHelper.fadeTo(childAt, AnimHelper.getSpringSystem(), 1f);
            } else {
                AnimHelper.fadeTo(childAt, AnimHelper.getSpringSystem(), 0.35f, end);
            }
            end = null;
        }
    }

    /**
     * Works like applySelection, but a matched TextOptionView's look is reset with after and the
     * others dim further, to 0.2. after goes only to the first visible child.
     */
    public void highlightOption(Option option, Runnable after) {
        optionClicked = false;
        for (int i = 0; i < getChildCount(); ++i) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                continue;
            }
            if (childAt.getTag() == option) {
                if (childAt instanceof TextOptionView) {
                    ((TextOptionView) childAt).resetWithAnimation(after);
                }
                AnimHelper.fadeTo(childAt, AnimHelper.getSpringSystem(), 1f);
            } else {
                AnimHelper.fadeTo(childAt, AnimHelper.getSpringSystem(), 0.2f, after);
            }
            after = null;
        }
    }

    /**
     * Fades the match to full alpha and the others to 0.2 without touching backgrounds; after
     * rides on the first visible child's fade, whichever child that is.
     */
    public void applyHighlight(Option option, Runnable after) {
        optionClicked = false;
        for (int i = 0; i < getChildCount(); ++i) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                continue;
            }
            if (childAt.getTag() == option) {
                AnimHelper.fadeTo(childAt, AnimHelper.getSpringSystem(), 1f, after);
            } else {
                AnimHelper.fadeTo(childAt, AnimHelper.getSpringSystem(), 0.2f, after);
            }
            after = null;
        }
    }

    /**
     * Applies to every child, including hidden ones.
     */
    public void setOptionsEnabled(boolean enabled) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childAt = getChildAt(i);
            childAt.setEnabled(enabled);
        }
    }

    /**
     * Apply alpha animation to the unselect options.
     *
     * @param option selected option
     */
    public void applySelectionAlpha(@Nullable Option option) {
        // Unlike the other selection methods, this also touches GONE children, and a null option
        // matches every child whose tag is null, such as a child that was never bound.
        for (int i = 0; i < getChildCount(); ++i) {
            View childAt = getChildAt(i);
            if (childAt.getTag() == option) {
                AnimHelper.fadeTo(childAt, AnimHelper.getSpringSystem(), 1);
            } else {
                AnimHelper.fadeTo(childAt, AnimHelper.getSpringSystem(), 0.35f);
            }
        }
    }

    /**
     * Apply result animation to options: fade out the unselected ones,
     * slide or fade in the selected one.
     *
     * @param result    true to animate at once, false to first restore each option's alpha and disable it
     * @param option    the selected option
     * @param slide     whether to slide the selected option instead of fading it
     * @param slideTop  the offset the selected option slides up by
     * @param itemClick callback run when the selected option's animation ends
     */
    public void animateResult(boolean result,
                              final Option option,
                              final boolean slide,
                              final int slideTop,
                              final Runnable itemClick) {
        final SpringSystem spring = AnimHelper.getSpringSystem();
        // When result is true, the other children spring their alpha from its current value to 0
        // at once, while the selected one is made opaque and then slid or faded.
        if (result) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                ViewCompat.setElevation(child, 0);
                if ((Option) child.getTag() != option) {
                    SpringAnimator.of(spring)
                            .setTargets(child)
                            .setCurrentValue(child.getAlpha())
                            .setSpringConfig(500, 60, 0)
                            .animateTo(0f);
                } else {
                    child.setAlpha(1f);
                    if (slide) {
                        slideInChild(child, slideTop, itemClick);
                    } else {
                        fadeInChild(child, itemClick);
                    }
                }
            }
        } else {
            // Otherwise every visible child is disabled and restored to full alpha over 250 ms
            // first. Only when that finishes does the selected child slide or fade while the
            // others fade to 0.
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                ViewCompat.setElevation(child, 0);
                child.setEnabled(false);
                Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if ((Option) child.getTag() == option) {
                            if (slide) {
                                slideInChild(child, slideTop, itemClick);
                            } else {
                                fadeInChild(child, itemClick);
                            }
                        } else {
                            AnimHelper.fadeTo(child, AnimHelper.getSpringSystem(), 0f);
                        }
                    }
                };
                child.animate()
                        .setDuration(250)
                        .alpha(1f)
                        .setListener(listener)
                        .start();
            }
        }
    }

    /**
     * Gives a TextOptionView its correct background, then springs the child to the left padding
     * and slideTop pixels above the top after a delay of 50, running end afterwards.
     */
    private void slideInChild(View child, int slideTop, Runnable end) {
        if (child instanceof TextOptionView) {
            ((TextOptionView) child).setCorrectBack();
        }
        SpringAnimator2.create(AnimHelper.getSpringSystem())
                .setTarget(getPaddingLeft(), 0 - slideTop)
                .setTargets(child)
                .setSpringConfig(500, 60, 0)
                .setDelay(50)
                .setEndAction(end).animateIn();
    }

    /**
     * Springs the child from 1.0 toward 0 after a delay of 500, then runs end.
     */
    private void fadeInChild(View child, Runnable end) {
        SpringAnimator.of(AnimHelper.getSpringSystem())
                .setTargets(child)
                .setDelay(500)
                .setEndAction(end)
                .setSpringConfig(500, 60, 0)
                .setCurrentValue(1.0f)
                .animateTo(0f);
    }
}
