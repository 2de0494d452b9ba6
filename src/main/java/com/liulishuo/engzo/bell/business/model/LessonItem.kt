/*
 * Serializable value pairing whether a lesson was learned with its lessonInfoPb string.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class LessonItem(val hasLearned: Boolean, val lessonInfoPb: String) : Serializable
