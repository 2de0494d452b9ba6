/*
 * Resource model grouping a list of explore sub-boxes.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class DmpExploreBoxAllModel(
    val subBoxes: ArrayList<DmpExploreBoxModel>
) : ResourceModel(), DWRetrofitable {
    /**
     * Prints only the list of box ids, not the full sub-box contents.
     */
    override fun toString(): String {
        return subBoxes.map { it.boxId }.toString()
    }
}
