/*
 * Stores and finds scorer assets in a map the caller supplies, under the resource id plus
 * "_scorer", so they can share a map with plain assets.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import com.liulishuo.lingodarwin.course.assets.Asset

object ScorerRegistry {

    /**
     * Returns false and leaves the map untouched if either argument is null. An existing entry is
     * replaced.
     */
    fun putScorer(resourceId: String?, scoreAsset: Asset?, audioScorerMap: MutableMap<String, Asset>): Boolean =
            if (resourceId == null || scoreAsset == null) {
                false
            } else {
                audioScorerMap[resourceId + "_scorer"] = scoreAsset
                true
            }

    /**
     * A null id gives null.
     */
    fun getScorer(resourceId: String?, audioScorerMap: Map<String, Asset?>): Asset? =
            resourceId?.let { id ->
                audioScorerMap[id + "_scorer"]
            }
}
