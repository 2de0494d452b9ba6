/*
 * Persists lessons in the lesson table of the local course database and builds file paths for a
 * lesson's zip, its unpacked package and recorded audio. Models and LessonEntity rows are
 * converted field by field, with loading tips and keywords stored as JSON strings through
 * GsonHelper and parsed back using TypeToken types. Paths join a configured root directory with
 * course id, unit id and a final name using the platform separator, e.g. course c1 and unit u2
 * give zipRootDir/c1/u2/ followed by the converted lesson id and .zip.
 */
package com.liulishuo.overlord.course.cache

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.util.toFileName
import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.LessonEntity
import com.liulishuo.overlord.course.model.LessonModel
import java.io.File

object LessonRepository {
    /**
     * A null list still calls insertAll, just with an empty list of entities.
     */
    fun saveLessons(lessons: List<LessonModel>?) {
        val entities = mutableListOf<LessonEntity>()
        lessons?.forEach { entities.add(toLessonEntity(it)) }
        CourseDatabase.db.getLessonDao().insertAll(entities)
    }

    /**
     * A null unit id returns an empty list without querying; rows are converted in the order the
     * DAO returns them.
     */
    fun getLessonsByUnitId(unitId: String?): List<LessonModel> {
        val lessons = mutableListOf<LessonModel>()
        unitId?.let { CourseDatabase.db.getLessonDao().getByUnitId(it) }
                ?.forEach { lessons.add(toLessonModel(it)) }
        return lessons
    }

    /**
     * A null id or a missing row gives null.
     */
    fun getLessonById(id: String?): LessonModel? = id?.let {
        CourseDatabase.db.getLessonDao().getById(it)?.let { toLessonModel(it) }
    }

    /**
     * /课程根目录/课程ID/Unit ID/Lesson ID.zip
     */
    @JvmStatic
    fun buildZipPath(courseId: String, unitId: String, lessonId: String): String = "${AppConstants.zipRootDir}${File.separator}$courseId${File.separator}$unitId${File.separator}${"%s.zip".format(lessonId.toFileName())}"

    /**
     * /课程根目录/课程ID/Unit ID/活动ID/
     */
    @JvmStatic
    fun buildPackagePath(courseId: String, unitId: String, lessonId: String): String = "${AppConstants.dataRootDir}${File.separator}$courseId${File.separator}$unitId${File.separator}${lessonId.toFileName()}"

    /**
     * /课程根目录/课程ID/Unit ID/设备ID_时间戳.mp3
     */
    fun buildAudioFilePath(courseId: String, unitId: String): String = "${AppConstants.dataRootDir}${File.separator}$courseId${File.separator}$unitId${File.separator}${"%s_%s.mp3".format(ContextHelper.getDeviceId(AppContext.getApp() as Context), DateTimeHelper.getTimestampMillis())}"

    /**
     * Removes only lesson rows; files at the built paths stay on disk.
     */
    fun clearAll() {
        CourseDatabase.db.getLessonDao().deleteAll()
    }

    private fun toLessonModel(entity: LessonEntity): LessonModel {
        return LessonModel().apply {
            id = entity.id
            title = entity.title
            translatedTitle = entity.translatedTitle
            description = entity.description
            coverUrl = entity.coverUrl
            shareImage = entity.shareImage
            backgroundImage = entity.backgroundImage
            packageUrl = entity.packageUrl
            activitiesCount = entity.activitiesCount
            sentenceCount = entity.sentenceCount
            unitId = entity.unitId
            courseId = entity.courseId
            // Both fields are parsed from the JSON text written by toLessonEntity; the anonymous
            // TypeToken keeps the generic type, such as List<String>, available to Gson.
            loadingTips = GsonHelper.fromJson<LessonModel.LoadingTips>(entity.loadingTips, object : TypeToken<LessonModel.LoadingTips>() {
            }.type)
            keywords = GsonHelper.fromJson<List<String>>(entity.keyWords, object : TypeToken<List<String>>() {
            }.type)
        }
    }

    private fun toLessonEntity(lesson: LessonModel): LessonEntity {
        // Keyed by lesson id; the two structured fields are serialized to JSON so they can be
        // stored as plain strings.
        return LessonEntity(lesson.id).apply {
            title = lesson.title
            translatedTitle = lesson.translatedTitle
            description = lesson.description
            coverUrl = lesson.coverUrl
            shareImage = lesson.shareImage
            backgroundImage = lesson.backgroundImage
            packageUrl = lesson.packageUrl
            activitiesCount = lesson.activitiesCount
            sentenceCount = lesson.sentenceCount
            unitId = lesson.unitId
            courseId = lesson.courseId
            loadingTips = GsonHelper.toJson(lesson.loadingTips)
            keyWords = GsonHelper.toJson(lesson.keywords)
        }
    }
}
