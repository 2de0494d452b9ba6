/*
 * Identifies a resource by its strategy, resource and box ids, and fill overwrites all three in
 * place.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 接口返回的资源信息
 * */
open class ResourceModel(
    var strategyId: Int,
    var resourceId: Int,
    var boxId: Int = -1
) : DWRetrofitable {

    /**
     * The no-argument constructor sets boxId to 0, not to the primary default of -1.
     */
    constructor() : this(0, 0, 0)

    fun fill(strategyId: Int, resourceId: Int, boxId: Int) {
        this.strategyId = strategyId
        this.resourceId = resourceId
        this.boxId = boxId
    }

    open fun isValid(): Boolean = true
}
