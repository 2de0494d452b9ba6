/*
 * Fetches mistake-collection detail from the model, parses its protobuf payload, and accepts only
 * lessons of type MISTAKES_COLLECTION. An accepted payload is stored under a fixed key-value key,
 * and the parsed lesson is attached to the returned content. retryContentLoad asks the model
 * whether an upload failed and passes that answer to the view's loading state.
 */
package com.liulishuo.overlord.corecourse.presenter

import com.google.protobuf.InvalidProtocolBufferException
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.corecourse.contract.CourseContract
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.model.CCLessonContent
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.overlord.corecourse.vpmodel.MistakeCollectionEntranceActivityModel
import io.reactivex.Single

class MistakeCollectionEntrancePresenter(
    val mistakeCollectionView: CourseContract.MistakeCollectionEntranceView,
    val model: MistakeCollectionEntranceActivityModel
) : BasePresenter<CourseContract.MistakeCollectionEntranceView>(mistakeCollectionView), CourseContract.MistakeCollectionEntrancePresenterContract {

    override fun fetchLessonContent(variationId: String): Single<CCLessonContent> {
        return model.getMistakeCollectionDetail(variationId).map { content ->
            try {
                val lesson = model.parsePbLesson(content.pbString)
                // A null parse result also fails this check, because null?.type is not
                // MISTAKES_COLLECTION, so it throws as well.
                if (lesson?.type != PbLesson.PBLessonType.MISTAKES_COLLECTION) {
                    throw IllegalArgumentException("cannot handle this lessonType:${lesson?.type}")
                }
                // The payload is stored only after the type check passes, so this key is only
                // written with mistake-collection payloads.
                KeyValueStorage.putString("key.cc.mistake.collection.lesson.proto.data", content.pbString)
                content.pbLesson = lesson
                return@map content
            } catch (e: InvalidProtocolBufferException) {
                // Wraps the checked parse error so it can be thrown inside map and reach
                // subscribers as an error of the Single.
                throw RuntimeException(e)
            }

        }
    }


    override fun retryContentLoad() {
        // The failed flag goes straight to setContentLoading, so true starts the loading state and
        // false clears it.
        model.isUploadFailed()
            .observeOn(SchedulerProvider.getDefaultScheduler())
            .subscribe { failed ->
                mistakeCollectionView.setContentLoading(failed)
            }
    }
}
