/*
 * Mutable description of one stored document: creation and update times, size in bytes as a long,
 * page count, width, height, name, URL and preview URL. Every field is set by the constructor and
 * can be replaced through its setter, with no validation, so zero, negative or null values pass
 * through unchanged.
 */
package im.zego.zegodocs.sdk.model;

public final class ZegoDocsFileInfo {
    private long createTime;
    private long fileSize;
    private int height;
    private String name;
    private int pageCount;
    private String previewUrl;
    private long updateTime;
    private String url;
    private int width;

    /**
     * Parameters are grouped by type rather than by meaning: three longs, then three ints, then
     * three strings. Values of the same type can be swapped by mistake without a compile error,
     * for example width and height, or url and previewUrl.
     */
    public ZegoDocsFileInfo(long createTime, long updateTime, long fileSize, int pageCount, int width, int height, String name, String url, String previewUrl) {
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.fileSize = fileSize;
        this.pageCount = pageCount;
        this.width = width;
        this.height = height;
        this.name = name;
        this.url = url;
        this.previewUrl = previewUrl;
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

    public final long getFileSize() {
        return this.fileSize;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getPreviewUrl() {
        return this.previewUrl;
    }

    public final void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
