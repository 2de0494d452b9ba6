/*
 * Pairs an optional file path with a required success string, Serializable.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class UploadFileModel(var filePath: String?, var success: String) : Serializable
