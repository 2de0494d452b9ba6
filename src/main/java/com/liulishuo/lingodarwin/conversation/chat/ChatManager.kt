package com.liulishuo.lingodarwin.conversation.chat

import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.model.RecordMsgModel

/**
 * Chat client api.
 * It will start a thread that handles the chat actions, posted to it by action code.
 */
object ChatManager {

    private var thread: ChatThread? = null

    /**
     * Init with callback.
     * This will start a new thread unless one is still alive.
     */
    fun init(callback: ChatCallback?) {
        ConversationLogger.logInfo("ChatClient", "init")
        if (thread == null || !thread!!.isAlive) {
            thread = ChatThread(callback)
            thread?.start()
        }
    }

    /**
     * Close the session and drop the communication thread.
     */
    fun release() {
        ConversationLogger.logInfo("ChatClient", "release")
        thread?.postMessage(8, null)
        thread = null
    }

    /**
     * Start the connection, optionally with a peer id.
     */
    fun startConnection(peerId: String? = null) {
        ConversationLogger.logInfo("ChatClient", "startConn, peerId = $peerId")
        thread?.postMessage(0, peerId)
    }

    /**
     * Finish the conversation with the given code.
     */
    fun finishConversation(code: Int = 1000) {
        ConversationLogger.logInfo("ChatClient", "finishConversation")
        thread?.postMessage(7, code)
    }

    /**
     * Send a record message.
     */
    fun sendRecord(recordMsgModel: RecordMsgModel) {
        ConversationLogger.logInfo("ChatClient", "sendRecord")
        thread?.postMessage(1, recordMsgModel)
    }

    /**
     * Send a ready message.
     */
    fun sendReady(senderId: String) {
        ConversationLogger.logInfo("ChatClient", "sendReady")
        thread?.postMessage(2, senderId)
    }

    /**
     * Send a foreground message.
     */
    fun sendForeground(senderId: String) {
        ConversationLogger.logInfo("ChatClient", "sendForeground")
        thread?.postMessage(3, senderId)
    }

    /**
     * Send a background message.
     */
    fun sendBackground(senderId: String) {
        ConversationLogger.logInfo("ChatClient", "sendBackground")
        thread?.postMessage(4, senderId)
    }

    /**
     * Send an urge message.
     */
    fun sendUrge(senderId: String) {
        ConversationLogger.logInfo("ChatClient", "sendUrging")
        thread?.postMessage(5, senderId)
    }

    /**
     * Send an accusation message.
     */
    fun sendAccusation(senderId: String) {
        ConversationLogger.logInfo("ChatClient", "sendAccusation")
        thread?.postMessage(6, senderId)
    }
}
