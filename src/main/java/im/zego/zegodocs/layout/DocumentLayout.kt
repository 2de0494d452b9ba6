/*
 * Works out how a document's pages are scaled and stacked inside a fixed outer view, and answers
 * scroll-position queries over the result. computeLayoutMode must run first: it scans the original
 * page sizes to pick one of five layout modes and a fitted size. layoutPages then builds each page
 * through PageGroupLayout and collects its display items into pageItems. It also records each
 * page's start height and first-item index, and derives showSize and contentSize. The lookup
 * methods treat page indices as 1-based against the pageStarts list built there.
 */
package im.zego.zegodocs.layout

import android.util.SparseIntArray
import im.zego.zegodocs.layout.CommonLayoutUtil.DisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.logMessage
import im.zego.zegodocs.sdk.ZegoSize
import im.zego.zegodocs.sdk.model.ZegoDocsPageInfo
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

internal class DocumentLayout(private val docFileId: String,
                              private val fileType: Int,
                              private val outerSize: ZegoSize,
                              private val subFileName: String) {
    var pageCount = 0
        private set

    var maxPageWidth = 0
        private set

    /**
     * Sum of the original page heights, used only in the log.
     */
    private var totalPageHeight = 0

    var showSize: ZegoSize = ZegoSize.Companion.default
        private set

    var fittedSize: ZegoSize = ZegoSize.Companion.default
        private set

    // 1: fill width, 2: fitted to width, 3: fitted to height, 4: mixed page rates, 5: fitted overlapped pages
    var layoutMode = 1
        private set

    public var contentSize: ZegoSize = ZegoSize.Companion.default;

    val pageItems: ArrayList<DisplayInfo>

    /**
     * Maps page id minus the start index to the position of that page's first item in pageItems.
     */
    private val pageOffsets: SparseIntArray

    /**
     * Rounded top offset of each page in layout order; entry i holds the start of 1-based page
     * i+1.
     */
    private val pageStarts: MutableList<Int>

    init {
        pageItems = ArrayList<DisplayInfo>()
        pageOffsets = SparseIntArray()
        pageStarts = ArrayList<Int>()
    }

    /**
     * Returns the page index plus the fraction scrolled through that page; with starts [0, 500,
     * 1000] and position 700, page 2 starts at 500 and is 500 tall, which gives 2.4.
     */
    fun getScrollPosition(position: Int): Float {
        val pageIndex: Int = findPageIndex(position)
        return (pageIndex + (position - getPageStart(pageIndex)).toFloat()
            / getPageHeight(pageIndex))
    }

    /**
     * Relies on maxPageWidth, layoutMode and fittedSize from computeLayoutMode, and rebuilds the
     * three index structures from scratch on each call.
     */
    fun layoutPages(startIndex: Int,
                    pageInfos: Array<ZegoDocsPageInfo>,
                    showMaxSize: ZegoSize) {
        pageStarts.clear()
        pageOffsets.clear()
        pageItems.clear()

        val pages: ArrayList<PageGroupLayout> = ArrayList<PageGroupLayout>()
        var orgHeight = 0f
        var height = 0

        for (pageInfo in pageInfos) {
            pageStarts.add(height)
            pageOffsets.put(pageInfo.pageId - startIndex, pageItems.size)

            pages.clear()

            val pageGroupLayout = PageGroupLayout(fileType, maxPageWidth, showMaxSize, layoutMode)
            pageGroupLayout.layoutPages(pageInfo = pageInfo)
            pages.add(pageGroupLayout)

            for (pageLayout in pages) {
                pageItems.addAll(pageLayout.getItemList())
                // orgHeight: unrounded height of the previous pages
                val gap = pageLayout.getScaleSum() + orgHeight - height - pageLayout.getLayoutHeight()
                // Rounding each page down loses fractions, so when the rounded running height lags
                // the unrounded one by at least a pixel, this page takes up the difference; totals
                // of 300.6 against 300, plus a page of 200.7 laid out as 200, give a gap of 1.3,
                // and the page grows by 1.
                if (gap >= 1.0f) {
                    pageLayout.offsetHeight(gap.toInt())
                }

                height += pageLayout.getLayoutHeight()
                orgHeight += pageLayout.getScaleSum()
            }
        }

        // In mode 5 every page takes exactly one fitted height, which replaces the accumulated
        // heights.
        if (layoutMode == 5) {
            height = fittedSize.height * pageInfos.size
        }

        // For these modes the visible height is the fitted height, cut down when the whole content
        // is shorter; modes 3 and 4 show the full fitted size.
        if (layoutMode == 1 ||
            layoutMode == 2 ||
            layoutMode == 5) {
            showSize = ZegoSize(fittedSize.width,
                if ((height == 0)) fittedSize.height else min(height, fittedSize.height))
        } else {
            showSize = fittedSize
        }

        // An empty layout, with height 0, falls back to the visible height.
        contentSize =
            ZegoSize(showSize.width,
                if ((height == 0)) showSize.height else height)

        logMessage("showSize:" + showSize.width + " * " + showSize.height + "  docFileId:" + docFileId)
        logMessage("pagesOrgSize:" + maxPageWidth + " * " + totalPageHeight)
        logMessage("contentSize:" + contentSize.width + " * " + contentSize.height)
    }

    /**
     * Does nothing for an empty page list, so the previous mode, sizes and page count stay in
     * place.
     */
    fun computeLayoutMode(orgPageInfos: Array<ZegoDocsPageInfo>) {
        // A ratio wider than the box fills the box's width; otherwise it fills the height and the
        // width is rounded up, so a 1000x600 box with ratio 1.5 gives 900x600.
        fun fitSize(outerSize: ZegoSize, ratio: Float): ZegoSize {
            if (ratio > outerSize.width.toFloat() / outerSize.height) {
                return ZegoSize(outerSize.width, (outerSize.width / ratio).toInt())
            } else {
                return ZegoSize(ceil(ratio * outerSize.height).toInt(), outerSize.height)
            }
        }

        if (orgPageInfos.size == 0) {
            return
        }
        var totalH = 0
        var maxW = 0
        var firstRate = 0f
        var isSame = true
        var initRate = false
        var msgForDebug: String

        for (pageInfo in orgPageInfos) {
            if (isSame) {
                val rate = pageInfo.size.width.toFloat() / pageInfo.size.height
                if (!initRate) {
                    initRate = true
                    firstRate = rate
                }
                // Ratios are compared after cutting them to four decimal places, so 1.33331 and
                // 1.33334 count as equal; after the first mismatch, later pages are no longer
                // compared.
                if (isSame && ((10000 * rate).toInt() != (10000 * firstRate).toInt())) {
                    isSame = false
                }
            }

            maxW = max(pageInfo.size.width, maxW)
            totalH += pageInfo.size.height
        }
        pageCount = orgPageInfos.size
        maxPageWidth = maxW
        totalPageHeight = totalH

        logMessage("docFileId:" + docFileId + "  subFile:" + subFileName +
            " pageCount:" + pageCount +
            " maxWidth:" + maxPageWidth +
            " firstRate:" + firstRate +
            " sameRate:" + isSame)

        // Branches on fileType, whose branches the log names ppt, doc, xls, pdf and img. Where one
        // uniform ratio is fitted, a fitted width narrower than the outer width means the page is
        // bound by height (mode 3); otherwise it is bound by width (mode 2).
        if (fileType == 1) {
            if (isSame) {
                fittedSize = fitSize(outerSize, firstRate)
                if (fittedSize.width != outerSize.width) {
                    msgForDebug = "type:ppt fillup:height H-flip"
                    layoutMode = 3
                } else {
                    msgForDebug = "type:ppt fillup:width H-flip"
                    layoutMode = 2
                }
            } else {
                msgForDebug = "type:ppt fillup:undefine V-scroll why:not same rate"
                layoutMode = 4
                fittedSize = ZegoSize(outerSize.width, outerSize.height)
            }
        } else if (fileType == 2) {
            layoutMode = 1
            fittedSize = ZegoSize(outerSize.width, outerSize.height)
            msgForDebug = "type:doc fillup:width V-scroll"
        } else if (fileType == 4) {
            layoutMode = 1
            fittedSize = ZegoSize(outerSize.width, outerSize.height)
            msgForDebug = "type:xls fillup:width V-scroll"
        } else if (fileType == 8) {
            // Only uniform pages whose width/height ratio lies strictly between 1 and 2 go to the
            // fitted modes 2 or 3; all others get mode 1 at the outer size.
            if (isSame && firstRate > 1 && firstRate < 2) {
                fittedSize = fitSize(outerSize, firstRate)
                if (fittedSize.width != outerSize.width) {
                    msgForDebug = "type:pdf fillup:height H-flip  why:(0.48, 1) && same rate"
                    layoutMode = 3
                } else {
                    msgForDebug = "type:pdf fillup:width H-flip  why:(0.48, 1) && same rate"
                    layoutMode = 2
                }
            } else {
                layoutMode = 1
                fittedSize = ZegoSize(outerSize.width, outerSize.height)
                msgForDebug = "type:pdf fillup:width V-scroll"
            }
        } else if (fileType == 16) {
            // Small images, narrower than 640 and under 400 tall in total, are fitted into a
            // 640x400 box using the overall width-to-height ratio instead of the outer size.
            if (maxPageWidth < 640 && totalH < 400) {
                fittedSize = fitSize(ZegoSize(640, 400),
                    maxPageWidth.toFloat() / totalH)
                if (fittedSize.width != 640) {
                    msgForDebug = "type:img fillup:height why:640*400"
                    layoutMode = 3
                } else {
                    msgForDebug = "type:img fillup:width why:640*400"
                    layoutMode = 2
                }
            } else {
                if (maxPageWidth > 1440) {
                    layoutMode = 1
                    fittedSize = ZegoSize(outerSize.width, outerSize.height)
                    msgForDebug = "type:img fillup:width why:>1440"
                } else {
                    // Total height over the widest width: content up to 2.2 times as tall as it is
                    // wide is fitted to the outer size by the first page's ratio, and taller
                    // content gets mode 1.
                    val pageHRate = totalH.toFloat() / maxPageWidth
                    if (pageHRate <= 2.2) {
                        fittedSize = fitSize(outerSize, firstRate)
                        if (fittedSize.width == outerSize.width) {
                            msgForDebug = "type:img fillup:width why:<2.2"
                            layoutMode = 2
                        } else {
                            msgForDebug = "type:img fillup:width why:<2.2"
                            layoutMode = 3
                        }
                    } else {
                        layoutMode = 1
                        fittedSize = ZegoSize(outerSize.width, outerSize.height)
                        msgForDebug = "type:img fillup:width"
                    }
                }
            }
        } else if (fileType == 512) {
            // Fitted by the first page's ratio; this branch returns without logging.
            layoutMode = 5
            fittedSize = fitSize(outerSize, firstRate)
            return
        } else {
            layoutMode = 1
            fittedSize = ZegoSize(outerSize.width, outerSize.height)
            msgForDebug = "type:other(" + fileType + ") fillup:width V-scroll"
        }

        logMessage(msgForDebug)
    }

    /**
     * Returns a 1-based page index: an exact hit on page i's start gives i+1, and a position
     * inside page i gives its insertion point, which is also i+1.
     */
    fun findPageIndex(position: Int): Int {
        val index: Int = pageStarts.binarySearch(position)
        var pageIndex: Int
        // (-(insertion point) - 1)
        pageIndex = abs(index + 1)
        return pageIndex
    }

    /**
     * The last page ends at the content height, and every other page ends where the next one
     * starts.
     */
    fun getPageHeight(pageIndex: Int): Int {
        return (if (pageIndex == pageCount) contentSize.height else getPageStart(pageIndex + 1)
            ) - getPageStart(pageIndex)
    }

    val isVerticalPaged: Boolean
        get() = pageCount > 1
            && (layoutMode == 2
            || layoutMode == 3)

    /**
     * Takes a 1-based index, matching findPageIndex.
     */
    fun getPageStart(index: Int): Int {
        return pageStarts.get(index - 1)
    }

    /**
     * Gives 0 for positions with no recorded page.
     */
    fun getPageOffset(position: Int): Int {
        return pageOffsets.get(position, 0)
    }
}
