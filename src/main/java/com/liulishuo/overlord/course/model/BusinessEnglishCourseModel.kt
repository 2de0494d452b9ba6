/*
 * Models one course offer as a serializable data class whose fields map straight to JSON through a
 * shared GsonHelper instance. fromJson turns null or empty input into null and otherwise parses
 * the string. toJson writes the current field values back out. getMockData returns a fixed offer
 * that is not owned, has an empty remark and has an expiredAt of zero.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.defaults.GsonHelper
import java.io.Serializable

data class BusinessEnglishCourseModel(var id: String, var title: String, var subtitle: String, var remark: String,
                                      var coverUrl: String, var owned: Boolean, var uri: String, var expiredAt: Long) :
        Serializable {

    companion object {

        @JvmStatic
        fun fromJson(json: String?): BusinessEnglishCourseModel? {
            // A null json skips the let block entirely, so the method returns null without
            // parsing.
            return json?.let {
                // an empty string returns null before last() is reached
                if (it.isEmpty()) return null
                it.last { true }
                GsonHelper.instance.fromJson(it, BusinessEnglishCourseModel::class.java)
            }
        }

        @JvmStatic
        fun getMockData(): BusinessEnglishCourseModel {
            return BusinessEnglishCourseModel(
                            " 7-businessenglishrecommend",
                            "商务英语",
                            "精品课",
                            "",
                            "https://cdn.example/cc/business/business_recommend_cover.png",
                            false,
                            "https://hybrid.example/purchase/business?type=2&channelId=recommend",
                            0)
        }
    }

    fun toJson(): String {
        return GsonHelper.instance.toJson(this)
    }
}
