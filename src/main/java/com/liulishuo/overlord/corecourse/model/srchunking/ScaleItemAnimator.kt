package com.liulishuo.overlord.corecourse.model.srchunking

import android.view.animation.Interpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import b.a.a.a.a_2

/**
 * Animates item removes by shrinking scaleY to 0 and adds by growing it to 1.
 */
class ScaleItemAnimator(interpolator: Interpolator) : a_2() {

    init {
        // This interpolator drives both the add and remove animations.
        mInterpolator = interpolator
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
            .scaleY(0f)
            .setDuration(removeDuration)
            .setInterpolator(mInterpolator)
            .setListener(ScaleRemoveListener(holder))
            .setStartDelay(i(holder))
            .start()
    }

    /**
     * Collapses the item to scaleY 0; animateAddImpl scales it back to 1.
     */
    override fun c(holder: RecyclerView.ViewHolder) {
        holder.itemView.scaleY = 0f
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
            .scaleY(1f)
            .setDuration(addDuration)
            .setInterpolator(mInterpolator)
            .setListener(ScaleAddListener(holder))
            .setStartDelay(j(holder))
            .start()
    }

    inner class ScaleRemoveListener(holder: RecyclerView.ViewHolder) : c(holder)

    inner class ScaleAddListener(holder: RecyclerView.ViewHolder) : b_2(holder)
}
