/*
 * Drives the answer area of a cloze exercise. It has two groups of option buttons that take turns
 * sliding up from below the container, plus a confirm button that slides in once every blank is
 * filled. Focus events arrive through ClozeBlankController.ClozeListener, and onBlankFocused fills
 * the off-screen group with the focused blank's options and swaps it in. Tapping an option writes
 * its text into the focused blank and then asks the callback to advance focus. setCallback,
 * setContainer, setSpring and setOptionViews must run before the first focus event, because the
 * animation and click code reads those fields without null checks, and release ends the
 * confirm-click subscription.
 */
package com.liulishuo.overlord.corecourse.wdget.cloze;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.rebound.SpringSystem;
import com.jakewharton.rxbinding.view.RxView;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.util.ContextUtil;
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.TranslationAnimation;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class ClozeAnswerController implements ClozeBlankController.ClozeListener {
    private ClozeBlankController callback;
    private View confirmView;
    private View container;
    /**
     * Tap handler shared by every option view. Clicks are switched off first so a second tap
     * cannot fill a blank while the press animation runs; only the end of a later options hide
     * animation switches them back on.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setOptionsClickable(false);
            TextView optionView = (TextView) view;
            callback.fillFocused(optionView.getText().toString());
            // The scale spring's end callback is what advances focus, so the next blank is reached
            // only after the press animation settles at the 0.8 rest threshold.
            ScaleAnimator.create(spring).setTargets(optionView).startSpring(500, 60, 0.0).setOnEnd(new Runnable() {
                @Override
                public void run() {
                    onClickAnimationEnd();
                }
            }).setRestThreshold(0.8F).animateTo(1.0);
            optionView.setBackgroundResource(com.liulishuo.overlord.corecourse.R.drawable.bg_cc_btn_selected);
            AlphaAnimator.create(spring).setTargets(optionView).startSpring(400, 30, 0.0).setRestThreshold(0.0F).animateTo(1.0);
            BehaviorTracker.INSTANCE.onViewClicked(view);
        }
    };
    /**
     * Two groups at indexes 0 and 1, filled by setOptionViews; selectedIndex picks the group that
     * is on screen.
     */
    private TextView[][] optionViews;
    /**
     * Set once all blanks are filled, so the end of the hide animation also brings in the confirm
     * view; reset clears it.
     */
    private boolean pendingShow;
    private SpringSystem spring;
    /**
     * When true, a confirm tap only reports onCheckResult and skips animateResults and
     * onAnswerSubmitted.
     */
    private boolean autoSubmit = false;
    /**
     * -1 means no group is shown; otherwise it is 0 or 1 and is alternated by onBlankFocused.
     */
    private int selectedIndex = -1;
    private Subscription clickSubscription = null;
    private AnswerListener listener = null;

    /**
     * Receives the confirm outcome: onCheckResult fires right after the tap, and onAnswerSubmitted
     * fires after the result animation, which autoSubmit mode skips.
     */
    public interface AnswerListener {
        void onAnswerSubmitted(boolean correct);

        void onCheckResult(boolean correct);
    }

    public ClozeAnswerController(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    private void onClickAnimationEnd() {
        // Posted so focus moves on the UI thread after the spring callback returns; if
        // getFocusedOptions then gives null, clearing selectedIndex makes animateOptions slide
        // both groups away.
        this.container.post(new Runnable() {
            @Override
            public void run() {
                callback.advanceFocus();
                if (callback.getFocusedOptions() == null) {
                    selectedIndex = -1;
                    animateOptions();
                }
            }
        });
    }

    public void setCallback(ClozeBlankController callback) {
        this.callback = callback;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void setSpring(SpringSystem spring) {
        this.spring = spring;
    }

    public void bindConfirmView(View confirmView) {
        this.confirmView = confirmView;
        // throttleFirst drops further confirm taps within one second of the first, so a double tap
        // does not check or submit twice.
        this.clickSubscription = RxView.clicks(this.confirmView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The result is computed once and captured, so onCheckResult and the later
                // onAnswerSubmitted report the same value.
                final boolean result = callback.isCorrect();
                if (AppConfig.isDebug()) {
                    Activity activity = ContextUtil.getActivity(ClozeAnswerController.this.confirmView);
                    if (activity instanceof CCLessonActivity) {
                        // In debug builds the lesson activity gets a status tag of 0 for a correct
                        // answer and 1 for a wrong one.
                        AutoTestTagDataModel.status((CCLessonActivity) activity, result ? 0 : 1);
                    }
                }
                animateConfirmView(false);
                // Read into a local so the null check and the call see the same listener.
                AnswerListener answerListener = listener;
                if (answerListener != null) {
                    answerListener.onCheckResult(result);
                }
                if (autoSubmit) {
                    return;
                }
                callback.animateResults(new Runnable() {
                    @Override
                    public void run() {
                        AnswerListener answerListener = listener;
                        if (answerListener != null) {
                            answerListener.onAnswerSubmitted(result);
                        }
                    }
                });
            }
        });
    }

    public void setOptionViews(TextView[] options1, TextView[] options2) {
        // The two-slot array is created once; later calls replace both groups and attach the
        // shared click listener to each new view.
        if (this.optionViews == null) {
            this.optionViews = new TextView[2][];
        }
        TextView[][] textViewArr = this.optionViews;
        textViewArr[0] = options1;
        textViewArr[1] = options2;
        for (TextView[] textViews : textViewArr) {
            for (TextView textView : textViews) {
                textView.setOnClickListener(this.optionClickListener);
            }
        }
    }

    /**
     * Returns null while no group is selected, so callers that need views must set selectedIndex
     * first, as onBlankFocused does.
     */
    private TextView[] currentOptionViews() {
        int index = this.selectedIndex;
        if (index == -1) {
            return null;
        }
        return this.optionViews[index];
    }

    private void fillOptions(List<String> options, TextView[] optionViews) {
        // Fills only as many views as both lists allow: with 3 options and 4 views, the fourth
        // view keeps its earlier text and background.
        for (int i = 0; i < options.size() && i < optionViews.length; i++) {
            optionViews[i].setBackgroundResource(com.liulishuo.overlord.corecourse.R.drawable.bg_cloze_option);
            optionViews[i].setText(options.get(i));
        }
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBlankFocused() {
        // Alternates groups on each focus (-1 becomes 0, then 0 becomes 1 and 1 becomes 0), so the
        // new options go into the group that was hidden while the old group slides out.
        int i = this.selectedIndex;
        if (i == -1) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = 1 - i;
        }
        fillOptions(this.callback.getFocusedOptions(), currentOptionViews());
        animateOptions();
    }

    @Override
    public void onAllBlanksFilled() {
        // With no group selected, animateOptions slides both groups down, and pendingShow makes
        // the end of that animation bring up the confirm view.
        this.selectedIndex = -1;
        this.pendingShow = true;
        animateOptions();
    }

    private void animateOptions() {
        this.container.post(new Runnable() {
            @Override
            public void run() {
                // Clicks stay off until a hide animation ends. The selected group springs from
                // containerHeight up to 0, and every other group springs down to containerHeight.
                setOptionsClickable(false);
                int containerHeight = getContainerHeight();
                boolean hasPostedShow = false;
                for (int i = 0; i < optionViews.length; i++) {
                    if (i == selectedIndex) {
                        TranslationAnimation.create(spring).setFrom(0.0f, containerHeight).setTo(0.0f, 0.0f).setTargets(optionViews[i]).startSpring(500, 60, 0.0).animateToEnd();
                    } else {
                        Runnable endCallback = null;
                        // only the first hidden group re-enables the options when its animation ends
                        if (!hasPostedShow) {
                            endCallback = new Runnable() {
                                @Override
                                public void run() {
                                    ClozeAnswerController.this.container.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ClozeAnswerController.this.setOptionsClickable(true);
                                            // The confirm view is shown only when it is not
                                            // already visible; pendingShow stays set until reset.
                                            if (ClozeAnswerController.this.pendingShow && ClozeAnswerController.this.confirmView.getVisibility() != View.VISIBLE) {
                                                ClozeAnswerController.this.animateConfirmView(true);
                                            }
                                        }
                                    });
                                }
                            };
                            hasPostedShow = true;
                        }
                        // setOnEnd receives null for every hidden group after the first, so only
                        // one end callback re-enables clicks.
                        TranslationAnimation.create(spring).setTo(0.0f, containerHeight).setTargets(optionViews[i]).startSpring(500, 60, 0.0).setOnEnd(endCallback).animateToEnd();
                    }
                }
            }
        });
    }

    /**
     * Returns the height plus vertical margins: a 300 px container with 10 px top and 20 px bottom
     * margins gives 330, the offset used to push option groups out of view.
     */
    private int getContainerHeight() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
        return (layoutParams == null ? 0 : layoutParams.topMargin) + (layoutParams == null ? 0 : layoutParams.bottomMargin) + this.container.getHeight();
    }

    /**
     * Slides the confirm view to translationY 0 when showing, or down by its own height when
     * hiding. The view stays disabled during the spring and is re-enabled in the posted end
     * callback, which also sets it GONE after hiding. The early return skips a show request when
     * the view is already visible and at rest.
     */
    private void animateConfirmView(final boolean visible) {
        if (visible && this.confirmView.getVisibility() == View.VISIBLE && this.confirmView.getTranslationY() == 0.0f) {
            return;
        }
        if (visible) {
            this.confirmView.setVisibility(View.VISIBLE);
        }
        this.confirmView.setEnabled(false);
        TranslationAnimation.create(this.spring).setTo(0.0f, visible ? 0.0f : this.confirmView.getHeight()).setTargets(this.confirmView).startSpring(500, 60, 0.0).setOnEnd(new Runnable() {
            @Override
            public void run() {
                ClozeAnswerController.this.confirmView.post(new Runnable() {
                    @Override
                    public void run() {
                        ClozeAnswerController.this.confirmView.setEnabled(true);
                        if (!visible) {
                            ClozeAnswerController.this.confirmView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).animateToEnd();
    }

    /**
     * Detaches the shared listener instead of changing the enabled state, so a tap on an option
     * does nothing until the listener is reattached.
     */
    private void setOptionsClickable(boolean enabled) {
        for (TextView[] textViews : this.optionViews) {
            for (TextView textView : textViews) {
                textView.setOnClickListener(enabled ? this.optionClickListener : null);
            }
        }
    }

    /**
     * Moves every option group down by containerHeight and the confirm view down by its own
     * height, the hidden positions the animations start from; both heights read 0 until the views
     * are laid out.
     */
    public void positionOffscreen() {
        int containerHeight = getContainerHeight();
        for (TextView[] textViews : this.optionViews) {
            for (TextView textView : textViews) {
                textView.setTranslationY(containerHeight);
            }
        }
        this.confirmView.setTranslationY(this.confirmView.getHeight());
    }

    /**
     * Clears pendingShow and slides the confirm view out, leaving the option groups where they
     * are.
     */
    public void reset() {
        this.pendingShow = false;
        animateConfirmView(false);
    }

    /**
     * Ends the throttled click stream from bindConfirmView, after which confirm taps are not
     * handled; it does nothing if bindConfirmView never ran.
     */
    public void release() {
        Subscription subscription = this.clickSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
