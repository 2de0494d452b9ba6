/*
 * Shows two drop-down lists under two header tabs, keeps at most one of them open, and reports the
 * item picked in each list. The tab click handlers read the shared selected state and call
 * expandSelector or collapse. setData fills the lists and sends item taps back through collapse,
 * the header text and the caller's callback. Opening a list slides it down and fades a black
 * background in to alpha 128, and closing slides it up and fades the background out. The view
 * stays hidden until setData is called.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.stickydecoration.ColorDividerDecoration
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.ui_layout_drop_down_two_selector_view.view.*

class DropDownTwoSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // View that is raised to the front when a list closes with no follow-up action, so it sits
    // above this overlay again; setData sets it and it may be null.
    private var anchorView: View? = null
    // Which list is open: NONE, LEFT or RIGHT. It is set back to NONE at the start of a collapse
    // without an end action, not when the slide ends.
    private var selected = NONE

    init {
        View.inflate(context, R.layout.ui_layout_drop_down_two_selector_view, this)

        // The black background starts at alpha 0 so it is invisible until a list opens; the
        // animators change only its alpha, between 0 and 128.
        val background = ColorDrawable(Color.BLACK)
        background.alpha = 0
        this.background = background


        listOf(findViewById<RecyclerView>(R.id.recyclerView_left),
                findViewById<RecyclerView>(R.id.recyclerView_right))
                .map {
                    it.apply {
                        setHasFixedSize(true)
                        addItemDecoration(ColorDividerDecoration(resources, R.color.gray_middle,
                                R.dimen.review_list_divider_session,
                                R.dimen.review_list_divider_session_left,
                                R.dimen.review_list_divider_session_right))
                        layoutManager = LinearLayoutManager(context)
                    }
                }

        // Left tab: opens the left list when nothing is open and closes it when it is open. When
        // the right list is open, the right list closes first and the left one opens only after
        // that slide ends.
        findViewById<FrameLayout>(R.id.drop_down_selector_left).setOnClickListener {
            when (selected) {
                NONE -> expandSelector(LEFT)
                LEFT -> collapse(LEFT)
                RIGHT -> collapse(RIGHT) {
                    expandSelector(LEFT)
                }
            }
            BehaviorTracker.trackClick(it)
        }

        // Mirror of the left tab, for the right list.
        findViewById<FrameLayout>(R.id.drop_down_selector_right).setOnClickListener {
            when (selected) {
                NONE -> expandSelector(RIGHT)
                LEFT -> collapse(LEFT) {
                    expandSelector(RIGHT)
                }
                RIGHT -> collapse(RIGHT)
            }
            BehaviorTracker.trackClick(it)
        }

        // Hidden at runtime until setData, while the layout editor still shows it.
        if (!isInEditMode) {
            visibility = View.GONE
        }
    }

    // Gives each list a new adapter, picks the item at defaultLeft and defaultRight by calling the
    // item click listener directly, and leaves both lists closed. So centerLeft and centerRight
    // are also called once for the default items. A null result from getItem is skipped, and then
    // the header text keeps its old value.
    fun <LT, RT> setData(
            anchorView: View?,
            dataLeft: List<DropDownSelectItemEntity<LT>>, centerLeft: (DropDownSelectItemEntity<LT>.() -> Unit)? = null, defaultLeft: Int = 0,
            dataRight: List<DropDownSelectItemEntity<RT>>, centerRight: (DropDownSelectItemEntity<RT>.() -> Unit)? = null, defaultRight: Int = 0
    ) {
        this.anchorView = anchorView
        visibility = View.VISIBLE
        recyclerView_left.adapter = DropDownSelectAdapter<LT>().apply {
            setNewData(dataLeft)
            // A tap closes whichever list is open, shows the label in the left header and moves
            // the selected flag to this item alone. It then redraws the list so only this item
            // shows the check mark, and passes the item to centerLeft.
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    collapse()
                    drop_down_selected_text_left.text = it.label
                    data.forEach { it.selected = false }
                    it.selected = true
                    notifyDataSetChanged()
                    centerLeft?.invoke(it)
                }
            }
            // The view argument is null; the listener above uses only the position.
            onItemClickListener.onItemClick(this, null, defaultLeft)
            // Slides the left list out of sight; selected is still NONE at this point, so the
            // background fade-out runs as well.
            collapse(LEFT)
        }
        recyclerView_right.adapter = DropDownSelectAdapter<RT>().apply {
            setNewData(dataRight)
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    collapse()
                    drop_down_selected_text_right.text = it.label
                    data.forEach { it.selected = false }
                    it.selected = true
                    notifyDataSetChanged()
                    centerRight?.invoke(it)
                }
            }
            onItemClickListener.onItemClick(this, null, defaultRight)
            collapse(RIGHT)
        }
    }

    // One row: label is shown in the list and in the header, selected marks the picked row, and
    // data is the caller's value that comes back through the callback.
    data class DropDownSelectItemEntity<out T>(
            val label: String,
            var selected: Boolean = false,
            val data: T? = null
    )

    private class DropDownSelectAdapter<T>(data: List<DropDownSelectItemEntity<T>>? = null) :
            BaseQuickAdapter<DropDownSelectItemEntity<T>, BaseViewHolder>(R.layout.ui_item_drop_down_select_view, data) {

        override fun convert(helper: BaseViewHolder, item: DropDownSelectItemEntity<T>) {
            fillItem(helper, item)
        }

        /**
         * Selected rows get green text and a check drawable after the text. Other rows get the
         * default color and no drawable, which also clears a check left on a recycled holder.
         */
        protected fun fillItem(helper: BaseViewHolder, item: DropDownSelectItemEntity<T>) {
            helper.itemView.findViewById<TextView>(R.id.item_drop_down_select_text)?.let {
                it.text = item.label
                val sign = if (item.selected) {
                    it.isEnabled = true
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.green))
                    ContextCompat.getDrawable(it.context, R.drawable.darwin_ic_selected_naked)
                } else {
                    it.isEnabled = true
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.dft))
                    null
                }
                it.setCompoundDrawablesWithIntrinsicBounds(null, null, sign, null)
            }
        }
    }

    // Flips the chosen list's arrow up and slides the list down from one list-height above its
    // place to translation 0. The overlay fades in only when no list was open, so switching from
    // one list to the other keeps the dim steady.
    private fun expandSelector(direction: Int) {
        val icon: ImageView? = when (direction) {
            LEFT -> findViewById(R.id.drop_down_icon_left)
            RIGHT -> findViewById(R.id.drop_down_icon_right)
            else -> null
        }
        icon?.setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)

        val selector = when (direction) {
            LEFT -> findViewById<RecyclerView>(R.id.recyclerView_left)
            RIGHT -> findViewById<RecyclerView>(R.id.recyclerView_right)
            else -> null
        }
        selector?.run {
            visibility = View.VISIBLE
            translationY = -height.toFloat()
            animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Raises this view above its siblings so the sliding list is drawn over the
                    // content below.
                    this@DropDownTwoSelectorView.bringToFront()
                }
            })
                    .start()

            if (selected == NONE) {
                // Fades from alpha 0 to 128; if animatedValue is not an Int, the end value 128 is
                // used.
                val translate = ValueAnimator.ofInt(0, 128)
                translate.addUpdateListener {
                    this@DropDownTwoSelectorView.background.alpha = it.animatedValue as? Int ?: 128
                }
                translate.start()
            }
        }

        selected = direction
    }

    // Without an end action the anchor view is brought to front and the dimmed background fades out.
    private fun collapse(direction: Int = selected, endAction: (() -> Unit)? = null) {
        val icon: ImageView? = when (direction) {
            LEFT -> findViewById(R.id.drop_down_icon_left)
            RIGHT -> findViewById(R.id.drop_down_icon_right)
            else -> null
        }
        icon?.setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)

        val selector = when (direction) {
            LEFT -> findViewById<RecyclerView>(R.id.recyclerView_left)
            RIGHT -> findViewById<RecyclerView>(R.id.recyclerView_right)
            else -> null
        }
        selector?.run {
            // Moves the list up by its full height, the mirror of the slide in expandSelector.
            animate().translationY(-height.toFloat())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // invoke returns Unit, never null, so anchorView is raised only when
                            // endAction is null.
                            endAction?.invoke() ?: anchorView?.bringToFront()
                        }
                    }).start()

            if (endAction == null) {
                // Fades from 128 down to 0, starting at 128 whatever the current alpha is.
                val translate = ValueAnimator.ofInt(128, 0)
                translate.addUpdateListener {
                    this@DropDownTwoSelectorView.background.alpha = it.animatedValue as? Int ?: 0
                }
                translate.start()
            }
        }
        // With an end action the open state is kept, so the expandSelector it calls keeps the dim.
        if (endAction == null) selected = NONE
    }

    // Values for selected and for the direction argument; with any other value, expandSelector and
    // collapse find no icon or list.
    companion object {
        private const val NONE = 0
        private const val LEFT = 1
        private const val RIGHT = 2
    }
}
