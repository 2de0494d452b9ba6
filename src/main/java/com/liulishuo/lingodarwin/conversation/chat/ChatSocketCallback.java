/*
 * Abstract listener for a websocket chat connection. It covers connect and disconnect events,
 * incoming text frames, general exceptions, the websocket library's own errors and int state
 * changes. shouldReconnect is the only member that returns a value; the others are event
 * callbacks.
 */
package com.liulishuo.lingodarwin.conversation.chat;

import com.neovisionaries.ws.client.WebSocketException;

public abstract class ChatSocketCallback {
    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void onException(Exception exception);

    public abstract void onStateChanged(int state);

    public abstract void onTextMessage(String message);

    public abstract void onWebSocketError(WebSocketException webSocketException);

    public abstract boolean shouldReconnect();
}
