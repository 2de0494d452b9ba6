/*
 * Immutable event that carries how many items are selected and whether the maximum selection has
 * been reached, with equality by value over both fields.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting.widget;

public final class OnSelectChange extends LimitEvent {
    private final int selectedCount;
    private final boolean reachMaxLimit;

    public final boolean isReachMaxLimit() {
        return this.reachMaxLimit;
    }

    public OnSelectChange(int selectedCount, boolean reachMaxLimit) {
        super();
        this.selectedCount = selectedCount;
        this.reachMaxLimit = reachMaxLimit;
    }

    @Override
    public boolean equals(Object other) {
        // Equal when it is the same object, or another OnSelectChange with the same count and the
        // same limit flag.
        if (this != other) {
            if (other instanceof OnSelectChange) {
                OnSelectChange event = (OnSelectChange) other;
                if (this.selectedCount == event.selectedCount) {
                    boolean sameLimit;
                    if (this.reachMaxLimit == event.reachMaxLimit) {
                        sameLimit = true;
                    } else {
                        sameLimit = false;
                    }

                    if (sameLimit) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The count times 31, plus 1 when the limit is reached. For example, 2 selected at the
        // limit gives 62 + 1 = 63, so equal events hash alike.
        int result = this.selectedCount * 31;
        boolean limit = this.reachMaxLimit;
        int limitHash = limit ? 1 : 0;
        return result + limitHash;
    }

    @Override
    public String toString() {
        return "OnSelectChange(selectedCount=" + this.selectedCount + ", reachMaxLimit=" + this.reachMaxLimit + ")";
    }
}
