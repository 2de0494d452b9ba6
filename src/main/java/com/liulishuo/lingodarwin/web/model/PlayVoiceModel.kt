/*
 * Serializable pair of non-null strings: a file name and a complete value.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class PlayVoiceModel(var fileName: String, var complete: String) : Serializable
