package com.liulishuo.overlord.corecourse.migrate;

/**
 * The body of a share request, sent as JSON: the app, the kind of thing shared and its data.
 */
public class ShareParamModel<T> {
    private String appId;
    private String targetType;
    private T extra;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }
}
