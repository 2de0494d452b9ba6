/*
 * In debug builds only, serializes a tag model to JSON with Gson, logs it, and writes it to the
 * contentDescription of the lesson activity's container view, where an automated test can read it.
 * The insert overloads record the right option indexes with the default no-answer status, while
 * status records a status with no indexes. Each call replaces the tag that the previous call set.
 */
package com.liulishuo.overlord.corecourse.model.answerup

import android.view.View
import com.google.gson.Gson
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

data class AutoTestTagDataModel(val rightOptionIndexs: List<Int>?,
                                var status: Int = STATUS_NO_ANSWER) {
    companion object {
        /**
         * 多选题没有选取正确，或者其他题型不是正确答案
         */
        const val STATUS_WRONG_ANSWER = 1
        /**
         * 表示正确答案，或者多选题按照正确选项选取了答案
         */
        const val STATUS_RIGHT_ANSWER = 0
        /**
         * 表示没有回答
         */
        const val STATUS_NO_ANSWER = -1

        @JvmStatic
        fun insert(activity: CCLessonActivity, vararg indexs: Int) {
            // Converts the vararg array to a list, so passing no indexes gives an empty list,
            // which is serialized as [] rather than left out.
            insert(activity, indexs.toList())
        }

        @JvmStatic
        fun insert(activity: CCLessonActivity, indexList: List<Int>) {
            if (!AppConfig.isDebug()) {
                return
            }

            val view = activity.findViewById<View>(activity.getContainerId())
            val gson = Gson()
            val json = gson.toJson(AutoTestTagDataModel(
                    indexList
            ))
            CoreCourseLogger.logInfo("AutoTestTagDataModel", json)
            view.contentDescription = json
        }

        @JvmStatic
        fun status(activity: CCLessonActivity, status: Int) {
            if (!AppConfig.isDebug()) {
                return
            }

            val view = activity.findViewById<View>(activity.getContainerId())
            val gson = Gson()
            val json = gson.toJson(AutoTestTagDataModel(
                    null,
                    status
            ))
            CoreCourseLogger.logInfo("AutoTestTagDataModel", json)
            view.contentDescription = json
        }
    }
}
