/*
 * Describes one audio course and turns its difficulty text into a display color.
 * getDifficultyColor compares difficulty with localized string resources, so a level is only
 * recognized when the text equals the resource text exactly.
 */
package com.liulishuo.overlord.child.bean

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.overlord.child.R

import java.io.Serializable

data class SproutAudioLessonBean(
        // 课程 id
        var courseId: String,
        // 课程跳转 uri
        var uri: String,
        // 课程标题
        var title: String,
        // 课程副标题
        var subTitle: String,
        // 课程封面图
        var coverUrl: String,
        // 课程难度级别
        var difficulty: String,
        // 课程学习人数
        var studyUsersCount: Int,
        // 课程包含课节数
        var lessonCount: Int
) : DWRetrofitable, Serializable {

    /**
     * Branches are checked from top to bottom and the first equal string wins. Any unmatched or
     * empty value falls back to ol_ft_black.
     */
    fun getDifficultyColor(context: Context) = when (difficulty) {
        context.getString(R.string.child_difficulty_zero_based) ->
            ContextCompat.getColor(context, R.color.ol_ft_primary)
        // The three graded levels use hard-coded colors, parsed on every call instead of read from
        // color resources.
        context.getString(R.string.child_difficulty_primary) -> Color.parseColor("#FFBF00")
        context.getString(R.string.child_difficulty_middle) -> Color.parseColor("#FF9500")
        context.getString(R.string.child_difficulty_advanced) -> Color.parseColor("#FF6A00")
        else -> ContextCompat.getColor(context, R.color.ol_ft_black)
    }
}
