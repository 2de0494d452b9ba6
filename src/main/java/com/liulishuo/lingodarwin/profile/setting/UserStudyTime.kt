/*
 * Serializable holder for one study time, kept as a Long millisecond field and an Int second
 * field.
 */
package com.liulishuo.lingodarwin.profile.setting

import java.io.Serializable

data class UserStudyTime(
    val studyTimeMillis: Long,
    val studySecond: Int
) : Serializable
