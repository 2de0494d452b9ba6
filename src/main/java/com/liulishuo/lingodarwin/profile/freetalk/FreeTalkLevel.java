/*
 * A free talk level number with a mutable selected flag; equality and hashing use both fields.
 */
package com.liulishuo.lingodarwin.profile.freetalk;

public final class FreeTalkLevel {
    private final int levelNum;
    /**
     * Mutable, so calling setSelected changes both equals and hashCode of the instance, which
     * matters if it is held as a key in a hash-based collection.
     */
    private boolean selected;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FreeTalkLevel) {
                FreeTalkLevel freeTalkLevel = (FreeTalkLevel) obj;
                if ((this.levelNum == freeTalkLevel.levelNum) && this.selected == freeTalkLevel.selected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.levelNum * 31;
        boolean isSelected = this.selected;
        if (isSelected) {
            isSelected = true;
        }
        return result + (isSelected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "FreeTalkLevel(levelNum=" + this.levelNum + ", selected=" + this.selected + ")";
    }

    public FreeTalkLevel(int levelNum, boolean selected) {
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
}
