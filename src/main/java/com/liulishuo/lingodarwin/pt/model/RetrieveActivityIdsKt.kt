/*
 * Warmup bundles take IDs from mapped activity data; other bundles use the response's activityIds
 * list.
 */
package com.liulishuo.lingodarwin.pt.model

fun PTNextActivityBundleModel.retrieveActivityIds(): List<String> {
    return this.let {
        if (it.response.isWarmup) {
            it.activityDataList.map { activityData -> activityData.activityId }
        } else {
            it.response.activityIds
        }
    }
}
