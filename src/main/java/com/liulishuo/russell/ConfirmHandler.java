package com.liulishuo.russell;

import kotlin.Metadata;

/**
 * Pairs an avatar and a nick with the confirm() action.
 */
@Metadata
public interface ConfirmHandler {

    void confirm();

    String getAvatar();

    String getNick();
}
