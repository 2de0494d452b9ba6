/*
 * Renders each SrChunkItem as a block of set width, whose background and grade icon follow the
 * item's grade and the colour mode. SrChunkManager owns the item list and computes the widths, and
 * this adapter only reads them. SrAnimationHelper reports which chunk ids are folded and what
 * scale and alpha a folded chunk has, so that a rebound view keeps its folded look.
 */
package com.liulishuo.overlord.corecourse.adapter.srchunk

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.scorer.tools.ColorSchemeManager
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.srchunking.SrAnimationHelper
import com.liulishuo.overlord.corecourse.model.srchunking.SrChunkItem

class SrChunkAdapter(private val animationHelper: SrAnimationHelper) :
    BaseQuickAdapter<Any, SrChunkAdapter.ViewHolder>(
        R.layout.item_sr_chunk
    ) {

    /**
     * Read once when the adapter is built, so a later colour mode change is not seen by this
     * adapter.
     */
    private val colorMode =
        ColorSchemeManager
            .getInstance()
            .colorMode

    /**
     * Holds the background and grade views so that each bind skips findViewById.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {

        val viewChunkBg: View = view.findViewById(R.id.view_chunk_bg)
        val imgGrade: View = view.findViewById(R.id.img_grade)
        // 箭头指示器默认隐藏
        private val imgTriangle: View = view.findViewById<View>(R.id.img_triangle_indicator).also {
            it.visibility = View.INVISIBLE
        }
    }

    override fun convert(holder: ViewHolder, item: Any?) {
        renderItem(holder, item as SrChunkItem)
    }

    protected fun renderItem(helper: ViewHolder, item: SrChunkItem) {
        // requestLayout makes the new pixel width take effect on a recycled view that was laid out
        // with another width.
        helper.itemView.layoutParams.width = item.width
        helper.itemView.requestLayout()

        val grade = item.grade
        // Grades 0, 1 and 2 pick the high, mid or low background and set the matching icon. Colour
        // mode 2 picks a second set of drawables, and any other mode picks the default set.
        val bgGrade: Int = when (grade) {
            0 -> {
                when (colorMode) {
                    1 -> R.drawable.item_sr_chunk_high
                    2 -> R.drawable.item_sr_chunk_high_weakness
                    else -> R.drawable.item_sr_chunk_high
                }.also {
                    helper.imgGrade.setBackgroundResource(R.drawable.ic_cc_correct)
                }
            }
            1 -> {
                when (colorMode) {
                    1 -> R.drawable.item_sr_chunk_mid
                    2 -> R.drawable.item_sr_chunk_mid_weakness
                    else -> R.drawable.item_sr_chunk_mid
                }.also {
                    helper.imgGrade.setBackgroundResource(R.drawable.ic_cc_soso)
                }
            }
            2 -> {
                when (colorMode) {
                    1 -> R.drawable.item_sr_chunk_low
                    2 -> R.drawable.item_sr_chunk_low_weakness
                    else -> R.drawable.item_sr_chunk_low
                }.also {
                    helper.imgGrade.setBackgroundResource(R.drawable.ic_cc_wrong)
                }
            }
            else -> 0
        }
        helper.viewChunkBg.setBackgroundResource(bgGrade)

        if (animationHelper.foldedChunkIds().contains(item.chunkId)) {
            // 某些情况下 item 可能会被回收。当它再次出现的时候，高度应该为折叠时的高度，而不是最开始的高度
            // 所以每次绑定数据时都应该检查该 item 是否需要进行折叠
            helper.viewChunkBg.scaleY = animationHelper.foldedScaleY()
            helper.imgGrade.visibility = View.INVISIBLE
            helper.viewChunkBg.alpha = animationHelper.foldedAlpha()
            CoreCourseLogger.logInfo(this, "recover scale y of item: ${item.chunkId}")
        } else {
            // Unfolded items must reset scale, alpha and icon, because the view may have been
            // folded while it was bound to another chunk.
            helper.viewChunkBg.scaleY = 1.0f
            helper.viewChunkBg.alpha = 1.0f
            helper.imgGrade.visibility = View.VISIBLE
        }
    }
}
