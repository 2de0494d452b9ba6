/*
 * Animates RecyclerView item additions and removals by vertical scale, built on the
 * recyclerview-animators base. Removed rows shrink to scaleY 0 and added rows grow from 0 to 1.
 * Both use the interpolator given to the constructor and the base's durations and per-holder
 * delays.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import android.view.animation.Interpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class ScaleItemAnimator(interpolator: Interpolator) : BaseItemAnimator() {

    init {
        mInterpolator = interpolator
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
            .scaleY(0f)
            .setDuration(removeDuration)
            .setInterpolator(mInterpolator)
            .setListener(ScaleRemoveListener(holder))
            .setStartDelay(getRemoveDelay(holder))
            .start()
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // Added rows start flat, so the add animation grows them from zero vertical scale.
        holder.itemView.scaleY = 0f
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
            .scaleY(1f)
            .setDuration(addDuration)
            .setInterpolator(mInterpolator)
            .setListener(ScaleAddListener(holder))
            .setStartDelay(getAddDelay(holder))
            .start()
    }

    /**
     * Both listeners leave end-of-animation handling to the base's default listeners.
     */
    inner class ScaleRemoveListener(holder: RecyclerView.ViewHolder) : DefaultRemoveVpaListener(holder)

    inner class ScaleAddListener(holder: RecyclerView.ViewHolder) : DefaultAddVpaListener(holder)
}
