/*
 * Drives a cloze exercise. populate builds one word view per word inside the stem view, hooks
 * click handling onto the blanks and focuses the first empty blank. Filling goes through
 * fillFocused and then advanceFocus, which scans the blanks, tells the listener when all are
 * filled and moves focus to the next empty one. isCorrect, animateResults and collectAnswers each
 * re-read the child views and share answerResults and blankCount. setStemView must be called
 * before populate, and setSpringSystem before animateResults.
 */
package com.liulishuo.overlord.corecourse.wdget.cloze;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.util.ContextUtil;
import com.plattysoft.leonids.ParticleSystem;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerDetail;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ClozeBlankController {
    private ClozeStemView stemView;

    /**
     * A value of -1 means no blank is focused; setFocus ignores out-of-range indexes, so passing
     * -1 does nothing.
     */
    private int focusedIndex = -1;
    /**
     * Number of blank words counted by the last populate; advanceFocus compares it with the filled
     * count, and isCorrect derives the allowed errors from it.
     */
    private int blankCount;
    private boolean editable;

    private ClozeListener listener;

    private List<ClozeWordView.ClozeWord> words;
    private SpringSystem springSystem;
    private boolean revealAnswer;

    /**
     * Keyed by the child index of each blank in the stem view, with the value saying whether that
     * blank's answer is correct; recordResults rebuilds it.
     */
    private final SparseBooleanArray answerResults = new SparseBooleanArray();

    private final View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            focusView((ClozeWordView) view);
            BehaviorTracker.INSTANCE.trackClick(view);
        }
    };

    public ClozeBlankController(boolean editable) {
        this.editable = editable;
    }

    public ClozeStemView getStemView() {
        return stemView;
    }

    public void setStemView(ClozeStemView stemView) {
        this.stemView = stemView;
    }

    public void populate(List<ClozeWordView.ClozeWord> words) {
        // Removing old views keeps child index i matched to words.get(i), which the index-based
        // focus and result code relies on.
        stemView.removeAllViews();

        this.words = words;
        focusedIndex = -1;
        blankCount = 0;

        for (int index = 0; index < this.words.size(); ++index) {
            ClozeWordView.ClozeWord word = this.words.get(index);
            ClozeWordView wordView = ClozeWordView.create(stemView.getContext(), word);
            stemView.addView(wordView);

            if (word.isBlank()) {
                blankCount++;
                wordView.setOnClickListener(wordClickListener);
            }
        }

        // With focusedIndex reset to -1, the scan starts at child 0 and focuses the first empty
        // blank.
        advanceFocus();
    }

    private void setFocus(int index, boolean focused) {
        if (index >= 0 && index < stemView.getChildCount()) {
            ClozeWordView child = (ClozeWordView) stemView.getChildAt(index);
            child.setIsFocused(focused);

            // The listener is told only when a blank gains focus, not when it loses it.
            if (focused && listener != null) {
                listener.onBlankFocused();
            }
        }
    }

    public void advanceFocus() {
        // The scan wraps around from the current focus. With 5 children and focus at 3 it visits
        // 3, 4, 0, 1, 2, so the first empty blank at or after the current one wins. With no
        // children the loop body never runs.
        int startIndex = Math.max(0, focusedIndex);
        int filledCount = 0;
        int idxNextEmptyBlank = -1;

        for (int index = startIndex; index < stemView.getChildCount() + startIndex; ++index) {
            int idx = index % stemView.getChildCount();
            try {
                ClozeWordView wordView = (ClozeWordView) stemView.getChildAt(idx);
                if (wordView.getWord().isBlank()) {
                    ClozeWordView.AppearanceType appearance = wordView.getAppearanceType();
                    if (appearance == ClozeWordView.AppearanceType.FILLED_UNVERIFIED) {
                        filledCount++;
                    } else if (appearance == ClozeWordView.AppearanceType.BLANK
                            && idxNextEmptyBlank < 0) {
                        idxNextEmptyBlank = idx;
                    }
                }
            } catch (ClassCastException ignored) {
            }
        }

        // Only FILLED_UNVERIFIED blanks count as filled. With 4 blanks all filled the listener
        // fires. With no blanks at all, 0 equals 0 and it fires too.
        if (filledCount == blankCount && listener != null) {
            listener.onAllBlanksFilled();
        }

        // Stays -1 when no empty blank remains, leaving nothing focused.
        focusedIndex = idxNextEmptyBlank;

        setFocus(focusedIndex, true);
    }

    public void fillFocused(String text) {
        // A blank must be focused here; the method clears focus but does not move it, so the
        // caller follows up with advanceFocus.
        ClozeWordView focused = (ClozeWordView) stemView.getChildAt(focusedIndex);
        focused.fillText(text);

        setFocus(focusedIndex, false);
    }

    private void focusView(ClozeWordView wordView) {
        setFocus(focusedIndex, false);
        // indexOfChild gives -1 for a view that is not a child of the stem view, which leaves
        // nothing focused.
        focusedIndex = stemView.indexOfChild(wordView);
        setFocus(focusedIndex, true);
    }

    public void setListener(ClozeListener listener) {
        this.listener = listener;
    }

    public void setSpringSystem(SpringSystem springSystem) {
        this.springSystem = springSystem;
    }

    /**
     * Returns null when no blank is focused.
     */
    public List<String> getFocusedOptions() {
        if (focusedIndex >= 0 && focusedIndex < stemView.getChildCount()) {
            ClozeWordView wordView = (ClozeWordView) stemView.getChildAt(focusedIndex);
            return wordView.getWord().getOptions();
        }

        return null;
    }

    // record the results.
    private int recordResults() {
        // Cleared first so that results from an earlier call do not linger for indexes that are no
        // longer blanks.
        answerResults.clear();
        int countOfFalse = 0;
        for (int index = 0; index < stemView.getChildCount(); ++index) {
            View view = stemView.getChildAt(index);
            if (view instanceof ClozeWordView) {
                ClozeWordView wordView = (ClozeWordView) view;
                if (wordView.getWord().isBlank()) {
                    boolean isAnswerCorrect = wordView.isCorrect();
                    answerResults.put(index, isAnswerCorrect);
                    if (!isAnswerCorrect) {
                        countOfFalse++;
                    }
                }
            }
        }
        return countOfFalse;
    }

    public boolean isCorrect() {
        // allow for an error rate of 25%
        int countOfFalse = recordResults();
        // The rounding up is generous: 4 blanks allow ceil(1.0) = 1 wrong, 5 blanks allow
        // ceil(1.25) = 2, and 0 blanks allow 0, which always passes.
        int allowedCount = (int) Math.ceil(blankCount * 0.25f);

        CoreCourseLogger.logWarn(this, "dz[countOfFalse: %d, mTotalBlanks:%d]", countOfFalse, blankCount);

        return countOfFalse <= allowedCount;
    }

    public void animateResults(final Runnable onComplete) {
        recordResults();

        final ArrayList<View> correctViews = new ArrayList<>();
        // Kept parallel to correctViews by index. The same delay drives each word's particle
        // burst, its verified appearance and its scale spring, so the three start together.
        final List<Long> correctDelays = new ArrayList<>();
        final ArrayList<ClozeWordView> wrongViews = new ArrayList<>();
        // 60 ms per word, capped at 1000 ms: 10 words give 600 ms and 20 give 1000. This is also
        // the upper bound for each random delay.
        final int animationDuration = Math.min(words.size() * 60, 1000);
        final Random random = new Random();

        // sort the blanks into correct and wrong answers
        for (int i = 0; i < answerResults.size(); ++i) {
            int childViewIndex = answerResults.keyAt(i);
            final ClozeWordView wordView = (ClozeWordView) stemView.getChildAt(childViewIndex);
            if (!wordView.getWord().isBlank()) {
                continue;
            }

            if (answerResults.get(childViewIndex)) {
                // correct answers
                correctViews.add(wordView);
                // random delay
                correctDelays.add((long) random.nextInt(animationDuration));
            } else {
                // wrong answers
                wrongViews.add(wordView);
            }
        }

        // play a small particle animation on each correct word
        for (int i = 0; i < correctViews.size(); i++) {
            final View view = correctViews.get(i);
            stemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ParticleSystem needs an Activity; if the view's context does not resolve to
                    // one, the burst is skipped.
                    Activity activity = ContextUtil.getActivity(view);
                    if (activity == null) {
                        return;
                    }
                    new ParticleSystem(activity, 80,
                            CourseResources.Drawables.ic_particle, 1000L)
                            .setScaleRange(0.06f, 0.1f)
                            .setSpeedRange(0.5f, 1.0f)
                            .addModifier(new AlphaModifier(100, 0, 500L, 800L, new DecelerateInterpolator()))
                            .setInitialRotationRange(0, 180)
                            .oneShot(view, 11, new DecelerateInterpolator());
                }
            }, correctDelays.get(i));
        }

        // after a random delay, mark the correct answers as verified
        for (int i = 0; i < correctViews.size(); i++) {
            final ClozeWordView wordView = (ClozeWordView) correctViews.get(i);
            stemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordView.setAppearanceType(ClozeWordView.AppearanceType.FILLED_CORRECT);
                }
            }, correctDelays.get(i));
        }

        // scale anim for the correct answers
        if (!correctViews.isEmpty()) {
            ScaleAnimator.create(springSystem)
                    .setTargets(correctViews)
                    .setDelays(correctDelays)
                    .setOnEnd(new Runnable() {
                        @Override
                        public void run() {
                            // onComplete runs one more animationDuration after the scale springs
                            // end.
                            stemView.postDelayed(onComplete, animationDuration);
                        }
                    })
                    .setRestThreshold(0.68f)
                    .startSpring(500, 20, 0.0)
                    .animateTo(1.0);
        }

        // mark the wrong answers and do a shake animation
        for (int i = 0; i < wrongViews.size(); ++i) {
            // Wrong blanks are marked at once, before the shake starts.
            wrongViews.get(i).setAppearanceType(ClozeWordView.AppearanceType.FILLED_WRONG);
        }

        if (!wrongViews.isEmpty()) {
            Runnable shakeEndRunnable = new Runnable() {
                @Override
                public void run() {
                    // The reveal and completion work is posted to the stem view's message queue.
                    stemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // When reveal is on, each wrong blank shows the word's own text and is
                            // restyled as correct.
                            if (revealAnswer) {
                                for (int i = 0; i < wrongViews.size(); ++i) {
                                    ClozeWordView clozeWordView = wrongViews.get(i);
                                    clozeWordView.setText(clozeWordView.getWord().getText());
                                    clozeWordView.setAppearanceType(ClozeWordView.AppearanceType.FILLED_CORRECT);
                                }
                            }

                            // onComplete runs here only when nothing was correct; otherwise the
                            // scale animation's end runs it. If there are no blanks at all,
                            // neither path runs.
                            if (correctViews.isEmpty()) {
                                onComplete.run();
                            }
                        }
                    });
                }
            };

            SlideAnimation.create(springSystem)
                    .setTargets(new ArrayList<View>(wrongViews))
                    .setOnEnd(shakeEndRunnable)
                    .startSpring(1000, 5, 50.0)
                    .animateTo(0.0);
        }
    }

    /**
     * The flag is read only when the wrong-answer shake ends.
     */
    public void setRevealAnswer(boolean canPracticeAgain) {
        this.revealAnswer = canPracticeAgain;
    }

    /**
     * Appends one detail per blank, in child order, to the caller's list without clearing it
     * first.
     */
    public void collectAnswers(List<AnswerDetail> answers) {
        for (int index = 0; index < stemView.getChildCount(); ++index) {
            View view = stemView.getChildAt(index);
            if (view instanceof ClozeWordView) {
                ClozeWordView wordView = (ClozeWordView) view;
                if (wordView.getWord().isBlank()) {
                    AnswerDetail detail = new AnswerDetail();
                    detail.text = wordView.getText().toString();
                    detail.correct = wordView.isCorrect();
                    answers.add(detail);
                }
            }
        }
    }

    /**
     * Callbacks fired by setFocus when a blank gains focus and by advanceFocus when every blank is
     * filled.
     */
    public interface ClozeListener {
        void onBlankFocused();

        void onAllBlanksFilled();
    }
}
