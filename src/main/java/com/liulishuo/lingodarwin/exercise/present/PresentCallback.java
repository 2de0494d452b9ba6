/*
 * Declares the operations that drive a present or reward screen. Each animation step returns a
 * Completable, so callers can chain steps and wait for them to finish. Defaults supplies a
 * fallback for isPresentShowing.
 */
package com.liulishuo.lingodarwin.exercise.present;

import android.widget.TextView;

import rx.Completable;

public interface PresentCallback {

    public final class Defaults {
        /**
         * Always returns true; the passed instance is ignored.
         */
        public static boolean isPresentShowing(PresentCallback presentCallback) {
            return true;
        }
    }

    Completable playCoinsAnimation();

    Completable playCoinsFlyIn(int index, int maxIndex, boolean showEndBtn);

    Completable playExitAnimation();

    Completable playHideAnimation();

    Completable playResultAnimation();

    Completable playScoreAnimation();

    Completable playShowAnimation();

    Completable playTextAnimation(TextView textView);

    boolean isPresentShowing();

    void onBackClick();

    void setPresentEnabled(boolean isEnabled, int index, int count);

    Completable showCoinsPresent(int index, int showIndex, int maxIndex, boolean showEndBtn);

    Completable showCoinsPresentDelayed(int index, int showIndex, int maxIndex, boolean showEndBtn);
}
