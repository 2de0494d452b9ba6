/*
 * Result callbacks, each receiving the shareId given at registration.
 */
package com.liulishuo.share.util;

public interface ShareListener {
    void onError(int shareId, Exception error);
    void onSuccess(int shareId);
    void onCancel(int shareId);
}
