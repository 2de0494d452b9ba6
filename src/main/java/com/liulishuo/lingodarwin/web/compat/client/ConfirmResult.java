package com.liulishuo.lingodarwin.web.compat.client;

import kotlin.Metadata;

@Metadata
public interface ConfirmResult {
    /**
     * Implementations may do nothing when the wrapped result is null.
     */
    void confirm();
}
