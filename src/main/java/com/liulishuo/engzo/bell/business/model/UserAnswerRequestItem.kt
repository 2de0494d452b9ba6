package com.liulishuo.engzo.bell.business.model

import com.google.gson.JsonObject

import java.io.Serializable

/**
 * Payload is kept as the Gson type JsonObject rather than a typed model.
 */
data class UserAnswerRequestItem(val lessonId: String,
                                 val lessonType: Int,
                                 val payload: JsonObject) : Serializable
