/*
 * Declares data-binding adapters that map four layout attributes onto an ImageView: a resource id,
 * a drawable, an image URL and an avatar URL.
 */
package com.liulishuo.lingodarwin.center.binding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

public interface ImageBindingAdapter {
    @BindingAdapter({"android:src"})
    void setSrcResId(ImageView imageView, int resId);

    @BindingAdapter({"srcCompat"})
    void setSrcCompat(ImageView imageView, Drawable drawable);

    @BindingAdapter({"imageFromUrl"})
    void setImageUrl(ImageView imageView, String url);

    @BindingAdapter({"avatarUrl"})
    void setAvatarUrl(ImageView imageView, String url);
}
