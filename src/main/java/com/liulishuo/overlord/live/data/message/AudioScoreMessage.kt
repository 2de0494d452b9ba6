/*
 * Live event that pairs a user with their scored audio. It is tagged with the audio-with-score
 * item type for adapter dispatch.
 */
package com.liulishuo.overlord.live.data.message

import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.ui.adapter.LiveChatMsgAdapter

class AudioScoreMessage(
    val user: LiveStreamingEvent.Message.User,
    val audioWithScore: LiveStreamingEvent.Message.AudioWithScore
) : BaseMessageItem(LiveChatMsgAdapter.ItemType.TYPE_SYSTEM_MESSAGE_USER_AUDIO_WITH_SCORE)
