/*
 * Serializable value pairing a nick with an avatar string, compared by both.
 */
package com.liulishuo.overlord.corecourse.api

import java.io.Serializable

data class GroupDotsInfo(val nick: String, val avatar: String) : Serializable
