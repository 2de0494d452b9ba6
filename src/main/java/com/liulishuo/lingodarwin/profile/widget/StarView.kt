/*
 * Shows a rating of up to three stars, filling the first at once and the others one by one through
 * delayed posts on this view. The shown count is cached in current, and the two fill tasks are
 * kept as fields so that reset can cancel them by identity before a new count is drawn.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.profile.ProfileResources

class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Replaced in init by the empty_star attribute when one is given.
     */
    private var emptyStarDrawable: Drawable? = ContextCompat.getDrawable(context, ProfileResources.DrawableRes2.darwin_icon_star_unfilled)
    private val star1: ImageView
    private val star2: ImageView
    private val star3: ImageView
    private var current: Int = 0
    private val fillStar2: Runnable
    private val fillStar3: Runnable

    init {
        View.inflate(context, ProfileResources.LayoutResources.star_view_layout, this)
        star1 = findViewById(ProfileResources.IdResources.star1)
        star2 = findViewById(ProfileResources.IdResources.star2)
        star3 = findViewById(ProfileResources.IdResources.star3)
        fillStar2 = Runnable { star2.setImageResource(ProfileResources.DrawableRes2.icon_collected) }
        fillStar3 = Runnable { star3.setImageResource(ProfileResources.DrawableRes2.icon_collected) }
        val currentStar: Int
        context.obtainStyledAttributes(attrs, ProfileResources.StyleableResources.StarView).apply {
            currentStar = getInt(ProfileResources.StyleableResources.StarView_current_star, current)
            getDrawable(ProfileResources.StyleableResources.StarView_empty_star)?.let {
                emptyStarDrawable = it
            }
        }.recycle()
        // With a zero delay, the second and third fills still run as later posted messages, not
        // during construction. A count of 0 equals the starting current, so the early return skips
        // reset and the stars keep the images set in the layout.
        updateStars(currentStar, 0)
    }

    // Fills the first star at once and the second and third after one and two delays.
    fun updateStars(current: Int, duration: Long = 300L) {
        // For example, updateStars(3) fills star1 now, star2 after 300 ms and star3 after 600 ms.
        // Any count above 3 fills all three.
        if (current == this.current) return
        reset()
        if (current > 0) {
            star1.setImageResource(ProfileResources.DrawableRes2.icon_collected)
        }
        if (current > 1) {
            postDelayed(fillStar2, duration)
        }
        if (current > 2) {
            postDelayed(fillStar3, duration * 2)
        }
        // The count is stored before the delayed fills run, so repeating the same count
        // mid-animation returns early and lets the pending fills finish.
        this.current = current
    }

    // Fills still pending from an earlier count are dropped, so they can't fill stars after it.
    private fun reset() {
        removeCallbacks(fillStar2)
        removeCallbacks(fillStar3)
        // Clearing all three first lets a lower count, such as 3 followed by 1, drop stars that
        // were already filled.
        star1.setImageDrawable(emptyStarDrawable)
        star2.setImageDrawable(emptyStarDrawable)
        star3.setImageDrawable(emptyStarDrawable)
    }
}
