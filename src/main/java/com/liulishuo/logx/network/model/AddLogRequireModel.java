package com.liulishuo.logx.network.model;

/**
 * Parsed upload settings. The defaults are 0 days and false, which means upload on any network.
 */
public class AddLogRequireModel {
    /*非 Wifi，上传最近 daySpan 天的日志*/
    private int daySpan;
    /*是否只在 Wifi 下上传日志;true 非 Wifi 下不上传日志;false 任何条件下都上传日志*/
    private boolean onlyWifi;

    public int getDaySpan() {
        return daySpan;
    }

    public void setDaySpan(int daySpan) {
        this.daySpan = daySpan;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }
}
