/*
 * A serializable description of an audio item for the media service: its type, id, URL, title,
 * description and icon, whether it can resume, and extra parameters, plus flags for showing a
 * notification and for keeping it in the queue.
 */
package com.liulishuo.lingodarwin.center.service;

import java.io.Serializable;

/**
 * 包含基本音频信息
 */
public interface Media extends Serializable {


    /**
     * 返回资源类型
     */
    String getType();

    /**
     * 返回是否需要显示通知
     */
    boolean needShowNotification();

    boolean shouldKeepInQueue();

    /**
     * 资源id
     */
    String getMediaId();

    /**
     * 音频描述
     */
    String getMediaDescription();

    String getMediaUrl();

    /**
     * 音频标题
     */
    String getMediaTitle();

    /**
     * 音频对应的缩略图
     */
    String getMediaIconUrl();

    /**
     * 该资源是否支持恢复播放
     */
    boolean supportResume();

    /**
     * 音频的额外参数
     *
     * @return 例如：   {@link #DEFAULT_EXTRA_PARAM}
     */
    String getExtraParam();

    // 音频转码后的链接参数
    String DEFAULT_EXTRA_PARAM = "avthumb/mp3/ar/44100/aq/9";
}
