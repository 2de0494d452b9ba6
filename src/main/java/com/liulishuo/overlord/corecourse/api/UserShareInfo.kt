/*
 * Serializable wrapper holding one GroupDotsInfo in the groupdots_info property.
 */
package com.liulishuo.overlord.corecourse.api

import java.io.Serializable

data class UserShareInfo(val groupdots_info: GroupDotsInfo) : Serializable
