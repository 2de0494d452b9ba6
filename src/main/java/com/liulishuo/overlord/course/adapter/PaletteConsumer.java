/*
 * A raw RxJava Consumer shared through one instance: each item is cast to a Palette and passed to
 * applyPalette, which ignores it.
 */
package com.liulishuo.overlord.course.adapter;

import androidx.palette.graphics.Palette;

import io.reactivex.functions.Consumer;

final class PaletteConsumer<T> implements Consumer {
    public static final PaletteConsumer instance = new PaletteConsumer();

    @Override
    public void accept(Object t) {
        // An item that is not a Palette throws ClassCastException here.
        applyPalette((Palette) t);
    }

    // Intentionally does nothing with the extracted palette.
    public final void applyPalette(Palette it) {
    }
}
