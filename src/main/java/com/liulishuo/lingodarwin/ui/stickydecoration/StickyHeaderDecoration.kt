/*
 * Registers a callback that passes each header offset to the container. The container is hidden
 * once the offset's magnitude drops by more than half its height since the previous call; e.g.
 * -100 to -20 with height 100 hides it. onStickyHidden resets and hides the container.
 */
package com.liulishuo.lingodarwin.ui.stickydecoration

import android.view.View
import kotlin.math.abs

open class StickyHeaderDecoration(
    container: StickyHeadContainer,
    headerOffset: Int
) : StickyDecoration(container, headerOffset) {

    private var offset: Int = 0

    init {
        setCallback(object : StickyDecorationCallback {
            override fun onHeaderOffset(newOffset: Int) {
                container.setOffset(newOffset)
                if (abs(offset) - abs(newOffset) > container.height / 2) {
                    container.visibility = View.INVISIBLE
                } else {
                    container.visibility = View.VISIBLE
                }
                offset = newOffset
            }

            override fun onStickyHidden() {
                container.reset()
                container.visibility = View.INVISIBLE
            }
        })
    }


}
