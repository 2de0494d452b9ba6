package com.liulishuo.lingodarwin.ui.widget.dropdownlevelview;

/**
 * One entry of DropDownLevelView's list: a level, or a range of levels from startLevel to
 * endLevel, and whether it is the chosen one. The list shows "level N" for a single level and
 * "levels N-M" for a range.
 */
public class DropdownLevel {

    private final int startLevel;
    private final int endLevel;
    private boolean selected;

    public DropdownLevel(int startLevel, int endLevel, boolean selected) {
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        this.selected = selected;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public int getEndLevel() {
        return endLevel;
    }

    /** The level the entry stands for: its first level. */
    public int getLevel() {
        return startLevel;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
