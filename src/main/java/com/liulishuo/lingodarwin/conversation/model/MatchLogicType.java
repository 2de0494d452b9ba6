/*
 * Two match logic modes, each carrying a fixed int code read through getType: RANDOM is 0 and
 * NORMAL is 1.
 */
package com.liulishuo.lingodarwin.conversation.model;

public enum MatchLogicType {
    RANDOM(0),
    NORMAL(1);
    
    /**
     * The code is kept in its own field rather than taken from ordinal(), so reordering the
     * constants leaves each code unchanged.
     */
    private final int type;

    MatchLogicType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
