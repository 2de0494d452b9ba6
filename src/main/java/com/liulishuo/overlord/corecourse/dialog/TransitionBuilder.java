/*
 * Plays a three-digit countdown in a full-width dialog, then hands control back through one of two
 * listeners: the end listener when the animation completes, or the close listener when the user
 * taps close. The constructor inflates the layout, labels the part from the test type, builds the
 * animator tree and starts it at once, so timing runs from construction rather than from show().
 * The flags finished and closedByUser are shared by the end listener, the close button and onStop,
 * so the end callback runs at most once and never after a user close.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

/**
 * 从某个阶段到另一个阶段的倒计时过渡动画，每个数字的背景动画如下：
 * 背景动画：1 -> 1.3(5) ->0.85(4) -> 1(3) -> 静止(7)
 */
public class TransitionBuilder extends FullWidthDialog {

    public interface TransitionEndListener {
        void onAnimationEnd();
    }

    public interface TransitionDoneListener {
        void onClose();
    }

    /**
     * Called after the countdown ends, unless the user closed the dialog or the context is
     * finishing.
     */
    private TransitionEndListener animationEndListener;
    /**
     * Called from the close button; if it is unset, tapping close does not dismiss.
     */
    private TransitionDoneListener closeListener;
    private TextView partTv;
    private TextView partDescTv;
    private ImageView closeButton;
    /**
     * Base time unit in milliseconds; every duration and delay below is a multiple of it.
     */
    private long stepDuration = 30;
    /**
     * Set by the end listener on its first run, so any later end notification does nothing.
     */
    private boolean finished;
    /**
     * Set before the close-driven dismiss, so the end listener skips the end callback.
     */
    private boolean closedByUser;
    /**
     * -1 marks warm-up; 1, 2 and any other value select the basic, advanced or speaking label.
     */
    private int testType;
    private View countdownBgView;
    private TextView countdownNumText;
    private AnimatorSet animatorSet;

    public TransitionBuilder(Context context, int themeResId, int type) {
        super(context, themeResId);
        testType = type;
        initView();
        // Neither the back key nor an outside touch closes it; only the close button or the end of
        // the animation does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private boolean isWarmUp() {
        return -1 == testType;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(CourseResources.LayoutRes2.cc_dialog_pt_count_down, null);
        partTv = rootView.findViewById(CourseResources.IdRes2.part_tv);
        partDescTv = rootView.findViewById(CourseResources.IdRes2.part_desc_tv);
        closeButton = rootView.findViewById(CourseResources.IdRes2.iv_close);
        // Warm-up shows the tip text and hides the part label. Other types show the label and keep
        // the tip's space (INVISIBLE).
        if (isWarmUp()) {
            partDescTv.setVisibility(View.VISIBLE);
            partDescTv.setText(CourseResources.StringRes2.cc_pt_warm_up_tips);
            partTv.setVisibility(View.GONE);
        } else {
            partDescTv.setVisibility(View.INVISIBLE);
            partTv.setVisibility(View.VISIBLE);
            switch (testType) {
                case 1:
                    partTv.setText(CourseResources.StringRes2.cc_pt_basic_test);
                    break;
                case 2:
                    partTv.setText(CourseResources.StringRes2.cc_pt_advanced_test);
                    break;
                default:
                    partTv.setText(CourseResources.StringRes2.cc_pt_speaking_test);
                    break;
            }
        }

        setContentView(rootView);

        // 放大动画会超过window的边界，所以要让子view超过容器显示全
        View view = rootView;
        // Runs after setContentView because only then does the root have parents to walk. Every
        // ViewGroup up to the top stops clipping, so the background scaled to 1.3x and 1.8x can
        // draw past its container.
        while (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup group = ((ViewGroup) view);
                group.setClipChildren(false);
            }
            view = (View) view.getParent();
        }

        countdownBgView = findViewById(CourseResources.IdRes2.countdown_bg_view);
        countdownNumText = findViewById(CourseResources.IdRes2.countdown_num_text);

        //动画流程
        AnimatorSet mBg_1_animator = new AnimatorSet();
        AnimatorSet mBg_15_animator = new AnimatorSet();
        AnimatorSet mBg_085_animator = new AnimatorSet();
        AnimatorSet mBg_1_animator_2 = new AnimatorSet();
        AnimatorSet mBg_18Alpha_animator = new AnimatorSet();

        /**
         * 图片放大动画
         */
        mBg_1_animator.playTogether(
                ObjectAnimator.ofFloat(countdownBgView, "scaleX", 1f, 1.3f),
                ObjectAnimator.ofFloat(countdownBgView, "scaleY", 1f, 1.3f)
        );
        // Per digit, with a 30ms step: grow from 0 to 150ms, shrink from 150 to 270ms, return to
        // 1x from 270 to 360ms, and hold from 360 to 570ms. Each start delay equals the end of the
        // part before it.
        mBg_1_animator.setDuration(stepDuration * 5);

        /**
         * 图片缩小动画
         */
        mBg_15_animator.playTogether(
                ObjectAnimator.ofFloat(countdownBgView, "scaleX", 1.3f, 0.85f),
                ObjectAnimator.ofFloat(countdownBgView, "scaleY", 1.3f, 0.85f)
        );
        mBg_15_animator.setDuration(stepDuration * 4);
        mBg_15_animator.setStartDelay(stepDuration * 5);


        /**
         * 图片放大至正常的动画
         */
        mBg_085_animator.playTogether(
                ObjectAnimator.ofFloat(countdownBgView, "scaleX", 0.85f, 1f),
                ObjectAnimator.ofFloat(countdownBgView, "scaleY", 0.85f, 1f)
        );
        mBg_085_animator.setDuration(stepDuration * 3);
        mBg_085_animator.setStartDelay(stepDuration * 9);

        /**
         * 图片静止动画
         */
        mBg_1_animator_2.playTogether(
                ObjectAnimator.ofFloat(countdownBgView, "scaleX", 1f),
                ObjectAnimator.ofFloat(countdownBgView, "scaleY", 1f)
        );
        mBg_1_animator_2.setDuration(stepDuration * 7);
        mBg_1_animator_2.setStartDelay(stepDuration * 12);


        //图片放大及透明消失，使文本消失
        mBg_18Alpha_animator.playTogether(
                ObjectAnimator.ofFloat(countdownBgView, "scaleX", 1f, 1.8f),
                ObjectAnimator.ofFloat(countdownBgView, "scaleY", 1f, 1.8f),
                ObjectAnimator.ofFloat(countdownBgView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(countdownNumText, "alpha", 1f, 0f)
        );
        // The final part takes 12 steps = 360ms, growing to 1.8x while the background and the
        // digit fade out.
        mBg_18Alpha_animator.setDuration(stepDuration * 12);

        AnimatorSet set1 = new AnimatorSet();
        // In warm-up, each digit waits 30 steps = 900ms before its animation starts.
        if (isWarmUp()) {
            set1.setStartDelay(stepDuration * 30);
        }
        // set1 sets no text, so the first digit is whatever the layout holds. set2 and set3 reuse
        // the same four child animations and switch the text to 2 and 1 as they start.
        set1.playTogether(mBg_1_animator, mBg_15_animator, mBg_085_animator, mBg_1_animator_2);
        AnimatorSet set2 = new AnimatorSet();
        if (isWarmUp()) {
            set2.setStartDelay(stepDuration * 30);
        }
        set2.playTogether(mBg_1_animator, mBg_15_animator, mBg_085_animator, mBg_1_animator_2);
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                countdownNumText.setText("2");
            }
        });
        AnimatorSet set3 = new AnimatorSet();
        if (isWarmUp()) {
            set3.setStartDelay(stepDuration * 30);
        }
        set3.playTogether(mBg_1_animator, mBg_15_animator, mBg_085_animator, mBg_1_animator_2);
        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                countdownNumText.setText("1");
            }
        });

        animatorSet = new AnimatorSet();
        // Total length: 3 x 570 + 360 = 2070ms, or 2070 + 3 x 900 = 4770ms in warm-up.
        animatorSet.playSequentially(set1, set2, set3, mBg_18Alpha_animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an AnimatorSet also ends in onAnimationEnd, so this also runs after
                // onStop cancels; the flag limits it to one pass.
                if (finished) {
                    return;
                }

                finished = true;
                dismiss();
                // After dismissing, stop here when the host is finishing or the user closed the
                // dialog, so the end listener is never called in those cases.
                if (isContextFinishing()) {
                    return;
                }

                if (closedByUser) {
                    return;
                }

                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }
        });

        // Started inside the constructor, so the countdown is already running before show() is
        // called.
        animatorSet.start();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: closedByUser is set, dismiss() stops the dialog, onStop cancels the
                // animator, and the end listener sets finished and returns on closedByUser; only
                // then does onClose run. With no close listener, a tap only reports the click.
                if (closeListener != null) {
                    closedByUser = true;
                    dismiss();
                    closeListener.onClose();
                }

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    @Override
    protected void onStop() {
        if (null != animatorSet && animatorSet.isRunning() && !finished) {
            animatorSet.cancel();
        }
    }

    /**
     * 控制关闭按钮是否可见
     */
    public TransitionBuilder setCloseButtonVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the layout.
        closeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public static TransitionBuilder create(Context context, int testType) {
        return new TransitionBuilder(context, CourseResources.StyleRes2.CC_Dialog_Full, testType);
    }

    public TransitionBuilder setOnAnimationEndListener(TransitionEndListener listener) {
        this.animationEndListener = listener;
        return this;
    }

    public TransitionBuilder setOnCloseListener(TransitionDoneListener listener) {
        this.closeListener = listener;
        return this;
    }

}
