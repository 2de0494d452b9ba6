/*
 * Decides whether a server response can be used by combining the deserialized status with a
 * download status that callers attach afterwards. When the response cannot be used, the reason is
 * appended to the status message.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class BasePTResponseModel implements Serializable {

    private StatusModel status;

    /**
     * Transient, so it is skipped by Java serialization and is null on a deserialized instance
     * until setDownloadStatusModel is called.
     */
    private transient DownloadStatusModel downloadStatusModel;

    /**
     * Returns true only when the status exists and reports success and no download error is
     * attached. A null status is replaced by a new StatusModel holding an explanatory message, so
     * getStatus() is non-null after this call even though the result is false.
     */
    public boolean isAvailable() {
        boolean result = false;
        if (status == null) {
            status = new StatusModel();
            getStatus().appendMessage("返回的状态为空");
        } else {
            if (getStatus().isSucceed()) {
                if (getDownloadStatusModel() != null && getDownloadStatusModel().isError()) {
                    getStatus().appendMessage(String.format("下载失败:%s", getDownloadStatusModel().getMessage()));
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    public DownloadStatusModel getDownloadStatusModel() {
        return downloadStatusModel;
    }

    public void setDownloadStatusModel(DownloadStatusModel downloadStatusModel) {
        this.downloadStatusModel = downloadStatusModel;
    }

    public StatusModel getStatus() {
        return status;
    }

    public void setStatus(StatusModel status) {
        this.status = status;
    }
}
