/*
 * Implements the image binding adapters: resource ids and drawables go straight to the ImageView,
 * and both URL attributes go to ImageViewExt.loadImgFromNetWork.
 */
package com.liulishuo.lingodarwin.center.binding.impl;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.liulishuo.lingodarwin.center.binding.ImageBindingAdapter;

public class ImageBindingAdapterImpl implements ImageBindingAdapter {

    @Override
    public void setAvatarUrl(ImageView iv, String url) {
        // An empty or null avatar URL is still passed on, as an empty string, rather than skipped
        // as in setImageUrl.
        com.liulishuo.lingodarwin.center.image.ImageViewExt.loadImgFromNetWork(iv, TextUtils.isEmpty(url) ? "" : url);
    }

    @Override
    public void setSrcResId(ImageView view, int srcId) {
        view.setImageResource(srcId);
    }

    @Override
    public void setSrcCompat(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void setImageUrl(ImageView iv, String url) {
        // An empty or null URL leaves the view's current image untouched.
        if (!TextUtils.isEmpty(url)) {
            com.liulishuo.lingodarwin.center.image.ImageViewExt.loadImgFromNetWork(iv, url);
        }
    }
}
