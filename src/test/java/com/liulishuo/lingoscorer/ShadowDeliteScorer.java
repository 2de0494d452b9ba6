/*
 * Replaces DeliteScorer under Robolectric with methods that append a line per call to the static
 * calls list and return fixed values. start always returns {0, 7}, and end always returns the same
 * JSON.
 */
package com.liulishuo.lingoscorer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the native delite scorer (its libraries are not in the tree): records the calls. */
@Implements(DeliteScorer.class)
public class ShadowDeliteScorer {
    static final List<String> calls = new ArrayList<>();

    /**
     * Empty, so the class's own static initializer does not run when DeliteScorer loads under the
     * shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long[] start(String sentence) {
        calls.add("start " + sentence);
        return new long[]{0, 7};
    }

    @Implementation
    protected void process(long scoreId, short[] chunk, int cnt) {
        calls.add("process " + scoreId + " " + cnt);
    }

    @Implementation
    protected String end(long scoreId, boolean prosodyEnabled) {
        calls.add("end " + scoreId + " " + prosodyEnabled);
        return "{\"overall\": 80}";
    }

    @Implementation
    protected void release(long scoreId) {
        calls.add("release " + scoreId);
    }
}
