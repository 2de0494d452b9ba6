package com.liulishuo.lingodarwin.conversation.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 注释通用conversationHistory Model
 */
data class ConversationHistoryModel(var peerId: String?,
                                    var nick: String?,
                                    var gender: String?,
                                    var avatar: String?,
                                    var scenarioName: String?,
                                    var playedAt: Long?,
                                    var birthYear: Int?,
                                    var followed: Boolean?,
                                    var tags: List<String>?) : DWRetrofitable
