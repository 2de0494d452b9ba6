/*
 * Home tab that adds a progress bar, a count text and a check mark over the base tab layout.
 * updateProgress picks one of three looks: the plain icon, the bar with the max shown as text, or
 * the icon with a check mark. dispatchSetSelected recolours the bar and the text and swaps the
 * check drawable by selection. It keeps the base class's icon update as well.
 */
package com.liulishuo.overlord.home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.overlord.home.R
import kotlinx.android.synthetic.main.home_view_tab.view.ivIcon
import kotlinx.android.synthetic.main.home_view_tab_progress.view.*

internal open class LearningProgressTab(context: Context) : BaseHomeTab(context) {

    init {
        // Inflated into the same parent after the base layout, so ivIcon from the base layout and
        // these progress views exist together.
        LayoutInflater.from(context).inflate(R.layout.home_view_tab_progress, this)
        // Starts with (0, 0), which hides the bar and the text and shows the icon without a check.
        updateProgress(0, 0)
    }

    fun updateProgress(progress: Int, max: Int) {
        // The bar shows only for 1 <= progress < max. For example, (3, 5) shows the bar and the
        // text "5"; (0, 5) and (-1, 5) show just the icon; (5, 5) and (7, 5) show the icon with
        // the check.
        if (progress < 1 || progress >= max) {
            learningProgressBar.visibility = View.INVISIBLE
            learningProgressText.visibility = View.INVISIBLE
            ivIcon.visibility = View.VISIBLE
            // The progress > 0 test keeps (0, 0) from counting as finished.
            if (progress >= max && progress > 0) {
                learningProgressChecked.visibility = View.VISIBLE
            } else {
                learningProgressChecked.visibility = View.GONE
            }
        } else {
            learningProgressBar.visibility = View.VISIBLE
            learningProgressBar.setProgressMax(max)
            learningProgressBar.setProgress(progress, true)
            learningProgressText.visibility = View.VISIBLE
            // The text shows the max, not the current progress.
            learningProgressText.text = max.toString()
            ivIcon.visibility = View.INVISIBLE
            learningProgressChecked.visibility = View.GONE
        }
    }

    // super runs first, so the base class also redraws its icon for the new state.
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        val color = ResourcesCompat.getColor(
            resources,
            if (selected) {
                R.color.ol_fill_primary
            } else {
                R.color.ol_fill_gray_middle
            },
            null
        )
        // Using the same colour at both ends gives the bar a solid fill.
        learningProgressBar.setGradientColors(color, color)
        val textColor = ResourcesCompat.getColor(
            resources,
            if (selected) {
                R.color.ol_fill_primary
            } else {
                R.color.ol_fill_gray_dark
            },
            null
        )
        learningProgressText.setTextColor(textColor)
        learningProgressChecked.setImageResource(
            if (selected) {
                R.drawable.home_ic_tab_learning_active
            } else {
                R.drawable.home_ic_tab_learning_inactive
            }
        )
    }

}
