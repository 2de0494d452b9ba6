package com.liulishuo.lingodarwin.ui.util

import android.view.animation.Animation

/** An [Animation.AnimationListener] that does nothing: callers override the callbacks they need. */
open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
