/*
 * Supplies shared drawable state arrays for the positive, negative and empty cases, each built
 * once when the class loads from the Bell state attributes.
 */
package com.liulishuo.engzo.bell.business.widget;

import com.liulishuo.engzo.bell.BellResources;

public final class DrawableStates {
    public static final DrawableStates INSTANCE = new DrawableStates();
    private static final int[] emptyStates = new int[0];
    private static final int[] negativeStates = new int[]{BellResources.BellAttrs.state_negative};
    private static final int[] positiveStates = new int[]{BellResources.BellAttrs.state_positive};

    private DrawableStates() {
    }

    /**
     * Returns the same array on every call, so callers must not modify it; changing an element
     * would affect everyone using these states.
     */
    public final int[] getPositiveStates() {
        return positiveStates;
    }

    public final int[] getNegativeStates() {
        return negativeStates;
    }

    public final int[] getEmptyStates() {
        return emptyStates;
    }
}
