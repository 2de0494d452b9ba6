/*
 * Turns the virtual pages of one page into sized display items. An image (viewMode 16) larger than
 * the tile limit is cut into a grid of tiles, each a piece item with its source rectangle, laid
 * out row by row with black padding. Otherwise each virtual page becomes one image item, the items
 * are placed side by side, and the row is padded horizontally. computeItemSize does the scaling
 * for both paths, and afterwards the caller reads the item list, the rounded height and the last
 * unrounded height.
 */
package im.zego.zegodocs.layout

import android.graphics.Color
import android.graphics.Rect
import im.zego.zegodocs.layout.CommonLayoutUtil.DisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.ImageItemDisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.PieceItemDisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.addHorizontalPadding
import im.zego.zegodocs.layout.CommonLayoutUtil.createBlankItem
import im.zego.zegodocs.layout.CommonLayoutUtil.glMaxImageSize
import im.zego.zegodocs.layout.CommonLayoutUtil.maxTileSide
import im.zego.zegodocs.sdk.ZegoSize
import im.zego.zegodocs.sdk.model.ZegoDocsVirtualPageInfo
import kotlin.math.min

internal class PageLayout(private val viewMode: Int,
                          private val pageSize: ZegoSize,
                          private val fitMode: Int,
                          private val maxWidth: Int,
                          private val showMaxSize: ZegoSize,
                          private val fillWidth: Boolean) {

    val items: ArrayList<DisplayInfo> = ArrayList()

    /**
     * Largest tile edge, bounded by both limits.
     */
    private val maxSide: Int = min(glMaxImageSize, maxTileSide)

    var totalWidth = 0
    var totalHeight = 0
    /**
     * Unrounded display height of the item or tile sized most recently.
     */
    var scale = 0f

    fun getItemList(): ArrayList<DisplayInfo> {
        return items
    }

    fun getPageHeight(): Int {
        return totalHeight
    }

    fun getLastScale(): Float {
        return scale
    }

    /**
     * Resets all totals first. When viewMode is 16, vPages must not be empty, because its first
     * element is read before any other check.
     */
    fun layoutPages(vPages: Array<ZegoDocsVirtualPageInfo>) {
        items.clear()

        totalWidth = 0
        totalHeight = 0
        scale = 0f
        // an image page larger than maxSide is split into tiles
        if (viewMode == 16 && (vPages[0].size.width > maxSide || vPages[0].size.height > maxSide)) {
            // Leftover width of the last column; a 5000-wide image with a 2048 tile limit leaves
            // 904, and there are 3 columns.
            val pageWidth: Int = vPages[0].size.width % maxSide
            val pageColumn: Int = vPages[0].size.width / maxSide +
                if (pageWidth > 0) 1 else 0

            val pageHeight: Int = vPages[0].size.height % maxSide
            val pageRow: Int = vPages[0].size.height / maxSide +
                if (pageHeight > 0) 1 else 0

            var yOffset: Int = 0
            for (row in 0 until pageRow) {
                val calHeight = if (row == pageRow - 1 && pageHeight > 0) pageHeight else maxSide
                var xOffset: Int = 0
                totalWidth = 0

                for (column in 0 until pageColumn) {
                    val calWidth = if (column == pageColumn - 1 && pageWidth > 0) pageWidth else maxSide
                    // Source rectangle of this tile, in original image pixels.
                    val arr = Rect(xOffset, yOffset, 0, 0).apply {
                        right = left + calWidth
                        bottom = top + calHeight
                    }
                    val orgSize = ZegoSize(calWidth, calHeight)
                    val calSize = computeItemSize(orgSize, pageSize, maxWidth, showMaxSize, fitMode)
                    // scale keeps the scaled height of the last tile sized, and that height
                    // becomes the row height.
                    scale = calSize[1]
                    val displaySize = ZegoSize(calSize[0].toInt(), calSize[1].toInt())
                    totalWidth += displaySize.width
                    val piece = PieceItemDisplayInfo(
                        displaySize = displaySize,
                        showSplitLine = false,
                        backgroundColor = -1,
                        pieceIndex = vPages[0].pageIndex,
                        pieceRect = arr
                    )
                    items.add(piece)
                    // Steps by the full tile size, which is the width of every column except the
                    // last.
                    xOffset += maxSide
                }

                // totalWidth is reset per row, so each row gets its own padding when narrower
                // than the view.
                val small = showMaxSize.width - totalWidth
                // The blank filler is as tall as the row's scaled height, and it shows a split
                // line only when this layout fills the width.
                if (small > 0) {
                    items.add(
                        createBlankItem(small, scale.toInt(),
                    showSplitLine = fillWidth, backgroundColor = Color.BLACK))
                }

                // The row height is truncated, so the fractions lost on each row are not added up
                // here.
                totalHeight += scale.toInt()
                yOffset += maxSide
            }
        } else {
            for (vPage in vPages) {
                val calSize: FloatArray = computeItemSize(vPage.size, pageSize, maxWidth, showMaxSize, fitMode)
                scale = calSize[1]

                // totalHeight is replaced, not summed: the items sit side by side, and the last
                // one's height stands for the row.
                totalHeight = scale.toInt()
                val displaySize = ZegoSize(calSize[0].toInt(), calSize[1].toInt())
                totalWidth += displaySize.width
                items.add(
                    ImageItemDisplayInfo(
                        displaySize = displaySize,
                        showSplitLine = fillWidth,
                        backgroundColor = -1,
                        pageIndex = vPage.pageIndex,
                        originalSize = vPage.size)
                )
            }

            // The padding helper's result becomes the row width.
            totalWidth = addHorizontalPadding(items, maxContentWidthWithScale = totalWidth, maxContentHeightWithScale = totalHeight,
            displaySize = showMaxSize, showSplitLine = fillWidth);
        }
    }

    /**
     * Returns the unrounded width and height. Modes 1 and 2, and items at least as tall as the
     * page, scale the width against the widest page: with view width 1080 and widest page 2000, a
     * 1000x1500 item becomes 540x810. In other modes, items shorter than the page scale their
     * height against the page: view height 600, page height 1200 and an 800x400 item give 400x200.
     */
    fun computeItemSize(
        itemOrgSize: ZegoSize,
        pageSize: ZegoSize,
        maxWidth: Int,
        showMaxSize: ZegoSize,
        mode: Int,
    ): FloatArray {
        var calH: Float
        var calW: Float

        // modes 1 and 2 always scale by width
        if (mode == 1 || mode == 2) {
            calW = if (itemOrgSize.width >= maxWidth) {
                showMaxSize.width.toFloat()
            } else {
                showMaxSize.width * itemOrgSize.width.toFloat() / maxWidth
            }
            calH = calW * itemOrgSize.height / itemOrgSize.width
        } else {
            if (itemOrgSize.height < pageSize.height) {
                calH = showMaxSize.height * itemOrgSize.height.toFloat() / pageSize.height
                calW = calH * itemOrgSize.width / itemOrgSize.height
            } else {
                calW = if (itemOrgSize.width >= maxWidth) {
                    showMaxSize.width.toFloat()
                } else {
                    showMaxSize.width * itemOrgSize.width.toFloat() / maxWidth
                }
                calH = calW * itemOrgSize.height / itemOrgSize.width
            }
        }

        return floatArrayOf(calW, calH)
    }
}
