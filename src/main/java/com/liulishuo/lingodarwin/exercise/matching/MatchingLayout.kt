/*
 * Lays out paired matching cards in rows, left cards against the left edge and right cards against
 * the right edge. Once a card is no longer unmatched, it slides toward the centre. setItems builds
 * one view per item id and then calls populateLayout, which styles the views, wires clicks and
 * re-adds them. After a status change, populateLayout alone restyles the existing views. Re-adding
 * the views requests a new layout pass, and onLayout then places each card by its status.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.LinkedList

class MatchingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Gap between rows, which also appears between the rows in the measured height.
     */
    private val verticalSpace: Int = DensityUtil.dip2px(context, 10f)
    /**
     * Horizontal space left between the two card columns, since each card is half of what remains.
     */
    private val sideMargin: Int = DensityUtil.dip2px(context, 25f)
    var onItemSelectedListener: ((position: Int, isLeft: Boolean, view: View) -> Unit)? = null
    var leftItems: MutableList<MatchingItem> = LinkedList()
    var rightItems: MutableList<MatchingItem> = LinkedList()
    val constantItemHeight = DensityUtil.dip2px(context, 96f)
    /**
     * How far a centred card crosses the midline, so a matched pair overlaps by twice this value.
     */
    val itemMatchedOverlayOffset = DensityUtil.dip2px(context, 2f)
    /**
     * Item id to card view. Both sides share this one map, so ids must be unique across left and
     * right.
     */
    var viewMap: SparseArray<View> = SparseArray()

    fun setItems(leftItems: MutableList<MatchingItem>, rightItems: MutableList<MatchingItem>) {
        this.leftItems = leftItems
        this.rightItems = rightItems
        rebuildViews()
        populateLayout()
    }

    /**
     * Every card gets exactly (width − sideMargin) / 2 by constantItemHeight. For example, at
     * density 1 and width 400 px, the item width is (400 − 25) / 2 = 187.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val itemWidth = (MeasureSpec.getSize(widthMeasureSpec) - sideMargin) / 2
        for (i in 0 until viewMap.size()) {
            viewMap[viewMap.keyAt(i)].measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(constantItemHeight, MeasureSpec.EXACTLY))
        }
        // The height is rows × card height plus gaps between rows. Three rows give 3·96 + 2·10 =
        // 308, and zero rows give 0 because of the max.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), constantItemHeight * leftItems.size + Math.max(leftItems.size - 1, 0) * verticalSpace)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Rows pair left[i] with right[i], so unequal list sizes throw here instead of leaving
        // cards unplaced.
        checkItemSizes()
        var cursor = 0
        for (i in 0 until leftItems.size) {
            val leftView = viewMap[leftItems[i].id]
            // UNMATCHED and FEEDBACK_UNMATCHED_WRONG cards stay at the side. Any other status
            // pulls the card to the middle.
            if (leftItems[i].status == MatchingItemStatus.UNMATCHED || leftItems[i].status == MatchingItemStatus.FEEDBACK_UNMATCHED_WRONG) {
                leftView.layout(0, cursor, 0 + leftView.measuredWidth, cursor + leftView.measuredHeight)
            } else {
                // The card ends itemMatchedOverlayOffset past the midline. With width 400, card
                // 187 and offset 2, a matched left card spans 15..202.
                val correctPos = measuredWidth / 2 + itemMatchedOverlayOffset
                leftView.layout(correctPos - leftView.measuredWidth, cursor, correctPos, cursor + leftView.measuredHeight)
            }
            val currentHeight = Math.max(0, leftView.measuredHeight)
            val rightView = viewMap[rightItems[i].id]
            if (rightItems[i].status == MatchingItemStatus.UNMATCHED || rightItems[i].status == MatchingItemStatus.FEEDBACK_UNMATCHED_WRONG) {
                // At width 400 with a 187-wide card, an unmatched right card spans 213..400.
                val wrongPos = measuredWidth - rightView.measuredWidth
                rightView.layout(wrongPos, cursor, wrongPos + rightView.measuredWidth, cursor + rightView.measuredHeight)
            } else {
                // The card starts 2 px before the midline, so a matched right card spans 198..385
                // and overlaps its partner by 4 px.
                val correctPos = measuredWidth / 2 - itemMatchedOverlayOffset
                rightView.layout(correctPos, cursor, correctPos + rightView.measuredWidth, cursor + rightView.measuredHeight)
            }
            // A row advances by its taller card plus the gap. With fixed heights, this is always
            // 96dp + 10dp.
            cursor += Math.max(currentHeight, rightView.measuredHeight) + verticalSpace
        }
    }

    private fun checkItemSizes() {
        if (leftItems.size != rightItems.size) throw IllegalStateException("size of LeftItems must be same to RightItems")
    }

    /**
     * All existing views are dropped and recreated, and a later item whose id repeats an earlier
     * one replaces that earlier view.
     */
    private fun rebuildViews() {
        viewMap.clear()
        leftItems.forEach { viewMap.put(it.id, createItemView(it)) }
        rightItems.forEach { viewMap.put(it.id, createItemView(it)) }
    }

    /**
     * Cards are inflated without attaching, because populateLayout adds them. An item that is
     * neither audio nor text gets a blank View.
     */
    private fun createItemView(item: MatchingItem): View {
        return when (item) {
            is AudioMatchingItem -> LayoutInflater.from(context).inflate(ExerciseResources.LayoutRes2.view_matching_audio_item, this, false)
            is TextMatchingItem -> (LayoutInflater.from(context).inflate(ExerciseResources.LayoutRes2.view_matching_text_item, this, false) as TextView).apply { text = HtmlUtils.fromHtml(item.text) }
            else -> View(context)
        }
    }

    /**
     * call it after items changed
     */
    fun populateLayout() {
        // Views are removed first because addView throws for a child that already has a parent.
        removeAllViews()
        for (i in 0 until leftItems.size) {
            viewMap[leftItems[i].id].apply {
                applyItemStyle(leftItems[i], this, isLeft = true)
                // The listener reports the row index captured here, not the item id, so
                // populateLayout must run again whenever the lists are reordered.
                setOnClickListener {
                    onItemSelectedListener?.invoke(i, true, it)
                    BehaviorTracker.reportClick(it)
                }
            }
            viewMap[rightItems[i].id].apply {
                applyItemStyle(rightItems[i], this, isLeft = false)
                setOnClickListener {
                    onItemSelectedListener?.invoke(i, false, it)
                    BehaviorTracker.reportClick(it)
                }
            }
        }
        // SparseArray iterates in ascending key order, so children are added, and drawn, by id.
        // Where two centred cards overlap, the one with the higher id draws on top.
        for (index in 0 until viewMap.size()) {
            addView(viewMap[viewMap.keyAt(index)])
        }
    }

    /**
     * The status chooses the background and the colour. An audio card's player stays enabled only
     * while UNMATCHED, so feedback and matched cards can no longer be played.
     */
    private fun applyItemStyle(item: MatchingItem, view: View, isLeft: Boolean) {
        when (item) {
            is AudioMatchingItem -> {
                val audioPlayer = view.findViewById<PrettyCircleAudioPlayer>(ExerciseResources.IdRes2.audioPlayer)
                val audioPlayWrapper = AudioPlayerWrapper(audioPlayer)
                when (item.status) {
                    MatchingItemStatus.MATCHED -> {
                        setMatchedBackground(view, isLeft)
                        audioPlayer.tintPlayer(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white))
                        audioPlayWrapper.setEnable(false)
                    }
                    MatchingItemStatus.UNMATCHED -> {
                        setUnmatchedBackground(view, isLeft)
                        audioPlayer.tintPlayer(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.sub))
                        audioPlayWrapper.setEnable(true)
                    }
                    MatchingItemStatus.FEEDBACK_RIGHT -> {
                        setRightFeedbackBackground(view, isLeft)
                        audioPlayer.tintPlayer(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white))
                        audioPlayWrapper.setEnable(false)
                    }
                    MatchingItemStatus.FEEDBACK_MATCHED_WRONG, MatchingItemStatus.FEEDBACK_UNMATCHED_WRONG -> {
                        setWrongFeedbackBackground(view, isLeft)
                        audioPlayer.tintPlayer(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.sub))
                        audioPlayWrapper.setEnable(false)
                    }
                }
            }
            is TextMatchingItem -> {
                val textView = view as TextView
                when (item.status) {
                    MatchingItemStatus.MATCHED -> {
                        setMatchedBackground(view, isLeft)
                        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white))
                    }
                    MatchingItemStatus.UNMATCHED -> {
                        setUnmatchedBackground(view, isLeft)
                        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.sub))
                    }
                    MatchingItemStatus.FEEDBACK_RIGHT -> {
                        setRightFeedbackBackground(view, isLeft)
                        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white))
                    }
                    MatchingItemStatus.FEEDBACK_MATCHED_WRONG, MatchingItemStatus.FEEDBACK_UNMATCHED_WRONG -> {
                        setWrongFeedbackBackground(view, isLeft)
                        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.sub))
                    }
                }
            }
        }
    }

    private fun setMatchedBackground(view: View, isLeft: Boolean) {
        view.setBackgroundResource(when (isLeft) {
            true -> ExerciseResources.ExerciseDrawableRes.darwin_matching_card_left_selected
            else -> ExerciseResources.ExerciseDrawableRes.darwin_matching_card_right_selected
        })
    }

    private fun setUnmatchedBackground(view: View, isLeft: Boolean) {
        view.setBackgroundResource(when (isLeft) {
            true -> ExerciseResources.ExerciseDrawableRes.darwin_matching_card_left
            else -> ExerciseResources.ExerciseDrawableRes.darwin_matching_card_right
        })
    }

    private fun setRightFeedbackBackground(view: View, isLeft: Boolean) {
        view.setBackgroundResource(when (isLeft) {
            true -> ExerciseResources.ExerciseDrawableRes.darwin_matching_left_right
            else -> ExerciseResources.ExerciseDrawableRes.darwin_matching_right_right
        })
    }

    /**
     * Wrong feedback reuses the plain unmatched drawables, so a wrong card differs from an
     * unmatched one only in its position or in its player being disabled.
     */
    private fun setWrongFeedbackBackground(view: View, isLeft: Boolean) {
        view.setBackgroundResource(when (isLeft) {
            true -> ExerciseResources.ExerciseDrawableRes.darwin_matching_card_left
            else -> ExerciseResources.ExerciseDrawableRes.darwin_matching_card_right
        })
    }
}
