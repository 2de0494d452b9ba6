/*
 * Shares one process-wide latch of count one; a single countDown releases every waiter,
 * permanently.
 */
package com.liulishuo.lingouploader;

import java.util.concurrent.CountDownLatch;

public final class UploadLatch {
   private static final CountDownLatch latch = new CountDownLatch(1);

   public static final CountDownLatch getReadyLatch() {
      return latch;
   }
}
