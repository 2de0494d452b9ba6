/*
 * Lists three media kinds as constants: AUDIO, VIDEO and UNKNOWN.
 */
package com.liulishuo.lingodarwin.center.media;

public enum MediaType {
    AUDIO,
    VIDEO,
    UNKNOWN
}
