package com.liulishuo.lingodarwin.conversation.model;

/**
 * The client's state sent in a status frame (StatusMsgModel.code).
 * The int code, not the ordinal, is the value on the chat socket.
 */
public enum StatusCode {
    CLIENT_READY(1),
    APP_FOREGROUND(2),
    APP_BACKGROUND(3),
    URGING(4),
    ACCUSATION(5);

    private final int type;

    StatusCode(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
