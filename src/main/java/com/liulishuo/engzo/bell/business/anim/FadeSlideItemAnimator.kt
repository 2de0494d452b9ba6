/*
 * Item animator that fades added items in and slides them up to their resting place, and leaves
 * all other animations to DefaultItemAnimator. animateAdd queues a holder at alpha 0 with an
 * offset, runPendingAnimations moves the queue into animatingHolders and starts the view
 * animations, and each end action removes its holder and reports the add as finished. endAnimation
 * and endAnimations snap queued or running holders to alpha 1 and no offset and finish them, and
 * isRunning stays true while either list is non-empty.
 */
package com.liulishuo.engzo.bell.business.anim

import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class FadeSlideItemAnimator(private val animDuration : Long,
                            private val startTranslationY: Float)
    : DefaultItemAnimator() {
    /**
     * Holders that animateAdd accepted but whose animation has not started yet.
     */
    private val pendingHolders = arrayListOf<RecyclerView.ViewHolder>()
    /**
     * Holders whose fade-slide is running; each one leaves through its end action or one of the
     * end methods.
     */
    val animatingHolders = arrayListOf<RecyclerView.ViewHolder>()
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        //预初始化之前这个view如果存在动画，需要把这些都cancel
        endAnimation(holder)
        holder.itemView.alpha = 0f
        // A negative startTranslationY means half the item height, so a 120px item starts 60px
        // down, and a view with height 0 starts with no offset.
        holder.itemView.translationY =
                if (startTranslationY < 0) holder.itemView.height / 2f else startTranslationY
        pendingHolders.add(holder)
        // Returning true tells RecyclerView to call runPendingAnimations later.
        return true
    }

    override fun runPendingAnimations() {
        super.runPendingAnimations()

        // The queue is copied and cleared before any animation starts, so a holder queued later
        // waits for the next run.
        val pending = ArrayList(pendingHolders)
        pendingHolders.clear()
        animatingHolders.addAll(pending)

        pending.forEach {
            it.itemView
                    .animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(animDuration)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        // The holder is removed before dispatch, so it is no longer counted by
                        // isRunning when the finish is reported.
                        animatingHolders.remove(it)
                        dispatchAddFinished(it)
                    }
                    .start()
        }
    }

    override fun isRunning(): Boolean {
        return super.isRunning() || pendingHolders.isNotEmpty() || animatingHolders.isNotEmpty()
    }

    /**
     * A pending holder is finished here, and a holder that is already animating is cancelled,
     * reset and finished.
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        if (pendingHolders.remove(item)) {
            item.itemView.alpha = 1f
            item.itemView.translationY = 0f
            dispatchAddFinished(item)
        }else if (animatingHolders.remove(item)) {
            item.itemView.animate().cancel()
            item.itemView.alpha = 1f
            item.itemView.translationY = 0f
            dispatchAddFinished(item)
        }
        // super still ends any of the holder's non-add animations that DefaultItemAnimator tracks.
        super.endAnimation(item)
    }

    override fun endAnimations() {
        // These holders never started animating, so only their properties are reset and nothing is
        // cancelled.
        ArrayList(pendingHolders).forEach {
            it.itemView.alpha = 1f
            it.itemView.translationY = 0f
            dispatchAddFinished(it)
        }
        pendingHolders.clear()

        ArrayList(animatingHolders).forEach {
            // The running animation is cancelled first, so the alpha and translation set next stay
            // as the final values.
            it.itemView.animate().cancel()
            it.itemView.alpha = 1f
            it.itemView.translationY = 0f
            dispatchAddFinished(it)
        }
        animatingHolders.clear()
        super.endAnimations()
    }
}
