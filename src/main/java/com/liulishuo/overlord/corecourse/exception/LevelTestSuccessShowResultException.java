/*
 * Final IllegalStateException subtype, so it can't be subclassed; it only carries a message.
 */
package com.liulishuo.overlord.corecourse.exception;

public final class LevelTestSuccessShowResultException extends IllegalStateException {
    public LevelTestSuccessShowResultException(String s) {
        super(s);
    }
}
