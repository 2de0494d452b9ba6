/*
 * Drives the dialogue stem list by appending stems, applying score reports, showing or hiding a
 * hint footer and playing the closing feedback. Each public step returns a Completable that does
 * its work on subscribe. It completes only after the UI step it waits on, such as a posted scroll,
 * a one-second delay or the emotion animation, so a caller can chain the steps in order. All state
 * lives in the shared StemAdapter and the lazily inflated footer view.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeBotStem
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeStem
import com.liulishuo.lingodarwin.exercise.dp.view.DPEmotionView
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Completable
import rx.Observable

internal class StemListEntity(private val recyclerView: RecyclerView, private val emotionView: DPEmotionView, private val soundEffectManager: SoundEffectManager) : TimeoutSignal {

    val hintFooter: View by lazy {
        // Inflated without attaching to the list, because the adapter adds it as a footer.
        LayoutInflater.from(recyclerView.context).inflate(ExerciseResources.LayoutRes2.dialogue_practice_hint_footer, recyclerView, false)
    }

    val stemAdapter = StemAdapter()

    init {
        // Hidden until appendStem adds the first stem.
        recyclerView.visibility = View.GONE

        val decor = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        // If the drawable can't be found, the decoration keeps its default divider.
        ContextCompat.getDrawable(recyclerView.context, ExerciseResources.ExerciseDrawableRes.divider_dialogue_practice_stem)?.let {
            decor.setDrawable(it)
        }
        recyclerView.addItemDecoration(decor)
        recyclerView.adapter = stemAdapter
    }

    /**
     * Nothing runs until subscribed; a null botStem skips enabling and only clears the text of
     * stem.
     */
    fun updateSentence(stem: DialoguePracticeStem, botStem: DialoguePracticeBotStem?): Completable {
        return Completable.fromAction {
            botStem?.let {
                stemAdapter.enableBotStem(botStem)
            }
            stemAdapter.clearStemText(stem)
        }
    }

    fun appendStem(stem: DialoguePracticeStem, hintText: String?): Completable {
        return Completable.fromEmitter { emitter ->
            recyclerView.visibility = View.VISIBLE

            when (hintText.isNullOrEmpty()) {
                true -> hideHintFooter()
                else -> showHintFooter(hintText!!)
            }

            stemAdapter.addStem(stem)
            // Posting defers the scroll until the list has laid out the new item, and the step
            // completes only after that.
            recyclerView.post {
                recyclerView.smoothScrollToPosition(stemAdapter.itemCount - 1)
                emitter.onCompleted()
            }
        }
    }

    /**
     * Applies the report, hides the hint and completes a fixed 1000 ms later, whatever the report
     * type.
     */
    fun showResult(result: LocalScorerReport): Completable {
        return Completable.fromEmitter { emitter ->
            soundEffectManager.play(1)
            findReportView(result)
            hideHintFooter()
            recyclerView.postDelayed({
                                         emitter.onCompleted()
                                     }, 1000)
        }
    }

    fun showResultWithHint(result: LocalScorerReport,
                           hintText: String?,
                           isForceFailed: Boolean): Completable {
        return Completable.fromEmitter { emitter ->
            soundEffectManager.play(2)
            // Null when the report type is unknown or the row isn't laid out, and then no shake
            // animation plays.
            val view = findReportView(result, forceFailed = isForceFailed)
            view?.let {
                AnimHelper.animateIncorrect(it, AnimHelper.getSpringSystem(), null)
            }
            when (hintText.isNullOrEmpty()) {
                true -> hideHintFooter()
                else -> {
                    showHintFooter(hintText!!)
                    // The scroll reveals the newly shown footer; completion waits only for the
                    // 1000 ms delay, not for the scroll.
                    recyclerView.post {
                        recyclerView.smoothScrollToPosition(stemAdapter.itemCount - 1)
                    }
                }
            }
            recyclerView.postDelayed({
                                         emitter.onCompleted()
                                     }, 1000)
        }
    }

    private fun findReportView(result: LocalScorerReport, forceFailed: Boolean = false): View? {
        // Each adapter method returns the position of the updated stem, which is then mapped to
        // its on-screen row view.
        val position = when (result) {
            is EngzoScorerReport -> stemAdapter.applyEngzoReport(result)
            is TelisScoreReport -> stemAdapter.applyTelisReport(result, forceFailed)
            else -> return null
        }
        return (recyclerView.layoutManager as? LinearLayoutManager)?.findViewByPosition(position)
    }

    private fun showHintFooter(hintText: String) {
        ExerciseLogger.debug(TAG, "showHintFooter $hintText ${stemAdapter.footerLayoutCount} $hintFooter")
        // A count of 1 means the footer is already attached, so only its text and visibility
        // change; otherwise it is attached with the new text.
        if (stemAdapter.footerLayoutCount == 1) {
            hintFooter.findViewById<TextView>(ExerciseResources.IdRes2.hintText)?.text = hintText
            hintFooter.visibility = View.VISIBLE
        } else {
            hintFooter.findViewById<TextView>(ExerciseResources.IdRes2.hintText)?.text = hintText
            stemAdapter.setFooterView(hintFooter)
        }
    }

    private fun hideHintFooter() {
        ExerciseLogger.debug(TAG, "hideHintFooter ${stemAdapter.footerLayoutCount} $hintFooter")
        // Hiding only changes visibility and leaves the footer attached, so a later showHintFooter
        // reuses it.
        if (stemAdapter.footerLayoutCount == 1) {
            hintFooter.visibility = View.GONE
        }
    }

    override fun observeTimeout(): Observable<Boolean> {
        // Emits no items, only completion, once the footers are removed and the adapter's delayed
        // refresh calls back.
        return Completable.fromEmitter {
            stemAdapter.removeAllFooterView()
            stemAdapter.refreshItemsWithDelay(recyclerView) {
                it.onCompleted()
            }
        }
            .toObservable()
    }

    fun showFeedback(isRight: Boolean): Completable {
        return Completable.fromEmitter { emitter ->
            stemAdapter.disableAllStems()
            emotionView.playEmotion(isRight) {
                emitter.onCompleted()
            }
        }
    }

    companion object {
        private const val TAG = "DPStemEntity"
    }

}
