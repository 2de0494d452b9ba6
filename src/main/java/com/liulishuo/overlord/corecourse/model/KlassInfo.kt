/*
 * Serializable flag for whether a class has a tutor, plus that tutor.
 */
package com.liulishuo.overlord.corecourse.model

import java.io.Serializable

data class KlassInfo(
    val hasTutor: Boolean,
    val tutor: Tutor
) : Serializable
