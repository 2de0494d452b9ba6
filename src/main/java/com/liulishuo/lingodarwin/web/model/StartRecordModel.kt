/*
 * Holds a complete string, with nested parameters carrying a file path and Long duration.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class StartRecordModel(val complete: String) : Serializable {

    data class CompleteParams(val filePath: String, val duration: Long) : Serializable

}
