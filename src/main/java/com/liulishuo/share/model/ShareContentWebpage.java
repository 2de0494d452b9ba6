/*
 * Web page share content, fixed at construction. With a non-empty URL, WechatShare sends it as a
 * web page message; when the image URL is set, it reads that picture on a background thread to
 * make the thumbnail.
 */
package com.liulishuo.share.model;

/**
 * A web page to share: its title, description, address and thumbnail.
 */
public class ShareContentWebpage extends ShareContent {
    private final String title;
    private final String content;
    private final String url;
    private final String imageUrl;

    public ShareContentWebpage(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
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
     * Share way 3, the same value ShareContentVideo returns.
     */
    @Override
    public int getShareWay() {
        // ShareContentWebpage0
        return 3;
    }
}
