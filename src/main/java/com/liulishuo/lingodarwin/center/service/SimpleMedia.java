/*
 * Holds the fields of one Media as mutable, serializable values with empty-string and false
 * defaults, so it can travel inside intent and bundle extras that MusicService reads as media
 * lists.
 */
package com.liulishuo.lingodarwin.center.service;

import java.io.Serializable;

public class SimpleMedia implements Media, Serializable {

    private String mediaUrl = "";

    private String mediaIconUrl = "";

    private String mediaTitle = "";

    private String mediaDescription = "";

    private String mediaId = "";

    /**
     * Items left false here are dropped from the queue when another item is added through
     * addToPlayList.
     */
    private boolean shouldKeepInQueue = false;

    /**
     * Defaults to false here, while MusicService reads a missing needShowNotification extra as
     * true; buildQueueItem always writes this value.
     */
    private boolean needShowNotification = false;

    /**
     * Appended to http URLs as a query string unless it is empty or the extension is mp3; the
     * empty default leaves URLs unchanged.
     */
    private String extraParam = "";

    private boolean supportResume = true;

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setShouldKeepInQueue(boolean shouldKeepInQueue) {
        this.shouldKeepInQueue = shouldKeepInQueue;
    }

    @Override
    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public String getMediaIconUrl() {
        return mediaIconUrl;
    }

    @Override
    public String getMediaTitle() {
        return mediaTitle;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public String getMediaDescription() {
        return mediaDescription;
    }

    @Override
    public boolean needShowNotification() {
        return needShowNotification;
    }

    @Override
    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    @Override
    public boolean shouldKeepInQueue() {
        return shouldKeepInQueue;
    }

    public void setMediaIconUrl(String mediaIconUrl) {
        this.mediaIconUrl = mediaIconUrl;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setMediaDescription(String mediaDescription) {
        this.mediaDescription = mediaDescription;
    }

    public void setNeedShowNotification(boolean needShowNotification) {
        this.needShowNotification = needShowNotification;
    }

    @Override
    public boolean supportResume() {
        return supportResume;
    }

    public void setSupportResume(boolean supportResume) {
        this.supportResume = supportResume;
    }

    /**
     * The type is fixed with no setter; MusicService stores it as the metadata album.
     */
    @Override
    public String getType() {
        return "normal";
    }
}
