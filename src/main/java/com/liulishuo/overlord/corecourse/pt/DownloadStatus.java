package com.liulishuo.overlord.corecourse.pt;

/**
 * PT下载状态
 */
public enum DownloadStatus {
    /**
     * 下载开始前
     */
    DOWNLOAD_BEGIN,
    /**
     * 下载中，但是没有联网
     */
    DOWNLOADING_NO_CONNECTION,
    /**
     * 下载中
     */
    DOWNLOADING,
    /**
     * 解压中
     */
    UNZIPPING,
    /**
     * 下载结束
     */
    DOWNLOAD_END
}
