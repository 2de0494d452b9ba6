/*
 * Pairs a joined user's avatar with a nickname, and also implements Java Serializable.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class JoinedUserModel(
    val avatar: String,
    val nick: String
) : DWRetrofitable, Serializable
