/*
 * Describes one lesson with its cover, titles, theme, video and duration, and maps its difficulty
 * text to a display color.
 */
package com.liulishuo.overlord.child.bean

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.overlord.child.ChildResourceIds

import java.io.Serializable

data class ChildLessonBean(
    val id: String,
    val coverUrl: String,
    val title: String,
    val subtitle: String,
    val difficulty: String,
    val theme: String,
    val themeId: String,
    val videoUrl: String,
    val duration: Int
) : DWRetrofitable, Serializable {
    fun getDifficultyColor(context: Context): Int {
        // Compares the difficulty with the easy, normal and hard resource strings of the context's
        // locale; text matching none of them gets the black font color instead.
        return when (difficulty) {
            context.getString(ChildResourceIds.StringRes2.child_difficulty_easy) -> Color.parseColor("#FFBF00")
            context.getString(ChildResourceIds.StringRes2.child_difficulty_normal) -> Color.parseColor("#FF9500")
            context.getString(ChildResourceIds.StringRes2.child_difficulty_hard) -> Color.parseColor("#FF6A00")
            else -> ContextCompat.getColor(context, ChildResourceIds.ColorRes2.ol_ft_black)
        }
    }
}
