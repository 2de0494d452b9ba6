package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.roadmap.RoadmapResources

/**
 * The background behind a level's road map (the [RoadMapCallback] that LevelRoadMapLayout
 * drives): one colour, which it also reports as the refresh header's and footer's colour so that
 * pulling past either end shows the same background; it follows the road map's scroll.
 */
class RoadMapBackgroundView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : View(context, set), RoadMapCallback {

    private val color = ContextCompat.getColor(context, RoadmapResources.RoadMapColors.gray_light)

    init {
        setBackgroundColor(color)
    }

    override fun onResume() {
        RoadMapCallback.Defaults.onResume(this)
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        scrollTo(left, top)
    }

    override fun setOnSelectListener(day: Int, lessonIndex: Int, listener: Function2<in Int, in Int, Unit>) {
        listener.invoke(color, color)
    }
}
