/*
 * Slides the hand layout back to zero vertical translation over 500 ms, keeping the root clickable
 * meanwhile, then makes the root unclickable and clears the dim background that the entrance
 * sequence set.
 */
package com.liulishuo.lingodarwin.roadmap.fragment

import android.view.View
import com.liulishuo.lingodarwin.center.animation.toCompletable
import com.liulishuo.lingodarwin.roadmap.R
import rx.Completable

/**
 * Hide hand with just simple animation
 */
class HandOfGodHider(
    private val root: View,
    private val handView: View
) {

    fun hideHand(): Completable {
        root.isClickable = true
        return handView
            .animate()
            .setDuration(500)
            .translationY(0f)
            .toCompletable()
            .doOnCompleted {
                root.isClickable = false
                root.setBackgroundResource(R.color.transparent)
            }
    }
}
