/*
 * A Task that carries one flag, whether the user selected, with equality and hashing based on that
 * flag.
 */
package com.liulishuo.engzo.bell.business.fragment;

import com.liulishuo.lingodarwin.center.task.Task;

public final class BellMctUserSelectEvent extends Task {
    private final boolean selected;

    public BellMctUserSelectEvent(boolean selected) {
        // Every instance passes the same string to Task, so only the flag tells two events apart.
        super("bell_mct_user_select");
        this.selected = selected;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if ((object instanceof BellMctUserSelectEvent) && this.selected == ((BellMctUserSelectEvent) object).selected) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Gives 1 for true and 0 for false, which agrees with equals, since equals compares only
        // selected.
        int value = this.selected ? 1 : 0;
        if (value != 0) {
            return 1;
        }
        return value;
    }

    public String toString() {
        return "BellMCTEvent(selected=" + this.selected + ")";
    }
}
