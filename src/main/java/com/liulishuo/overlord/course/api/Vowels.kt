/*
 * Wraps a list of Vowel entries; also marked DWRetrofitable.
 */
package com.liulishuo.overlord.course.api

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Vowels(
    val vowels: List<Vowel>
) : DWRetrofitable
