/*
 * Wraps a pupil birth date, kept as a raw unparsed string.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PupilBirthDay(
    val birthDate: String
) : DWRetrofitable
