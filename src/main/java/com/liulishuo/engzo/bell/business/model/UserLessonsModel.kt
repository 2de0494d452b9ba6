/*
 * Holds two nullable lesson lists; valid defaults to false, but both lists must be passed
 * explicitly.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class UserLessonsModel(
        val valid: Boolean = false,
        val obligatoryLessons: ArrayList<LessonItem>?,
        val electiveLessons: ArrayList<LessonItem>?)
    : Serializable
