/*
 * Connects a live-stream chat socket to the UI in both directions. Each incoming
 * LiveStreamingEvent from LiveChatWebSocket is sorted by its type, action, result and payload
 * flags into one ChatMsgs value, which is posted on a single LiveData. Outgoing chat text, choice
 * answers and audio answers are built as LiveStreamingEvent protos and sent on the same socket
 * through sendMessage, each inside a safeLaunch coroutine. The socket listener is attached in
 * init, so handling starts as soon as the view model exists, and setWsUrl passes the address on to
 * the socket.
 */
package com.liulishuo.overlord.live.chat

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.ex.safeLaunch
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.data.message.AudioScoreMessage
import com.liulishuo.overlord.live.data.message.UserChatMessage
import com.liulishuo.overlord.live.data.proto.LSEventAction
import com.liulishuo.overlord.live.data.proto.LSEventResult
import com.liulishuo.overlord.live.data.proto.LSEventType
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent

/**
 * The lifecycleOwner is used only to build the socket, and the socket is created once for each
 * view model instance.
 */
class LiveChatViewModel(lifecycleOwner: LifecycleOwner) : ViewModel() {

    private val tagName = "LiveChatViewModel"

    private val liveChatWebSocket = LiveChatWebSocket(lifecycleOwner)

    /**
     * All incoming events share this one LiveData. postValue lets the socket listener post from
     * any thread, but if several values are posted before the main thread runs, observers only get
     * the last one.
     */
    val receivedMsgLiveData = MutableLiveData<ChatMsgs>()

    init {
        // The listener is assigned once here, so every event the socket delivers goes through
        // handleReceivedMessage.
        liveChatWebSocket.eventListener = {
            handleReceivedMessage(it)
        }
    }

    fun setWsUrl(wsUrl: String) {
        liveChatWebSocket.setWsUrl(wsUrl)
    }

    @Suppress("ComplexMethod")
    private fun handleReceivedMessage(event: LiveStreamingEvent) {
        val eventType = event.event_type ?: return

        when (eventType) {
            LSEventType.Enum.ENTRY -> {
                // For ENTRY events, BEGIN posts the entry_info and END posts an empty entry, which
                // observers can use to clear what BEGIN showed.
                val eventAction = event.event_action ?: return
                when (eventAction) {
                    LSEventAction.Enum.BEGIN -> {
                        receivedMsgLiveData.postValue(ChatMsgs.EntryEvent.EntryInfoEvent(event.entry_info))
                    }
                    LSEventAction.Enum.END -> {
                        receivedMsgLiveData.postValue(ChatMsgs.EntryEvent.EntryEmptyEvent)
                    }
                    else -> Unit
                }
            }

            LSEventType.Enum.AUTHORIZATION -> {
                // Authorization events only log a FAIL result, and other results are ignored;
                // nothing reaches the UI.
                val eventResult = event.event_result ?: return
                when (eventResult) {
                    LSEventResult.Enum.FAIL -> {
                        AppLogger.d(tagName, "Authorization Failure ${event.error}")
                    }
                    else -> Unit
                }
            }

            LSEventType.Enum.SYSMSG -> {
                // sys_msg is posted as received, without a null check.
                val sysMsg = event.sys_msg
                receivedMsgLiveData.postValue(ChatMsgs.SystemMsgEvent(sysMsg))
            }

            LSEventType.Enum.MESSAGE -> {
                // Without a Context parameter here, the toast uses the application context. If the
                // result is FAIL, only the toast happens. Otherwise only an END action posts, and
                // only for TEXT or AUDIO_WITH_SCORE content.
                if (event.event_result == LSEventResult.Enum.FAIL) {
                    ToastUtil.show(
                        AppContext.getApp(),
                        AppContext.getApp().getString(R.string.live_send_message_error_tips)
                    )
                } else {
                    when (event.event_action) {
                        LSEventAction.Enum.END -> {
                            when (event.message.content_type) {
                                LiveStreamingEvent.Message.ContentType.TEXT -> {
                                    val user = event.message.user
                                    val content = event.message.content
                                    val userMessage = UserChatMessage(
                                        user = user,
                                        content = content
                                    )
                                    receivedMsgLiveData.postValue(ChatMsgs.UserChatEvent(userMessage))
                                }
                                LiveStreamingEvent.Message.ContentType.AUDIO_WITH_SCORE -> {
                                    val user = event.message.user
                                    val audioWithScore = event.message.audio_with_score
                                    val audioScore = AudioScoreMessage(
                                        user = user,
                                        audioWithScore = audioWithScore
                                    )
                                    receivedMsgLiveData.postValue(ChatMsgs.UserAudioScoreEvent(audioScore))
                                }
                                else -> Unit
                            }
                        }
                        else -> Unit
                    }
                }
            }

            LSEventType.Enum.MCT -> {
                val eventAction = event.event_action ?: return
                when (eventAction) {
                    LSEventAction.Enum.BEGIN -> {
                        // The flag is true only if at least one option has correct == true. For
                        // example, options marked null and false give false.
                        val hasCorrectAnswer =
                                event.mct.options.any { it.correct == true }

                        val type = event.mct.type ?: return

                        // The mapping works like this: SINGLE_CHOICE with a correct answer gives
                        // MctQuestionStart, and without one gives SpeakingQuestionStart.
                        // MULTIPLE_CHOICE with a correct answer gives QuestionAnswerStart, and
                        // without one gives McqQuestionStart. A null type returns before any post.
                        when (type) {
                            LiveStreamingEvent.MCTType.Enum.SINGLE_CHOICE -> {
                                val msg = if (hasCorrectAnswer) {
                                    ChatMsgs.ReceivedMsg.MctQuestionMsgs.MctQuestionStart(event.mct)
                                } else {
                                    ChatMsgs.ReceivedMsg.SpeakingQuestionMsgs.SpeakingQuestionStart(
                                        event.mct
                                    )
                                }
                                receivedMsgLiveData.postValue(msg)
                            }
                            LiveStreamingEvent.MCTType.Enum.MULTIPLE_CHOICE -> {
                                val msg = if (hasCorrectAnswer) {
                                    ChatMsgs.ReceivedMsg.QuestionAnswerMsgs.QuestionAnswerStart(
                                        event.mct
                                    )
                                } else {
                                    ChatMsgs.ReceivedMsg.McqQuestionMsgs.McqQuestionStart(event.mct)
                                }
                                receivedMsgLiveData.postValue(msg)
                            }
                            else -> Unit
                        }
                    }
                    LSEventAction.Enum.SUBMIT -> {
                        // Only SUCCESS counts as correct; FAIL and a null result both post false.
                        val isCorrect = event.event_result == LSEventResult.Enum.SUCCESS
                        receivedMsgLiveData.postValue(
                            ChatMsgs.ReceivedMsg.MctQuestionStop(
                                isCorrect
                            )
                        )
                    }
                    LSEventAction.Enum.FEEDBACK -> {
                        receivedMsgLiveData.postValue(ChatMsgs.ReceivedMsg.MctQuestionAnswer(event.mct_feedback))
                    }
                    // END posts QuestionAnswerEnd no matter which of the four start messages came
                    // before it.
                    LSEventAction.Enum.END -> {
                        receivedMsgLiveData.postValue(ChatMsgs.ReceivedMsg.QuestionAnswerMsgs.QuestionAnswerEnd)
                    }
                    else -> Unit
                }
            }

            LSEventType.Enum.SPEAKING -> {
                val eventAction = event.event_action ?: return
                when (eventAction) {
                    LSEventAction.Enum.BEGIN -> {
                        // A has_feedback value of true picks the OrQuestion flow. Both false and
                        // null pick OpenSpeaking.
                        if (event.speaking.has_feedback == true) {
                            receivedMsgLiveData.postValue(
                                ChatMsgs.ReceivedMsg.RecordQuestionMsgs.OrQuestionMsgs.OrQuestionStart(
                                    event.speaking
                                )
                            )
                        } else {
                            receivedMsgLiveData.postValue(
                                ChatMsgs.ReceivedMsg.RecordQuestionMsgs.OpenSpeakingMsgs.OpenSpeakingStart(
                                    event.speaking
                                )
                            )
                        }
                    }
                    LSEventAction.Enum.SUBMIT -> {
                        val isCorrect = event.event_result == LSEventResult.Enum.SUCCESS
                        receivedMsgLiveData.postValue(
                            ChatMsgs.ReceivedMsg.RecordQuestionMsgs.RecordQuestionStop(
                                isCorrect
                            )
                        )
                    }
                    LSEventAction.Enum.END -> {
                        // The end message is picked by the same has_feedback test, read from this
                        // END event, so it falls in the same family as its BEGIN only when both
                        // events carry the same flag.
                        if (event.speaking.has_feedback == true) {
                            receivedMsgLiveData.postValue(ChatMsgs.ReceivedMsg.RecordQuestionMsgs.OrQuestionMsgs.OrQuestionEnd)
                        } else {
                            receivedMsgLiveData.postValue(ChatMsgs.ReceivedMsg.RecordQuestionMsgs.OpenSpeakingMsgs.OpenSpeakingEnd)
                        }
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    fun sendMessageUserChat(context: Context, content: String) {
        // Only a zero-length string is rejected, so a blank string like " " is still sent.
        if (content.isEmpty()) {
            ToastUtil.show(context, context.getString(R.string.live_send_empty_message_tips))
            return
        }

        // The same error tip shows both when the coroutine throws and when the socket reports that
        // the send failed.
        safeLaunch(onError = {
            ToastUtil.show(context, context.getString(R.string.live_send_message_error_tips))
        }) {
            // Chat text is sent with a type and a TEXT message but no event_action, unlike the
            // answer sends below.
            val builder = LiveStreamingEvent.Builder()
                .event_type(LSEventType.Enum.MESSAGE)
                .message(
                    LiveStreamingEvent.Message.Builder()
                        .content(content)
                        .content_type(LiveStreamingEvent.Message.ContentType.TEXT)
                        .build()
                )
            val isSuccess = sendMessage(builder)
            if (!isSuccess) {
                ToastUtil.show(context, context.getString(R.string.live_send_message_error_tips))
            }
        }
    }

    /**
     * Sends the chosen option indices as an MCT SUBMIT answer, stamped with the caller's
     * timestampUsec. The send result is ignored, and errors are only logged. The server's verdict
     * comes back later as a SUBMIT event in handleReceivedMessage.
     */
    fun sendMessageMCTAnswer(timestampUsec: Long, indexList: List<Int>) {
        safeLaunch(onError = {
            AppLogger.d(tagName, "sendMessageMCTAnswer ==> error = $it")
        }) {
            val builder = LiveStreamingEvent.Builder()
                .event_type(LSEventType.Enum.MCT)
                .event_action(LSEventAction.Enum.SUBMIT)
                .answer(
                    LiveStreamingEvent.Answer.Builder()
                        .timestamp_usec(timestampUsec)
                        .mct_answer(
                            LiveStreamingEvent.MCTAnswer(indexList)
                        )
                        .build()
                )
            sendMessage(builder)
        }
    }

    /**
     * Sends an uploaded audio URL and score as a SPEAKING SUBMIT answer. score defaults to 0F when
     * the caller gives none.
     */
    fun sendMessageAudioAnswer(
        timestampUsec: Long,
        uploadedAudioUrl: String,
        score: Float = 0F
    ) {
        safeLaunch(onError = {
            AppLogger.d(tagName, "sendMessageAudioAnswer ==> error = $it")
        }) {
            val builder = LiveStreamingEvent.Builder()
                .event_type(LSEventType.Enum.SPEAKING)
                .event_action(LSEventAction.Enum.SUBMIT)
                .answer(
                    LiveStreamingEvent.Answer.Builder()
                        .timestamp_usec(timestampUsec)
                        .speaking_answer(
                            LiveStreamingEvent.SpeakingAnswer(
                                uploadedAudioUrl,
                                score
                            )
                        ).build()
                )
            // A false return from the socket is ignored here, and only thrown errors reach the
            // log.
            sendMessage(builder)
        }
    }

    /**
     * Every outgoing path builds its event here and returns the socket's send result, which only
     * sendMessageUserChat checks.
     */
    private fun sendMessage(builder: LiveStreamingEvent.Builder): Boolean {
        val event = builder.build()
        return liveChatWebSocket.send(event)
    }
}
