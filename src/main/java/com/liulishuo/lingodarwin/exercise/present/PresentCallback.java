package com.liulishuo.lingodarwin.exercise.present;

import android.widget.TextView;

import rx.Completable;

public interface PresentCallback {

    public final class Defaults {
        public static boolean isPresentShowing(PresentCallback presentCallback) {
            // The default reports showing regardless of the callback passed in.
            return true;
        }
    }

    Completable playCoinsAnimation();

    Completable playCoinsFlyIn(int i, int i2, boolean z);

    Completable playExitAnimation();

    Completable playHideAnimation();

    Completable playResultAnimation();

    Completable playScoreAnimation();

    Completable playShowAnimation();

    Completable playTextAnimation(TextView textView);

    boolean isPresentShowing();

    void onBackClick();

    void setPresentEnabled(boolean z, int i, int i2);

    Completable showCoinsPresent(int i, int i2, int i3, boolean z);

    Completable showCoinsPresentDelayed(int i, int i2, int i3, boolean z);
}
