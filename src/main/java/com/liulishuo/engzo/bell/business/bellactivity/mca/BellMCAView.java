/*
 * Contract for a multiple-choice screen's view, driven by a controller that does not touch Android
 * views directly. It exposes the audio player, the option list and whether the screen is finished.
 * It lets the controller switch user interaction and loading on or off, and pause or resume
 * playback. It hands out animators for each phase, such as intro, feedback, hints and exit, and
 * sends named events with string attributes to logging.
 */
package com.liulishuo.engzo.bell.business.bellactivity.mca;

import android.animation.Animator;

import com.liulishuo.lingodarwin.center.media.CouchPlayer;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface BellMCAView {
    CouchPlayer getCouchPlayer();

    List<BellMCAFragment.BellMCAOption> getLinkingItems();

    boolean isFinished();

    void disableInteraction();

    void enableInteraction();

    void finishActivity();

    void hideLoading();

    void pausePlayback();

    void resumePlayback();

    void runOnLoaded(Function0<Unit> onLoaded);

    void runWhenReady(Function0<Unit> action);

    Animator createDelayedAnimator(Function0<Unit> action);

    Animator createTransitionAnimator();

    void logEvent(String action, Map<String, String> map);

    Animator createExitAnimator();

    Animator createCompleteAnimator();

    Animator createCorrectAnimator();

    Animator createWrongAnimator();

    Animator createHintAnimator();

    Animator createRetryAnimator();

    Animator createIntroAnimator();

    Animator createEnterAnimator();

    Animator createShowResultAnimator();

    void showLoading();
}
