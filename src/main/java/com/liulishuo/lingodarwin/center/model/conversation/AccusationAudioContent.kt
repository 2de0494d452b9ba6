/*
 * Serializable data holder pairing a role with an audio URL and original content.
 */
package com.liulishuo.lingodarwin.center.model.conversation

import java.io.Serializable

data class AccusationAudioContent(
    val role: String,
    val audioUrl: String,
    val originalContent: String
) : Serializable
