/*
 * Three kinds of result; declaration order sets each constant's ordinal, from 0 to 2.
 */
package com.liulishuo.lingodarwin.roadmap.api;

public enum ResultType {
    VOCABULARY_FLASH_CARD,
    SESSION,
    MILESTONE_ASSESSMENT

}
