/*
 * Loads data for the mistake collection entry screen. It fetches the mistake details for a
 * variation in the current course, decodes a Base64 protobuf lesson, and checks whether lesson
 * records are still stored locally for the current user. The methods are independent and share no
 * state.
 */
package com.liulishuo.overlord.corecourse.vpmodel

import android.util.Base64
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.corecourse.api.MistakeCollectionApi
import com.liulishuo.overlord.corecourse.cache.CCCourseManager
import com.liulishuo.overlord.corecourse.eventcache.CCRecordStore
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.model.CCLessonContent
import com.liulishuo.overlord.corecourse.model.PbLesson
import io.reactivex.Single

class MistakeCollectionEntranceActivityModel {
    fun getMistakeCollectionDetail(variationId: String): Single<CCLessonContent> =
        DWApi.getService(MistakeCollectionApi::class.java).getMistakeDetail(
            variationId,
            CCCourseManager.instance.courseId
        )

    fun parsePbLesson(pbString: String): PbLesson.PBLesson {
        // Malformed Base64 makes decode throw IllegalArgumentException, and parseFrom throws on
        // bytes that are not a valid lesson.
        val buffer = Base64.decode(pbString, Base64.DEFAULT)
        return PbLesson.PBLesson.parseFrom(buffer)
    }

    fun isUploadFailed(): Single<Boolean> =
        Single.fromCallable {
            // A null query result counts as false, and the query runs on the IO scheduler.
            CCRecordStore.queryByUserKey(UserProfile2.getUserId())?.isNotEmpty() ?: false
        }.subscribeOn(SchedulerProvider.getIoScheduler())
}
