package com.liulishuo.engzo.bell.business.model

import com.google.gson.m

import java.io.Serializable

/**
 * Payload is kept as the Gson type m rather than a typed model.
 */
data class UserAnswerRequestItem(val lessonId: String,
                                 val lessonType: Int,
                                 val payload: m) : Serializable
