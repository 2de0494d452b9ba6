/*
 * Pairs a float progress value with a long timestamp; both are set by the constructor and can be
 * replaced through setters, with no range check on either.
 */
package im.zego.zegodocs.sdk.model;

public final class ZegoProgress {
    private float progress;
    private long timestamp;

    public ZegoProgress(float progress, long timestamp) {
        this.progress = progress;
        this.timestamp = timestamp;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
