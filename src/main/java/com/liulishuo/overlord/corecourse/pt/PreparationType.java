package com.liulishuo.overlord.corecourse.pt;

/**
 * PT概括页的一些状态
 */
public enum PreparationType {
    /**
     * 加载
     */
    LOADING,
    /**
     * 初始化
     */
    INITIALIZING,
    /**
     * 检测到可恢复
     */
    RESTORING
}
