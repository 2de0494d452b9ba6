/*
 * Drives a tip panel that has a title row and content text. observePause animates the root in and
 * observeResume animates it out, each completing when AnimHelper's end callback runs. Both title
 * setters go through applyTitle, which places an optional icon at the start of the title and sets
 * its text.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.safeClick
import rx.Completable
import rx.Observable
import android.view.View

class TipView(
        private val tipRoot: ViewGroup,
        private val tipTitleTv: TextView,
        private val tipContentTv: TextView
) : PlaybackSignals {

    /**
     * No visibility check here, unlike AnimatedView, so every subscription starts the animation
     * again.
     */
    override fun observePause(): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            AnimHelper.animateIn(tipRoot, AnimHelper.unsafeGetSpringSystem(), Runnable { emitter.onCompleted() })

        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            AnimHelper.animateOut(tipRoot, AnimHelper.unsafeGetSpringSystem(), Runnable { emitter.onCompleted() })

        }.toObservable()
    }

    fun setTipRes(
            @DrawableRes iconRes: Int,
            @StringRes tip: Int
    ) {
        // Both resources are resolved against the title view's context.
        applyTitle(
                ContextCompat.getDrawable(tipTitleTv.context, iconRes),
                tipTitleTv.context.getString(tip)
        )
    }

    fun setTipIcon(drawable: Drawable?, @StringRes tip: Int) {
        applyTitle(drawable, tipTitleTv.context.getString(tip))
    }

    private fun applyTitle(drawable: Drawable?, text: CharSequence) {
        // The icon goes in the left slot at its intrinsic size, and a null drawable clears it.
        tipTitleTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        tipTitleTv.text = text
    }

    fun setContent(tipContent: CharSequence) {
        tipContentTv.text = tipContent
    }

    fun setTipClickListener(listener: View.OnClickListener?) {
        // A non-null listener is attached through safeClick, and null removes any existing click
        // listener.
        listener?.let {
            tipTitleTv.safeClick(it)
        } ?: run { tipTitleTv.setOnClickListener(null) }
    }
}
