/*
 * Drives a two-column filter bar whose left grid lists levels and whose right grid lists
 * categories, each in a three-column RecyclerView. filterState holds which grid, if any, is open.
 * Header clicks and the mask switch it through applyFilterState, which is the only place that
 * shows or hides the grids, the mask and the arrow icons. An item click marks that model as the
 * only selected one in its adapter and copies its name into the header. It then reports the model
 * to the FilterCallback and closes both grids. setFilterData must be called with non-empty lists
 * before the grids hold anything.
 */
package com.liulishuo.lingodarwin.dubbingcourse.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingListFilterModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.layout_dubbing_list_filter.view.*

class DubbingListFilterView @JvmOverloads constructor(mContext: Context, mAttributeSet: AttributeSet? = null) :
    ConstraintLayout(mContext, mAttributeSet) {

    // Values for filterState. At most one grid is open at a time.
    companion object {
        const val NORMAL = 0
        const val LEFT_FILTER_OPENED = 1
        const val RIGHT_FILTER_OPENED = 2
    }

    interface FilterCallback {
        fun onLevelSelected(model: DubbingListFilterModel)
        fun onCategorySelected(model: DubbingListFilterModel)
        fun onLeftFilterClicked()
        fun onRightFilterClicked()
    }

    // One shared instance is appended as many times as needed to pad a row. The click listeners
    // recognise it by its "place_holder_id" id.
    private val emptyModel: DubbingListFilterModel by lazy {
        DubbingListFilterModel("place_holder_id", "", false)
    }
    private val leftAdapter: CategoryAdapter
    private val rightAdapter: CategoryAdapter
    private var callback: FilterCallback? = null
    // Starts at NORMAL. It is only changed through applyFilterState, so the icons and visibility
    // always match it.
    private var filterState: Int = 0

    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_dubbing_list_filter, this, true)
        leftAdapter = CategoryAdapter(R.layout.item_dubbing_list_filter, ArrayList())
        rightAdapter = CategoryAdapter(R.layout.item_dubbing_list_filter, ArrayList())

        rvLeft.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        rvLeft.adapter = leftAdapter
        leftAdapter.onAttachedToRecyclerView(rvLeft)
        // Clicking any cell closes the grid, including a placeholder cell. A placeholder changes
        // no selection and fires no callback.
        leftAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            val model = leftAdapter.data[i] as DubbingListFilterModel
            // placeholder cells only fill the grid and can't be selected
            if ("place_holder_id" != model.id) {
                callback?.onLevelSelected(model)
                // Keeps a single selected model per list, so convert paints exactly one cell green
                // after the refresh.
                leftAdapter.data.forEach {
                    it as DubbingListFilterModel
                    it.selected = it.id == model.id
                }
                tvLeftFilter.let {
                    it.text = model.name
                    it.setTextColor(resources.getColor(R.color.lls_black))
                }
                leftAdapter.notifyDataSetChanged()
            }
            applyFilterState(NORMAL)
        }

        rvRight.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        rvRight.adapter = rightAdapter
        rightAdapter.onAttachedToRecyclerView(rvRight)
        rightAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            val model = rightAdapter.data[i] as DubbingListFilterModel
            if ("place_holder_id" != model.id) {
                callback?.onCategorySelected(model)
                rightAdapter.data.forEach {
                    it as DubbingListFilterModel
                    it.selected = it.id == model.id
                }
                tvRightFilter.let {
                    it.text = model.name
                    it.setTextColor(resources.getColor(R.color.lls_black))
                }
                rightAdapter.notifyDataSetChanged()
            }
            applyFilterState(NORMAL)
        }

        // Tapping the open side's header closes it. Tapping the other side's header switches
        // straight to this side. The callback fires before the state changes in every case.
        clLeftFilter.setOnClickListener {
            callback?.onLeftFilterClicked()
            when (filterState) {
                NORMAL -> applyFilterState(LEFT_FILTER_OPENED)
                LEFT_FILTER_OPENED -> applyFilterState(NORMAL)
                RIGHT_FILTER_OPENED -> applyFilterState(LEFT_FILTER_OPENED)
            }
            BehaviorTracker.reportClick(it)
        }

        clRightFilter.setOnClickListener {
            callback?.onRightFilterClicked()
            when (filterState) {
                NORMAL -> applyFilterState(RIGHT_FILTER_OPENED)
                LEFT_FILTER_OPENED -> applyFilterState(RIGHT_FILTER_OPENED)
                RIGHT_FILTER_OPENED -> applyFilterState(NORMAL)
            }
            BehaviorTracker.reportClick(it)
        }

        // The mask only shows while a grid is open. Tapping outside the grid therefore closes it.
        mask.setOnClickListener {
            applyFilterState(NORMAL)
            BehaviorTracker.reportClick(it)
        }
    }

    fun setCallback(callback: FilterCallback) {
        this.callback = callback
    }

    // Mutates the caller's lists by appending placeholders until each size is a multiple of three.
    // Example: 7 levels gives 7 % 3 = 1, so 2 placeholders are added, making 9 cells. Six
    // categories need none. Both lists must be non-empty, because the headers read index 0. The
    // headers start on the first item's name, but no model's selected flag is changed here. Both
    // grids end closed.
    fun setFilterData(levelList: MutableList<DubbingListFilterModel>, categoryList: MutableList<DubbingListFilterModel>) {
        val containerNum = 3 // 3 items for each row

        // Add empty model for grid layout
        val leftFillNum = if (levelList.size % containerNum != 0) containerNum - levelList.size % containerNum else 0
        for (i in 0 until leftFillNum) {
            levelList.add(emptyModel)
        }
        val rightFillNum = if (categoryList.size % containerNum != 0) containerNum - categoryList.size % containerNum else 0
        for (i in 0 until rightFillNum) {
            categoryList.add(emptyModel)
        }
        leftAdapter.replaceData(levelList)
        rightAdapter.replaceData(categoryList)

        tvLeftFilter.let {
            it.text = levelList[0].name
            it.setTextColor(resources.getColor(R.color.lls_black))
            it.setTypeface(it.typeface, Typeface.BOLD)
        }
        tvRightFilter.let {
            it.text = categoryList[0].name
            it.setTextColor(resources.getColor(R.color.lls_black))
            it.setTypeface(it.typeface, Typeface.BOLD)
        }
        applyFilterState(NORMAL)
    }

    // Colors each cell's title green when its model is selected and dark gray otherwise.
    // Placeholders have an empty name, so they render as blank cells.
    inner class CategoryAdapter(layoutResId: Int, data: List<DubbingListFilterModel>) :
        BaseQuickAdapter<DubbingListFilterModel, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: DubbingListFilterModel) {
            helper.setText(R.id.tvTitle, item.name)
            if (item.selected) {
                helper.getView<TextView>(R.id.tvTitle).setTextColor(resources.getColor(R.color.ol_font_static_green))
            } else {
                helper.getView<TextView>(R.id.tvTitle).setTextColor(resources.getColor(R.color.ol_ft_gray_dark))
            }
        }
    }

    // The open side gets an up arrow and a green header text. The closed side gets a down arrow
    // and black text.
    private fun applyFilterState(state: Int) {
        filterState = state
        when (filterState) {
            NORMAL -> {
                ivLeftFilter.setImageResource(R.drawable.ic_dubbing_filter_arrow_down)
                tvLeftFilter?.setTextColor(resources.getColor(R.color.lls_black))
                ivRightFilter.setImageResource(R.drawable.ic_dubbing_filter_arrow_down)
                tvRightFilter?.setTextColor(resources.getColor(R.color.lls_black))

                mask.visibility = View.GONE
                rvLeft.visibility = View.GONE
                rvRight.visibility = View.GONE
            }
            LEFT_FILTER_OPENED -> {
                ivLeftFilter.setImageResource(R.drawable.ic_dubbing_filter_arrow_up)
                tvLeftFilter?.setTextColor(resources.getColor(R.color.ol_font_static_green))
                ivRightFilter.setImageResource(R.drawable.ic_dubbing_filter_arrow_down)
                tvRightFilter?.setTextColor(resources.getColor(R.color.lls_black))

                mask.visibility = View.VISIBLE
                rvLeft.visibility = View.VISIBLE
                rvRight.visibility = View.GONE
            }
            RIGHT_FILTER_OPENED -> {
                ivLeftFilter.setImageResource(R.drawable.ic_dubbing_filter_arrow_down)
                tvLeftFilter?.setTextColor(resources.getColor(R.color.lls_black))
                ivRightFilter.setImageResource(R.drawable.ic_dubbing_filter_arrow_up)
                tvRightFilter?.setTextColor(resources.getColor(R.color.ol_font_static_green))

                mask.visibility = View.VISIBLE
                rvLeft.visibility = View.GONE
                rvRight.visibility = View.VISIBLE
            }
        }
    }
}
