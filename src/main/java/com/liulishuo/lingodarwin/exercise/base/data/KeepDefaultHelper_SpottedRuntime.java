/*
 * A singleton DefaultValueKeeper for SpottedRuntime. When the spotted text is null, it returns a
 * new instance that copies the three int fields and takes its text from a freshly constructed
 * SpottedRuntime. An input whose text is already set is returned as it is.
 */
package com.liulishuo.lingodarwin.exercise.base.data;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_SpottedRuntime implements DefaultValueKeeper<SpottedRuntime> {
    public static final KeepDefaultHelper_SpottedRuntime INSTANCE = new KeepDefaultHelper_SpottedRuntime();

    private KeepDefaultHelper_SpottedRuntime() {
    }

    @Override
    public SpottedRuntime tryKeepDefault(SpottedRuntime spottedRuntime) {
        if (spottedRuntime == null) {
            return spottedRuntime;
        }
        spottedRuntime.getStartTimestampMilli();
        spottedRuntime.getEndTimestampMilli();
        spottedRuntime.getSpottedIndex();
        // This is the fast path: the text is the only reference field checked, so a non-null text
        // means the original instance is returned.
        if (spottedRuntime.getSpottedText() != null) {
            return spottedRuntime;
        }
        // A default instance is built only to read its spotted text as the fallback.
        SpottedRuntime spottedRuntime2 = new SpottedRuntime();
        spottedRuntime.getStartTimestampMilli();
        int startTimestampMilli = spottedRuntime.getStartTimestampMilli();
        spottedRuntime.getEndTimestampMilli();
        int endTimestampMilli = spottedRuntime.getEndTimestampMilli();
        spottedRuntime.getSpottedIndex();
        int spottedIndex = spottedRuntime.getSpottedIndex();
        String spottedText = spottedRuntime.getSpottedText() == null ? spottedRuntime2.getSpottedText() : spottedRuntime.getSpottedText();
        // A new object is returned rather than the input being changed. For example, start 100,
        // end 900, index 2 and null text give (100, 900, 2, default text).
        return new SpottedRuntime(startTimestampMilli, endTimestampMilli, spottedIndex, spottedText);
    }
}
