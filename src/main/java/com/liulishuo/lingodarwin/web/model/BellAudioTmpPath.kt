/*
 * Serializable holder for a single temporary audio file path.
 */
package com.liulishuo.lingodarwin.web.model

data class BellAudioTmpPath(val tempFilePath: String) : java.io.Serializable
