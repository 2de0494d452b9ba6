/*
 * Shows up to four text options stacked from the bottom of a frame and turns a tap into an answer
 * for a multiple-choice fragment. The host fills options with addOption and binds them with
 * bindOptionViews. It then calls attach to register messageCallback with the fragment and take its
 * handler, and animateToPositions to spring the options from below into the slots onLayout
 * recorded. A click posts a delayed message to that shared handler; messageCallback then runs the
 * right- or wrong-answer animation, disables the options and posts follow-up codes. revealOptions,
 * dimOthers and fadeOutOthers change the options' opacity and motion afterwards.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity;
import com.liulishuo.overlord.corecourse.fragment.MultipleChoiceFragment;
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.RotationAnimation;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Each child must be a TextView and there may be at most four; a child's index doubles as its tag,
 * linking the view, its text and its recorded position.
 */
public class TextSOptionsGroup extends FrameLayout implements View.OnClickListener {
    /**
     * Top-left layout coordinates per child index, filled by onLayout; empty until a changed
     * layout has run, which animateToPositions checks before animating.
     */
    private SparseArray<Position> positions = new SparseArray<>();
    /**
     * Option texts in display order; addOption caps the list at four and bindOptionViews maps
     * entry i to child i.
     */
    private List<String> optionTexts = new ArrayList<>(4);
    /**
     * Index of the correct option, set by addOption; it stays 0 if no option was added as right,
     * and the last right one wins if several were.
     */
    private int selectedIndex;
    /**
     * Tag of the last clicked option, read by fadeOutOthers to find the view to reset.
     */
    private int clickedIndex;
    private SpringSystem springSystem;
    /**
     * Entry animation waiting for positions; set when animateToPositions found none and cleared
     * once it runs.
     */
    private Runnable pendingAction;
    private MultipleChoiceFragment ccFragment;
    private View voiceView;
    /**
     * Registered with the fragment in attach; it receives messages from the shared handler,
     * including those onClick posts with the tapped view in obj.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the codes that post a view set obj; for 0x2011 it is null and unused.
            View targetView = (View) msg.obj;
            switch (msg.what) {
                // correct option chosen
                case 0x2001:
                    // Reports 1 to the fragment's progress, while the wrong-answer branch reports
                    // 2.
                    ccFragment.updateProgress(1);
                    DensityUtil.setBackground(targetView, CourseResources.DrawableRes2.btn_highlight_cc_l);
                    // Springs the tapped option's scale; the follow-up message is posted only once
                    // this spring settles.
                    ScaleAnimator.create(springSystem)
                                      .setTargets(targetView)
                                      .setRestThreshold(0.858f)
                                      .startSpring(400, 30, 0)
                                      .setOnEnd(new Runnable() {
                                          @Override
                                          public void run() {
                                              // With isPt the view is not passed on; any pending
                                              // 0x2003 is removed first, so a single one fires one
                                              // second after the spring ends.
                                              if (isPt) {
                                                  Message delayedMsg = Message.obtain();
                                                  delayedMsg.what = 0x2003;
                                                  handler.removeMessages(0x2003);
                                                  handler.sendMessageDelayed(delayedMsg, 1000);
                                              } else {
                                                  // Otherwise 0x2008 carries the tapped view and is
                                                  // posted 500 ms later, without removing earlier
                                                  // ones.
                                                  Message delayedMsg = Message.obtain();
                                                  delayedMsg.what = 0x2008;
                                                  delayedMsg.obj = targetView;
                                                  handler.sendMessageDelayed(delayedMsg, 500);
                                              }
                                          }
                                      })
                                      .animateToEnd();

                    // Level tests also spring the tapped option's alpha and dim the other options
                    // to 0.2.
                    if (isLevelTest) {
                        AlphaAnimator.create(springSystem)
                                .setRestThreshold(0)
                                .setTargets(targetView)
                                .startSpring(400, 30, 0)
                                .animateToEnd();
                        dimOthers(targetView);
                    }
                    // Disabled views deliver no clicks, so no further answer is taken from here on
                    // while the animation runs.
                    disableAll();
                    break;

            // wrong option chosen
            case 0x2002:
                ccFragment.updateProgress(2);
                // Shakes the wrong option with a low-tension spring toward 0; the end of the shake
                // triggers the follow-up message.
                SlideAnimation
                      .create(springSystem)
                      .setTargets(targetView)
                      .startSpring(1000, 5, 50)
                      .setOnEnd(new Runnable() {
                          @Override
                          public void run() {
                              // Same isPt path as the correct branch: one 0x2003, one second after
                              // the shake ends.
                              if (isPt) {
                                  Message delayedMsg = Message.obtain();
                                  delayedMsg.what = 0x2003;
                                  handler.removeMessages(0x2003);
                                  handler.sendMessageDelayed(delayedMsg, 1000);
                              } else {
                                  // 0x2009 carries the view and is sent immediately once the shake
                                  // ends.
                                  Message delayedMsg = Message.obtain();
                                  delayedMsg.what = 0x2009;
                                  delayedMsg.obj = targetView;
                                  handler.sendMessage(delayedMsg);
                              }
                          }
                      })
                      .animateTo(0);

                // Level tests dim the others here but, unlike the correct branch, do not spring
                // the tapped option's alpha.
                if (isLevelTest) {
                    dimOthers(targetView);
                }
                disableAll();

                break;

            // retry the entry animation once the children have been laid out
            case 0x2011:
                // Null means animateToPositions already ran with positions, so a stale retry does
                // nothing.
                if (pendingAction != null) {
                    animateToPositions(pendingAction);
                }
                // Only this code reports the message as handled; the answer codes return false.
                return true;
            default:

                break;
            }
            return false;
        }
    };
    /**
     * Owned by the fragment and set by attach; onClick, animateToPositions and the animation end
     * callbacks all use it, so attach must run first.
     */
    private cn.dreamtobe.messagehandler.PauseHandler handler;
    /**
     * Routes the follow-ups in messageCallback to the delayed 0x2003 path.
     */
    private boolean isPt = false;
    /**
     * Routes onClick to the level-test path and turns on the dimming in messageCallback.
     */
    private boolean isLevelTest = false;

    /**
     * This constructor skips init, so no edit-mode sample options are added.
     */
    public TextSOptionsGroup(Context context) {
        super(context);
    }

    public TextSOptionsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextSOptionsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextSOptionsGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Adds four sample options, the second marked right, only when shown in a layout editor.
        if (isInEditMode()) {
            addOption("1", false);
            addOption("2", true);
            addOption("3", false);
            addOption("4", false);
        }
    }

    public void setCcFragment(MultipleChoiceFragment ccFragment) {
        this.ccFragment = ccFragment;
    }

    public void setVoiceView(View view) {
        this.voiceView = view;
    }

    /**
     * Parks each visible child 10 dp from the left and below the bottom of the display: screen
     * height plus the child's measured height plus 10 px. This lets the entry animation bring the
     * children in; an unmeasured child has height 0, so only the 10 px offset applies.
     */
    public void attach(SpringSystem springSystem, MultipleChoiceFragment fragment) {
        fragment.addCallback(messageCallback);
        this.handler = fragment.getHandler();
        this.springSystem = springSystem;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }
            v.setX(DensityUtil.dp2px(getContext(), 10));
            v.setY(getResources().getDisplayMetrics().heightPixels + v.getMeasuredHeight() + 10);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public boolean hasPositions() {
        return positions.size() > 0;
    }

    /**
     * Springs each visible child from 10 dp left and 268 dp below its laid-out top to the slot
     * onLayout recorded, while rotating it to 0. With no slots yet, it reposts itself through
     * 0x2011 every 50 ms until a layout has run.
     */
    public void animateToPositions(Runnable onAllOptionsFinished) {
        Runnable onEnd = onAllOptionsFinished;
        pendingAction = onAllOptionsFinished;

        if (!hasPositions()) {
            handler.sendEmptyMessageDelayed(0x2011, 50);
            return;
        }
        pendingAction = null;

        // Counts visible children only, so four options start after 0, 50, 100 and 150 ms even
        // when GONE children sit between them.
        int count = 0;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // The tag equals the child index set in bindOptionViews, which is also the key
            // onLayout stores under.
            Position position = positions.get((int) child.getTag());
            PositionAnimator
                    .create(springSystem)
                    .setStart(DensityUtil.dp2px(getContext(), 10), child.getTop() + DensityUtil.dp2px(getContext
                            (), 268))
                    .setEnd(position.x, position.y)
                    .setTargets(child)
                    .setDelay(50 * count)
                    .startSpring(500, 60, 0)
                    .animateToEnd();

            // Only the first visible child's rotation carries the callback, because onEnd is
            // cleared after it; the callback fires when that rotation settles, not after the last
            // option.
            RotationAnimation
                    .create(springSystem)
                    .setTargets(child)
                    .setDelay(50 * count)
                    .setOnEnd(onEnd)
                    .startSpring(500, 60, 0)
                    .setRestThreshold(10)
                    .animateTo(0);

            count++;
            onEnd = null;
        }
    }

    /**
     * Appends one option, and a fifth call throws. Marking an option right stores its index; for
     * example, adding "a" and then "b" as right gives selectedIndex 1.
     */
    public void addOption(String option, boolean isRight) {
        int size = optionTexts.size();
        if (size >= 4) {
            throw new RuntimeException(String.format("max options is %d!", 4));
        }

        optionTexts.add(option);
        if (isRight) {
            selectedIndex = size;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Outside edit mode no option has been added yet when this runs, so every child is hidden
        // until bindOptionViews is called again after addOption.
        bindOptionViews();
    }

    /**
     * Child i shows optionTexts[i] and gets tag i and this group as its click listener; children
     * past the end of the list are set GONE.
     */
    public void bindOptionViews() {
        int count = getChildCount();
        if (count > 4) {
            throw new RuntimeException(String.format("child count max less than %d!", 4));
        }

        int optionSize = optionTexts.size();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) getChildAt(i);
            if (i >= optionSize) {
                textView.setVisibility(GONE);
                continue;
            }

            textView.setVisibility(VISIBLE);
            String text = optionTexts.get(i);
            textView.setText(text);
            textView.setTag(i);
            textView.setOnClickListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = this.getChildCount();

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each visible child gets exactly the full width less horizontal padding, and the
            // parent's height spec unchanged.
            int childWidthMeasureSpec =
                        MeasureSpec.makeMeasureSpec(maxWidth - this.getPaddingLeft() - this
                                    .getPaddingRight
                                                (),
                                    MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, heightMeasureSpec);
            // Heights add up with both margins; for example, three 100 px children with 10 px top
            // and bottom margins give 360.
            totalHeight += child.getMeasuredHeight()
                                 + ((LayoutParams) child.getLayoutParams()).topMargin
                                 + ((LayoutParams) child.getLayoutParams()).bottomMargin;
        }

        int measuredHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The height is the smaller of the spec size and the content; with 360 of content, 10 px
        // padding top and bottom and a 1000 px spec, 380 is used.
        if (measuredHeightSize > totalHeight + getPaddingTop() + getPaddingBottom()) {
            measuredHeightSize = totalHeight + getPaddingTop() + getPaddingBottom();
        }

        int measuredHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeightSize, MeasureSpec
                    .EXACTLY);
        setMeasuredDimension(widthMeasureSpec, measuredHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Slots are rebuilt only when the bounds change; otherwise children keep their earlier
        // frames and positions stays as it was.
        if (!changed) {
            return;
        }

        // Stacks from the bottom up: the last child rests on the bottom padding and each earlier
        // one goes above it.
        int childTop = getMeasuredHeight() - getPaddingBottom();
        int childCount = getChildCount();
        int bottomMargin = 0;

        for (int j = childCount - 1; j >= 0; j--) {
            View child = getChildAt(j);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int childLeft = getPaddingLeft();
            // The gap above a child is the top margin of the child below it, and the bottom
            // child's bottom margin is not used. For example, with height 380, bottom padding 10,
            // 100 px children and 10 px top margins, the tops are 270, 160 and 50.
            childTop -= (child.getMeasuredHeight() + bottomMargin);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop
                                    + child.getMeasuredHeight());

            // Keyed by child index and overwritten on every changed layout, for animateToPositions
            // to read.
            positions.put(j, new Position(childLeft, childTop));

            bottomMargin = ((LayoutParams) child.getLayoutParams()).topMargin;
        }
    }

    /**
     * Resets the last clicked option to the default background and springs every other visible
     * option's alpha from its current value back to 1. It then re-enables all options, undoing
     * dimOthers and disableAll.
     */
    public void fadeOutOthers() {
        View selectedView = getChildAt(clickedIndex);
        DensityUtil.setBackground(selectedView, CourseResources.DrawableRes2.btn_default_cc_l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != selectedView && child.getVisibility() != GONE) {
                AlphaAnimator
                        .create(springSystem)
                        .setTargets(child)
                        .startSpring(400, 30, 0)
                        .setRestThreshold(child.getAlpha())
                        .animateTo(1);
            }
        }
        enableAll();
    }

    /**
     * Shorthand for revealOptions with the slide motion and no end callback.
     */
    public void reveal(boolean correct) {
        revealOptions(correct, true, null);
    }

    /**
     * When correct, the other visible options fade to 0 and the right one is set to full alpha and
     * slid or faded. When wrong, the right option is highlighted and moved the same way, every
     * other visible option drops 360 dp and tilts to 10, and each visible option is disabled.
     * onEnd goes to the right option's motion only.
     */
    public void revealOptions(boolean correct, boolean slide, Runnable onEnd) {
        if (correct) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                final int index = (int) child.getTag();
                if (index != selectedIndex) {
                    AlphaAnimator.create(springSystem)
                                        .setTargets(child)
                                        .setRestThreshold(child.getAlpha())
                                        .startSpring(500, 60, 0)
                                        .animateTo(0);
                } else {
                    child.setAlpha(1);
                    if (slide) {
                        slideInView(child, onEnd);
                    } else {
                        fadeInView(child, onEnd);
                    }
                }
            }
        } else {
            boolean first = true;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                final int index = (int) child.getTag();
                if (index == selectedIndex) {
                    child.setAlpha(1);
                    DensityUtil.setBackground(child, CourseResources.DrawableRes2.btn_highlight_cc_l);

                    if (slide) {
                        slideInView(child, onEnd);
                    } else {
                        fadeInView(child, onEnd);
                    }
                } else {
                    PositionAnimator.create(springSystem)
                                        .setEnd(child.getLeft(),
                                                            child.getTop() + DensityUtil.dp2px
                                                                        (getContext(), 360))
                                        .setTargets(child)
                                        .setDelay(first ? 50 : 0)
                                        .startSpring(400, 80, 0)
                                        .animateToEnd();

                    RotationAnimation.create(springSystem)
                                            .setTargets(child)
                                            .setDelay(first ? 50 : 0)
                                            .startSpring(400, 80, 0)
                                            .setRestThreshold(0)
                                            .animateTo(10);
                    // Only the first other option waits 50 ms; the rest start at once.
                    first = false;
                }
                child.setEnabled(false);
            }
        }
    }

    public void setIsPt(boolean isPt) {
        this.isPt = isPt;
    }

    public void setIsLevelTest(boolean is) {
        this.isLevelTest = is;
    }

    /**
     * Springs the alpha of every visible option except the given one toward 0.2.
     */
    private void dimOthers(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != view && child.getVisibility() != GONE) {

                AlphaAnimator.create(springSystem)
                            .setRestThreshold(1)
                            .startSpring(400, 30, 0)
                            .setTargets(child)
                            .animateTo(0.2f);

            }
        }
    }

    @Override
    public void onClick(View v) {

        // The tag is the option index set in bindOptionViews.
        final int index = (int) v.getTag();
        clickedIndex = index;
        // msg carries the tapped view and gets its code below; a separate 0x2006 goes out at once
        // with arg1 1 for right and 0 for wrong.
        final Message msg = handler.obtainMessage();
        msg.obj = v;
        boolean right = index == selectedIndex;
        Message message = handler.obtainMessage();
        message.what = 0x2006;
        message.arg1 = (right ? 1 : 0);
        handler.sendMessage(message);

        // The answer is submitted before any animation starts, on both paths.
        ccFragment.submitAnswer(((TextView) v).getText().toString(), right);
        ccFragment.onOptionClick(optionTexts.size(), optionTexts.get(index), right);

        // Level tests skip the right and wrong animations. The tapped option is highlighted and
        // springs its scale and alpha; once the alpha settles, msg goes out as 0x2003 after one
        // second, replacing any pending one.
        if (isLevelTest) {
            TextView textView = ((TextView) v);
            textView.setTextColor(getResources().getColor(CourseResources.ColorRes2.cc_pt_selected_text));
            DensityUtil.setBackground(textView, CourseResources.DrawableRes2.f_cc_active_bg);
            ScaleAnimator.create(springSystem)
                                .setTargets(v)
                                .startSpring(500, 20, 0)
                                .setRestThreshold(0.9f)
                                .animateTo(1);
            AlphaAnimator.create(springSystem)
                                .setTargets(v)
                                .startSpring(500, 20, 0)
                                .setRestThreshold(0.8f)
                                .setOnEnd(new Runnable() {
                                    @Override
                                    public void run() {
                                        msg.what = 0x2003;
                                        handler.removeMessages(0x2003);
                                        handler.sendMessageDelayed(msg, 1000);
                                    }
                                })
                                .animateTo(1);

            disableAll();
            dimOthers(v);

            BehaviorTracker.INSTANCE.reportClick(v);
            return;
        }

        if (AppConfig.isDebug() && getContext() instanceof CCLessonActivity) {
            //noinspection ConstantConditions
            AutoTestTagDataModel.status((CCLessonActivity) getContext(), right ? 0 : 1);
        }

        // Each answer code is posted 20 ms later after removing any pending one of the same code,
        // so quick repeated taps of one kind leave a single message.
        if (right) {
            msg.what = 0x2001;
            handler.removeMessages(0x2001);
            handler.sendMessageDelayed(msg, 20);
        } else {
            msg.what = 0x2002;
            handler.removeMessages(0x2002);
            handler.sendMessageDelayed(msg, 20);
            // A wrong answer is also recorded with the fragment's activity id and lesson type.
            WrongQuestionCollector.getInstance().collectLessonError(this.ccFragment.mActivityId, this
                    .ccFragment.lessonType);
        }

        if (ccFragment instanceof MultipleChoiceFragment) {
            ((MultipleChoiceFragment) ccFragment).disableSliding();
        }

        BehaviorTracker.INSTANCE.reportClick(v);
    }

    /**
     * Springs the view to the left padding and the top of the group after a 500 ms delay; when it
     * settles, it runs onEnd if given and sends 0x2010.
     */
    private void slideInView(View view, final Runnable onEnd) {
        PositionAnimator
                .create(springSystem)
                .setEnd(getPaddingLeft(), 0)
                .setTargets(view)
                .setDelay(500)
                .startSpring(500, 60, 0)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        if (onEnd != null) {
                            onEnd.run();
                        }
                        handler.sendEmptyMessage(0x2010);
                    }
                })
                .animateToEnd();
    }

    /**
     * Waits 1500 ms, then springs the view's alpha toward 0; when it settles, it runs onEnd if
     * given and sends 0x2010.
     */
    private void fadeInView(View view, final Runnable onEnd) {
        AlphaAnimator
                .create(springSystem)
                .setTargets(view)
                .setDelay(500 * 3)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        if (onEnd != null) {
                            onEnd.run();
                        }
                        handler.sendEmptyMessage(0x2010);
                    }
                })
                .startSpring(500, 60, 0)
                .setRestThreshold(1)
                .animateTo(0);
    }

    /**
     * Affects every child, GONE ones included, and undoes disableAll.
     */
    public void enableAll() {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            getChildAt(i).setEnabled(true);
        }
    }

    public void disableAll() {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Top-left corner of a child as placed by onLayout, in this group's coordinates.
     */
    private static class Position {
        public float x;
        public float y;

        Position(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
