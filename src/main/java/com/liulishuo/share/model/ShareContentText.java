/*
 * Text-only share content: every getter except getContent returns null, so WechatShare skips the
 * image step and sends a text message of the content alone.
 */
package com.liulishuo.share.model;

/**
 * Plain text to share.
 */
public class ShareContentText extends ShareContent {
    private final String content;

    public ShareContentText(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getURL() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    /**
     * Share way 1, the lowest value the share contents here return.
     */
    @Override
    public int getShareWay() {
        // ShareContentText0
        return 1;
    }
}
