/*
 * Receives the outcome of one image load, together with the image's url.
 */
package com.liulishuo.lingodarwin.center.image;

/**
 * 图片加载的状态回调
 */
public interface ImageLoadCallback {
    void onSuccess(String url);

    void onError(String url, Exception exc);
}
