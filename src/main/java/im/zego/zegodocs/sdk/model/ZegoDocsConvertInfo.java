/*
 * Mutable holder for the state of one document conversion: a status code, file id, progress value,
 * name, type, result URL and creation and update times. The constructor fills every field, and
 * each getter or setter reads or replaces one field with no checks, so null strings and any
 * numeric values are kept as given.
 */
package im.zego.zegodocs.sdk.model;

public final class ZegoDocsConvertInfo {
    private long createTime;
    private long fileId;
    private String name;
    private double progress;
    private int status;
    private String type;
    private long updateTime;
    private String url;

    /**
     * Arguments come in a different order from the field declarations (status, fileId and progress
     * first, the two times last), and createTime and updateTime are both long, so swapping them by
     * position still compiles.
     */
    public ZegoDocsConvertInfo(int status, long fileId, double progress, String name, String type, String url, long createTime, long updateTime) {
        this.status = status;
        this.fileId = fileId;
        this.progress = progress;
        this.name = name;
        this.type = type;
        this.url = url;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final long getFileId() {
        return this.fileId;
    }

    public final void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public final double getProgress() {
        return this.progress;
    }

    public final void setProgress(double progress) {
        this.progress = progress;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
