// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): what
// DownloadListener1 keeps of a task between its events.
package com.liulishuo.okdownload.core.listener.assist;

public class Listener1Assist {
    private Listener1Assist() {
    }

    public static class Listener1Model {
        final int id;
        volatile int blockCount;
        volatile long currentOffset;
        volatile long totalLength = -1;

        public Listener1Model(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public long getCurrentOffset() {
            return currentOffset;
        }

        public long getTotalLength() {
            return totalLength;
        }

        /** Sets where the download stands after connecting. */
        public void connected(int blockCount, long currentOffset, long totalLength) {
            this.blockCount = blockCount;
            this.currentOffset = currentOffset;
            this.totalLength = totalLength;
        }

        /** Adds written bytes; returns the new offset. */
        public long increase(long bytes) {
            currentOffset += bytes;
            return currentOffset;
        }
    }
}
