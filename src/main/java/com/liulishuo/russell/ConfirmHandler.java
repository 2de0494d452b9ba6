/*
 * Pairs a confirm action with an avatar string and a nickname.
 */
package com.liulishuo.russell;

public interface ConfirmHandler {

    void confirm();

    String getAvatar();

    String getNick();
}
