/*
 * Persists per-lesson user activity records through CourseDatabase's user-activity DAO, converting
 * between UserActivityModel and UserActivityInfo, with the practice and quiz dialogs stored as
 * JSON text. Writes either insert a whole row or update one JSON column of an existing row, and
 * saveAll chooses between them by asking hasActivity about the lesson. Reads go from a unit or
 * course ID through LessonRepository and UnitCache to lesson IDs, then look up each lesson with
 * findActivity. Lessons with no stored row are skipped.
 */
package com.liulishuo.overlord.course.cache

import com.liulishuo.defaults.GsonHelper
import com.liulishuo.overlord.course.db.CourseDatabase
import com.liulishuo.overlord.course.db.entity.UserActivityInfo
import com.liulishuo.overlord.course.model.DialogModel
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.overlord.course.model.PracticeDialogModel
import com.liulishuo.overlord.course.model.UserActivityModel

object UserActivityStore {

    /**
     * A null lessonId yields false, because the let result is null and null == true is false.
     * Otherwise the result is true when the DAO counts at least one row.
     */
    fun hasActivity(lessonId: String?) =
        lessonId?.let { CourseDatabase.db.getUserActivityDao().countByLessonId(it) > 0 } == true

    fun saveActivity(model: UserActivityModel?) {
        model?.let {
            val userActivity = it.toEntity()
            CourseDatabase.db.getUserActivityDao().insert(userActivity)
        }
    }

    /**
     * Does nothing unless lessonId, activityId and the dialog are all non-null. The update is
     * keyed by both IDs.
     */
    fun savePracticeDialog(
        lessonId: String?,
        activityId: String?,
        practiceDialog: PracticeDialogModel?
    ) {
        if (lessonId != null && activityId != null) {
            practiceDialog?.let {
                CourseDatabase.db.getUserActivityDao().updatePracticeContent(
                    lessonId,
                    activityId,
                    it.toJson()
                )
            }
        }
    }

    fun saveDialog(lessonId: String?, activityId: String?, dialog: DialogModel?) {
        if (lessonId != null && activityId != null) {
            dialog?.let {
                CourseDatabase.db.getUserActivityDao().updateQuizContent(lessonId, activityId, it.toJson())
            }
        }
    }

    /**
     * Activities with neither dialog are skipped. Example: an activity with both dialogs and no
     * existing row is inserted whole by the first branch. The second branch then sees hasActivity
     * true and rewrites the practice column with the same JSON. The existence check looks only at
     * lessonId, while the updates also match activityId.
     */
    fun saveAll(list: List<UserActivityModel>?) {
        list?.let {
            for (activity in it) {
                activity.dialog?.also { dialog ->
                    if (hasActivity(activity.lessonId)) {
                        saveDialog(activity.lessonId, activity.activityId, dialog)
                    } else {
                        saveActivity(activity)
                    }
                }

                activity.practiceDialog?.also { practiceDialog ->
                    if (hasActivity(activity.lessonId)) {
                        savePracticeDialog(
                            activity.lessonId, activity.activityId,
                            practiceDialog
                        )
                    } else {
                        saveActivity(activity)
                    }
                }
            }
        }
    }

    /**
     * The return inside let exits with the mapped model. A null ID or a missing row falls through
     * to null.
     */
    fun findActivity(lessonId: String?): UserActivityModel? {
        lessonId?.let {
            val info = CourseDatabase.db.getUserActivityDao().getByLessonId(it)
            if (info != null) {
                return info.toModel()
            }
        }
        return null
    }

    /**
     * Keeps LessonRepository's lesson order and adds one entry for each lesson that has a stored
     * row.
     */
    fun listActivitiesByUnit(unitId: String): List<UserActivityModel> {
        val activities = mutableListOf<UserActivityModel>()
        val lessons = LessonRepository.getLessonsByUnitId(unitId)
        for (lesson in lessons) {
            val activity = findActivity(lesson.id)
            activity?.also {
                activities.add(it)
            }
        }
        return activities
    }

    /**
     * Keeps only activities whose quiz JSON parsed to a non-null dialog.
     */
    fun listDialogActivitiesByUnit(unitId: String): List<UserActivityModel> {
        val activities = mutableListOf<UserActivityModel>()
        val unitActivities = listActivitiesByUnit(unitId)
        for (activity in unitActivities) {
            if (activity.dialog != null) {
                activities.add(activity)
            }
        }
        return activities
    }

    /**
     * Lessons are gathered unit by unit in UnitCache order. Each lesson is re-fetched through
     * getLessonById, and lessons for which that returns null are dropped before the activity
     * lookup.
     */
    fun listActivitiesByCourse(courseId: String) : List<UserActivityModel> {
        val lessons = mutableListOf<LessonModel>()
        val units = UnitCache.getUnits(courseId)
        for (unit in units) {
            val unitLessons = LessonRepository.getLessonsByUnitId(unit.id)
            for (lesson in unitLessons) {
                val lessonInfo = LessonRepository.getLessonById(lesson.id)
                lessonInfo?.also {
                    lessons.add(it)
                }
            }
        }

        val activities = mutableListOf<UserActivityModel>()
        for (lesson in lessons) {
            val activity = findActivity(lesson.id)
            activity?.also {
                activities.add(it)
            }
        }
        return activities
    }

    /**
     * Same dialog filter as listDialogActivitiesByUnit, applied across the whole course.
     */
    fun listDialogActivitiesByCourse(courseId: String) : List<UserActivityModel> {
        val activities = mutableListOf<UserActivityModel>()
        val courseActivities = listActivitiesByCourse(courseId)
        for (activity in courseActivities) {
            if (activity.dialog != null) {
                activities.add(activity)
            }
        }
        return activities
    }

    /**
     * Deletes every activity row, for all lessons.
     */
    fun clear() {
        CourseDatabase.db.getUserActivityDao().deleteAll()
    }

    /**
     * Both dialogs are serialized to JSON text. toModel reverses this with the matching type
     * tokens.
     */
    private fun UserActivityModel.toEntity(): UserActivityInfo {
        return UserActivityInfo(lessonId).also {
            it.activityId = activityId
            it.practiceContent = GsonHelper.toJson(practiceDialog)
            it.quizContent = GsonHelper.toJson(dialog)
        }
    }

    /**
     * The type tokens let Gson rebuild the concrete model types from the stored JSON columns.
     */
    private fun UserActivityInfo.toModel(): UserActivityModel {
        return UserActivityModel().also {
            it.activityId = activityId
            it.lessonId = lessonId
            it.practiceDialog = GsonHelper.fromJson(practiceContent,
                PracticeDialogTypeToken().type
            )
            it.dialog = GsonHelper.fromJson(quizContent,
                DialogTypeToken().type
            )
        }
    }
}
