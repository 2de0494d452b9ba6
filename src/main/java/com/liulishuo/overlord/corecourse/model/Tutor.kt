/*
 * Serializable tutor name and avatar URL, held by KlassInfo.
 */
package com.liulishuo.overlord.corecourse.model

import java.io.Serializable

data class Tutor(
    val name: String,
    val avatarUrl: String
) : Serializable
