/*
 * Music share content, fixed at construction, that answers the share getters from its five fields.
 * Because its music URL is set, WechatShare builds a music message from it, using the page URL as
 * the music link and the image URL's picture as the thumbnail.
 */
package com.liulishuo.share.model;

/**
 * Music to share: its page, its audio address and a thumbnail.
 */
public class ShareContentMusic extends ShareContent {
    private final String title;
    private final String content;
    private final String url;
    private final String imageUrl;
    private final String musicUrl;

    public ShareContentMusic(String title, String content, String url, String imageUrl, String musicUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.musicUrl = musicUrl;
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
        return musicUrl;
    }

    /**
     * Share way 4, a value no other content here returns.
     */
    @Override
    public int getShareWay() {
        // ShareContentMusic0
        return 4;
    }
}
