/*
 * Lottie integer-value callback that drives every layer named connection or connection1 to
 * connection4, at any depth, and offers setFull and setEmpty to post 100 or 0.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.airbnb.lottie.model.KeyPath;
import com.liulishuo.lingodarwin.ui.widget.LottieIntValueCallback;

final class ConnectionProgress extends LottieIntValueCallback {
    /**
     * The "**" segment matches any chain of parent layers, so these names are found wherever they
     * sit.
     */
    private final List<KeyPath> keyPaths = CollectionsKt.listOf(new KeyPath[]{new KeyPath("**", "connection"), new KeyPath("**", "connection1"), new KeyPath("**", "connection2"), new KeyPath("**", "connection3"), new KeyPath("**", "connection4")});

    public ConnectionProgress() {

    }

    @Override
    public List<KeyPath> getKeyframes() {
        return this.keyPaths;
    }

    public final void setFull() {
        Integer value = this.value;
        // Posts only on a change; a null value, meaning nothing was set yet, always counts as a
        // change.
        if (value == null || value.intValue() != 100) {
            postValue(100);
        }
    }

    public final void setEmpty() {
        Integer value = this.value;
        if (value == null || value.intValue() != 0) {
            postValue(0);
        }
    }
}
