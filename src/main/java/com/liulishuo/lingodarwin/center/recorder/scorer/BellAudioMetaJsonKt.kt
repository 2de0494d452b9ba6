package com.liulishuo.lingodarwin.center.recorder.scorer

import com.google.gson.GsonBuilder

/**
 * Convert Bell audio meta data class object to JSON string
 */
fun BellAudioMeta.toJson(): String = GsonBuilder().disableHtmlEscaping().create().toJson(this)
