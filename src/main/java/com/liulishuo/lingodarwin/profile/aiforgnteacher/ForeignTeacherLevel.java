/*
 * Holds a level number with a mutable selected flag, and gives value equality over both fields.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher;

public final class ForeignTeacherLevel {
    private final int levelNum;
    /**
     * The only mutable field. Because equals and hashCode include it, flipping it on an instance
     * held in a HashSet, or used as a HashMap key, leaves that entry in the wrong bucket.
     */
    private boolean selected;

    public ForeignTeacherLevel(int levelNum, boolean selected) {
        this.levelNum = levelNum;
        this.selected = selected;
    }

    public final int getLevelNum() {
        return this.levelNum;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ForeignTeacherLevel) && ((ForeignTeacherLevel) obj).levelNum == this.levelNum && ((ForeignTeacherLevel) obj).selected == this.selected;
    }

    @Override
    public int hashCode() {
        // Example: level 3 selected gives 3*31+1 = 94, and the same level unselected gives 93.
        return (this.levelNum * 31) + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ForeignTeacherLevel(levelNum=" + this.levelNum + ", selected=" + this.selected + ")";
    }
}
