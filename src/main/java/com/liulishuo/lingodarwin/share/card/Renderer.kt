/*
 * Base fragment for share cards. Subclasses supply a share type, a root view and a content view,
 * and fill their layout from a template that may be null. Both fit methods animate only
 * cardRootView over 280 ms and read its measured size, so they belong after layout.
 */
package com.liulishuo.lingodarwin.share.card

import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.template.ShareTemplate

abstract class Renderer<T : ShareTemplate?>(val template: T) : BaseFragment() {

    abstract val shareType: String
    abstract val cardRootView: View
    abstract val cardView: View

    // Scales the card to the safe area height (minus padding) and moves it to the top of that area.
    open fun fitCardToSafeArea(safeArea: Rect) {
        val cardView = cardRootView
        val safeAreaPadding = resources.getDimensionPixelSize(R.dimen.share_card_safe_area_padding)
        val scale = (safeArea.height() - 2 * safeAreaPadding) / cardView.height.toFloat()
        // Scaling pivots on the centre, so the top moves down by height*(1-scale)/2. With safe top
        // 100, padding 20, card top 50, height 1200 and scale 0.8, this gives 120-50-120 = -50,
        // landing the top at 120.
        val finalTranslateY = safeArea.top + safeAreaPadding - cardView.top - cardView.height * (1 - scale) / 2
        cardView.animate()
            .scaleX(scale)
            .scaleY(scale)
            .translationY(finalTranslateY)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(280)
            .start()
    }

    // Scales the card so that it fits entirely within the screen.
    open fun fitCardToScreen() {
        val cardView = cardRootView
        val cardWidth = cardView.width.toFloat()
        val cardHeight = cardView.height.toFloat()
        val screenWidth = DensityUtil.getScreenWidth().toFloat()
        val screenHeight = DensityUtil.getScreenHeight().toFloat()

        // A card that is wider in ratio than the screen fits by width, otherwise by height:
        // 1000x2000 on a 1080x1920 screen gives 1920/2000 = 0.96. Setting translationY to 0 undoes
        // any safe-area shift.
        val finalScale = if ((cardWidth / cardHeight) > (screenWidth / screenHeight)) {
            screenWidth / cardWidth
        } else {
            screenHeight / cardHeight
        }

        cardView.animate()
            .scaleX(finalScale)
            .scaleY(finalScale)
            .translationY(0f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(280)
            .start()
    }
}
