/*
 * Pairs a vowel string with a lesson id, marked as DWRetrofitable.
 */
package com.liulishuo.overlord.course.api

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Vowel(
    val vowel: String,
    val lessonId: String
) : DWRetrofitable
