/*
 * Shows the result of a two-option listening practice and then lets the activity move on. If the
 * user picked the correct item, that item gets the correct background, a correct sound plays, the
 * halo appears and the process continues. Otherwise, both items are reset to a neutral look and a
 * wrong sound plays. Then a guide clip and the items' audio play in a fixed chain of Completables,
 * each restyling its row while it plays, before the process continues. Both branches save the
 * result before any sound and end in startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.process.activity.mplisteningpractice

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.playWrongEffect
import com.liulishuo.engzo.bell.business.fragment.ListeningPracticeView
import com.liulishuo.engzo.bell.business.logging.MpListeningPracticeActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.MpListeningPracticeData
import com.liulishuo.engzo.bell.business.model.activitydata.MpPracticeLocalItem
import com.liulishuo.engzo.bell.business.process.BaseCompletableObserver
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.widget.PlayAudioView
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action

/**
 * data provides both practice items with their correct and userSelected flags; view provides the
 * rows, audio icons, player and halos that this process restyles.
 */
class ListeningPracticeResultProcess(private val data: MpListeningPracticeData,
                                     val view: ListeningPracticeView
) : BaseProcess2<MpListeningPracticeData>(data) {

    override val id = "MPListeningPracticeResultProcess"

    override fun onStart() {
        MpListeningPracticeActivityTag.debug("start show result")
        super.onStart()
    }

    /**
     * The first item is tested first, and the second item only if the first fails, so any other
     * case is wrong, including neither item selected. For example, if the first item is correct
     * but the second was selected, the result is wrong. Each branch runs as the completion action
     * of an interruptible subscription, not directly.
     */
    override fun onBindProcess() {
        if (data.firstPracticeItem.correct && data.firstPracticeItem.userSelected) {
            subscribeInterruptible(Completable.complete(), Action {
                showCorrectState(view.viewFirstItemText)
            })
        }
        else {
            if (data.secondPracticeItem.correct && data.secondPracticeItem.userSelected) {
                subscribeInterruptible(Completable.complete(), Action {
                    showCorrectState(view.viewSecondItemText)
                })
            }
            else {
                subscribeInterruptible(Completable.complete(), Action { showWrongState() })
            }
        }
    }

    /**
     * The parameter shadows the view field, so the shared player and halo are reached through
     * this.view. The process continues only after the correct effect has finished playing.
     */
    private fun showCorrectState(view: View) {
        MpListeningPracticeActivityTag.debug("user is correct")

        saveGeneralResult(true)

        view.setBackgroundResource(R.drawable.bg_mp_listening_practice_correct)

        this.view.player.playCorrectEffect {
            this.view.halo?.visibility = View.VISIBLE
            startInterruptibly()
        }
    }

    /**
     * Both rows become inactive and left-aligned, the title is removed from the layout, and the
     * background halo is hidden but keeps its space. The item audio starts only after the wrong
     * effect ends.
     */
    private fun showWrongState() {
        MpListeningPracticeActivityTag.debug("user is wrong")

        saveGeneralResult(false)

        view.viewFirstItemText.setBackgroundResource(R.drawable.bg_mp_listening_practice_inactive)
        view.viewSecondItemText.setBackgroundResource(R.drawable.bg_mp_listening_practice_inactive)

        view.viewFirstItemText.gravity = Gravity.START
        view.viewSecondItemText.gravity = Gravity.START

        view.viewPracticeTitle.visibility = View.GONE
        view.viewBackgroundHalo.visibility = View.INVISIBLE

        view.halo?.visibility = View.VISIBLE

        view.player.playWrongEffect {
            playItemAudios()
        }
    }

    private fun playItemAudios() {
        // Correct item first, then the other item twice, ending on the correct item again
        val itemList = if (data.firstPracticeItem.correct) {
            arrayListOf(
                Triple(data.firstPracticeItem, view.viewFirstItemText, view.viewFirstAudioPlay),
                Triple(data.secondPracticeItem, view.viewSecondItemText, view.viewSecondAudioPlay),
                Triple(data.secondPracticeItem, view.viewSecondItemText, view.viewSecondAudioPlay),
                Triple(data.firstPracticeItem, view.viewFirstItemText, view.viewFirstAudioPlay)
            )
        }
        else {
            arrayListOf(
                Triple(data.secondPracticeItem, view.viewSecondItemText, view.viewSecondAudioPlay),
                Triple(data.firstPracticeItem, view.viewFirstItemText, view.viewFirstAudioPlay),
                Triple(data.firstPracticeItem, view.viewFirstItemText, view.viewFirstAudioPlay),
                Triple(data.secondPracticeItem, view.viewSecondItemText, view.viewSecondAudioPlay)
            )
        }

        // applyView and recoverView let an item that plays twice in a row stay highlighted across
        // both plays. Step 2 highlights without restoring, and step 3 restores without
        // highlighting again. Steps 1 and 4 do both. observeOn before each andThen moves the next
        // step, and the final startInterruptibly, onto interruptibleScheduler.
        val playItemObservable = playRecallGuide()
            .observeOn(interruptibleScheduler)
            .andThen(playItemAudio(itemList[0].first, itemList[0].second, itemList[0].third))
            .observeOn(interruptibleScheduler)
            .andThen(playItemAudio(itemList[1].first, itemList[1].second, itemList[1].third, true, false))
            .observeOn(interruptibleScheduler)
            .andThen(playItemAudio(itemList[2].first, itemList[2].second, itemList[2].third, false, true))
            .observeOn(interruptibleScheduler)
            .andThen(playItemAudio(itemList[3].first, itemList[3].second, itemList[3].third, true))
            .observeOn(interruptibleScheduler)
            .andThen(Completable.fromAction { startInterruptibly() })

        // AudioErrorObserver only logs. It does not restart or continue the chain.
        playItemObservable.subscribeInterruptible(AudioErrorObserver())
    }

    /**
     * A playback error is logged and then turned into completion, so the item audio still plays
     * after a failed guide.
     */
    private fun playRecallGuide(): Completable {
        return Completable.create { emitter ->
            view.player.playSingleMedia(
                AssetPlayableSource("mp_recall_audios_guide.aac"),
                onFinished = {
                    emitter.onComplete()
                },
                errorAction = { throwable ->
                    MpListeningPracticeActivityTag.logThrowable(throwable, "play recall guide error")
                    emitter.onComplete()
                })
        }
    }

    /**
     * Runs one item's playback for a single subscriber. It styles the row as active when playback
     * starts and inactive when it ends, and it reports completion to the emitter in both the
     * finished and error cases.
     */
    private inner class PlayItemSubscriber(private val itemView: TextView,
                                           private val item: MpPracticeLocalItem,
                                           private val audioView: PlayAudioView,
                                           private val applyView: Boolean = true,
                                           private val recoverView: Boolean = true
    ) : CompletableOnSubscribe {

        override fun subscribe(emitter: CompletableEmitter) {
            // Both style actions are built only when first needed
            val recoverViewAction = lazy {
                {
                    itemView.setBackgroundResource(R.drawable.bg_mp_listening_practice_inactive)

                    // This assumes the row text starts with item.text, followed by a newline and a
                    // translation. For example, with item.text "Hi" and row text "Hi\nabc" (length
                    // 6), the first span covers 0..2 and the second covers 3..6. If there is no
                    // newline, indexOf gives -1, so the second span starts at 0 and covers the
                    // whole text.
                    val spannableString = SpannableString(itemView.text)
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.requireContext(), R.color.lls_white)),
                        0,
                        item.text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val translateSpanFrom = itemView.text.indexOf("\n") + 1
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.requireContext(), R.color.white_alpha_80)),
                        translateSpanFrom,
                        itemView.text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    itemView.text = spannableString
                    // The inactive style uses white and white at 80 percent alpha, while the
                    // active style uses the dark colour and half-alpha dark.
                    audioView.state = PlayAudioView.State.INACTIVE
                }
            }

            val changeViewAction = lazy {
                {
                    itemView.setBackgroundResource(R.drawable.bg_mp_listening_practice_active)

                    val spannableString = SpannableString(itemView.text)
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.requireContext(), R.color.bell_dark)),
                        0,
                        item.text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val translateSpanFrom = itemView.text.indexOf("\n") + 1
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.requireContext(), R.color.bell_dark_alpha_50)),
                        translateSpanFrom,
                        itemView.text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    itemView.text = spannableString
                    audioView.state = PlayAudioView.State.ACTIVE
                }
            }

            // Errors are shown as a toast and then completed rather than passed to onError, so one
            // missing file does not stop the remaining steps or the final startInterruptibly.
            view.player.playSingleMedia(
                PathPlayableSource(item.audioPath),
                onStart = {
                    if (applyView) changeViewAction.value()
                },
                onFinished = {
                    if (recoverView) recoverViewAction.value()
                    emitter.onComplete()
                },
                errorAction = { error ->
                    MpListeningPracticeActivityTag.logThrowable(error, "play ${item.audioPath} error")
                    ToastUtil.show(view.requireContext(), R.string.bell_play_error)
                    if (recoverView) recoverViewAction.value()
                    emitter.onComplete()
                })
        }

    }

    /**
     * Completable.create is lazy, so the subscriber's playback starts only when the chain reaches
     * this step. A fresh playback happens on every subscription.
     */
    @SuppressLint("CheckResult")
    private fun playItemAudio(item: MpPracticeLocalItem, itemView: TextView, audioView: PlayAudioView, applyView: Boolean = true, recoverView: Boolean = true): Completable {
        return Completable.create(PlayItemSubscriber(itemView, item, audioView, applyView, recoverView))
    }

    /**
     * Each audio step turns its playback errors into completion, so the errors that reach this
     * observer come from other parts of the chain.
     */
    private class AudioErrorObserver: BaseCompletableObserver() {
        override fun onError(e: Throwable) {
            MpListeningPracticeActivityTag.logThrowable(e, "play item audios error")
        }
    }

    /**
     * The finish is logged only after the base class has done its own finishing work.
     */
    override fun onFinish() {
        super.onFinish()
        MpListeningPracticeActivityTag.debug("finish show result")
    }

}
