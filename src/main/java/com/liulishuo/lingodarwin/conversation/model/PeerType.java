/*
 * Peer kinds HUMAN and ROBOT, each tied to an int code (0 and 1) exposed by getType.
 */
package com.liulishuo.lingodarwin.conversation.model;

public enum PeerType {
    HUMAN(0),
    ROBOT(1);
    
    private final int type;

    PeerType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
