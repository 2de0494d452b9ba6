/*
 * Picture share content with no URL or music URL, so WechatShare sends it as a picture message.
 * The image serves as both the data and the thumbnail.
 */
package com.liulishuo.share.model;

/**
 * A picture (a local file or an address) to share, with a title.
 */
public class ShareContentPic extends ShareContent {
    private final String imageUrl;
    private final String title;

    public ShareContentPic(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    /**
     * The title doubles as the content, so the message description repeats the title.
     */
    @Override
    public String getContent() {
        return title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getURL() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public int getShareWay() {
        // ShareContentPic0
        return 2;
    }
}
