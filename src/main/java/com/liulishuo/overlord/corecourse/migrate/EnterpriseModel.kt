/*
 * Serializable enterprise details: logo, name, user count and leads form URL.
 */
package com.liulishuo.overlord.corecourse.migrate

import java.io.Serializable

data class EnterpriseModel(
    val logoUrl: String,
    val name: String,
    val userCount: Int,
    val leadsFormUrl: String
) : Serializable
