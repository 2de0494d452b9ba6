/*
 * Video share content held as its page, fixed at construction. With a non-empty URL and no music
 * URL, WechatShare sends it as a web page message and reads the cover off the main thread to make
 * the thumbnail.
 */
package com.liulishuo.share.model;

/**
 * A video work to share as its page: cover picture, address, description and title.
 */
public class ShareContentVideo extends ShareContent {
    private final String imageUrl;
    private final String url;
    private final String content;
    private final String title;

    public ShareContentVideo(String imageUrl, String url, String content, String title) {
        this.imageUrl = imageUrl;
        this.url = url;
        this.content = content;
        this.title = title;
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
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    /**
     * Share way 3, the same as ShareContentWebpage, so a channel that goes by this value builds
     * both the same way.
     */
    @Override
    public int getShareWay() {
        // ShareContentVideo0
        return 3;
    }
}
