/*
 * Declares a data-binding adapter that loads a GIF from a URL into a GifImageView; with requireAll
 * false, unset attributes arrive as null.
 */
package com.liulishuo.lingodarwin.center.binding;

import androidx.databinding.BindingAdapter;

import pl.droidsonroids.gif.GifImageView;

public interface GifBindingAdapter {
    @BindingAdapter(requireAll = false, value = {"gifFromUrl", "gifRadius", "gifLoopTimes"})
    void loadGif(GifImageView iv, String url, Integer radius, Integer loopTimes);
}
