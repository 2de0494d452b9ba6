/*
 * Runs the chunk view's fold, unfold and text fade animations; each method builds ObjectAnimators
 * and hands them to play, which runs them as one set and then calls onEnd. Fold state lives in
 * foldedIds: animateSpring adds to it and animateHighlight removes from it before any view is
 * touched, so chunks whose views are off screen still change state. holders maps chunk ids to
 * adapter positions through the manager's list and keeps only the view holders the RecyclerView
 * has bound at that moment.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.corecourse.adapter.srchunk.SrChunkAdapter
import com.liulishuo.overlord.corecourse.adapter.srchunk.SrChunkManager
import com.liulishuo.overlord.corecourse.wdget.srchunk.SrChunkView

/**
 * The chunk view's animations. A chunk said well (grade 0) is folded: its bar shrinks and fades;
 * the adapter reads the folded ids so a recycled view keeps the look.
 */
class SrAnimationHelper {
    /**
     * Holds an id exactly when its chunk is folded, whether or not its view exists.
     */
    private val foldedIds = HashSet<Long>()

    /**
     * Returns the live set, so the caller sees later folds and unfolds.
     */
    fun foldedChunkIds(): Set<Long> = foldedIds

    fun foldedScaleY(): Float = FOLDED_SCALE_Y

    fun foldedAlpha(): Float = FOLDED_ALPHA

    /** Folds the chunks of ids with a spring-like overshoot. */
    fun animateSpring(ids: List<Long>, recyclerView: RecyclerView, manager: SrChunkManager, onEnd: () -> Unit) {
        foldedIds.addAll(ids)
        // The scale runs 1 → 0.24 (0.3 × 0.8) → 0.3: the bar dips below its folded height and
        // settles back, which makes the overshoot.
        val animators = holders(ids, recyclerView, manager).map { holder ->
            holder.imgGrade.visibility = View.INVISIBLE
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(holder.viewChunkBg, View.SCALE_Y, 1f, FOLDED_SCALE_Y * 0.8f, FOLDED_SCALE_Y),
                    ObjectAnimator.ofFloat(holder.viewChunkBg, View.ALPHA, 1f, FOLDED_ALPHA)
                )
            }
        }
        play(animators, onEnd)
    }

    /** Unfolds the chunks of ids and pulses them once. */
    fun animateHighlight(ids: List<Long>, recyclerView: RecyclerView, manager: SrChunkManager, onEnd: () -> Unit) {
        foldedIds.removeAll(ids)
        // Starts from the bar's current scale and alpha. A folded bar (0.3, 0.5) grows past full
        // to 1.2 and settles at 1 while it fades in; a bar that is not folded just pulses.
        val animators = holders(ids, recyclerView, manager).map { holder ->
            holder.imgGrade.visibility = View.VISIBLE
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(holder.viewChunkBg, View.SCALE_Y, holder.viewChunkBg.scaleY, 1.2f, 1f),
                    ObjectAnimator.ofFloat(holder.viewChunkBg, View.ALPHA, holder.viewChunkBg.alpha, 1f)
                )
            }
        }
        play(animators, onEnd)
    }

    /** Fades the sentence text in. */
    fun animateText(text: String, view: SrChunkView, onEnd: () -> Unit) {
        val textView = view.chunkOriginalTextView
        textView.text = text
        // Alpha goes to 0 before the view is shown, so the text never appears at full opacity
        // before the fade starts.
        textView.alpha = 0f
        textView.visibility = View.VISIBLE
        play(listOf(ObjectAnimator.ofFloat(textView, View.ALPHA, 0f, 1f)), onEnd)
    }

    /** Fades the sentence text out; it keeps its space. */
    fun dismissText(view: SrChunkView, onEnd: () -> Unit) {
        val textView = view.chunkOriginalTextView
        // Starts from the current alpha, so dismissing during a fade-in does not jump back to full
        // opacity.
        play(listOf(ObjectAnimator.ofFloat(textView, View.ALPHA, textView.alpha, 0f))) {
            textView.visibility = View.INVISIBLE
            onEnd()
        }
    }

    private fun holders(ids: List<Long>, recyclerView: RecyclerView, manager: SrChunkManager): List<SrChunkAdapter.ViewHolder> {
        return ids.mapNotNull { id ->
            val position = manager.get().indexOfFirst { it.chunkId == id }
            // An id missing from the manager's list gives no holder. A position whose holder is
            // not bound gives null from the lookup, and the safe cast drops it.
            if (position < 0) null
            else recyclerView.findViewHolderForAdapterPosition(position) as? SrChunkAdapter.ViewHolder
        }
    }

    private fun play(animators: List<Animator>, onEnd: () -> Unit) {
        // When there is nothing to animate (no ids, or none on screen), onEnd runs at once on the
        // caller's stack, so a chain of steps still goes on.
        if (animators.isEmpty()) {
            onEnd()
            return
        }
        AnimatorSet().apply {
            playTogether(animators)
            // A duration set on an AnimatorSet applies to every child, so each animator here lasts
            // 400 ms, whatever its own setting.
            duration = DURATION
            addListener(AnimationEndRunnable(Runnable { onEnd() }))
            start()
        }
    }

    companion object {
        private const val FOLDED_SCALE_Y = 0.3f
        private const val FOLDED_ALPHA = 0.5f
        private const val DURATION = 400L
    }
}
