package com.liulishuo.overlord.corecourse.migrate.cctab;

import androidx.annotation.Nullable;

/**
 * One banner of EngzoBarBannerView: the data it stands for, the cover the banner shows and an id.
 */
public abstract class AdsModel<T> {

    @Nullable
    private T data;

    @Nullable
    public T getData() {
        return data;
    }

    public void setData(@Nullable T data) {
        this.data = data;
    }

    public abstract String getCover();

    public abstract String getId();
}
