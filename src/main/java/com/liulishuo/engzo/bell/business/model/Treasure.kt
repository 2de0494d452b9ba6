/*
 * Serializable record of a position, an Int status and an optional DubbingLessonInfo.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class Treasure(val position: Int,
                    val status: Int,
                    val lessonInfo: DubbingLessonInfo?): Serializable
