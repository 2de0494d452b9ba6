package com.liulishuo.lingodarwin.conversation.model;

/**
 * What an order frame (OrderMsgModel.code) tells the client to do.
 * The int code, not the ordinal, is the value on the chat socket.
 */
public enum OrderCode {
    CLOSE_CONNECTION(1);

    private final int type;

    OrderCode(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
