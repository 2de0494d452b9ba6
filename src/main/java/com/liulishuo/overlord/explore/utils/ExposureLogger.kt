package com.liulishuo.overlord.explore.utils

/** Where the explore page's scroll monitor reports the modules and items that came into view. */
interface ExposureLogger {
    fun onModuleItemShow(
        modulePosition: Int,
        moduleStyle: String,
        moduleIndex: Int,
        targetUrl: String,
        objectId: String,
        boxId: Int,
        resourceId: Int,
        strategyId: Int,
        tabIndex: Int? = null,
        cardType: String = "",
        objectType: String = ""
    )

    fun onBannerShow(position: Int, targetUrl: String, style: Int, boxId: Int, resourceId: Int, strategyId: Int)

    fun onTopCategoryShow(targetUrl: String, boxId: Int, resourceId: Int, strategyId: Int)
}
