/*
 * Sends text with quality 8 and type 0 unless the caller overrides those defaults.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConversationScorerRequestModel(val text: String,
                                          val quality: Int = 8,
                                          val type: Int = 0) : DWRetrofitable
