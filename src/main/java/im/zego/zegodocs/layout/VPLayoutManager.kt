/*
 * Grid layout manager in which each item spans as many grid columns as its display width in
 * pixels, and in which vertical scrolling can be switched off through enabled.
 */
package im.zego.zegodocs.layout

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import im.zego.zegodocs.layout.CommonLayoutUtil.DisplayInfo

internal class VPLayoutManager(
    context: Context,
    span: Int,
    val itemDisplayInfos: List<DisplayInfo>,
    private val maxSpan: Int
) :
    GridLayoutManager(context, span) {
    override fun canScrollVertically(): Boolean {
        return if (!enabled) false else super.canScrollVertically()
    }

    /**
     * When false, canScrollVertically reports no vertical scrolling, whatever the grid would
     * allow.
     */
    var enabled: Boolean = true
        // scroll enabled
        get() = field

    init {
        this.setSpanSizeLookup(object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return itemDisplayInfos.get(position).displaySize.width
            }
        })
    }
}
