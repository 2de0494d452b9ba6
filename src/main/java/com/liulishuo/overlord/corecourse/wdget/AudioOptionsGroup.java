/*
 * Shows up to four round answer buttons labelled A to D in a row and drives their spring
 * animations for a listening multiple-choice question. setup must run first, because every
 * animation uses the fragment's springSystem and every outcome is reported by posting message
 * codes to the fragment's handler. A round typically runs shiftOptionsDown and animateOptionsIn to
 * slide the row in, then showOption for each index to pop a button up and request its audio. A
 * pick then goes through CORRECT or WRONG, which animates the chosen button and dims the rest, and
 * resetOptions restores the row. onMeasure and onLayout place the visible children as fixed
 * squares separated by a gap that depends on the count.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.fragment.MultiChoiceAudioFragment;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;

/**
 * 听力单选选项 ABCD（也可能只有AB,ABC）
 */
public class AudioOptionsGroup extends FrameLayout {
    /**
     * Visual states applied by setOptionState; each value only selects a branch of its switch.
     */
    private static final int OPT_STATE_NONE = 0;
    private static final int OPT_STATE_SMALL = 1;
    private static final int OPT_STATE_SHOW = 2;
    private static final int OPT_STATE_CORRECT = 3;
    private static final int OPT_STATE_WRONG = 4;
    private static final int OPT_STATE_HIGHLIGHT = 5;

    // Message codes sent to the fragment's handler
    private static final int HANDLE_OPTIONS_ANIMATION_END = 4097;
    private static final int HANDLE_PLAY_AUDIO = 4101;
    private static final int HANDLE_CORRECT_ANSWER = 4103;
    private static final int HANDLE_WRONG_ANSWER = 4104;
    private static final int HANDLE_RESET_OPTIONS = 4116;

    /**
     * Button text indexed by option position; setup and updateVisibility address children 0 to 3,
     * so the layout needs four child views.
     */
    public static final String[] optionLabels = new String[] { "A", "B", "C", "D" };
    /**
     * Per-index value handed to setDelay in animateOptionsIn, so the buttons do not all start
     * moving at once; index 3 shares the 80 of index 0.
     */
    private static final int[] optionDurations = new int[] { 80, 100, 150, 80 };

    private int[] optionStates = new int[] { OPT_STATE_NONE, OPT_STATE_NONE, OPT_STATE_NONE,
            OPT_STATE_NONE, OPT_STATE_HIGHLIGHT };

    /**
     * Number of visible options; loops over options stop here, while children from this index up
     * to 3 are hidden.
     */
    private int optionCount;

    private MultiChoiceAudioFragment fragment;

    public AudioOptionsGroup(Context context) {
        super(context);
    }

    public AudioOptionsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioOptionsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioOptionsGroup(Context context,
                             AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stores the fragment whose spring system and handler the rest of the class uses. It tags each
     * visible child with its index so a click listener can read which option was hit, hides the
     * rest, and puts the shown ones in the blank, shrunken state.
     */
    public void setup(MultiChoiceAudioFragment fragment, int count) {
        this.fragment = fragment;
        optionCount = count;
        for (int i = 0; i < optionCount; i++) {
            getChildAt(i).setVisibility(VISIBLE);
            getChildAt(i).setTag(i);
        }
        for (int i = optionCount; i < 4; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        updateVisibility();
        resetStates();
    }

    public void resetStates() {
        for (int i = 0; i < optionCount; i++) {
            setOptionState(i, OPT_STATE_NONE);
        }
    }

    public void showOption(int optionIndex) {
        setOptionState(optionIndex, OPT_STATE_SMALL);
    }

    /**
     * optionIndex must address an existing child; otherwise getChildAt returns null and the first
     * call on the view throws a NullPointerException.
     */
    public void setOptionState(final int optionIndex, int state) {
        final View optionView = getChildAt(optionIndex);

        switch (state) {
            // Blank, shrunk to a third of its size and fully opaque; SMALL later springs the scale
            // from here back to 1.
            case OPT_STATE_NONE:
                TextView text = (TextView) optionView;
                text.setText("");
                optionView.setBackgroundResource(
                        CourseResources.DrawableRes2.cc_btn_cc_audio_option_enable);
                optionView.setAlpha(1.f);
                optionView.setScaleX(0.33f);
                optionView.setScaleY(0.33f);
                break;
            case OPT_STATE_SMALL:
                TextView textView = (TextView) optionView;
                textView.setText(optionLabels[optionIndex]);
                textView.setTextColor(
                        getResources().getColor(CourseResources.ColorRes2.f_cc_audio_option_text_enable));
                optionView.setBackgroundResource(
                        CourseResources.DrawableRes2.cc_btn_cc_audio_option_enable);

                ScaleAnimator.create(fragment.springSystem)
                        .setTargets(optionView)
                        .startSpring(400, 60, 0.0)
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                //nothing
                            }
                        })
                        .setRestThreshold(0.33f)
                        .animateTo(1.f);

                // Switches to the enabled SHOW look at once, without waiting for the scale spring,
                // and then asks the fragment to play the option's audio.
                setOptionState(optionIndex, OPT_STATE_SHOW);
                playAudio();

                break;
            case OPT_STATE_SHOW:
                TextView optionText = ((TextView) optionView);
                optionText.setTextColor(
                        getResources().getColor(CourseResources.ColorRes2.f_cc_audio_option_text_enable));
                optionView.setBackgroundResource(
                        CourseResources.DrawableRes2.cc_btn_cc_audio_option_enable);
                optionView.setEnabled(true);

                break;
            case OPT_STATE_CORRECT:
                optionText = ((TextView) optionView);
                optionText.setTextColor(getResources().getColor(CourseResources.ColorRes2.white));
                optionView.setBackgroundResource(
                        CourseResources.DrawableRes2.cc_btn_cc_audio_option_right);

                // When the spring settles, any queued CORRECT message is removed before a new one
                // is posted 20 ms later, so the handler's queue holds at most one at a time.
                ScaleAnimator.create(fragment.springSystem)
                        .setTargets(optionView)
                        .startSpring(500, 20, 0.0)
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                fragment.getHandler().removeMessages(HANDLE_CORRECT_ANSWER);
                                fragment.getHandler()
                                        .sendEmptyMessageDelayed(HANDLE_CORRECT_ANSWER, 20);
                            }
                        })
                        .setRestThreshold(0.83f)
                        .animateToEnd();

                dimOthers(optionIndex);
                break;
            case OPT_STATE_WRONG:
                // Plays a slide spring on the wrong button and, as with CORRECT, replaces any
                // queued WRONG message with one posted 20 ms after it settles.
                SlideAnimation.create(fragment.springSystem)
                        .setTargets(optionView)
                        .startSpring(1000, 5, 0.0)
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                fragment.getHandler().removeMessages(HANDLE_WRONG_ANSWER);
                                fragment.getHandler()
                                        .sendEmptyMessageDelayed(HANDLE_WRONG_ANSWER, 20);
                            }
                        })
                        .animateToEnd();
                dimOthers(optionIndex);
                break;
            // Used by selectOption; it runs on into default, which only breaks, so the flow
            // matches an explicit break.
            case OPT_STATE_HIGHLIGHT:
                TextView highlightText = (TextView) optionView;
                highlightText.setTextColor(getResources().getColor(
                        CourseResources.ColorRes2.cc_audio_option_text_highlight));
                optionView.setBackgroundResource(
                        CourseResources.DrawableRes2.cc_btn_cc_audio_option_highlight);
            default:
                break;
        }

        optionStates[optionIndex] = state;
    }

    /**
     * Fades every visible option except the given one to 20% opacity by spring, leaving the chosen
     * answer fully visible.
     */
    private void dimOthers(int correctIndex) {
        for (int i = 0; i < optionCount; i++) {
            if (correctIndex != i) {
                AlphaAnimator.create(fragment.springSystem)
                        .setTargets(getChildAt(i))
                        .startSpring(500, 60, 0.0)
                        .setRestThreshold(1.f)
                        .animateTo(0.2f);
            }
        }
    }

    /**
     * Each option that is not fully opaque, such as the three dimmed by a CORRECT pick among four,
     * springs back to opacity 1 and posts its own RESET message when it settles. The handler can
     * therefore get several such messages, or none when nothing was faded. Every option is then
     * set straight to the blank, shrunken state.
     */
    public void resetOptions() {
        for (int i = 0; i < optionCount; i++) {
            if (getChildAt(i).getAlpha() != 1.0f) {
                AlphaAnimator.create(fragment.springSystem)
                        .setTargets(getChildAt(i))
                        .startSpring(500, 60, 0.0)
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                fragment.getHandler().sendEmptyMessage(HANDLE_RESET_OPTIONS);
                            }
                        })
                        .setRestThreshold(0.f)
                        .animateTo(1.f);
            }
            setOptionState(i, OPT_STATE_NONE);
        }
    }

    /**
     * Puts every visible option at the first option's current Y plus 189 dp, the same offset
     * animateOptionsIn passes to setOffsetY.
     */
    public void shiftOptionsDown() {
        float y0 = getChildAt(0).getY();
        float yI = DensityUtil.dp2px(getContext(), 189.f);
        for (int i = 0; i < optionCount; i++) {
            getChildAt(i).setY(y0 + yI);
        }
    }

    public void animateOptionsIn() {
        float yI = DensityUtil.dp2px(getContext(), 189.f);
        // Only the first option's animation carries the end callback. The fragment therefore gets
        // one ANIMATION_END message, when that first spring settles, even if later options with
        // longer delays are still moving.
        boolean animationStarted = false;
        for (int i = 0; i < optionCount; i++) {
            if (animationStarted) {
                PositionAnimator.create(fragment.springSystem)
                        .setOffsetY(yI)
                        .setTargets(getChildAt(i))
                        .startSpring(400, 60, 0.0)
                        .setDelay(optionDurations[i])
                        .animateToEnd();
            } else {
                PositionAnimator.create(fragment.springSystem)
                        .setOffsetY(yI)
                        .setTargets(getChildAt(i))
                        .startSpring(400, 60, 0.0)
                        .setOnEnd(new Runnable() {
                            @Override
                            public void run() {
                                fragment.getHandler()
                                        .sendEmptyMessage(HANDLE_OPTIONS_ANIMATION_END);
                            }
                        })
                        .setDelay(optionDurations[i])
                        .animateToEnd();
                animationStarted = true;
            }
        }
    }

    /**
     * Repeats setup's show and hide passes for the current count and requests a redraw.
     */
    public void updateVisibility() {
        for (int i = 0; i < optionCount; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        for (int i = optionCount; i < 4; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        invalidate();
    }

    public void playAudio() {
        fragment.getHandler().sendEmptyMessage(HANDLE_PLAY_AUDIO);
    }

    /**
     * Locks the whole group after a pick: every child, hidden ones included, is disabled. The
     * tapped view gets the HIGHLIGHT look, and the others drop to 20% opacity at once, without a
     * spring. If v is not a child, all of them are dimmed.
     */
    public void selectOption(View v) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setEnabled(false);
            if (child != v) {
                child.setAlpha(0.2f);
            } else {
                setOptionState(i, OPT_STATE_HIGHLIGHT);
            }
        }
    }

    /**
     * Only visible options receive the listener; call this after setup, because the count is zero
     * before then and the loop does nothing.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        for (int i = 0; i < optionCount; i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each option is measured as an exact 60 dp square. With four options the gap is 15 dp,
        // giving 4×60 + 3×15 = 285 dp of content width; with two options it is 50 dp, giving 2×60
        // + 50 = 170 dp. Padding is added on top, and the height is one button plus vertical
        // padding.
        int border = DensityUtil.dp2px(getContext(), 60.f);
        int gap = DensityUtil.dp2px(getContext(), optionCount == 4 ? 15.f : 50.f);
        for (int i = 0; i < optionCount; i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(border, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(border, MeasureSpec.EXACTLY)
            );
        }
        int viewWidth = border * optionCount + gap * (optionCount - 1) + getPaddingLeft() +
                getPaddingRight();
        int viewHeight = border + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are repositioned only when the group's bounds change; otherwise they keep their
        // previous frames.
        if (!changed) return;

        int gap = DensityUtil.dp2px(getContext(), optionCount == 4 ? 15.f : 50.f);
        // Places the options left to right from the group's top-left corner, each measured width
        // followed by the gap; two options span 0–60 dp and 110–170 dp.
        int x = 0;
        for (int i = 0; i < optionCount; i++) {
            View child = getChildAt(i);
            int currentX = x + child.getMeasuredWidth();
            child.layout(x, 0, currentX, child.getMeasuredHeight());
            x = currentX + gap;
        }
    }
}
