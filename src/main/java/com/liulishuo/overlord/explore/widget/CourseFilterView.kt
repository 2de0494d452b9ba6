/*
 * A dropdown filter bar with three headers (left, center, right), each of which opens its own list
 * panel. Picking an item in a list marks it selected, copies its name into that header, reports it
 * through the callback and closes the panels. One Int, filterState, records which panel is open:
 * header clicks pick the next state from it, and applyFilterState is the only code that sets the
 * arrows, mask and list visibility to match. bindData fills the three lists after construction,
 * and setCallback decides who hears clicks and picks.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.explore.DubbingLogListener.ColorRes
import com.liulishuo.overlord.explore.DubbingLogListener.DrawableRes
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes
import com.liulishuo.overlord.explore.model.FilterItemModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class CourseFilterView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null
) :
    ConstraintLayout(mContext, attrs) {

    /**
     * Every call goes through ?., so before setCallback runs, taps still change the UI but nothing
     * is reported.
     */
    private var callback: FilterCallback? = null
    /**
     * The index of the last tapped row in the left list, written only by the left item click
     * handler; the center and right fields work the same way.
     */
    private var leftPosition: Int = 0
    private var centerPosition: Int = 0
    private var rightPosition: Int = 0
    /**
     * Holds one of the four C_FILTER_STATE constants and is written only by applyFilterState, so
     * it names the panel that method last opened.
     */
    private var filterState: Int = C_FILTER_STATE_UNSELECTED

    /**
     * The adapters start with empty lists; bindData appends the real items later.
     */
    private var leftAdapter: CourseFilterView.ChoiceAdapter
    private var centerAdapter: CourseFilterView.ChoiceAdapter
    private var rightAdapter: CourseFilterView.ChoiceAdapter

    init {
        // Inflating with attachToRoot true makes this ConstraintLayout the parent of the inflated
        // views, which is why findViewById on this works for all the ids below.
        LayoutInflater.from(mContext).inflate(LayoutRes.layout_course_filter, this, true)

        leftAdapter = ChoiceAdapter(LayoutRes.item_course_filter, mutableListOf())
        centerAdapter =
            ChoiceAdapter(LayoutRes.item_course_filter, mutableListOf())
        rightAdapter = ChoiceAdapter(LayoutRes.item_course_filter, mutableListOf())

        findViewById<RecyclerView>(ExploreIds.rvLeft).layoutManager = LinearLayoutManager(context);
        findViewById<RecyclerView>(ExploreIds.rvLeft).adapter = leftAdapter;
        leftAdapter.onAttachedToRecyclerView(findViewById<RecyclerView>(ExploreIds.rvLeft));
        leftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The callback runs before the loop below, so the item it receives still carries
                // its previous selected flag.
                callback?.onLeftItemSelected(leftAdapter.data[position])

                // Selection is matched by key, not by position. For keys [a, b, c] and a tap at
                // position 1, only b ends up selected. Items that share a key are selected
                // together.
                leftAdapter.data.forEach {
                    it.selected = it.key == leftAdapter.data[position].key
                }
                findViewById<TextView>(ExploreIds.tvLeftFilter).let {
                    it.text = leftAdapter.data[position].name
                    it.setTextColor(resources.getColor(ColorRes.ol_ft_black))
                    it.setTypeface(it.typeface, Typeface.BOLD)
                }
                leftPosition = position
                // A full rebind lets convert restyle both the newly selected row and the row that
                // lost its selection.
                leftAdapter.notifyDataSetChanged()
                // Closing the panel after a pick also hides the mask and resets every arrow to
                // point down.
                applyFilterState(C_FILTER_STATE_UNSELECTED)
            }
        });

        findViewById<RecyclerView>(ExploreIds.rvCenter).layoutManager = LinearLayoutManager(context);
        findViewById<RecyclerView>(ExploreIds.rvCenter).adapter = centerAdapter;
        centerAdapter.onAttachedToRecyclerView(findViewById<RecyclerView>(ExploreIds.rvCenter));
        centerAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Works the same as the left handler: report first, then select by key, update the
                // header and close the panel.
                callback?.onCenterItemSelected(centerAdapter.data[position])

                centerAdapter.data.forEach {
                    it.selected = it.key == centerAdapter.data[position].key
                }
                findViewById<TextView>(ExploreIds.tvCenterFilter).let {
                    it.text = centerAdapter.data[position].name
                    it.setTextColor(resources.getColor(ColorRes.ol_ft_black))
                    it.setTypeface(it.typeface, Typeface.BOLD)
                }
                centerPosition = position
                centerAdapter.notifyDataSetChanged()
                applyFilterState(C_FILTER_STATE_UNSELECTED)
            }
        });

        findViewById<RecyclerView>(ExploreIds.rvRight).layoutManager = LinearLayoutManager(context);
        findViewById<RecyclerView>(ExploreIds.rvRight).adapter = rightAdapter;
        rightAdapter.onAttachedToRecyclerView(findViewById<RecyclerView>(ExploreIds.rvRight));
        rightAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                callback?.onRightItemSelected(rightAdapter.data[position])

                rightAdapter.data.forEach {
                    it.selected = it.key == rightAdapter.data[position].key
                }
                // The order of these three calls differs from the other handlers, but the header
                // ends in the same state.
                findViewById<TextView>(ExploreIds.tvRightFilter).let {
                    it.setTypeface(it.typeface, Typeface.BOLD)
                    it.setTextColor(resources.getColor(ColorRes.ol_ft_black))
                    it.text = rightAdapter.data[position].name
                }
                rightPosition = position
                rightAdapter.notifyDataSetChanged()
                applyFilterState(C_FILTER_STATE_UNSELECTED)
            }
        });

        findViewById<ConstraintLayout>(ExploreIds.clLeftFilter).setOnClickListener {
            callback?.onLeftFilterClicked()
            // Tapping the left header while its own panel is open closes it, and from any other
            // state it opens the left panel. For example, in CENTER_SELECTED (2) a tap gives
            // SELECTED (1): rvLeft is shown and rvCenter is hidden.
            when (filterState) {
                C_FILTER_STATE_UNSELECTED -> applyFilterState(C_FILTER_STATE_SELECTED)
                C_FILTER_STATE_SELECTED -> applyFilterState(C_FILTER_STATE_UNSELECTED)
                C_FILTER_STATE_RIGHT_SELECTED -> applyFilterState(C_FILTER_STATE_SELECTED)
                C_FILTER_STATE_CENTER_SELECTED -> applyFilterState(C_FILTER_STATE_SELECTED)
            }
            // The click is reported after the state change, so the tracker runs even when no
            // callback is set.
            BehaviorTracker.reportClick(it)
        }

        findViewById<ConstraintLayout>(ExploreIds.clCenterFilter).setOnClickListener {
            callback?.onCenterFilterClicked()
            // This toggles the center panel: it closes if already open and otherwise replaces
            // whatever panel is showing.
            when (filterState) {
                C_FILTER_STATE_UNSELECTED -> applyFilterState(C_FILTER_STATE_CENTER_SELECTED)
                C_FILTER_STATE_SELECTED -> applyFilterState(C_FILTER_STATE_CENTER_SELECTED)
                C_FILTER_STATE_RIGHT_SELECTED -> applyFilterState(C_FILTER_STATE_CENTER_SELECTED)
                C_FILTER_STATE_CENTER_SELECTED -> applyFilterState(C_FILTER_STATE_UNSELECTED)
            }
            BehaviorTracker.reportClick(it)
        }

        findViewById<ConstraintLayout>(ExploreIds.clRightFilter).setOnClickListener {
            callback?.onRightFilterClicked()
            // This toggles the right panel, on the same pattern as the left and center headers.
            when (filterState) {
                C_FILTER_STATE_UNSELECTED -> applyFilterState(C_FILTER_STATE_RIGHT_SELECTED)
                C_FILTER_STATE_SELECTED -> applyFilterState(C_FILTER_STATE_RIGHT_SELECTED)
                C_FILTER_STATE_RIGHT_SELECTED -> applyFilterState(C_FILTER_STATE_UNSELECTED)
                C_FILTER_STATE_CENTER_SELECTED -> applyFilterState(C_FILTER_STATE_RIGHT_SELECTED)
            }
            BehaviorTracker.reportClick(it)
        }

        // The mask is visible only while a panel is open, and tapping it closes all panels without
        // calling any callback.
        findViewById<View>(ExploreIds.mask).setOnClickListener {
            applyFilterState(C_FILTER_STATE_UNSELECTED)
            BehaviorTracker.reportClick(it)
        }
    }

    fun setCallback(callback: FilterCallback) {
        this.callback = callback
    }

    /**
     * addData appends to each list, so calling this twice shows every item twice. orderList must
     * hold at least one item, or orderList[0] throws IndexOutOfBoundsException.
     */
    fun bindData(difficultyList: MutableList<FilterItemModel>, orderList: MutableList<FilterItemModel>, status: MutableList<FilterItemModel>) {
        leftAdapter.addData(difficultyList)
        leftAdapter.notifyDataSetChanged()
        centerAdapter.addData(orderList)
        centerAdapter.notifyDataSetChanged()
        rightAdapter.addData(status)
        rightAdapter.notifyDataSetChanged()
        // Only the center header gets a default label, taken from the first order item. That
        // item's selected flag stays as it arrived, and the left and right headers keep their
        // layout text.
        findViewById<TextView>(ExploreIds.tvCenterFilter).let {
            it.text = orderList[0].name
            it.setTextColor(resources.getColor(ColorRes.ol_ft_black))
            it.setTypeface(it.typeface, Typeface.BOLD)
        }

        // This leaves the bar closed after binding, whatever panel was open before.
        applyFilterState(C_FILTER_STATE_UNSELECTED)
    }

    /**
     * filterState is stored first, and then each branch sets all three arrows, the mask and all
     * three lists. The result therefore depends only on state and never on what was showing
     * before. An open state shows exactly one list plus the mask.
     */
    private fun applyFilterState(state: Int) {
        filterState = state
        when (state) {
            C_FILTER_STATE_SELECTED -> {
                findViewById<ImageView>(ExploreIds.ivLeftFilter).setImageResource(DrawableRes.ic_arrow_up);
                findViewById<ImageView>(ExploreIds.ivCenterFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<ImageView>(ExploreIds.ivRightFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<View>(ExploreIds.mask).visibility = View.VISIBLE
                findViewById<RecyclerView>(ExploreIds.rvLeft).visibility = View.VISIBLE
                findViewById<RecyclerView>(ExploreIds.rvCenter).visibility = View.GONE
                findViewById<RecyclerView>(ExploreIds.rvRight).visibility = View.GONE
            }
            C_FILTER_STATE_CENTER_SELECTED -> {
                findViewById<ImageView>(ExploreIds.ivLeftFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<ImageView>(ExploreIds.ivCenterFilter).setImageResource(DrawableRes.ic_arrow_up);
                findViewById<ImageView>(ExploreIds.ivRightFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<View>(ExploreIds.mask).visibility = View.VISIBLE
                findViewById<RecyclerView>(ExploreIds.rvLeft).visibility = View.GONE
                findViewById<RecyclerView>(ExploreIds.rvCenter).visibility = View.VISIBLE
                findViewById<RecyclerView>(ExploreIds.rvRight).visibility = View.GONE
            }
            C_FILTER_STATE_RIGHT_SELECTED -> {
                findViewById<ImageView>(ExploreIds.ivLeftFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<ImageView>(ExploreIds.ivCenterFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<ImageView>(ExploreIds.ivRightFilter).setImageResource(DrawableRes.ic_arrow_up);
                findViewById<View>(ExploreIds.mask).visibility = View.VISIBLE
                findViewById<RecyclerView>(ExploreIds.rvLeft).visibility = View.GONE
                findViewById<RecyclerView>(ExploreIds.rvCenter).visibility = View.GONE
                findViewById<RecyclerView>(ExploreIds.rvRight).visibility = View.VISIBLE
            }
            C_FILTER_STATE_UNSELECTED -> {
                findViewById<ImageView>(ExploreIds.ivLeftFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<ImageView>(ExploreIds.ivCenterFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<ImageView>(ExploreIds.ivRightFilter).setImageResource(DrawableRes.ic_arrow_down);
                findViewById<View>(ExploreIds.mask).visibility = View.GONE
                findViewById<RecyclerView>(ExploreIds.rvLeft).visibility = View.GONE
                findViewById<RecyclerView>(ExploreIds.rvCenter).visibility = View.GONE
                findViewById<RecyclerView>(ExploreIds.rvRight).visibility = View.GONE
            }
        }
    }

    /**
     * Header-click methods run before the panel state changes, and item methods run before the
     * selection flags are updated.
     */
    interface FilterCallback {
        fun onLeftItemSelected(selectedItem: FilterItemModel)

        fun onLeftFilterClicked()

        fun onRightFilterClicked()

        fun onCenterItemSelected(item: FilterItemModel)

        fun onRightItemSelected(item: FilterItemModel)

        fun onCenterFilterClicked()
    }

    /**
     * It is an inner class so that convert can read the enclosing view's resources for the text
     * colors.
     */
    inner class ChoiceAdapter(layoutResId: Int, data: List<FilterItemModel>) : BaseQuickAdapter<FilterItemModel, BaseViewHolder>(layoutResId, data) {

        /**
         * Rows are restyled on every bind from item.selected. Selected rows become bold and black,
         * and the others are normal, dark gray and 14dp.
         */
        override fun convert(helper: BaseViewHolder, item: FilterItemModel) {
            helper.setText(ExploreIds.tvTitle, item.name)
            if (item.selected) {
                helper.getView<TextView>(ExploreIds.tvTitle).setTypeface(helper.getView<TextView>(ExploreIds.tvTitle).getTypeface(), Typeface.BOLD)
                helper.getView<TextView>(ExploreIds.tvTitle).setTextColor(resources.getColor(ColorRes.ol_ft_black))
            } else {
                // Typeface.create derives a non-bold face from the current one. A recycled row
                // that was last bound as selected therefore loses its bold. The text size is set
                // only in this branch.
                helper.getView<TextView>(ExploreIds.tvTitle).setTypeface(Typeface.create(helper.getView<TextView>(ExploreIds.tvTitle).getTypeface(), Typeface.NORMAL), Typeface.NORMAL)
                helper.getView<TextView>(ExploreIds.tvTitle).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                helper.getView<TextView>(ExploreIds.tvTitle).setTextColor(resources.getColor(ColorRes.ol_ft_gray_dark))
            }
        }
    }

    companion object {
        // Which dropdown is open: none, left, center or right.
        private const val C_FILTER_STATE_UNSELECTED = 0
        /**
         * Despite its generic name, this value stands for the left panel: applyFilterState shows
         * rvLeft and turns ivLeftFilter's arrow up for it.
         */
        private const val C_FILTER_STATE_SELECTED = 1
        private const val C_FILTER_STATE_CENTER_SELECTED = 2
        private const val C_FILTER_STATE_RIGHT_SELECTED = 3
    }

}
