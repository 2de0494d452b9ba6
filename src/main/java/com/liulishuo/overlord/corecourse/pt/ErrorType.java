package com.liulishuo.overlord.corecourse.pt;

/**
 * PT错误类型
 */
public enum ErrorType {
    /**
     * 未知错误
     */
    UNKNOWN_ERROR,
    /**
     * 下载出现错误
     */
    DOWNLOAD_ERROR,
    /**
     * 网络异常
     */
    REQUEST_ERROR
}
