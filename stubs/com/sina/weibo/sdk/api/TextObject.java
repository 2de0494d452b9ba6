// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.api.TextObject (SDK not served): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
