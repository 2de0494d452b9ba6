/*
 * ViewPager transformer that cancels the horizontal slide so pages stay stacked in place, and
 * instead fades each page while shifting it vertically by up to offsetY. Pages fully fade within
 * the first fraction of a position unit.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private int offsetY;

    private float fraction = 0.5f;

    public DepthPageTransformer(int offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {

        if (0 <= position && position <= 1) {

            if (position <= fraction) {

                // With fraction 0.5 and position 0.25, alpha is 0.5: the page moves down by half
                // of offsetY and is half opaque. Past 0.5 it is hidden.
                float alpha = (1 / fraction) * position;

                view.setTranslationY(alpha * offsetY);
                view.setAlpha(1 - alpha);
            } else {
                view.setAlpha(0);
            }
        } else if (-1 <= position && position < 0) {
            if (position >= -fraction) {

                // Here position is negative, so alpha is too: at -0.25, alpha is -0.5, the page
                // shifts up by half of offsetY, and its opacity 1 + alpha is 0.5.
                float alpha = (1 / fraction) * position;

                view.setTranslationY(alpha * offsetY);
                view.setAlpha(1 + alpha);
            } else {
                view.setAlpha(0);
            }
        }
        // Undoes the pager's own horizontal offset, and applies to every position, including pages
        // outside -1..1 whose alpha is left unchanged.
        view.setTranslationX(-position * view.getWidth());
    }
}
