/*
 * Three levels of stream quality: good, bad, or offline.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public enum Quality {
    GOOD,
    BAD,
    OFFLINE
}
