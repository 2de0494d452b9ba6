/*
 * Reports how an upload ends: completion, or an error with its cause.
 */
package com.liulishuo.lingouploader;

public abstract interface UploadCallback {
   public abstract void onComplete();

   public abstract void onError(Throwable throwable);
}
