/*
 * Serializable data holder linking a user id, a peer id and a URL.
 */
package com.liulishuo.lingodarwin.center.model.conversation

import java.io.Serializable

data class AccusationContent(
    val userId: String,
    val peerId: String,
    val url: String
) : Serializable
