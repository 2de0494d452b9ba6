/*
 * Offsets a two-item group (400 and 300 high, total 700) by 2 and expects all of it on the item
 * made with true: that item grows from 300 to 302 at an unchanged width of 720, the other stays
 * 400, and the layout height becomes 702.
 */
package im.zego.zegodocs.layout

import im.zego.zegodocs.layout.CommonLayoutUtil.BlankItemDisplayInfo
import im.zego.zegodocs.sdk.ZegoSize
import org.junit.Assert.assertEquals
import org.junit.Test

class PageGroupLayoutTest {

    @Test
    fun roundingSlackGoesOnlyToItemsShowingASplitLine() {
        val group = PageGroupLayout(viewMode = 16, maxWidth = 1000, showMaxSize = ZegoSize(720, 1280), fitMode = 1)
        val inner = BlankItemDisplayInfo(ZegoSize(720, 400), false, 0)
        val last = BlankItemDisplayInfo(ZegoSize(720, 300), true, 0)
        group.items.add(inner)
        group.items.add(last)
        group.totalHeight = 700

        group.offsetHeight(2)

        assertEquals(400, inner.displaySize.height)
        assertEquals(302, last.displaySize.height)
        assertEquals(720, last.displaySize.width)
        assertEquals(702, group.getLayoutHeight())
    }
}
