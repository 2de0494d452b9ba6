/*
 * Shows a cloze exercise as a scrollable flexbox of word views in which blank words are clickable.
 * It tracks the focused blank by its child index, fills that blank and reports focus and
 * completion to a StateChangeListener. setWords stores the words so that resetWords and
 * rebuildWithCallback can render them again. After answers are checked, playSequence animates each
 * blank's correct or wrong result one after another with fixed delays. It stops early when the
 * window is hidden but still runs the final action.
 */
package com.liulishuo.lingodarwin.exercise.cloze.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.liulishuo.lingodarwin.exercise.R;
import com.liulishuo.lingodarwin.exercise.cloze.ResultCallback2;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory;
import com.liulishuo.lingodarwin.ui.animation.ViewSprings;
import com.liulishuo.lingodarwin.ui.animation.WidthOffsetAnim;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

public class ClozeView extends FrameLayout {

    private FlexboxLayout stemView;
    private ScrollView scrollView;
    /**
     * This is an index into stemView's children, not a count of blanks; -1 means no blank is
     * focused.
     */
    private int currentBlankIndex = -1;
    private StateChangeListener stateListener;
    /**
     * Holds the words from the last setWords call, so the view can be re-rendered without the
     * caller's list.
     */
    private List<ClozeWordView.ClozeWord> words = new ArrayList<>();

    private final OnClickListener wordClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // When disabled, the click is still reported to the tracker but leaves focus
            // unchanged.
            if (!isEnabled()) {
                BehaviorTracker.INSTANCE.reportClick(v);
                return;
            }
            selectBlank((ClozeWordView) v);
            BehaviorTracker.INSTANCE.reportClick(v);
        }
    };

    public ClozeView(@NonNull Context context) {
        this(context, null);
    }

    public ClozeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View parent = LayoutInflater.from(context).inflate(R.layout.cloze_ui_layout, this);
        stemView = parent.findViewById(R.id.cloze_stem_view);
        scrollView = parent.findViewById(R.id.cloze_scroll);
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setWords(final List<ClozeWordView.ClozeWord> words) {
        this.words.clear();
        this.words.addAll(words);
        renderWords(words);
    }

    private void renderWords(List<ClozeWordView.ClozeWord> words) {
        stemView.removeAllViews();
        // Old child indices are meaningless once the views are rebuilt, so focus is cleared.
        currentBlankIndex = -1;
        int size = words.size();
        for (int i = 0; i < size; i++) {
            ClozeWordView.ClozeWord word = words.get(i);
            final ClozeWordView wordView = ClozeWordView.create(getContext(), word);
            stemView.addView(wordView);
            // Only blanks get the click listener, so wordClickListener only receives ClozeWordView
            // instances.
            if (word.isBlank()) {
                wordView.setOnClickListener(wordClickListener);
            }
        }

        // reset the scroll to the top
        smoothScrollTo(0, 0);
    }

    public void resetWords() {
        renderWords(words);
    }

    public void focusNextBlank() {
        // If no child is blank, findNextBlank returns -1, and setBlankFocused then ignores the
        // index.
        focusBlank(findNextBlank());
    }

    private void focusBlank(int index) {
        currentBlankIndex = index;
        setBlankFocused(currentBlankIndex, true);
    }

    public int getCurrentBlankIndex() {
        return currentBlankIndex;
    }

    /**
     * Returns one entry per blank child in display order, taking each entry from the view's
     * current text; children that are not ClozeWordView are skipped.
     */
    public List<String> getAnswers() {
        List<String> answers = new ArrayList<>();
        int size = stemView.getChildCount();
        for (int i = 0; i < size; i++) {
            View v = stemView.getChildAt(i);
            if (v instanceof ClozeWordView) {
                final ClozeWordView wordView = (ClozeWordView) v;
                if (wordView.getWord().isBlank()) {
                    // fetch the answer from the text
                    String answer = wordView.getText().toString();
                    if (TextUtils.equals(answer, "")) {
                        answer = "";
                    }
                    answers.add(answer);
                }
            }
        }
        return answers;
    }

    public void fillCurrentBlank(String string) {
        // The blank loses focus, but currentBlankIndex is kept, so the next findNextBlank search
        // starts from this child.
        if (currentBlankIndex >= 0 && currentBlankIndex < stemView.getChildCount()) {
            final ClozeWordView wordView = (ClozeWordView) stemView.getChildAt(currentBlankIndex);
            wordView.fillBlank(string);

            setBlankFocused(currentBlankIndex, false);

            // Fires only when no child reports isBlank() as true after this fill.
            if (findNextBlank() == -1) {
                if (stateListener != null) {
                    stateListener.onAllBlanksFilled();
                }
            }
        }
    }

    public List<String> getCurrentBlankOptions() {
        if (currentBlankIndex >= 0 && currentBlankIndex < stemView.getChildCount()) {
            final ClozeWordView wordView = (ClozeWordView) stemView.getChildAt(currentBlankIndex);
            return wordView.getWord().getOptions();
        }
        // With no focused blank, an empty list is returned rather than null.
        return new ArrayList<>();
    }

    public String getCurrentBlankAnswer() {
        if (currentBlankIndex >= 0 && currentBlankIndex < stemView.getChildCount()) {
            final ClozeWordView wordView = (ClozeWordView) stemView.getChildAt(currentBlankIndex);
            return wordView.getText().toString();
        }
        return "";
    }

    public void showWithAnimation() {
        // Running springs are stopped first so they do not compete with the new animation, and the
        // scroll view's alpha is restored after dismiss.
        ViewSprings.stopSprings(stemView, AnimHelper.getSpringSystem());
        scrollView.setAlpha(1f);
        SpringAnimator.create(AnimHelper.getSpringSystem())
                .setTargets(stemView)
                .setSpringConfig(500, 60, 0.0)
                .setDelay(100)
                .setCurrentValue(0.0f)
                .animateTo(1.0);
    }

    public void dismiss() {
        // Hides the view by alpha only; the children and currentBlankIndex stay as they were.
        stemView.setAlpha(0);
        scrollView.setAlpha(0);
    }

    /**
     * Rebuilds from the stored words with each blank showing word.getText() and marked correct. No
     * click listeners are attached and currentBlankIndex is not reset. The callback must be
     * non-null and runs synchronously once the views are added, while the scroll is posted to run
     * later.
     */
    public void rebuildWithCallback(Runnable callback) {
        smoothScrollTo(0, 0);
        stemView.removeAllViews();
        final int size = words.size();

        for (int i = 0; i < size; i++) {
            final ClozeWordView.ClozeWord word = words.get(i);
            ClozeWordView wordView;
            if (word.isBlank()) {
                wordView = ClozeWordView.create(getContext(), word);
                // show the correct text
                wordView.setText(word.getText());
                wordView.markCorrect();
            } else {
                wordView = ClozeWordView.create(getContext(), word);
            }
            stemView.addView(wordView);
        }

        callback.run();
    }

    /**
     * Bursts particles from the blank, marks it correct, and springs it from 0.68 to 1. The
     * callback receives true as the spring starts.
     */
    private void animateCorrect(final ResultCallback2<Boolean> callback,
                                final ClozeWordView blankView) {
        createParticleEmitter()
                .oneShot(blankView, 11, new DecelerateInterpolator());

        blankView.markCorrect();

        SpringAnimatorFactory.create(AnimHelper.getSpringSystem())
                .setTargets(blankView)
                .setStartAction(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(true);
                    }
                })
                .setCurrentValue(0.68f)
                .setSpringConfig(500, 20, 0.0)
                .animateTo(1.0);
    }

    private ParticleSystem createParticleEmitter() {
        // The context is cast to Activity, so this throws ClassCastException if the view was
        // created with any other context.
        return new ParticleSystem((Activity) getContext(),
                80, R.drawable.ic_particle, 1000L)
                .setSpeedRange(0.06f, 0.1f)
                .setScaleRange(0.5f, 1.0f)
                .addModifier(new com.plattysoft.leonids.modifiers.AlphaModifier(100, 0, 500L, 800L, new DecelerateInterpolator()))
                .setInitialRotationRange(0, 180);
    }

    /**
     * wrongIndices holds blank ordinals, not child indices: j counts only blanks. For children
     * [word, blank, word, blank] and wrongIndices [1], child 1 animates as correct and child 3 as
     * wrong. A null list makes every blank correct. The first item plays after 200 ms.
     */
    public void playSequence(List<Integer> wrongIndices,
                              final ResultCallback2<Boolean> callback,
                              final Runnable finalAction) {
        smoothScrollTo(0, 0);
        final List<AnimationItem> animationList = new ArrayList<>();

        // generate the animation sequence
        int j = 0;
        final int size = stemView.getChildCount();
        for (int i = 0; i < size; i++) {
            // Every child is cast to ClozeWordView, as renderWords and rebuildWithCallback only
            // add that type.
            final ClozeWordView view = (ClozeWordView) stemView.getChildAt(i);
            if (view.getWord().isBlank()) {
                // the blank
                boolean correct = wrongIndices == null || !wrongIndices.contains(j);
                animationList.add(new AnimationItem(view, correct));
                j++;
            }
        }

        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playNext(animationList, callback, finalAction);
            }
        }, 200);
    }

    /**
     * How much time between results to display it?
     */
    private static final int DELAY_RESULT = 800;

    /**
     * Takes the head of the list, animates it, and schedules itself again DELAY_RESULT ms later.
     * With three blanks, finalAction runs about 200 + 3×800 = 2600 ms after playSequence is
     * called.
     */
    private void playNext(final List<AnimationItem> animationList,
                          final ResultCallback2<Boolean> callback,
                          final Runnable finalAction) {
        // Once the window is hidden, the remaining items are skipped, but finalAction still runs,
        // so callers always get their end signal.
        if (animationList == null || animationList.size() < 1 || windowHidden) {
            finalAction.run();
        } else {
            AnimationItem item = animationList.get(0);
            // The same list is shared by every posted runnable, so removing the head is what
            // advances the sequence.
            animationList.remove(0);
            scrollToWord(item.wordView);
            if (item.correct) {
                animateCorrect(callback, item.wordView);
                item.wordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNext(animationList, callback, finalAction);
                    }
                }, DELAY_RESULT);
            } else {
                animateWrong(callback, item.wordView);
                item.wordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNext(animationList, callback, finalAction);
                    }
                }, DELAY_RESULT);
            }
        }
    }

    /**
     * Set by onWindowVisibilityChanged and read only by playNext.
     */
    private boolean windowHidden = false;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both count as hidden.
        windowHidden = visibility != View.VISIBLE;
    }

    private static class AnimationItem {
        ClozeWordView wordView;
        boolean correct;

        AnimationItem(ClozeWordView wordView, boolean correct) {
            this.wordView = wordView;
            this.correct = correct;
        }
    }

    /**
     * Marks the blank wrong and plays a width-offset spring toward 0; the callback receives false
     * as the animation starts.
     */
    private void animateWrong(final ResultCallback2<Boolean> callback,
                              final ClozeWordView clozeView) {
        clozeView.markWrong();

        WidthOffsetAnim.create(AnimHelper.getSpringSystem())
                .setTargets(clozeView)
                .setStartAction(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(false);
                    }
                })
                .setSpringConfig(1000, 5, 50.0)
                .animateTo(0.0);
    }

    private void selectBlank(ClozeWordView blankView) {
        setBlankFocused(currentBlankIndex, false);
        // indexOfChild returns -1 for a view that is not a child, which setBlankFocused then
        // ignores.
        currentBlankIndex = stemView.indexOfChild(blankView);
        setBlankFocused(currentBlankIndex, true);

    }

    /**
     * Scans each child once, starting at the current index and wrapping around, and includes the
     * current child itself. With 5 children and current index 3, the order is 3, 4, 0, 1, 2. With
     * no children the loop never runs, so the modulo never divides by zero.
     */
    private int findNextBlank() {
        // try to roll forward from the current
        int startIndex = Math.max(0, currentBlankIndex);
        int finishIndex = startIndex + stemView.getChildCount();

        int targetIndex = -1;

        for (int i = startIndex; i < finishIndex; i++) {
            // use % to roll the list
            final int childIndex = i % stemView.getChildCount();
            final ClozeWordView child = (ClozeWordView) stemView.getChildAt(childIndex);
            if (child.isBlank()) {
                // Only the first match is kept; later matches do not change the result.
                if (targetIndex < 0) {
                    targetIndex = childIndex;
                }
            }
        }

        return targetIndex;
    }

    /**
     * Out-of-range indices do nothing. Every caller sets currentBlankIndex before focusing, so the
     * listener receives the same index as blankIndex.
     */
    private void setBlankFocused(int blankIndex, boolean focused) {
        if (blankIndex >= 0 && blankIndex < stemView.getChildCount()) {
            final ClozeWordView view = (ClozeWordView) stemView.getChildAt(blankIndex);

            view.setIsFocused(focused);

            if (focused) {
                scrollToWord(view);
            }

            if (focused) {
                if (stateListener != null) {
                    stateListener.onBlankFocused(currentBlankIndex);
                }
            }
        }
    }

    private void scrollToWord(ClozeWordView word) {
        // Scrolls when the word's top is at or below a third of the scroll height, or when the
        // word is not fully visible. For a height of 900, a word at y 300 triggers a scroll.
        if (word.getY() >= scrollView.getHeight() / 3 || !isVisible(word)) {
            final int scrollX = (int) word.getX();
            final int scrollY = (int) word.getY();
            smoothScrollTo(scrollX, scrollY);
        }
    }

    private void smoothScrollTo(final int x, final int y) {
        // Posting defers the scroll until after the current work, such as adding child views,
        // instead of scrolling immediately.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(x, y);
            }
        });
    }

    private boolean isVisible(View view) {
        Rect actualPosition = new Rect();
        scrollView.getDrawingRect(actualPosition);

        float viewY = view.getY();
        float viewHeight = view.getHeight();
        float viewBottom = viewY + viewHeight;

        // The comparisons are strict, so a view touching an edge counts as not visible. For a rect
        // with top 0, a view at y 0 fails the check.
        return actualPosition.top < viewY && actualPosition.bottom > viewBottom;
    }

    /**
     * onBlankFocused receives a child index, and onAllBlanksFilled is called after a fill that
     * leaves no blank.
     */
    public interface StateChangeListener {
        void onBlankFocused(int index);

        void onAllBlanksFilled();
    }
}
