/*
 * Single no-argument callback that implementers fill in to learn of completion.
 */
package com.liulishuo.lingoplayer;

public interface PlaybackCompletionCallback {
    void onCompleted();
}
