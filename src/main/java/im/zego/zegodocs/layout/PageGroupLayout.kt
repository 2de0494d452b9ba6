/*
 * Lays out one document page, which may be made of several virtual pages, by handing each piece to
 * PageLayout and merging their display items. It turns layout mode 4 into mode 2 or 3 for each
 * page. It keeps both the rounded total height and the sum of the unrounded last scales, so
 * DocumentLayout can correct rounding drift through offsetHeight.
 */
package im.zego.zegodocs.layout

import im.zego.zegodocs.layout.CommonLayoutUtil.DisplayInfo
import im.zego.zegodocs.sdk.ZegoSize
import im.zego.zegodocs.sdk.model.ZegoDocsPageInfo
import im.zego.zegodocs.sdk.model.ZegoDocsVirtualPageInfo

internal class PageGroupLayout(val viewMode: Int,
                               val maxWidth: Int,
                               val showMaxSize: ZegoSize,
                               val fitMode: Int) {
    val items: ArrayList<DisplayInfo>
    var totalHeight = 0
    var totalScale = 0f

    init {
        items = ArrayList()
    }

    fun getItemList(): ArrayList<DisplayInfo> {
        return items
    }

    fun getLayoutHeight(): Int {
        return totalHeight
    }

    fun getScaleSum(): Float {
        return totalScale
    }

    /**
     * Only items that show a split line are stretched, so the extra pixels land on those items
     * while totalHeight grows by the full offset.
     */
    fun offsetHeight(offset: Int) {
        for (item in items) {
            if (item.isSplitLineVisible) {
                item.displaySize = ZegoSize(item.displaySize.width,
                    item.displaySize.height + offset)
            }
        }

        totalHeight += offset
    }

    /**
     * A page without virtual pages gives no items and zero height.
     */
    fun layoutPages(pageInfo: ZegoDocsPageInfo) {
        items.clear()

        val orgSize: ZegoSize = pageInfo.size
        val pageIndex: Int = pageInfo.pageIndex
        val vPages: Array<ZegoDocsVirtualPageInfo>? = pageInfo.virtualPages

        var drawMode = fitMode
        // mode 4 picks 2 or 3 by comparing the page and view aspect ratios
        if (fitMode == 4) {
            // A page whose shape is wider than the view fits by width (2); otherwise it fits by
            // height (3).
            drawMode = if (orgSize.width.toFloat() / orgSize.height > showMaxSize.width.toFloat()
                        / (showMaxSize.height.toFloat()))
                2
            else
                3
        }

        val pageLayouts = ArrayList<PageLayout>()
        if (vPages != null) {
            // Page index 0 lays out each virtual page on its own, with only the last one filling
            // the width; other pages lay out all their virtual pages together in one PageLayout
            // that fills the width.
            if (pageIndex == 0) {
                var i: Int = 0
                val length: Int = vPages.size
                while (i < length) {

                    vPages[i]?.let { vPage ->
                        val pageLayout = PageLayout(
                            viewMode = viewMode,
                            pageSize = orgSize,
                            fitMode = drawMode,
                            maxWidth = maxWidth,
                            showMaxSize = showMaxSize,
                            fillWidth = i == vPages.size - 1
                        )

                        pageLayout.layoutPages(
                            vPages = arrayOf(vPage),
                        )
                        pageLayouts.add(pageLayout)
                    }
                    i++
                }
            } else {
                val pageLayout = PageLayout(
                    viewMode = viewMode,
                    pageSize = orgSize,
                    fitMode = drawMode,
                    maxWidth = maxWidth,
                    showMaxSize = showMaxSize,
                    fillWidth = true
                )
                pageLayout.layoutPages(
                    vPages = vPages,
                )
                pageLayouts.add(pageLayout)
            }
        }

        items.clear()

        totalHeight = 0
        totalScale = 0f
        // Heights are summed rounded while scales are summed unrounded, and the difference between
        // them is what DocumentLayout treats as drift.
        for (pageLayout in pageLayouts) {
            totalHeight += pageLayout.getPageHeight()
            totalScale += pageLayout.getLastScale()
            items.addAll(pageLayout.getItemList())
        }
    }
}
