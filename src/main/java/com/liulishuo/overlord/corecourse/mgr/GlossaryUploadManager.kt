/*
 * Uploads the current user's cached glossary performance records in the background. The records
 * are loaded first, and a load failure emits false at once. Each record is then deserialized and
 * posted synchronously with the current course id, and it is deleted only on a successful
 * response. Failures skip the record but do not stop the loop. The Single emits true only if every
 * record uploaded, or if there were none.
 */
package com.liulishuo.overlord.corecourse.mgr

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.SerializeUtil
import com.liulishuo.overlord.corecourse.api.GlossaryEventsApi
import com.liulishuo.overlord.corecourse.cache.CCCourseManager
import com.liulishuo.overlord.corecourse.db.entity.CCGlossaryUploadData
import com.liulishuo.overlord.corecourse.eventcache.ScoreRecordStore
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.model.glossary.Payload
import com.liulishuo.overlord.corecourse.model.glossary.PerformanceEventsModel
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class GlossaryUploadManager {

    companion object {

        /**
         * 上传Glossary数据
         */
        fun uploadGlossaryData(): Single<Boolean> {
            // Single.create runs the task on each subscription, and subscribeOn keeps the blocking
            // query and synchronous posts off the caller's thread.
            return Single.create(GlossaryUploadTask)
                .subscribeOn(SchedulerProvider.getIoScheduler())
        }

        /**
         * A single shared object with no fields, so concurrent subscriptions share nothing but the
         * store.
         */
        private object GlossaryUploadTask : SingleOnSubscribe<Boolean> {
            override fun subscribe(emitter: SingleEmitter<Boolean>) {
                var historyList: List<CCGlossaryUploadData>
                // Any failure reading the user id or the records ends the upload with false before
                // anything is posted.
                try {
                    val userId = UserProfile2.getUserId()
                    historyList = ScoreRecordStore.queryByUserKey(userId)
                } catch (e: Throwable) {
                    CoreCourseLogger.logException(GlossaryUploadManager::class.java, e,
                            "get history data")
                    emitter.onSuccess(false)
                    return
                }
                CoreCourseLogger.logWarn(GlossaryUploadManager::class.java,
                        "glossary data size:%s", historyList.size)
                // Starts true, so an empty list emits true.
                var forceResult = true
                for (glossary in historyList) {
                    var uploadModel: PerformanceEventsModel
                    try {
                        // A record that cannot be deserialized stays in the store and makes the
                        // result false.
                        uploadModel = SerializeUtil.deserialize(glossary.uploadData) as PerformanceEventsModel
                    } catch (e: Exception) {
                        CoreCourseLogger.logException(GlossaryUploadManager::class.java, e,
                                "deserialize PerformanceEventsModel during getUploadCCGlossaryDataObs")
                        forceResult = false
                        continue
                    }
                    try {
                        val response = DWApi.create(GlossaryEventsApi::class.java)
                            .postGlossaryEventsSync(Payload(uploadModel, CCCourseManager.INSTANCE.courseId))
                        CoreCourseLogger.logWarn(GlossaryUploadManager::class.java,
                                "update a history:%s", response.success)
                        // Only success deletes the record, and the continue skips marking the
                        // result false.
                        if (response.success) {
                            //delete uploaded record
                            ScoreRecordStore.deleteById(glossary.key)
                            continue
                        }
                    } catch (e: Exception) {
                        CoreCourseLogger.logException(GlossaryUploadManager::class.java, e,
                                "upload glossary data")
                    }
                    // Reached when the response reports failure or the post threw, and the record
                    // is kept.
                    forceResult = false
                }
                // For example, with three records where one post throws, two are deleted and false
                // is emitted.
                emitter.onSuccess(forceResult)
            }
        }
    }
}
