/*
 * Exposes a ChunksLayout, a skip-chunk view and an enter-chunk-mode label as Rx Completables and
 * Observables, so exercise flows can chain view changes into their sequences. Almost every method
 * wraps its work in fromAction or fromEmitter. The view change therefore happens only when the
 * result is subscribed, on the subscribing thread, and subscribing twice repeats it.
 * setSentenceText and setSkipChunkClickListener are the exceptions and act immediately. The only
 * state held across calls is the cached guide dialog, which showChunkGuide creates once and shows
 * only until a preference flag records that it was dismissed.
 */
package com.liulishuo.lingodarwin.exercise.sr.entity

import android.view.View
import android.widget.TextView
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.GuideStateKeys.ExerciseSettings
import com.liulishuo.lingodarwin.exercise.sr.Chunk
import com.liulishuo.lingodarwin.exercise.sr.view.GuideTipDialog
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Completable
import rx.Observable
import java.util.concurrent.TimeUnit

class ChunksViewController(
        private val chunksLayout: ChunksLayout,
        private val skipChunkView: View,
        private val enterChunkModeView: TextView
) {

    /**
     * Completable.toObservable emits no items, so subscribers get only onCompleted and never a
     * Boolean value.
     */
    fun completedObservable(): Observable<Boolean> {
        return Completable.complete().toObservable()
    }

    /**
     * Completes once the spring animation on the current chunk's item view calls back; like
     * completedObservable, it emits no Boolean item.
     */
    fun playCurrentChunkAnimation(): Observable<Boolean> {
        return Completable.fromEmitter {
            AnimHelper.springAnimate(chunksLayout.getCurrentChunkItemView(), AnimHelper.unsafeGetSpringSystem()) {
                it.onCompleted()
            }
        }.toObservable()
    }

    fun hideChunkViews(): Completable {
        return Completable.fromAction {
            chunksLayout.visibility = View.GONE
            skipChunkView.visibility = View.GONE
            enterChunkModeView.visibility = View.GONE
        }
    }

    /**
     * When animated, the chunk at index switches from a DISABLE to a NORMAL status and every other
     * chunk switches the opposite way, keeping the correct/wrong part; any other status is left as
     * it is. Example: [NORMAL_CORRECT, DISABLE_WRONG] with index 1 becomes [DISABLE_CORRECT,
     * NORMAL_WRONG]. If index matches no chunk, every chunk ends up disabled.
     */
    fun setCurrentChunk(index: Int, animated: Boolean = false): Completable {
        return Completable.fromAction {
            if (animated) {
                chunksLayout.chunks?.forEachIndexed { idx, chunk ->
                    chunk.status = if (idx == index) {
                        when (chunk.status) {
                            ChunksLayout.ChunkStatus.DISABLE_CORRECT -> ChunksLayout.ChunkStatus.NORMAL_CORRECT
                            ChunksLayout.ChunkStatus.DISABLE_WRONG -> ChunksLayout.ChunkStatus.NORMAL_WRONG
                            else -> chunk.status
                        }
                    } else {
                        when (chunk.status) {
                            ChunksLayout.ChunkStatus.NORMAL_CORRECT -> ChunksLayout.ChunkStatus.DISABLE_CORRECT
                            ChunksLayout.ChunkStatus.NORMAL_WRONG -> ChunksLayout.ChunkStatus.DISABLE_WRONG
                            else -> chunk.status
                        }
                    }
                }
            }
            // Assigns the same list, with its statuses changed in place, back through the layout's
            // chunks property.
            setChunks(chunksLayout.chunks)
            chunksLayout.index = index
            TransitionManager.beginDelayedTransition(chunksLayout)
        }
    }

    private fun setChunks(chunks: List<Chunk>?) {
        chunksLayout.chunks = chunks
    }

    fun updateChunks(chunks: List<Chunk>?): Completable {
        return Completable.fromAction {
            setChunks(chunks)
        }
    }
    fun resetChunks(): Completable {
        return Completable.fromAction {
            chunksLayout.reset()
        }
    }
    fun bindChunkCallback(callback: (() -> Unit)?): Completable {
        return Completable.fromAction {
            // Replaces the layout's callback; passing null clears it.
            chunksLayout.onTipOpenTextViewOnClickListener = callback
        }
    }

    fun enterChunkMode(): Completable {
        return Completable.fromAction {
            chunksLayout.enterChunkMode()
        }
    }

    fun exitChunkMode(): Completable {
        return Completable.fromAction {
            chunksLayout.exitChunkMode()
        }
    }

    fun refreshLayout(): Completable {
        return Completable.fromAction {
            chunksLayout.refreshChunks()
        }
    }

    /**
     * Shows the tip that opens the chunk's text, with callback as its click action.
     */
    fun showToOpenChunkTip(callback: (() -> Unit)?): Completable {
        return Completable.fromAction {
            chunksLayout.showOpenChunkTip(callback)
        }
    }

    fun showToOpenChunkTipAndNoChangeClickListener(): Completable {
        return Completable.fromAction {
            chunksLayout.showToOpenTip()
        }
    }

    fun hideChunkTipAndTextView(): Completable {
        return Completable.fromAction {
            chunksLayout.hideAllTips()
        }
    }

    /**
     * Acts at once, unlike setSentenceTextCompletable, which waits for subscription.
     */
    fun setSentenceText(text: String) {
        chunksLayout.showChunkText(text)
    }

    fun setSentenceTextCompletable(text: String): Completable {
        return Completable.fromAction {
            setSentenceText(text)
        }
    }

    /**
     * The show action and the 1000 ms main-thread timer are merged, so the label becomes visible
     * and the group completes after about one second. Only then does andThen hide it again.
     */
    fun flashEnterChunkModeView(): Completable {
        return Completable.fromAction {
            enterChunkModeView.visibility = View.VISIBLE
        }
                .mergeWith(Completable.timer(1000, TimeUnit.MILLISECONDS, Schedulers2.mainThread()))
                .andThen(Completable.fromAction {
                    enterChunkModeView.visibility = View.GONE
                })
    }

    /**
     * Created on the first showChunkGuide call that reaches the posted action, then reused by
     * later calls.
     */
    private var guideView: GuideTipDialog? = null

    fun showChunksLayout(): Completable {
        return Completable.fromAction {
            chunksLayout.visibility = View.VISIBLE
        }
    }

    fun showSkipChunkView(): Completable {
        return Completable.fromAction {
            skipChunkView.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the listener immediately. A null callback still leaves clicks tracked. The callback
     * runs before the click is tracked.
     */
    fun setSkipChunkClickListener(callback: (() -> Unit)?) {
        skipChunkView.setOnClickListener {
            callback?.invoke()
            BehaviorTracker.trackClick(it)
        }
    }

    fun showChunkGuide(): Completable {
        val storage = PrefsUtil.getInstance()
        // The flag is read when showChunkGuide is called, not when the result is subscribed. If it
        // is already set, the result completes at once and no dialog appears.
        if (storage.getBoolean(ExerciseSettings.instance.chunkDialogShownKey, false)) {
            return Completable.complete()
        }
        return Completable.fromEmitter { emitter ->
            chunksLayout.postDelayed({
                if (guideView == null) {
                    guideView = GuideTipDialog(chunksLayout.context).apply {
                        showTip(chunksLayout, chunksLayout.context.getString(R.string.sentence_repetition_chunk_guide))
                    }
                }
                // The listener is reattached on every subscription. The completable stays pending
                // until the dialog is dismissed, at which point the flag is saved so later calls
                // skip the guide.
                guideView?.setOnDismissListener {
                    PrefsUtil.getInstance().putBoolean(ExerciseSettings.instance.chunkDialogShownKey, true)
                    emitter.onCompleted()
                }
                guideView?.show()
            }, 100)
        }
    }
}
