/*
 * Serializable record of a finished lesson: type, id, optional from, and nested extra parameters.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class LessonFinishedModel(var type: String, var id: String, var from: String?, var extra: ExtraParams) : Serializable {

    /**
     * Every extra parameter is a non-null string, including enableCheckin.
     */
    class ExtraParams(
            var scenarioId: String,
            var sourceId: String,
            var completionStrategy:String,
            var enableCheckin: String): Serializable {

    }
}
