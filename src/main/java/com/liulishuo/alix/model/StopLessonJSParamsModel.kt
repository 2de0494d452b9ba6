/*
 * Wraps a single channelId string as a JSParamsModel data class.
 */
package com.liulishuo.alix.model

data class StopLessonJSParamsModel(val channelId: String) : JSParamsModel()
