/*
 * Declares what a caller needs from the MCT screen: animators for enter, exit, fade and slide, a
 * CouchPlayer, the BellMCTData, and the option views that can be hidden.
 */
package com.liulishuo.engzo.bell.business.fragment;

import android.animation.Animator;

import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData;
import com.liulishuo.lingodarwin.center.media.CouchPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface BellMctView {
    Animator getEnterAnimator();

    Animator getExitAnimator();

    Animator getFadeInAnimator();

    Animator getFadeOutAnimator();

    CouchPlayer getCouchPlayer();

    BellMCTData getMctData();

    Animator getSlideAnimator();

    boolean isAnimating();

    /**
     * The four on...End methods each take a no-argument callback that returns Unit. Their names
     * pair them with the enter, exit, fade-in and fade-out animators.
     */
    void onEnterEnd(Function0<Unit> function0);

    void onExitEnd(Function0<Unit> function0);

    void onFadeInEnd(Function0<Unit> function0);

    void onFadeOutEnd(Function0<Unit> function0);

    void showCompleteView();

    void showTitle(String audioPath);

    MCTOptionView[] optionViews();

    void hideOptions();
}
