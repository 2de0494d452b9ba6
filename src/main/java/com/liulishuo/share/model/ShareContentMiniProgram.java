/*
 * Carries the data for sharing a mini program and exposes it through the ShareContent getters. The
 * constructor stores every argument as given, and getURL and getImageUrl return defaultUrl and
 * coverImageUrl. getMusicUrl always gives null and getShareWay a fixed 6.
 */
package com.liulishuo.share.model;

public class ShareContentMiniProgram extends ShareContent {

    /**
     * The constructor does not check type against these three values, so getMiniProgramType
     * returns whatever int it was given.
     */
    public static final int TYPE_RELEASE = 0;
    public static final int TYPE_TEST = 1;
    public static final int TYPE_PREVIEW = 2;

    private String id;
    private String path;
    private int type;
    private String title;
    private String content;
    private String coverImageUrl;
    private String defaultUrl;

    public ShareContentMiniProgram(String id, String path, int type, String title, String content, String coverImageUrl, String defaultUrl) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.title = title;
        this.content = content;
        this.coverImageUrl = coverImageUrl;
        this.defaultUrl = defaultUrl;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getURL() {
        return defaultUrl;
    }

    @Override
    public String getImageUrl() {
        return coverImageUrl;
    }

    @Override
    public String getMiniProgramId() {
        return id;
    }

    @Override
    public int getMiniProgramType() {
        return type;
    }

    @Override
    public String getMiniProgramPath() {
        return path;
    }

    /**
     * QQShareHandler.shareMusic puts this value under "audio_url", so that key would be null for
     * this content.
     */
    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public int getShareWay() {
        // The same for every instance, whatever the constructor was given.
        return 6;
    }
}
