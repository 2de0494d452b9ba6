/*
 * Kinds of streaming room commands, such as document page flips and whiteboard actions.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public enum CommandType {
    UNKNOWN,
    DOC_FLIP_PAGE,
    MUTE,
    STATE,
    WHITEBOARD_SWITCH,
    WHITEBOARD_LIST_LOAD
}
