/*
 * Holds one reading course as a mutable, Serializable record and converts it to and from a JSON
 * string through the shared GsonHelper instance.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.defaults.GsonHelper
import java.io.Serializable

data class ReadingCourseModel(
    var id: String,
    var title: String,
    var subtitle: String,
    var remark: String,
    var coverUrl: String,
    var owned: Boolean,
    var uri: String
) : Serializable {

    fun toJson(): String {
        return GsonHelper.instance.toJson(this)
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String?): ReadingCourseModel? {
            // A null input returns null without calling Gson.
            return if (json != null) GsonHelper.instance.fromJson(json, ReadingCourseModel::class.java) as ReadingCourseModel? else null
        }
    }
}
