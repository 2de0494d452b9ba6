package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.animation.Animator
import android.view.View

/**
 * Shows the view with the guide's fade-in (see [startFadeIn]) after [delay] ms and hands the
 * finished animator to [action], so the guide screens chain their steps one after another.
 */
fun View.animateIn(delay: Long, action: (Animator) -> Unit) {
    startFadeIn(delay) { animator -> animator?.let(action) }
}

/** The same fade-in as [animateIn]: shows the view, then runs [action]. */
fun View.animateThen(delay: Long, action: (Animator) -> Unit) = animateIn(delay, action)

/** The guide's animations for callers that pass the view (the read-after-me steps). */
object GuideAnimator {
    fun animateView(view: View, delay: Long, action: (Animator) -> Unit) = view.animateIn(delay, action)
}
