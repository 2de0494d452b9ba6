/*
 * Lays out a block of picture shortcuts as a grid and routes a tapped picture to its target URL.
 * The column count and spacing depend on how many pictures the model holds. bind sets the layout
 * manager and swaps the item decoration. It then installs a fresh adapter and hands it the
 * pictures. An empty list returns before any of this, leaving whatever an earlier bind showed.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.ex.dpToPx
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.ui.widget.decoration.GridSpacingDecoration
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.DmpExtensionChunkModel
import com.liulishuo.overlord.explore.utils.BannerClickListener

class ExploreExtensionChunkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : RecyclerView(context, attrs, defStyleAttrs) {

    /**
     * A single picture uses one column, other odd counts use three, and even counts use two.
     */
    private val spanCountSingle = 1
    private val spanCountOdd = 3
    private val spanCountEven = 2

    /**
     * Held as fields so bind can remove the exact instances it added earlier.
     */
    private val oddDecoration = GridSpacingDecoration.createDefault(false, spanCountOdd, dpToPx(8))
    private val evenDecoration = GridSpacingDecoration.create(false, spanCountEven, dpToPx(8), dpToPx(15))

    init {
        setHasFixedSize(true)
    }

    fun bind(model: DmpExtensionChunkModel, callback: BannerClickListener) {
        if (model.pictures.isEmpty()) return
        // With 1 picture the grid has 1 column, with 3 or 5 it has 3, and with 2 or 4 it has 2. A
        // single picture still counts as odd, so it gets the odd decoration and the taller icon.
        val isOdd = model.pictures.size % 2 != 0
        layoutManager = GridLayoutManager(context, when {
            model.pictures.size == 1 -> spanCountSingle
            isOdd -> spanCountOdd
            else -> spanCountEven
        })
        // Both decorations are removed before one is added, so repeated binds never stack spacing.
        removeItemDecoration(oddDecoration)
        removeItemDecoration(evenDecoration)
        if (isOdd) {
            addItemDecoration(oddDecoration)
        } else {
            addItemDecoration(evenDecoration)
        }
        val adapter = ExploreExtensionAdapter(isOdd)
        // getOrNull makes a tap on a position outside the data do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val targetModel = adapter.data.getOrNull(position)
            targetModel?.let {
                // The URL gets the Explore source query parameters before routing, and that same
                // amended URL is what the callback reports.
                val targetUrl = AppRouter.appendSourceQueryParams(it.targetUrl, Source.UmsPageSourceLesson.Explore)
                AppRouter.toRouter(targetUrl, context)
                callback.onModuleItemClick("functions", position, targetUrl, "",
                    model.boxId, model.resourceId, model.strategyId,
                    itemStyle = it.style.toString())
            }
        }
        this@ExploreExtensionChunkView.adapter = adapter
        adapter.setNewData(model.pictures)
    }

    class ExploreExtensionAdapter(private val oddCount: Boolean) : BaseQuickAdapter<DmpExtensionChunkModel.PictureModel, BaseViewHolder>(R.layout.dmp_extension_chunk_item_two_column) {
        override fun convert(helper: BaseViewHolder, model: DmpExtensionChunkModel.PictureModel?) {
            if (model == null) return
            val iconView = helper.getView<AppCompatImageView>(R.id.icon)
            val ivLayoutParams = iconView.layoutParams
            // Icons are 76dp tall for odd picture counts and 60dp for even ones.
            ivLayoutParams.height = if (oddCount) dpToPx(76) else dpToPx(60)
            iconView.layoutParams = ivLayoutParams
            iconView.loadImgFromNetWorkWithRes(model.imageUrl, R.drawable.ui_ic_placeholder)
        }
    }

}
