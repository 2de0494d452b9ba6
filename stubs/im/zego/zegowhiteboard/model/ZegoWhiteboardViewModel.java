// Stand-in for the Zego whiteboard view SDK's im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel (not served;
// the tree holds the view layer that fills it): a whiteboard's id, name, size, scroll and file.
package im.zego.zegowhiteboard.model;

public class ZegoWhiteboardViewModel {
    public long whiteboardID;
    public String name = "";
    public int aspectWidth;
    public int aspectHeight;
    public float horizontalScrollPercent;
    public float verticalScrollPercent;
    public long createTime;
    public String roomId = "";
    public int pageCount;
    public FileInfo fileInfo = new FileInfo();

    public long getWhiteboardID() {
        return whiteboardID;
    }

    public void setWhiteboardID(long whiteboardID) {
        this.whiteboardID = whiteboardID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAspectWidth() {
        return aspectWidth;
    }

    public void setAspectWidth(int aspectWidth) {
        this.aspectWidth = aspectWidth;
    }

    public int getAspectHeight() {
        return aspectHeight;
    }

    public void setAspectHeight(int aspectHeight) {
        this.aspectHeight = aspectHeight;
    }

    public float getHorizontalScrollPercent() {
        return horizontalScrollPercent;
    }

    public void setHorizontalScrollPercent(float horizontalScrollPercent) {
        this.horizontalScrollPercent = horizontalScrollPercent;
    }

    public float getVerticalScrollPercent() {
        return verticalScrollPercent;
    }

    public void setVerticalScrollPercent(float verticalScrollPercent) {
        this.verticalScrollPercent = verticalScrollPercent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    /** The document shown under the whiteboard; empty when there is none. */
    public static class FileInfo {
        public String fileID = "";
        public String fileName = "";
        public String authKey = "";
        public int fileType;

        public String getFileID() {
            return fileID;
        }

        public void setFileID(String fileID) {
            this.fileID = fileID;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getAuthKey() {
            return authKey;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }
    }
}
