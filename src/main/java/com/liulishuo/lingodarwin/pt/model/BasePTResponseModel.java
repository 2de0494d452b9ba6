/*
 * Shared base for placement-test responses: isAvailable folds the status and download-status
 * fields into one usable or not-usable verdict. On most failures it appends a reason to the
 * status, so callers can read why.
 */
package com.liulishuo.lingodarwin.pt.model;

import com.liulishuo.overlord.corecourse.model.DownloadStatusModel;
import com.liulishuo.overlord.corecourse.model.StatusModel;

import java.io.Serializable;

/**
 * 分班测Response基类
 */
public class BasePTResponseModel implements Serializable {

    private StatusModel status;

    private DownloadStatusModel downloadStatusModel;

    /**
     * 判断response是否可用
     *
     * @return true表示可以
     */
    public boolean isAvailable() {
        boolean available = false;
        // A missing status is replaced with a fresh StatusModel before the message is added, so
        // getStatus() is non-null after this call. A non-succeeded status returns false with no
        // extra message.
        if (status == null) {
            status = new StatusModel();
            getStatus().appendMessage("返回的状态为空");
        } else if (getStatus().isSucceed()) {
            DownloadStatusModel downloadStatusModel = getDownloadStatusModel();
            // Success still fails when a download status reports an error, and a null download
            // status counts as no error. Messages are appended on every call, so repeated checks
            // add repeated text.
            if (downloadStatusModel != null && downloadStatusModel.isError()) {
                getStatus().appendMessage(
                        String.format("下载失败:%s", getDownloadStatusModel().getMessage()));
            } else {
                available = true;
            }
        }

        return available;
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
