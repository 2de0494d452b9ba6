package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The bell background for devices that don't run Lottie: the same place in the halo, with nothing
 * to play, so show and hide have nothing to start or stop.
 */
class BellBgNormalNoAnimationView(context: Context) : View(context), ExpandableItem {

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
    }

    override fun hide() {
    }

    override fun getRealView(): View = this
}
