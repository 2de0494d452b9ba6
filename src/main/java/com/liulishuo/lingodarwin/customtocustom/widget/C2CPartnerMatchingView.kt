/*
 * Shows an animated waiting state while a partner is being matched: two ripple rings pulse around
 * the central background and the center emoji changes at random every second. startMatching starts
 * both the ripples and an Rx interval timer kept in disposable. stopMatching, showFailed and
 * hideMatching each stop and hide the ripples and dispose that timer. showFailed also swaps in a
 * gray background and a fixed emoji, and hideMatching also hides the whole view.
 */
package com.liulishuo.lingodarwin.customtocustom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.ui.widget.CircleRippleView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class C2CPartnerMatchingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * Subscription of the emoji timer. startTimer sets it and cancelTimer disposes it but does not
     * clear it, so calling cancelTimer before any start does nothing.
     */
    private var disposable: Disposable? = null
    /**
     * Pool of the ten drawables the timer picks from. ic_emoji_11 is not in this pool, so it only
     * appears through showFailed.
     */
    private val emojiIds = arrayOf(
        R.drawable.ic_emoji_01, R.drawable.ic_emoji_02, R.drawable.ic_emoji_03, R.drawable.ic_emoji_04,
        R.drawable.ic_emoji_05, R.drawable.ic_emoji_06, R.drawable.ic_emoji_07, R.drawable.ic_emoji_08,
        R.drawable.ic_emoji_09, R.drawable.ic_emoji_10
    )

    init {
        // Inflating with this view as root attaches the layout's children here, so every
        // findViewById in this class finds them.
        View.inflate(context, R.layout.layout_c2c_partner_matching, this)
    }

    fun startMatching() {
        startRipples()
        startTimer()
    }

    fun showFailed() {
        hideRipples()
        cancelTimer()
        findViewById<View>(R.id.matching_bg).setBackgroundResource(R.drawable.circle_gray_light)
        findViewById<ImageView>(R.id.emoji).setImageResource(R.drawable.ic_emoji_11)
    }

    fun hideMatching() {
        hideRipples()
        cancelTimer()
        visibility = View.GONE
    }

    fun stopMatching() {
        hideRipples()
        cancelTimer()
    }

    private fun startRipples() {
        findViewById<CircleRippleView>(R.id.ripple_view_1).startRipple(findViewById<View>(R.id.matching_bg), 0L)
        findViewById<CircleRippleView>(R.id.ripple_view_2).startRipple(findViewById<View>(R.id.matching_bg), 1000L)
    }

    private fun hideRipples() {
        findViewById<CircleRippleView>(R.id.ripple_view_1).stopRipple()
        findViewById<CircleRippleView>(R.id.ripple_view_1).visibility = View.GONE
        findViewById<CircleRippleView>(R.id.ripple_view_2).stopRipple()
        findViewById<CircleRippleView>(R.id.ripple_view_2).visibility = View.GONE
    }

    // Shows a random emoji right away, then a new one every second.
    private fun startTimer() {
        // Ticks are delivered on SchedulerProvider.mainThread() because each tick sets an
        // ImageView.
        disposable = Observable.interval(1000L, TimeUnit.MILLISECONDS, SchedulerProvider.mainThread())
            .doOnSubscribe { showRandomEmoji() }
            .subscribe { showRandomEmoji() }
    }

    private fun showRandomEmoji() {
        // The upper bound of nextInt is exclusive, so with 10 ids the index runs from 0 to 9 and
        // never goes past the array.
        val emojiId = emojiIds[Random.nextInt(0, emojiIds.size)]
        findViewById<ImageView>(R.id.emoji).setImageResource(emojiId)
    }

    private fun cancelTimer() {
        disposable?.dispose()
    }
}
