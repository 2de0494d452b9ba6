/*
 * Shows a full-screen quiz dialog that cannot be cancelled. It tells the user whether the quiz
 * runs in single or dialog mode, lets them flip that mode while a Lottie countdown plays, and
 * closes itself when the countdown ends. The constructor inflates the layout, fills in the mode
 * texts without animation and starts the countdown. Each button tap stores the flipped mode,
 * re-renders the texts with a hide-then-show animation and restarts the countdown from the
 * beginning. When the countdown finishes, the button is locked, the dialog is dismissed and the
 * registered AnimationEndListener is called, unless the host context is finishing.
 */
package com.liulishuo.overlord.course.widget.quiz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.course.R;
import com.liulishuo.overlord.course.quiz2.QuizConfig;
import com.liulishuo.overlord.course.widget.FullDialog;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.List;

import kotlin.Pair;

public class QuizActionDialog extends FullDialog {
    /**
     * Only the size of this list matters here: more than one entry enables mode switching, and
     * null counts as one mode.
     */
    private List<String> choices;
    private LottieAnimationView countDownAnim;
    private TextView modeText;
    private TextView modeSubText;
    private TextView modeButton;
    /**
     * Holds the current hide-then-show text transition so that a quick second tap can cancel it;
     * it is replaced on every animated switch.
     */
    private AnimatorSet animatorSet;
    /**
     * Called after the countdown ends and the dialog is dismissed; it is cleared instead when the
     * host context is finishing.
     */
    private AnimationEndListener animationEndListener;

    public QuizActionDialog(Context context, int themeResId, List<String> choices) {
        super(context, themeResId);
        this.choices = choices;

        initView();

        // The back key and outside taps cannot close the dialog, so the countdown ending is what
        // closes it here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        setContentView(R.layout.course_quiz_action_dialog);
        countDownAnim = this.findViewById(R.id.count_down_anim);
        modeText = findViewById(R.id.quiz_switch_mode_text);
        modeButton = findViewById(R.id.quiz_switch_mode_btn);
        modeSubText = findViewById(R.id.quiz_switch_mode_subtext);

        findViewById(R.id.quiz_switch_mode_btn).setOnClickListener(v -> {
            //保存当前由用户选择的模式
            KeyValueStorage.INSTANCE.putBoolean("key.course.quiz.is_single_mode", !QuizConfig.INSTANCE.isSingleMode());
            updateModeViews(true);
            // Restarting the countdown gives the user a full countdown again after every switch.
            playCountDownAnim();
            // The event sends quiz_mode "0" for single mode and "1" for dialog mode, and only when
            // the context is a BaseActivity.
            if(mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).doUmsAction("click_switch_mode",
                        new Pair<>("quiz_mode", QuizConfig.INSTANCE.isSingleMode() ? "0" : "1"));
            }

            BehaviorTracker.INSTANCE.reportClick(v);
        });

        // Gives switchModeText an idle set to check before the first animated switch has built a
        // real one.
        animatorSet = new AnimatorSet();
        updateModeViews(false);
        playCountDownAnim();
    }

    private void updateModeViews(boolean isAnimation) {
        // A null list or a single choice takes the else branch: the button is disabled, greyed out
        // and states that only single mode exists.
        if (choices != null && choices.size() > 1) {
            //有多个选项时可以切换模式
            modeButton.setEnabled(true);

            if (QuizConfig.INSTANCE.isSingleMode()) {
                this.switchModeText(mContext.getString(R.string.course_quiz_single_mode), mContext.getString(R.string.course_quiz_single_mode_hint),
                        mContext.getString(R.string.course_quiz_switch_to_dialog_mode), isAnimation);
            } else {
                this.switchModeText(mContext.getString(R.string.course_quiz_dialog_mode), mContext.getString(R.string.course_quiz_dialog_mode_hint),
                        mContext.getString(R.string.course_quiz_switch_to_single_mode), isAnimation);
            }
        } else {
            //如果只要一个选项，则仅提示当前是单选模式
            modeText.setText(R.string.course_quiz_single_mode);
            modeSubText.setText(R.string.course_quiz_single_mode_hint);
            modeButton.setEnabled(false);
            modeButton.setTextColor(ContextCompat.getColor(AppContext.getApp(), R.color.lls_grey));
            modeButton.setText(R.string.course_quiz_only_single_mode);
        }
    }

    private void playCountDownAnim() {
        // Listeners are dropped before the running countdown is cancelled, so a restart cannot
        // reach the old listener and exactly one listener stays attached.
        countDownAnim.removeAllAnimatorListeners();
        countDownAnim.cancelAnimation();
        countDownAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onCountDownFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        countDownAnim.playAnimation();
    }

    /**
     * 倒计时结束
     */
    private void onCountDownFinished() {
        // Locks the button first, so no switch can start once time is up, even on the early-return
        // path below.
        modeButton.setEnabled(false);
        modeButton.setClickable(false);

        // When the host is finishing, the listener is dropped and neither dismiss nor the callback
        // runs.
        if (isContextFinishing()) {
            animationEndListener = null;
            // 页面已经退出时不再回调
            return;
        }

        dismiss();

        // The callback fires after dismiss, so the caller sees the dialog already closed.
        if (animationEndListener != null) {
            animationEndListener.onAnimationEnd();
        }
    }

    private void switchModeText(final String modeText, final String modeSubText,
                                final String buttonText, boolean isAnimation) {
        if (isAnimation) {
            // A tap during a running transition cancels it before a new one is built, so two
            // transitions do not drive the same views at once.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }

            // The pixel form of 55dp is used both as the exit distance and as the entry offset.
            int dy = DensityUtil.dip2px(AppContext.getApp(), 55f);

            // Hide phase: the texts fade out and slide down by dy while the button fades, over
            // 300ms; the new strings are applied only when it ends, while everything is invisible.
            AnimatorSet hideSet = new AnimatorSet().setDuration(300);
            hideSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    QuizActionDialog.this.modeButton.setText(buttonText);
                    QuizActionDialog.this.modeText.setText(modeText);
                    QuizActionDialog.this.modeSubText.setText(modeSubText);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            hideSet.playTogether(
                    ObjectAnimator.ofFloat(this.modeText, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(this.modeText, "translationY", 0, dy),
                    ObjectAnimator.ofFloat(this.modeSubText, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(this.modeSubText, "translationY", 0, dy),
                    ObjectAnimator.ofFloat(this.modeButton, "alpha", 1f, 0f)
            );

            // Show phase: the texts fade in while sliding from -dy back to 0, so the old text
            // drops out and the new text drops in from above.
            AnimatorSet showSet = new AnimatorSet().setDuration(300);
            showSet.playTogether(
                    ObjectAnimator.ofFloat(this.modeText, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(this.modeText, "translationY", -dy, 0),
                    ObjectAnimator.ofFloat(this.modeSubText, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(this.modeSubText, "translationY", -dy, 0),
                    ObjectAnimator.ofFloat(this.modeButton, "alpha", 0f, 1f)
            );

            animatorSet = new AnimatorSet();
            // Sequential play makes a switch last 600ms in total: 300ms to hide, then 300ms to
            // show.
            animatorSet.playSequentially(hideSet, showSet);
            animatorSet.start();
        } else {
            // Without animation the texts are set at once; initView uses this for the first
            // render.
            this.modeText.setText(modeText);
            this.modeSubText.setText(modeSubText);
            this.modeButton.setText(buttonText);
        }
    }


    public static QuizActionDialog newInstance(BaseActivity activity, List<String> choices) {
        return new QuizActionDialog(activity, R.style.Engzo_Dialog_NoBG, choices);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    public void show() {
        super.show();
        // Stretches the dialog window to the full display height taken from the application
        // resources, so the layout covers the screen vertically.
        DisplayMetrics metrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = metrics.heightPixels;
            window.setAttributes(params);
        }
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
