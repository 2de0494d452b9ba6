package com.liulishuo.lingodarwin.dubbingcourse.model;

import kotlin.Metadata;

@Metadata
public final class NoValue extends Optional {
    /**
     * A single shared instance, because the private constructor prevents others.
     */
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
        super(null);
    }

    @Override
    public Object getValue() {
        // Always null; the single instance stands for an absent value.
        return getNothing();
    }

    public Void getNothing() {
        return null;
    }
}
