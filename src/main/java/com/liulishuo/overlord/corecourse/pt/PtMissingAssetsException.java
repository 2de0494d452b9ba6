/*
 * Unchecked exception whose getMessage returns the text given to its constructor.
 */
package com.liulishuo.overlord.corecourse.pt;

public final class PtMissingAssetsException extends RuntimeException {
    private final String message;

    @Override
    public String getMessage() {
        return this.message;
    }

    public PtMissingAssetsException(String message) {
        this.message = message;
    }
}
