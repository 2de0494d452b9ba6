/*
 * Serializable data holder grouping AccusationAudioContent entries under one scenario id.
 */
package com.liulishuo.lingodarwin.center.model.conversation

import java.io.Serializable

data class AccusationUploadContent(
    val scenarioId: String,
    val contents: List<AccusationAudioContent>
) : Serializable
