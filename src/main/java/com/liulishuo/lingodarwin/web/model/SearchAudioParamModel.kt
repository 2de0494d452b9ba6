/*
 * Serializable parameters for an audio search: sentence ID, Int type and success string.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class SearchAudioParamModel constructor(val sentenceID: String, val type: Int, val success: String) : Serializable
