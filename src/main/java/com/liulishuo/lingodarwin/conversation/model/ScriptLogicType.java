/*
 * Two script logic modes with int codes RANDOM 0 and NORMAL 1, read through getType rather than
 * from ordinal().
 */
package com.liulishuo.lingodarwin.conversation.model;

public enum ScriptLogicType {
    RANDOM(0),
    NORMAL(1);
    
    private final int type;

    ScriptLogicType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
