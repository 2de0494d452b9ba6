/*
 * Defines the closed set of events the live chat passes around: user chat and audio-score
 * messages, system messages, question start and end pairs grouped by question kind, and room entry
 * info. Every level is sealed, so a `when` over ChatMsgs or over any sub-branch can be exhaustive
 * without an else. Start events wrap the protocol message for the question, while end events are
 * singleton objects with no payload.
 */
package com.liulishuo.overlord.live.chat

import com.liulishuo.overlord.live.data.message.AudioScoreMessage
import com.liulishuo.overlord.live.data.message.UserChatMessage
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent

sealed class ChatMsgs {
    class UserChatEvent(val userChatMsgVo: UserChatMessage) : ChatMsgs()
    class SystemMsgEvent(private val systemMsg: LiveStreamingEvent.SysMsg) : ChatMsgs()
    class UserAudioScoreEvent(val userAudioWithScoreMsgVo: AudioScoreMessage) : ChatMsgs()

    sealed class ReceivedMsg : ChatMsgs() {
        class MctQuestionStop(private val enabled: Boolean) : ReceivedMsg()

        class MctQuestionAnswer(val mctQuestionFeedbackMsg: LiveStreamingEvent.MCTFeedback) : ReceivedMsg()

        /**
         * QuestionAnswer, Mcq, Mct and Speaking starts all wrap the same LiveStreamingEvent.MCT
         * type, so only the subclass, not the payload type, tells which question kind began.
         */
        sealed class QuestionAnswerMsgs : ReceivedMsg() {
            class QuestionAnswerStart(val mctQuestionMsg: LiveStreamingEvent.MCT) : QuestionAnswerMsgs()

            object QuestionAnswerEnd : QuestionAnswerMsgs()
        }

        sealed class McqQuestionMsgs : ReceivedMsg() {
            class McqQuestionStart(val mctQuestionMsg: LiveStreamingEvent.MCT) : McqQuestionMsgs()

            object McqQuestionEnd : McqQuestionMsgs()
        }

        sealed class MctQuestionMsgs : ReceivedMsg() {
            class MctQuestionStart(val mctQuestionMsg: LiveStreamingEvent.MCT) : MctQuestionMsgs()

            object MctQuestionEnd : MctQuestionMsgs()
        }

        sealed class SpeakingQuestionMsgs : ReceivedMsg() {
            class SpeakingQuestionStart(val mctQuestionMsg: LiveStreamingEvent.MCT) : SpeakingQuestionMsgs()

            object SpeakingQuestionEnd : SpeakingQuestionMsgs()
        }

        /**
         * This record branch groups the OrQuestion and OpenSpeaking pairs, whose starts wrap
         * LiveStreamingEvent.Speaking instead of MCT; matching on RecordQuestionMsgs covers both
         * pairs and RecordQuestionStop.
         */
        sealed class RecordQuestionMsgs : ReceivedMsg() {
            class RecordQuestionStop(private val enabled: Boolean) : RecordQuestionMsgs()

            sealed class OrQuestionMsgs : RecordQuestionMsgs() {
                class OrQuestionStart(val speakingQuestionMsg: LiveStreamingEvent.Speaking) : OrQuestionMsgs()

                object OrQuestionEnd : OrQuestionMsgs()
            }

            sealed class OpenSpeakingMsgs : RecordQuestionMsgs() {
                class OpenSpeakingStart(val speakingQuestionMsg: LiveStreamingEvent.Speaking) : OpenSpeakingMsgs()

                object OpenSpeakingEnd : OpenSpeakingMsgs()
            }
        }
    }

    /**
     * An entry event either wraps an EntryInfo message or is the payload-free EntryEmptyEvent
     * object.
     */
    sealed class EntryEvent : ChatMsgs() {
        class EntryInfoEvent(val entryInfo: LiveStreamingEvent.EntryInfo) : EntryEvent()

        object EntryEmptyEvent : EntryEvent()
    }
}
