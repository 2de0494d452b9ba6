package com.liulishuo.lingodarwin.ui.anim;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.animation.TranslationAnim;

/**
 * The shared spring system and the card animations that the picture options (MCPPicture,
 * PictureOptionsView) play on it.
 */
public final class DialogManager {

    private DialogManager() {
    }

    public static SpringSystem springSystem() {
        return AnimHelper.getSpringSystem();
    }

    public static SpringSystem getSpringSystem() {
        return springSystem();
    }

    /** A chosen card's feedback: it shrinks and springs back, then endAction runs. */
    public static void animate(View view, SpringSystem springSystem, @Nullable Runnable endAction) {
        playFeedback(view, springSystem, endAction);
    }

    public static void playFeedback(View view, SpringSystem springSystem) {
        playFeedback(view, springSystem, null);
    }

    public static void playFeedback(View view, SpringSystem springSystem, @Nullable Runnable endAction) {
        AnimHelper.pulse(view, springSystem, endAction);
    }

    /**
     * Springs a card back to where it started (no translation, full alpha) at the given scale,
     * then endAction runs.
     */
    public static void animateBack(View view, SpringSystem springSystem, float scale, @Nullable Runnable endAction) {
        AnimHelper.fadeTo(view, springSystem, 1f);
        TranslationAnim.create(springSystem).setEndTranslation(0f, 0f).setTargets(view).animateIn();
        ScaleAnim.with(springSystem).from(view.getScaleX()).target(view).onEnd(endAction).animateTo(scale);
    }

    /** Springs a card's alpha to progress (0 hides it, 1 shows it fully). */
    public static void animateProgress(View view, SpringSystem springSystem, float progress) {
        AnimHelper.fadeTo(view, springSystem, progress);
    }
}
