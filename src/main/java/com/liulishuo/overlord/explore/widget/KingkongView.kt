/*
 * Inflates a layout holding a grid of top-category icons and wires up item clicks. bindData
 * flattens every icon group's content into one list and stamps each item with its group's style.
 * It then builds a fresh adapter over that list in a five-column grid. A click reports the tapped
 * item to the BannerClickListener and then routes to its targetUrl. In debug builds the view also
 * shows the resource id.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.DmpKingKongAdapter
import com.liulishuo.overlord.explore.model.DmpCategoryAllModel
import com.liulishuo.overlord.explore.model.DmpTopCategoryModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import kotlinx.android.synthetic.main.dmp_view_top_category.view.*

internal class KingkongView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var kingKongAdapter: DmpKingKongAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.dmp_view_top_category, this)
    }

    fun bindData(source: DmpCategoryAllModel, callback: BannerClickListener) {
        if (AppConfig.isDebug()) {
            tvResourceId.visibility = View.VISIBLE
            tvResourceId.text = source.resourceId.toString()
        }

        // Flattening keeps group order, so grid position n is items[n], which the click handler
        // relies on when it reads both the adapter data and items.
        val items = ArrayList<DmpTopCategoryModel>()
        for (icons in source.icons) {
            for (item in icons.content) {
                item.style = icons.style
                items += item
            }
        }
        rvTopCategory.layoutManager = GridLayoutManager(context, 5)
        kingKongAdapter = DmpKingKongAdapter(items)
        rvTopCategory.adapter = kingKongAdapter
        kingKongAdapter.onAttachedToRecyclerView(rvTopCategory)
        // Each bind creates a new adapter, so this listener and the one from an earlier bind never
        // sit on the same adapter.
        kingKongAdapter.setOnItemClickListener { _, _, position ->
            val targetUrl =
                (kingKongAdapter.data.get(position) as DmpTopCategoryModel).targetUrl
            callback.onTopCategoryClick(
                position, targetUrl,
                source.boxId,
                source.resourceId,
                source.strategyId
            )
            // A null targetUrl still reports the click to the callback but skips routing.
            items[position].targetUrl?.let {
                it.toRouter(context)
            }
        }
    }
}
