// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.api.WeiboMultiMessage (SDK not served): text and image of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
