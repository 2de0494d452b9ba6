/*
 * Shows a note list in a RecyclerView, where each item's type picks one of four layouts: HTML text
 * rows, an empty placeholder, an ask prompt, or a good/bad feedback row. convert hands every row
 * to convertItem, which switches on the view type and sends feedback rows to bindFeedbackButtons.
 * That method wires two buttons where only one can be chosen, and restores the saved choice from
 * ActivityNoteCache by activity id. Clicks go back to the constructor callbacks.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItemType
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.util.ActivityNoteCache
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.clicks
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.concurrent.TimeUnit

/**
 * The list is handed to the base adapter, which shows rows in list order. hasSelectedQa and
 * activityId are read at bind time, and the three callbacks are how rows report clicks to the
 * host.
 */
class ActivityNoteAdapter(
    activityNoteItemList: MutableList<ActivityNoteItem>,
    private val hasSelectedQa: Boolean,
    private val activityId: String,
    private val feedback: (Boolean, String) -> Unit,
    private val askCallback: (() -> Unit)?,
    private val goAsk: (View) -> Unit
) : BaseMultiItemQuickAdapter<ActivityNoteItem, BaseViewHolder>(activityNoteItemList) {

    companion object {
        // View types of the extra rows that follow the rejoinder items
        const val ITEM_TYPE_EMPTY = 91
        const val ITEM_TYPE_ASK = 92
        const val ITEM_TYPE_FEEDBACK = 93
    }

    init {
        // Text rows are keyed by the proto TEXT value, the same value toActivityNoteItem falls
        // back to when an item has no type.
        addItemType(RejoinderItemType.Enum.TEXT.value, R.layout.activity_note_text_item)
        addItemType(
            ITEM_TYPE_EMPTY,
            R.layout.show_note_empty
        )
        addItemType(
            ITEM_TYPE_ASK,
            R.layout.item_show_note_ask
        )
        addItemType(
            ITEM_TYPE_FEEDBACK,
            R.layout.activity_note_feedback
        )
    }

    override fun convert(helper: BaseViewHolder, item: ActivityNoteItem) {
        convertItem(helper, item)
    }

    /**
     * Dispatches on the holder's view type; ITEM_TYPE_EMPTY has no branch, so its layout is shown
     * just as inflated.
     */
    protected fun convertItem(helper: BaseViewHolder, item: ActivityNoteItem) {
        when (helper.itemViewType) {
            RejoinderItemType.Enum.TEXT.value -> {
                // Content is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                helper.setText(R.id.note_text, HtmlUtils.fromHtml(item.content))
            }
            ITEM_TYPE_FEEDBACK -> bindFeedbackButtons(helper.itemView)
            ITEM_TYPE_ASK -> {
                // hasSelectedQa picks both the strings and the action: the selected-QA variant
                // calls askCallback, which does nothing when null, while the other passes the
                // button view to goAsk.
                if (hasSelectedQa) {
                    helper.setText(
                        R.id.item_tip_ask_title,
                        R.string.session_selected_qa_ask_title
                    )
                    helper.setText(
                        R.id.item_tip_ask_subtitle,
                        R.string.session_selected_qa_ask_subtitle
                    )
                    val btn = helper.getView<TextView>(R.id.item_tip_ask_button)
                    btn.setText(R.string.session_selected_qa_ask_button_text)

                    // throttleFirst lets only the first click in each 500 ms window through, so a
                    // quick double tap calls the callback once.
                    btn.clicks().throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                        askCallback?.invoke()
                    }
                } else {
                    helper.setText(R.id.item_tip_ask_title, R.string.tip_ask_title)
                    helper.setText(R.id.item_tip_ask_subtitle, R.string.tip_ask_subtitle)
                    val btn = helper.getView<TextView>(R.id.item_tip_ask_button)
                    btn.setText(R.string.tip_ask_button_text)

                    btn.clicks().throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                        goAsk(btn)
                    }
                }
            }
        }
    }

    private fun bindFeedbackButtons(parentView: View?) {
        if (parentView == null) return

        val context = parentView.context

        val goodBg = parentView.findViewById<ImageView>(R.id.good_bg)
        val goodIcon = parentView.findViewById<ImageView>(R.id.good_icon)
        val goodTv = parentView.findViewById<TextView>(R.id.feedback_good_tv)

        val badBg = parentView.findViewById<ImageView>(R.id.bad_bg)
        val badIcon = parentView.findViewById<ImageView>(R.id.bad_icon)
        val badTv = parentView.findViewById<TextView>(R.id.feedback_bad_tv)

        // The reset lambdas restore the gray look and re-enable the background so it can be tapped
        // again.
        val unCheckGood = {
            goodBg.setImageResource(R.drawable.activity_feedback_bg)
            goodIcon.setImageResource(R.drawable.darwin_ic_good_gray)
            goodTv.setTextColor(ContextCompat.getColor(context, R.color.sub))
            goodBg.isEnabled = true
        }
        val unCheckBad = {
            badBg.setImageResource(R.drawable.activity_feedback_bg)
            badIcon.setImageResource(R.drawable.darwin_ic_bad_gray)
            badTv.setTextColor(ContextCompat.getColor(context, R.color.sub))
            badBg.isEnabled = true
        }

        // Checking one side first resets the other, so only one choice shows at a time. It then
        // colors the chosen side green and disables it, so a repeat tap does nothing. For example,
        // tapping good after bad turns bad gray and enabled, and good green and disabled.
        val checkGood = {
            unCheckBad()
            goodBg.setImageResource(R.drawable.activity_feedback_green_bg)
            goodIcon.setImageResource(R.drawable.darwin_ic_good_green)
            goodTv.setTextColor(ContextCompat.getColor(context, R.color.green))
            goodBg.isEnabled = false
        }
        val checkBad = {
            unCheckGood()
            badBg.setImageResource(R.drawable.activity_feedback_green_bg)
            badIcon.setImageResource(R.drawable.darwin_ic_bad_green)
            badTv.setTextColor(ContextCompat.getColor(context, R.color.green))
            badBg.isEnabled = false
        }

        // The look changes before the callback runs, and the callback receives the button's
        // visible label as the feedback text.
        goodBg.setOnClickListener {
            checkGood()
            AnimHelper.playClickAnim(goodIcon, AnimHelper.getSpringSystem())
            feedback(true, goodTv.text.toString())
            BehaviorTracker.reportClick(it)
        }

        badBg.setOnClickListener {
            checkBad()
            AnimHelper.playClickAnim(badIcon, AnimHelper.getSpringSystem())
            feedback(false, badTv.text.toString())
            BehaviorTracker.reportClick(it)
        }

        // A favorited entry shows good, and any other saved entry shows bad; with nothing saved,
        // both buttons keep their layout state.
        if (ActivityNoteCache.isNoted(activityId)) {
            if (ActivityNoteCache.isFavorited(activityId)) {
                checkGood()
            } else {
                checkBad()
            }
        }
    }
}
