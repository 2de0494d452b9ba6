/*
 * A Lottie view that loops the bundled ground animation and fits the ExpandableItem contract.
 * attachTo adds it centred at wrap-content size, show and hide start and cancel playback, and
 * setDisplayMode only changes visibility.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

class BellBgNormalLottieAnimationView : LottieAnimationView, ExpandableItem {
    constructor(context: Context) : super(context) {
        prepare()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        prepare()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        prepare()
    }

    /**
     * Every constructor runs this, so each instance starts visible with the animation loaded but
     * not yet playing.
     */
    private fun prepare() {
        setAnimation("bell_ground_normal.json")
        visibility = View.VISIBLE
        // Lottie reads -1 as infinite repeat, so playback loops until hide cancels it.
        repeatCount = -1
    }

    override fun attachTo(parent: ViewGroup) {
        parent.addView(this, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ))
    }

    override fun setDisplayMode(visibility: Int) {
        this.visibility = visibility
    }

    override fun show() {
        playAnimation()
    }

    override fun hide() {
        // Cancelling stops playback but keeps the view visible; only setDisplayMode hides it.
        cancelAnimation()
    }

    override fun getRealView(): View {
        return this
    }

    companion object
}
