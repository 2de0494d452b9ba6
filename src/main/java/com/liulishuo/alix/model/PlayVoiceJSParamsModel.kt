/*
 * Holds a nullable audio file path and a nullable complete string for voice playback.
 */
package com.liulishuo.alix.model

data class PlayVoiceJSParamsModel(val filePath: String?, val complete: String?) :
    JSParamsModel()
