/*
 * Pairs a next-activities response with activity data built from it: from() picks an entity list,
 * decodes each protobuf payload, then maps the results to ActivityData.
 */
package com.liulishuo.lingodarwin.pt.model

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataMapper2
import com.liulishuo.lingodarwin.pt.route.PTActivityConverter

class PTNextActivityBundleModel(
    val response: PTNextResponseModel,
    val activityDataList: List<ActivityData>
) {
    companion object {
        fun from(response: PTNextResponseModel): PTNextActivityBundleModel {
            // Warmup responses draw from darwinActivities; all others draw from
            // darwinPreloadActivities.
            val activityEntities: List<PTNextResponseModel.ActivitiesEntity> =
                if (response.isWarmup) {
                    response.darwinActivities
                } else {
                    response.darwinPreloadActivities
                }

            // Entities the mapper turns into null are dropped, so activityDataList can be shorter
            // than the chosen entity list.
            return PTNextActivityBundleModel(
                response,
                PTActivityConverter.convertActivities(
                    activityEntities
                )
                    .mapNotNull { ActivityDataMapper2.instance.map(it) }
            )
        }
    }
}
