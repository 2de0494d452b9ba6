package com.liulishuo.overlord.corecourse.wdget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 为Viewpager动画添加transform画切换效果
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // At |position| = 1 the formulas below also give 0.95 scale and 0.5 alpha, so pages
        // leaving the range do not jump.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0.5f);
            view.setScaleX(0.95f);
            view.setScaleY(0.95f);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well

            float mininumScaleFactor = 0.95f;

            // Scale only drops while |position| < 0.05. For example, 0.02 gives 0.98, and 0.05 or
            // more gives 0.95.
            float scaleFactor = Math.max(mininumScaleFactor, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                // Offsets the shrink horizontally, less half the vertical margin.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between the minimum scale and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Maps scale 0.95–1 to alpha 0.5–1; for example, 0.98 gives 0.8.
            view.setAlpha(0.5f + (scaleFactor - mininumScaleFactor) / (1 - mininumScaleFactor) * 0.5f);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0.5f);
            view.setScaleX(0.95f);
            view.setScaleY(0.95f);
        }
    }
}
