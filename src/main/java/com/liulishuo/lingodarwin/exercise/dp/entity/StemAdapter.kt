/*
 * Shows a dialogue-practice conversation in a RecyclerView by turning each stem into an
 * AdapterItem whose integer item type picks its layout. During practice, addStem appends items and
 * disables all earlier ones when a bot stem arrives, score reports rewrite the highlight of the
 * last user item, and bot items toggle an audio animation. refreshItemsWithDelay then swaps the
 * list for review items whose views report audio taps through onItemClick. convert binds each kind
 * of item, then dims and disables any item flagged disabled.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.center.util.fromHtml
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.formatScoreDetailWithDP
import com.liulishuo.lingodarwin.exercise.base.data.formatScoreDetailWithSC
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeBotStem
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeORStem
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeSCStem
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeStem
import com.liulishuo.lingodarwin.exercise.dp.view.DPStemDurationView
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class StemAdapter : BaseMultiItemQuickAdapter<AdapterItem, BaseViewHolder>(null) {

    /**
     * Receives the tapped review item, with true for the user's own recording and false for the
     * bot or reference audio.
     */
    var onItemClick: ((AdapterItem, Boolean) -> Unit)? = null

    /**
     * Called when the duration view of a practice-phase bot item is tapped.
     */
    var onBotStemClick: ((DialoguePracticeBotStem) -> Unit)? = null

    /**
     * The numbers must match each item's getItemType, as 1 and 4 do for BotStemEntity and
     * BotTrStemEntity; types 2 and 3 share the user layout.
     */
    init {
        addItemType(1, R.layout.dialogue_practice_stem_bot)
        addItemType(2, R.layout.dialogue_practice_stem_user)
        addItemType(3, R.layout.dialogue_practice_stem_user)
        addItemType(5, R.layout.dialogure_practice_user_tr)
        addItemType(4, R.layout.dialogue_practice_stem_bot_tr)
    }

    override fun convert(helper: BaseViewHolder, item: AdapterItem?) {
        when (item) {
            is BotStemEntity -> {
                val stemDurationView =
                    helper.getView<DPStemDurationView>(R.id.stemDurationView)
                // The hide-text argument is the inverse of showText. The first lambda reveals the
                // text and records it in showText so later rebinds keep it shown, and the second
                // forwards the tap to onBotStemClick.
                stemDurationView?.updateDurationView(
                    item.botStem.audioDuration,
                    !item.showText,
                    item.disabled,
                    {
                        helper.setGone(R.id.text, true)
                        item.showText = true
                    },
                    {
                        onBotStemClick?.invoke(item.botStem)
                    }
                )
                // Visibility follows showText, so a recycled view restores whether this item's
                // text was revealed.
                helper.setGone(R.id.text, item.showText)
                helper.setText(R.id.text, item.botStem.audioText)
                val pictureView = helper.getView<ImageView>(R.id.picture)
                val picPath = item.botStem.picPath
                // The picture is shown only when both a path and the view exist; otherwise it is
                // hidden so a recycled holder does not keep showing an earlier image.
                if (picPath != null && pictureView != null) {
                    pictureView.visibility = View.VISIBLE
                    pictureView.loadImgFromLocal(picPath)
                } else {
                    pictureView?.visibility = View.GONE
                }

                // Play animation
                if (item.animAudio && !item.disabled) {
                    stemDurationView.playAudioAnimation()
                } else {
                    stemDurationView.showAudioIdleIcon()
                }
            }
            is OrStemItem -> helper.setText(R.id.text, item.highlightSentence ?: item.stem.sentence.text)
            is ScStemItem -> helper.setText(R.id.text, item.highlightSentence ?: item.stem.text)
            is BotTrStemEntity -> {
                // The text and the audio player share one listener, which reports the item with
                // false, meaning it is not the user's recording.
                val listener = View.OnClickListener {
                    onItemClick?.invoke(item, false)
                    BehaviorTracker.instance.trackClick(it)
                }
                helper.setText(R.id.text, item.botStem.audioText)
                val textView = helper.getView<TextView>(R.id.text)
                textView?.text = item.botStem.audioText
                textView?.setOnClickListener(listener)
                val audioPlayer = helper.getView<PrettyCircleAudioPlayer>(R.id.audioPlayer)
                audioPlayer.setOnClickListener(listener)
                // Every bind either starts or resets the player, so the animation always reflects
                // audioPlaying.
                if (item.audioPlaying) {
                    audioPlayer.startAnimation()
                } else {
                    audioPlayer.reset()
                }
            }
            is UserTrStemEntity -> {
                // With no user recording path the click is only tracked and onItemClick is not
                // called; otherwise the item is reported with true.
                val userAudioListener = View.OnClickListener {
                    if (item.userAudioPath == null) {
                        BehaviorTracker.instance.trackClick(it)
                        return@OnClickListener
                    }
                    onItemClick?.invoke(item, true)
                    BehaviorTracker.instance.trackClick(it)
                }
                // Same guard for the reference audio: a null trAudioPath only tracks the click,
                // otherwise the item is reported with false.
                val originalAudioListener = View.OnClickListener {
                    if (item.trAudioPath == null) {
                        BehaviorTracker.instance.trackClick(it)
                        return@OnClickListener
                    }
                    onItemClick?.invoke(item, false)
                    BehaviorTracker.instance.trackClick(it)
                }
                // For SC items, refreshItemsWithDelay fills this from the stem's TTS highlight
                // text when present.
                helper.setText(R.id.textView, item.highlightSentence)
                helper.getView<View>(R.id.userRecordAudioView)?.setOnClickListener(userAudioListener)
                helper.getView<PrettyCircleAudioPlayer>(R.id.userAudioPlayer)?.run {
                    setOnClickListener(userAudioListener)
                    if (item.userAudioPlaying) {
                        startAnimation()
                    } else {
                        reset()
                    }
                }
                helper.getView<View>(R.id.originalRecordAudioView)?.setOnClickListener(originalAudioListener)
                helper.getView<PrettyCircleAudioPlayer>(R.id.originalAudioPlayer)?.run {
                    setOnClickListener(originalAudioListener)
                    if (item.trAudioPlaying) {
                        startAnimation()
                    } else {
                        reset()
                    }
                }
            }
        }

        // Runs after every branch so a recycled view drops the previous item's dimming; disabled
        // items render at half opacity and are not enabled.
        if (item?.disabled == true) {
            with(helper.itemView) {
                alpha = 0.5f
                isEnabled = false
            }
        } else {
            with(helper.itemView) {
                alpha = 1f
                isEnabled = true
            }
        }
    }

    /**
     * A new bot turn flags every existing item disabled and rebinds the whole list before the bot
     * item is appended. User stems are appended without touching earlier items.
     */
    fun addStem(stem: DialoguePracticeStem) {
        if (stem is DialoguePracticeBotStem) {
            data.forEach {
                it?.disabled = true
            }
            notifyDataSetChanged()
        }

        addData(createItem(stem))
    }

    /**
     * Assumes the score belongs to the last item; index is its adapter position including headers,
     * for example 3 items and 1 header give 2 + 1 = 3. The position is returned even if the last
     * item is not an OrStemItem and nothing changed, and with empty data it is headerLayoutCount -
     * 1.
     */
    fun applyEngzoReport(result: EngzoScorerReport): Int {
        val index = (data.size - 1) + headerLayoutCount
        (data.lastOrNull() as? OrStemItem)?.let {
            it.highlightSentence =
                    ScorerReportUtil.highlightSentence(it.stem.sentence, result).fromHtml()
            notifyItemChanged(index)
        }

        return index
    }

    /**
     * Follows the same last-item rule as applyEngzoReport; isStudentOn1 chooses DP rather than SC
     * score formatting for the highlight.
     */
    fun applyTelisReport(result: TelisScoreReport, isStudentOn1: Boolean): Int {
        val index = (data.size - 1) + headerLayoutCount
        (data.lastOrNull() as? ScStemItem)?.let {
            it.highlightSentence = if (isStudentOn1) {
                result.formatScoreDetailWithDP(it.stem.text)
            } else {
                result.formatScoreDetailWithSC(it.stem.text)
            }.fromHtml()

            notifyItemChanged(index)
        }

        return index
    }

    /**
     * Returns the data index, without any header offset, of the first BotStemEntity whose stem
     * equals the argument, or -1.
     */
    private fun indexOfStem(stem: DialoguePracticeStem): Int {
        data.forEachIndexed { index, item ->
            if (stem == (item as? BotStemEntity)?.botStem) {
                return index
            }
        }
        return -1
    }

    /**
     * Sets animAudio on the matching bot item and rebinds it, so convert starts the animation if
     * the item is enabled; an unknown stem is ignored.
     */
    fun startStemAnim(stem: DialoguePracticeBotStem) {
        indexOfStem(stem).takeIf { it != -1 }?.let { index ->
            (data[index] as? BotStemEntity)?.animAudio = true
            notifyItemChanged(index)
        }
    }

    /**
     * Clears animAudio on the matching bot item so convert shows the idle icon instead.
     */
    fun stopStemAnim(stem: DialoguePracticeBotStem) {
        indexOfStem(stem).takeIf { it != -1 }?.let { index ->
            (data[index] as? BotStemEntity)?.animAudio = false
            notifyItemChanged(index)
        }
    }

    /**
     * Flags every item disabled and rebinds all of them, which dims them through convert.
     */
    fun disableAllStems() {
        data.forEach {
            it?.disabled = true
        }
        notifyDataSetChanged()
    }

    /**
     * Builds the review list: bot items become BotTrStemEntity, OR and SC items become
     * UserTrStemEntity with both players stopped, and other items carry over. The list is cleared
     * at once, and after 500 ms on the RecyclerView's handler the new items are set and callback
     * runs, so the load animation plays as they reappear.
     */
    fun refreshItemsWithDelay(recyclerView: RecyclerView, callback: () -> Unit) {
        val items = ArrayList<AdapterItem>(data.size)
        data.forEach { item ->
            item.disabled = false
            val newItem: AdapterItem = when (item) {
                is BotStemEntity -> {
                    BotTrStemEntity(
                            botStem = item.botStem,
                            audioPlaying = false
                    )
                }
                is OrStemItem -> {
                    UserTrStemEntity(
                            highlightSentence = item.highlightSentence,
                            userAudioPath = item.stem.userAudioPath,
                            userAudioPlaying = false,
                            trAudioPath = item.stem.originalAudioPath,
                            trAudioPlaying = false
                    )
                }
                is ScStemItem -> {
                    // SC items prefer the stem's TTS highlight text over the score highlight and
                    // use the TTS audio URL as the reference audio.
                    UserTrStemEntity(
                            highlightSentence = item.stem.ttsHighlightText ?: item.highlightSentence,
                            userAudioPath = item.stem.userAudioPath,
                            userAudioPlaying = false,
                            trAudioPath = item.stem.ttsAudioUrl,
                            trAudioPlaying = false
                    )
                }
                else -> item
            }

            items.add(newItem)
        }

        openLoadAnimation()
        setNewData(null)
        recyclerView.postDelayed({
            setNewData(items)
            callback.invoke()
        }, 500)
    }

    /**
     * Unlike disableAllStems, only bot items are flagged, and user items keep their state.
     */
    fun disableBotItems() {
        data.filterIsInstance<BotStemEntity>().forEach {
            it.disabled = true
        }
        notifyDataSetChanged()
    }

    /**
     * The predicate has a side effect. indexOfLast scans from the end and re-enables each
     * BotStemEntity it visits until it hits the match, so the match and every later bot item
     * become enabled, yet only the match's data index is rebound.
     */
    fun enableBotStem(botStem: DialoguePracticeBotStem) {
        val index = data.indexOfLast {
            val matched = (it as? BotStemEntity)?.botStem == botStem
            (it as? BotStemEntity)?.disabled = false
            matched
        }
        if (index > -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * Clears the highlight of the last OR or SC item whose stem equals the argument, so convert
     * falls back to the plain sentence text; with no match the list is untouched.
     */
    fun clearStemText(stem: DialoguePracticeStem) {
        val index = data.indexOfLast {
            when (it) {
                is OrStemItem -> it.stem == stem
                is ScStemItem -> it.stem == stem
                else -> false
            }
        }

        if (index >= 0 && data.size > index) {
            when (val item = data[index]) {
                is OrStemItem -> {
                    item.highlightSentence = null
                }
                is ScStemItem -> {
                    item.highlightSentence = null
                }
            }
            notifyItemChanged(index)
        }
    }

    /**
     * The when expression must cover every sealed stem subtype, so adding a subtype fails to
     * compile here until it is mapped.
     */
    private fun createItem(stem: DialoguePracticeStem): AdapterItem {
        return when (stem) {
            is DialoguePracticeBotStem -> BotStemEntity(stem)
            is DialoguePracticeORStem -> OrStemItem(stem)
            is DialoguePracticeSCStem -> ScStemItem(stem)
        }
    }
}
