// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): how far a task got,
// so that a later run can go on from there.
package com.liulishuo.okdownload.core.breakpoint;

public class BreakpointInfo {
    private final int id;
    private final String url;
    private volatile long totalOffset;
    private volatile long totalLength = -1;

    public BreakpointInfo(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** Bytes already in the file. */
    public long getTotalOffset() {
        return totalOffset;
    }

    public void setTotalOffset(long totalOffset) {
        this.totalOffset = totalOffset;
    }

    /** The whole length of the resource, or -1 while unknown. */
    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        return "BreakpointInfo{id=" + id + ", url=" + url + ", offset=" + totalOffset + "/" + totalLength + "}";
    }
}
