package com.liulishuo.engzo.bell.business.common;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class ProgressCalculator {
    private final int windowSize;
    /**
     * Keyed by item index; insertion order is kept but unused by the sum.
     */
    private Map<Integer, Float> samples;

    public ProgressCalculator(int windowSize) {
        this.windowSize = windowSize;
        this.samples = new LinkedHashMap<>();
    }

    // Records the progress of one item and returns the sum of all recorded values divided by the window size.
    public final synchronized float addSample(int index, float progress) {
        // A repeated index replaces its old value, so updating an item never counts twice.
        // Example: window 4, samples {0: 1.0, 1: 0.5} gives 1.5 / 4 = 0.375.
        this.samples.put(Integer.valueOf(index), Float.valueOf(progress));
        return CollectionsKt.sumOfFloat(this.samples.values()) / this.windowSize;
    }
}
