package com.liulishuo.lingodarwin.conversation.model;

/**
 * The kind of a chat frame (ChatMsgModel.bizType): what its bizData holds.
 * The int code, not the ordinal, is the value on the chat socket.
 */
public enum ChatMsgType {
    ACK(1),
    MATCH(2),
    STATUS_SYNC(3),
    ORDER(4),
    SCENARIO(5),
    RECORD(6);

    private final int type;

    ChatMsgType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
