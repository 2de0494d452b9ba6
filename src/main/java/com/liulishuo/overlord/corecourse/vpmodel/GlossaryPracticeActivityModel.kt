/*
 * Sends glossary practice results to the server and keeps them locally so they can be sent later.
 * New events and definition study records are posted through DWApi, and failures on those calls
 * are logged and turned into false, so callers get a Boolean instead of an error. Records saved
 * earlier are sent through GlossaryUploadManager. saveGlossaryEvents serializes a model into a
 * record stored under the current user's id.
 */
package com.liulishuo.overlord.corecourse.vpmodel

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.SerializeUtil
import com.liulishuo.overlord.corecourse.api.GlossaryEventsApi
import com.liulishuo.overlord.corecourse.cache.CCCourseManager
import com.liulishuo.overlord.corecourse.db.entity.CCGlossaryUploadData
import com.liulishuo.overlord.corecourse.eventcache.ScoreRecordStore
import com.liulishuo.overlord.corecourse.mgr.GlossaryUploadManager
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.model.glossary.Payload
import com.liulishuo.overlord.corecourse.model.glossary.PerformanceEventsModel
import com.liulishuo.overlord.glossary.service.GlossaryDefinitionApi
import io.reactivex.Single

class GlossaryPracticeActivityModel {

    /**
     * The result and its error handling come from GlossaryUploadManager, not from this class.
     */
    fun getUploadHistoryGlossaryEvents(): Single<Boolean> {
        return GlossaryUploadManager.uploadGlossaryData()
    }

    /**
     * A null model is still wrapped into the Payload together with the current course id, and the
     * Boolean is the response's success flag.
     */
    fun getUploadNewGlossaryEvents(model: PerformanceEventsModel?): Single<Boolean> =
        DWApi.getService(GlossaryEventsApi::class.java)
            .postGlossaryEvents(Payload(model, CCCourseManager.instance.courseId))
            .map { it.success }
            .onErrorReturn {
                CoreCourseLogger.logException(GlossaryPracticeActivityModel::class.java, it,
                    "getUploadNewGlossaryEventsObs")
                false
            }

    fun getUploadDefinition(glossaryId: String, definitionId: String): Single<Boolean> {
        val single = DWApi.getService(GlossaryDefinitionApi::class.java)
            .recordDefinitionStudy(glossaryId, definitionId)
            ?: run {
                CoreCourseLogger.logMessage(this, "single is null, glossary module may not include in project")
                return Single.just(false)
            }
        return single
            .map { it.success }
            .onErrorReturn {
                CoreCourseLogger.logException(GlossaryPracticeActivityModel::class.java, it,
                    "getUploadDefinitionObs")
                false
            }
    }

    fun saveGlossaryEvents(model: PerformanceEventsModel?) {
        // A null model is logged and nothing is stored.
        model ?: let {
            CoreCourseLogger.logError(this, "saveGlossaryEvents events is null, no need to save")
            return
        }
        // apply returns the serialized value itself, so the run branch runs only when serialize
        // returns null, and in that case no record is saved.
        SerializeUtil.serialize(model)?.apply {
            // the record id keeps its default value
            val record = CCGlossaryUploadData(
                uploadData = this,
                userKey = UserProfile2.getUserId()
            )
            ScoreRecordStore.save(record)
        } ?: run {
            CoreCourseLogger.logError(this, "saveGlossaryEvents the serialize result is null")
        }
    }
}
