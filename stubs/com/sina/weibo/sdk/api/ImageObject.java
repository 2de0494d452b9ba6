// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.api.ImageObject (SDK not served): the image of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap imageObject;

    public void setImageObject(Bitmap bitmap) {
        this.imageObject = bitmap;
    }
}
