package com.liulishuo.overlord.explore.autoplay

import android.graphics.Rect
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Plays a feed's videos as it scrolls: when the list comes to rest, the first video row of the
 * visible range that shows at least half of itself plays; a playing row that scrolls below the
 * given share of itself in view stops.
 */
object AutoPlayHelper {
    private const val PLAY_RATIO = 0.5f

    fun onScrollIdle(recyclerView: RecyclerView, @IdRes videoViewId: Int, firstVisible: Int, lastVisible: Int) {
        val layoutManager = recyclerView.layoutManager ?: return
        if (firstVisible < 0 || lastVisible < firstVisible) return
        val target = (firstVisible..lastVisible).asSequence()
            .mapNotNull { layoutManager.findViewByPosition(it)?.findViewById<AutoPlayLayout>(videoViewId) }
            .firstOrNull { it.visibility == View.VISIBLE && it.mDataSource != null && visibleRatio(it) >= PLAY_RATIO }
        if (target == null) {
            AutoPlayLayout.stopAutoPlay()
        } else if (target !== AutoPlayLayout.currentLayout()) {
            target.startPlay()
        }
    }

    fun onScrolled(firstVisible: Int, lastVisible: Int, minVisibleRatio: Float) {
        val current = AutoPlayLayout.currentLayout() ?: return
        if (firstVisible < 0 || lastVisible < firstVisible || visibleRatio(current) < minVisibleRatio) {
            AutoPlayLayout.stopAutoPlay()
        }
    }

    private fun visibleRatio(view: View): Float {
        if (!view.isShown || view.height == 0) return 0f
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) return 0f
        return rect.height().toFloat() / view.height
    }
}
