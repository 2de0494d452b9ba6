/*
 * A two-column filter bar in which the left and right headers each open a dropdown list over a
 * dimming mask, and tapping a row picks that option. Picking an option marks its row as selected,
 * shows its name in bold black in the header, tells the callback, and closes every panel. The
 * integer panelState records which panel is open, and applyPanelState is the only method that
 * changes what is shown and how the arrows are turned. setFilterData fills both lists and picks
 * the first left row, which also fires the callback, so setCallback should be called before it.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.explore.DubbingLogListener
import com.liulishuo.overlord.explore.model.FilterItemModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.layout_course_filter_v2.view.*

class CourseFilterViewV2 @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(mContext, attrs) {
    companion object

    // Selection callbacks fire before the rows are re-marked, and toggle callbacks fire before the
    // panel state changes.
    interface Callback2 {
        fun onRightItemSelected(item: FilterItemModel)

        fun onLeftItemSelected(item: FilterItemModel)

        fun onLeftFilterToggled()

        fun onRightFilterToggled()
    }

    inner class ChoiceAdapter(
        layoutResId: Int,
        data: MutableList<FilterItemModel>
    ) : BaseQuickAdapter<FilterItemModel, BaseViewHolder>(layoutResId, data) {
        /**
         * Selected rows are drawn bold and black. Other rows get normal weight, 14dp text and dark
         * gray.
         */
        override fun convert(helper: BaseViewHolder, item: FilterItemModel) {
            helper.setText(
                DubbingLogListener.ExploreIds.tvTitle, item.name
            )
            if (item.selected) {
                val tvTitle = helper.getView<TextView>(
                    DubbingLogListener.ExploreIds.tvTitle
                )
                tvTitle!!.setTypeface(tvTitle.typeface, Typeface.BOLD)
                tvTitle.setTextColor(resources.getColor(DubbingLogListener.ColorRes2.ol_ft_black))
            } else {
                val tvTitle = helper.getView<TextView>(
                    DubbingLogListener.ExploreIds.tvTitle
                )
                // A recycled row may still hold the bold typeface from an earlier bind, so a
                // NORMAL variant is built with Typeface.create instead of passing the old face
                // through.
                tvTitle!!.setTypeface(Typeface.create(tvTitle.typeface, Typeface.NORMAL))
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tvTitle.setTextColor(
                    resources.getColor(DubbingLogListener.ColorRes2.ol_ft_gray_dark)
                )
            }
        }
    }

    private val leftAdapter: ChoiceAdapter
    private val rightAdapter: ChoiceAdapter
    private var callback: Callback2? = null
    // Holds the last value passed to applyPanelState, and the header click handlers read it to
    // choose the next state.
    private var panelState = 0
    private var selectedLeftIndex = 0
    private var selectedRightIndex = 0

    init {
        LayoutInflater.from(mContext).inflate(
            DubbingLogListener.LayoutRes2.layout_course_filter_v2, this, true
        )
        // Both lists share one row layout and start empty until setFilterData fills them.
        leftAdapter = ChoiceAdapter(DubbingLogListener.LayoutRes2.item_course_filter, ArrayList())
        rightAdapter = ChoiceAdapter(DubbingLogListener.LayoutRes2.item_course_filter, ArrayList())

        rvLeft.layoutManager = LinearLayoutManager(context)
        rvLeft.adapter = leftAdapter
        leftAdapter.onAttachedToRecyclerView(rvLeft)
        leftAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                selectLeftItem(position)
            }

        rvRight.layoutManager = LinearLayoutManager(context)
        rvRight.adapter = rightAdapter
        rightAdapter.onAttachedToRecyclerView(rvRight)
        rightAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (callback != null) {
                    callback!!.onRightItemSelected(rightAdapter.data[position])
                }
                // Every row whose key equals the tapped row's key is marked selected, so rows that
                // share a key are highlighted together.
                for (model in rightAdapter.data) {
                    model.selected = model.key == rightAdapter.data[position].key
                }
                tvRightFilter.setTypeface(tvRightFilter.typeface, Typeface.BOLD)
                tvRightFilter.setTextColor(resources.getColor(DubbingLogListener.ColorRes2.ol_ft_black))
                tvRightFilter.text = rightAdapter.data[position].name
                selectedRightIndex = position
                rightAdapter.notifyDataSetChanged()
                // Picking an option closes both lists and the mask.
                applyPanelState(0)
            }

        clLeftFilter.setOnClickListener { v ->
            if (callback != null) {
                callback!!.onLeftFilterToggled()
            }
            // The left header opens the left list from the closed (0), mask-only (2) or right-open
            // (3) state, and closes it when it is already open (1). When the right list is open,
            // this switches straight to the left list.
            when (panelState) {
                0 -> applyPanelState(1)
                1 -> applyPanelState(0)
                2 -> applyPanelState(1)
                3 -> applyPanelState(1)
            }
            BehaviorTracker.reportClick(v)
        }
        clRightFilter.setOnClickListener { v ->
            if (callback != null) {
                callback!!.onRightFilterToggled()
            }
            // This mirrors the left header: states 0, 1 and 2 open the right list, and state 3
            // closes everything.
            when (panelState) {
                0 -> applyPanelState(3)
                1 -> applyPanelState(3)
                2 -> applyPanelState(3)
                3 -> applyPanelState(0)
            }
            BehaviorTracker.reportClick(v)
        }
        // Tapping the dimmed area closes any open list.
        mask.setOnClickListener { v ->
            applyPanelState(0)
            BehaviorTracker.reportClick(v)
        }
    }

    // This is shared by left row taps and setFilterData. The index must lie within the left data,
    // and the header is updated before the panels are closed.
    private fun selectLeftItem(index: Int) {
        if (callback != null) {
            callback!!.onLeftItemSelected(leftAdapter.data[index])
        }
        for (model in leftAdapter.data) {
            model.selected = model.key == leftAdapter.data[index].key
        }
        tvLeftFilter.text = leftAdapter.data[index].name
        tvLeftFilter.setTextColor(resources.getColor(DubbingLogListener.ColorRes2.ol_ft_black))
        tvLeftFilter.setTypeface(tvLeftFilter.typeface, Typeface.BOLD)
        selectedLeftIndex = index
        leftAdapter.notifyDataSetChanged()
        applyPanelState(0)
    }

    fun setCallback(callback: Callback2) {
        this.callback = callback
    }

    // addData appends rows, so a second call adds to the lists instead of replacing them. The left
    // list must be non-empty for selectLeftItem(0). No right row is selected here, so the right
    // header keeps its layout text until the user picks an option.
    fun setFilterData(
        difficultyList: List<FilterItemModel>,
        status: List<FilterItemModel>
    ) {
        leftAdapter.addData(difficultyList)
        leftAdapter.notifyDataSetChanged()
        rightAdapter.addData(status)
        rightAdapter.notifyDataSetChanged()
        selectLeftItem(0)
    }

    // 0: all closed, 1: left list open, 2: only the mask shown, 3: right list open
    private fun applyPanelState(state: Int) {
        panelState = state
        when (state) {
            0 -> {
                ivLeftFilter.animate().rotation(0f).start()
                ivRightFilter.animate().rotation(0f).start()
                mask.visibility = GONE
                rvLeft.visibility = GONE
                rvRight.visibility = GONE
            }

            2 -> {
                ivLeftFilter.animate().rotation(0f).start()
                ivRightFilter.animate().rotation(0f).start()
                mask.visibility = VISIBLE
                rvLeft.visibility = GONE
                rvRight.visibility = GONE
            }

            1 -> {
                ivLeftFilter.animate().rotation(180f).start()
                ivRightFilter.animate().rotation(0f).start()
                mask.visibility = VISIBLE
                rvLeft.visibility = VISIBLE
                rvRight.visibility = GONE
            }

            3 -> {
                ivLeftFilter.animate().rotation(0f).start()
                ivRightFilter.animate().rotation(180f).start()
                mask.visibility = VISIBLE
                rvLeft.visibility = GONE
                rvRight.visibility = VISIBLE
            }
        }
    }
}
