/*
 * Decodes the pbContent of each response entity into an Activity through ActivityCodec.
 */
package com.liulishuo.lingodarwin.pt.route

import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.ActivityCodec
import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel

class PTActivityConverter {
    companion object {
        /**
         * map keeps input order and size, giving one decoded Activity per entity.
         */
        fun convertActivities(activityEntities: List<PTNextResponseModel.ActivitiesEntity>): List<Activity> {
            return activityEntities.map { ActivityCodec.decodeActivity(it.pbContent) }
        }
    }
}
