/*
 * Sku payload for a scenario conversation: buildPayload tags the BusinessPayload as CONVERSATION,
 * then fillBuilder attaches the conversation and scenario ids.
 */
package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.BusinessPayload
import com.liulishuo.studytimestat.proto.ConversationPayload
import enums.BusinessType

/**
 * 情景对话记录
 */
class ConversationRecord(private var conversationId: String, private var scenarioId: String) :
    SkuPayload() {
    /**
     * ConversationPayload takes conversationId first, then scenarioId, matching the constructor
     * order.
     */
    override fun fillBuilder(builder: BusinessPayload.Builder) {
        builder.conversation_payload(
            ConversationPayload(
                conversationId,
                scenarioId
            )
        )
    }

    override fun getBusinessKind(): BusinessType.Kind {
        return BusinessType.Kind.CONVERSATION
    }
}
