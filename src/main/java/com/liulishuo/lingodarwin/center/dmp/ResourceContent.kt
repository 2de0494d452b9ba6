package com.liulishuo.lingodarwin.center.dmp

/**
 * Base of the models a dmp resource's content is parsed into (DmpClient.DmpPageRequest.loadResources);
 * the resource and strategy ids are filled in from the resource after parsing.
 */
abstract class ResourceContent {
    @Transient
    var resourceId: Int = 0

    @Transient
    var strategyId: Int = 0
}

/** The name the content models extend. */
typealias DmpModel = ResourceContent
