/*
 * Uploads the results of a mistake practice and stores them locally for a later upload.
 * getUploadCCEvents merges four Singles: the performance post, the mistake performance submission,
 * a re-upload of earlier practice mistakes, and any cached real-time events. mergeDelayError lets
 * every source finish before an error is passed on, so one failed upload does not cancel the
 * others, and the Flowable emits each success value as it arrives. saveCCEvents writes an entity
 * keyed by the current user and lesson to CCRecordStore.
 */
package com.liulishuo.overlord.corecourse.vpmodel

import com.liulishuo.lingodarwin.center.model.holder.DataHolder
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.corecourse.api.CCPerformanceApi
import com.liulishuo.overlord.corecourse.api.MistakeCollectionApi
import com.liulishuo.overlord.corecourse.cache.CCCourseManager
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity
import com.liulishuo.overlord.corecourse.eventcache.CCRecordStore
import com.liulishuo.overlord.corecourse.eventcache.RealTimeEventStore
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.mgr.LessonDataUploadHelper
import com.liulishuo.overlord.corecourse.model.CCEvents
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes
import io.reactivex.Flowable
import io.reactivex.Single

class PracticeMistakeResultActivityModel {
    companion object {
        private const val TAG = "PracticeMistakeResultActivityModel"
    }

    fun getUploadCCEvents(ccEvents: CCEvents): Flowable<Any> {
        val singles = mutableListOf<Single<out Any>>(
            DWApi.getService(CCPerformanceApi::class.java).postPerformance(ccEvents),
            DWApi.getService(MistakeCollectionApi::class.java).submitMistakePerformance(
                ccEvents,
                CCCourseManager.instance.courseId
            ),
            LessonDataUploadHelper.reuploadPracticeMistakes()
        )

        // subscribeOn moves the store read onto the IO scheduler. An empty result skips the
        // request and emits a DataHolder that holds null, so this source still gives the merged
        // stream one item.
        val realTimeEventsSingle = Single.fromCallable {
            RealTimeEventStore.loadRealTimeEvents()
        }
            .flatMap {
                if (it.isEmpty().not()) {
                    CoreCourseLogger.logInfo(
                        TAG,
                        "need to upload real time event"
                    )
                    DWApi.getService(CCPerformanceApi::class.java)
                        .postRealTimePerformance(it.data)
                } else
                    Single.just(DataHolder<CCUploadDataRes>(null))
            }
            .subscribeOn(SchedulerProvider.getIoScheduler())

        singles.add(realTimeEventsSingle)

        return Single.mergeDelayError(singles)
    }

    fun saveCCEvents(lessonId: String, saveData: String) {
        val record = CCRecordEntity()
        record.userKey = UserProfile2.getUserId()
        record.lessonId = lessonId
        record.uploadData = saveData
        CCRecordStore.save(record)
    }
}
