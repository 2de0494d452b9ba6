/*
 * Serializable feedback question: an id, a title and its answer options as strings.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class FeedbackQuestion(val id: Long,
                            val title: String,
                            val options: List<String>) : Serializable
